/*
 * Stand-in for the app's feed server, which can not be had here: a small HTTP server (JDK
 * com.sun.net.httpserver) on a free loopback port that answers what the app sends. Bootstrap ->
 * config, pages built from the catalog in stubs/feedserver, sign-in against its accounts, per-user
 * watchlist / history / star ratings / saved searches kept in memory, search, placeholder images
 * and the player's stream, preplay, VAST ad and caption files. Its sign-in answers every account as not
 * subscribed (anonymous token); only code among the tests switches an account to paid (setPaid).
 * Start it alone: see README.md, "Stand-ins in stubs/".
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class FeedServer {

    /** One request: its path (without /feed/ for pages), merged query and form parameters, and the signed-in account. */
    static final class Request {
        String path;
        final Map<String, String> params = new HashMap<>();
        Catalog.User user;

        String param(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? null : value;
        }
    }

    private final HttpServer http;
    final Catalog catalog;
    final String base;
    private final Pages pages;
    private final SecureRandom random = new SecureRandom();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    // Per-account state, keyed by lower-case username, kept for the server's life.
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final Map<String, LinkedHashSet<String>> watchlists = new HashMap<>();
    private final Map<String, LinkedHashMap<String, int[]>> histories = new HashMap<>();
    private final Map<String, Map<String, Double>> ratings = new HashMap<>();
    private final Map<String, LinkedHashSet<String>> savedSearches = new HashMap<>();
    private volatile String analyticsService = "generic";

    private FeedServer(int port, Path data) throws IOException {
        catalog = Catalog.load(data);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
        pages = new Pages(this);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on a free loopback port with the data in stubs/feedserver (or -Dfeedserver.data). */
    public static FeedServer start() throws IOException {
        return start(0);
    }

    public static FeedServer start(int port) throws IOException {
        return new FeedServer(port, Path.of(System.getProperty("feedserver.data", "stubs/feedserver")));
    }

    public static void main(String[] args) throws IOException {
        FeedServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Feed server stand-in at " + server.getBaseUrl());
        System.out.println("Bootstrap URL: " + server.getBootstrapUrl());
    }

    public String getBaseUrl() {
        return base;
    }

    public String getBootstrapUrl() {
        return base + "/bootstrap";
    }

    public void stop() {
        http.stop(0);
    }

    /** Test-only: switches an account to paid (sign-in then answers it as subscribed) or back. */
    public synchronized void setPaid(String username, boolean isPaid) {
        String key = username.toLowerCase(Locale.ROOT);
        if (isPaid) {
            paid.add(key);
        } else {
            paid.remove(key);
        }
    }

    /** The analytics service name the config hands out (google..., omniture..., localytics..., else generic). */
    public void setAnalyticsService(String service) {
        analyticsService = service;
    }

    String getAnalyticsService() {
        return analyticsService;
    }

    /** Every request so far, as "METHOD /path?query" plus " form-body" for a posted form, oldest first. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    synchronized boolean isPaid(Catalog.User user) {
        return user != null && paid.contains(key(user));
    }

    private static String key(Catalog.User user) {
        return user.username.toLowerCase(Locale.ROOT);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String rawQuery = exchange.getRequestURI().getRawQuery();
        String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
        String form;
        try (InputStream in = exchange.getRequestBody()) {
            form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        requests.add(exchange.getRequestMethod() + " " + path + (rawQuery == null ? "" : "?" + rawQuery) + (form.isEmpty() ? "" : " " + form));
        Request request = new Request();
        parseForm(rawQuery, request.params);
        parseForm(form, request.params);
        request.user = signedIn(exchange, request);

        String type = "text/xml";
        byte[] body;
        try {
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                type = "image/png";
                body = Media.png(pages.color(path.substring(5, path.length() - 4)), request.param("w"), request.param("h"));
            } else if (path.startsWith("/media/")) {
                request.path = path.substring(7);
                type = Media.type(request.path);
                body = media(request);
            } else {
                request.path = path.startsWith("/feed/") ? path.substring(6) : path;
                String text = path.startsWith("/feed/web/") ? Media.web(this, request) : route(request, path);
                if (path.startsWith("/feed/web/")) {
                    type = "text/html";
                }
                body = text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            type = "text/xml";
            body = Pages.error("500", e.toString(), "Something went wrong. Please try again.").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The account of the token in X-Auth-Token, Authorization (optionally "Bearer ...") or the token parameter. */
    private synchronized Catalog.User signedIn(HttpExchange exchange, Request request) {
        String token = exchange.getRequestHeaders().getFirst("X-Auth-Token");
        if (token == null) {
            token = exchange.getRequestHeaders().getFirst("Authorization");
        }
        if (token == null) {
            token = request.param("token");
        }
        if (token != null && token.startsWith("Bearer ")) {
            token = token.substring(7);
        }
        return token == null ? null : catalog.user(tokens.get(token));
    }

    private String route(Request r, String path) {
        if (path.equals("/bootstrap")) {
            return Pages.e("env", Pages.t("root", base + "/config"));
        }
        if (path.equals("/config")) {
            return pages.config();
        }
        if (path.equals("/ads/vast")) {
            return Media.vast(this, r.param("ad"));
        }
        if (!path.startsWith("/feed/")) {
            return Pages.error("404", "no route " + path, "This page is not available.");
        }
        switch (r.path) {
            case "auth/login":
                return login(r);
            case "auth/logout":
                return "";
            case "watchlist":
            case "watchlist/add":
            case "watchlist/remove":
            case "watchlist/clear":
                return watchlist(r);
            case "history":
            case "history/add":
            case "history/clear":
                return history(r);
            case "rating":
            case "rating/add":
                return rating(r);
            case "searches":
            case "searches/add":
            case "searches/clear":
                return searches(r);
            default:
                return pages.page(r);
        }
    }

    private byte[] media(Request r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (name.endsWith(".ts")) {
            return Media.segment();
        }
        Catalog.Episode episode = catalog.episodes.get(name.substring(0, Math.max(0, name.lastIndexOf('.'))));
        if (episode == null) {
            return Pages.error("404", "no media " + r.path, "This video is not available.").getBytes(StandardCharsets.UTF_8);
        }
        String text;
        if (name.endsWith(".m3u8")) {
            text = Media.playlist(episode, Pages.audio(episode, r.param("audio")));
        } else if (name.endsWith(".json")) {
            text = Media.preplay(this, episode, Pages.audio(episode, r.param("audio")), Long.toHexString(random.nextLong()));
        } else {
            text = Media.captions(episode, r.param("lang"));
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }

    // ---- Sign-in ----

    /** A token for a known account and its password; a refusal (wrong or missing field) carries no token and no text. */
    private synchronized String login(Request r) {
        Catalog.User user = catalog.user(r.param("username"));
        if (user == null || !user.password.equals(r.params.get("password"))) {
            return Pages.e("authentication");
        }
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder("tok-");
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), key(user));
        return Pages.e("authentication",
                Pages.t("token", token),
                Pages.t("anonymous", !paid.contains(key(user))),
                Pages.e("parameters", Pages.e("header", Pages.t("X-Auth-Token", token))));
    }

    // ---- Watchlist, history, ratings, saved searches ----

    private static String needsSignIn(Request r) {
        return Pages.error("401", "no user for " + r.path, "Please log in first.");
    }

    private synchronized String watchlist(Request r) {
        if (r.user == null) {
            return r.path.equals("watchlist") ? pages.watchlistContent(List.of()) : needsSignIn(r);
        }
        LinkedHashSet<String> ids = watchlists.computeIfAbsent(key(r.user), k -> new LinkedHashSet<>());
        String id = r.param("id");
        if (r.path.equals("watchlist/add") || r.path.equals("watchlist/remove")) {
            if (pages.item(id) == null) {
                return Pages.error("404", "no item " + id, "This title is not available.");
            }
            ids.remove(id);
            if (r.path.equals("watchlist/add")) {
                ids.add(id);
            }
        } else if (r.path.equals("watchlist/clear")) {
            ids.clear();
        }
        List<String> newestFirst = new ArrayList<>(ids);
        Collections.reverse(newestFirst);
        return pages.watchlistContent(newestFirst);
    }

    private synchronized String history(Request r) {
        if (r.user == null) {
            return r.path.equals("history") ? pages.historyContent(Map.of()) : needsSignIn(r);
        }
        LinkedHashMap<String, int[]> positions = historyOf(r.user);
        if (r.path.equals("history/add")) {
            String id = r.param("id");
            if (catalog.episodes.get(id) == null) {
                return Pages.error("404", "no episode " + id, "This episode is not available.");
            }
            positions.remove(id);
            positions.put(id, new int[] {number(r.param("startPosition")), number(r.param("duration"))});
        } else if (r.path.equals("history/clear")) {
            positions.clear();
        }
        return pages.historyContent(positions);
    }

    /** The account's playback positions (seconds: start position, duration), most recent last. */
    synchronized LinkedHashMap<String, int[]> historyOf(Catalog.User user) {
        return histories.computeIfAbsent(key(user), k -> new LinkedHashMap<>());
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private synchronized String rating(Request r) {
        if (r.user == null) {
            return r.path.equals("rating") ? pages.ratingContent(Map.of()) : needsSignIn(r);
        }
        Map<String, Double> mine = ratings.computeIfAbsent(key(r.user), k -> new LinkedHashMap<>());
        if (r.path.equals("rating/add")) {
            String id = r.param("id");
            if (pages.item(id) == null) {
                return Pages.error("404", "no item " + id, "This title is not available.");
            }
            try {
                mine.put(id, Math.max(0, Math.min(5, Double.parseDouble(r.params.get("rating")))));
            } catch (NumberFormatException | NullPointerException e) {
                return Pages.error("400", "bad rating " + r.params.get("rating"), "That rating could not be saved.");
            }
        }
        return pages.ratingContent(mine);
    }

    /** Average of every account's rating of the item, 0 when nobody rated it. */
    synchronized double averageRating(String id) {
        double sum = 0;
        int count = 0;
        for (Map<String, Double> each : ratings.values()) {
            Double rating = each.get(id);
            if (rating != null) {
                sum += rating;
                count++;
            }
        }
        return count == 0 ? 0 : Math.round(sum / count * 10) / 10.0;
    }

    private synchronized String searches(Request r) {
        if (r.user == null) {
            return r.path.equals("searches") ? pages.savedSearchesContent(List.of()) : needsSignIn(r);
        }
        LinkedHashSet<String> queries = savedSearches.computeIfAbsent(key(r.user), k -> new LinkedHashSet<>());
        if (r.path.equals("searches/add") && r.param("q") != null) {
            queries.remove(r.param("q"));
            queries.add(r.param("q"));
        } else if (r.path.equals("searches/clear")) {
            queries.clear();
        }
        List<String> newestFirst = new ArrayList<>(queries);
        Collections.reverse(newestFirst);
        return pages.savedSearchesContent(newestFirst);
    }
}
