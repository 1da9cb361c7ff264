/*
 * Stand-in for the feed server's page service, which can not be had here: builds the config and
 * the XML pages (com.dorvalia.schema shapes) that FeedServer answers, from its catalog and the
 * signed-in account's state.
 */
package feedserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Pages {

    private static final int PAGE_SIZE = 2;
    private static final String[][] LANGUAGES = {{"en", "English"}, {"ja", "Japanese"}};
    private static final String[][] PLANS = {
        {"free", "Free", "$0", "Free episodes;Yes", "Every episode;No", "HD video;No"},
        {"premium", "Premium", "$5.99 a month", "Free episodes;Yes", "Every episode;Yes", "HD video;Yes"},
    };

    private final FeedServer server;
    private final Catalog catalog;
    private final String base;

    Pages(FeedServer server) {
        this.server = server;
        this.catalog = server.catalog;
        this.base = server.base;
    }

    // ---- XML ----

    /** An element around its children; null children are left out. */
    static String e(String name, Object... children) {
        return a(name, null, null, children);
    }

    /** An element with one attribute. */
    static String a(String name, String attribute, String value, Object... children) {
        StringBuilder sb = new StringBuilder("<").append(name);
        if (attribute != null) {
            sb.append(' ').append(attribute).append("=\"").append(escape(value)).append('"');
        }
        sb.append('>');
        for (Object child : children) {
            if (child != null) {
                sb.append(child);
            }
        }
        return sb.append("</").append(name).append('>').toString();
    }

    /** A text element, or nothing for a null value. */
    static String t(String name, Object value) {
        return value == null ? null : e(name, escape(String.valueOf(value)));
    }

    /** XML text, non-ASCII as character references (the app reads bodies in the platform charset). */
    static String escape(String text) {
        StringBuilder sb = new StringBuilder();
        text.codePoints().forEach(c -> {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default:
                    if (c > 126) {
                        sb.append("&#").append(c).append(';');
                    } else if (c >= 32 || c == '\n' || c == '\t') {
                        sb.append((char) c);
                    }
            }
        });
        return sb.toString();
    }

    static String error(String code, String technical, String message) {
        return e("error", t("errorCode", code), t("techErrorMessage", technical), t("userErrorMessage", message));
    }

    private static String enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String pointer(String target, String path, String params) {
        return e("pointer", t("target", target), t("path", path), t("params", params));
    }

    private static String pagePointer(String title, String target, String path, String params) {
        return e("pointer", t("title", title), t("target", target), t("path", path), t("params", params));
    }

    private static String webPointer(String title, String url) {
        return e("pointer", t("title", title), t("webBrowserUrl", url));
    }

    private static String button(String title, String pointer) {
        return e("button", t("title", title), pointer);
    }

    /** A palette button whose action the app shows by its icon (its thumbnail), as Play and Rate. */
    private String iconButton(String title, String icon, String pointer) {
        return e("button", t("title", title), t("thumbnail", image(icon)), pointer);
    }

    private static String themedButton(String themes, String title, String subtitle, String pointer) {
        return e("button", t("themes", themes), t("title", title), t("subtitle", subtitle), pointer);
    }

    /** A page's analytics: its name, also the screen that Localytics tags. */
    private static String analytics(String pageName) {
        return e("analytics", t("pageName", pageName), t("screen", pageName));
    }

    private String image(String name) {
        return base + "/img/" + name + ".png?w={width}&h={height}";
    }

    // ---- Config ----

    String config() {
        String root = base + "/feed/";
        return e("settings",
            e("applicationservice",
                t("landingPage", "homepage://welcome"),
                e("registration",
                    e("getToken", t("target", "login"), t("path", "auth/login")),
                    e("unregister", t("target", "logout"), t("path", "auth/logout")),
                    e("username", t("title", "Email"), t("param", "post:username")),
                    e("password", t("title", "Password"), t("param", "post:password"))),
                e("search", t("title", "Search"), t("param", "q"), pointer("longlist", "search", null)),
                e("watchlists",
                    watchlistConfig("watchlist", "Watchlist", true),
                    e("history", t("name", "history"),
                        call("add", null, null, "history/add"), call("clear", "Clear History", "clearwatchlist", "history/clear"),
                        call("get", null, null, "history"), call("getItems", null, null, "history"),
                        e("startPosition", t("param", "startPosition")), e("duration", t("param", "duration")),
                        t("msBetweenSaves", 10000)),
                    e("starRating", t("name", "rating"),
                        call("add", "Rate", null, "rating/add"), call("get", null, null, "rating"),
                        e("userRating", t("param", "rating")), t("maxRating", 5)),
                    watchlistConfig("savedSearches", "Search", false))),
            e("contentservice", t("root", root), e("parameters", t("platform", "android"))),
            e("analyticsservice", t("service", server.getAnalyticsService()), analyticsValues()));
    }

    /** A watchlist call; a titled one is a button whose click the app tracks under its title. */
    private static String call(String name, String title, String target, String path) {
        return e(name, t("title", title), pointer(target, path, null), title == null ? null : e("analytics", t("label", title)));
    }

    private static String watchlistConfig(String name, String title, boolean toggles) {
        String path = name.equals("watchlist") ? "watchlist" : "searches";
        String target = toggles ? "togglewatchlist" : null;
        return e("watchlist", t("name", name),
            call("add", "Add to " + title, target, path + "/add"),
            toggles ? call("remove", "Remove from " + title, target, path + "/remove") : null,
            call("clear", "Clear " + title, "clearwatchlist", path + "/clear"),
            call("get", null, null, path), call("getItems", null, null, path));
    }

    /** Analytics events (AnalyticsService paths) with the values each provider reads. */
    private static String analyticsValues() {
        return e("values",
            t("account", "UA-00000000-1"), t("appKey", "feedserver-app-key"), t("appName", "Fun"), t("hitType", "event"),
            e("app", t("category", "app"), event("start"), event("error")),
            e("pages", t("category", "pages"), e("navTo", t("hitType", "screenview"), t("action", "navTo")), event("scroll")),
            e("items", t("category", "items"), event("click"), event("display"), event("fail")),
            e("users", t("category", "users"),
                e("registration", event("begin"), event("complete"), event("error"), event("logout"))),
            e("videos", t("category", "videos"), event("load"), event("unload"), event("begin"), event("complete"),
                event("interrupt"), event("error"), event("buffer"), event("livestart"),
                e("progress", t("action", "progress"), t("label", "{progress}")),
                event("quartile1"), event("quartile2"), event("quartile3"),
                e("quartile", t("action", "quartile"), t("label", "{quartilePct}"))),
            e("ads", t("category", "ads"), event("begin"), event("progress"), event("complete"), event("error"), event("interrupt")));
    }

    /** An event's action, also the event name that Localytics tags and the events that Omniture tracks as an action. */
    private static String event(String name) {
        return e(name, t("action", name), t("event", name), t("events", name));
    }

    // ---- Items ----

    /** A show or an episode by id, null when the catalog has neither. */
    Object item(String id) {
        if (id == null) {
            return null;
        }
        Catalog.Show show = catalog.shows.get(id);
        return show != null ? show : catalog.episodes.get(id);
    }

    /** The watchlist identity of an item: the data pointer of its toggle, rating and history. */
    private String identity(String id) {
        return t("target", item(id) instanceof Catalog.Show ? "show" : "episode") + t("params", "id=" + id);
    }

    private String toggle(String id) {
        return e("toggle", t("name", "watchlist"), e("data", identity(id)));
    }

    private String starRating(String id) {
        return e("starRating", t("name", "rating"), t("maxRating", 5), t("rating", server.averageRating(id)), e("data", identity(id)));
    }

    private String history(String id) {
        return e("history", t("name", "history"), e("data", identity(id)));
    }

    private static String playerPointer(Catalog.Episode episode) {
        return playerPointer(episode, null);
    }

    /**
     * Themes "detailPlayer" ask for the mobile layer's detail player, as an episode's own page does; without, the app's
     * own player plays it.
     */
    private static String playerPointer(Catalog.Episode episode, String themes) {
        return e("pointer", t("target", "player"), t("path", "player"),
            t("params", "id=" + episode.id + "&audio={explicit:audio}&subtitle={explicit:subtitle}"), t("themes", themes));
    }

    /** The Share button of an episode's page and of its player. */
    private String episodeShare(Catalog.Episode episode) {
        return button("Share", sharePointer(episode.title, episode.description, "episode-" + episode.id, episode.show.id));
    }

    private String sharePointer(String title, String description, String imageName, String id) {
        return e("pointer", t("target", "share"),
            e("share", t("title", title), t("description", description), t("thumbnail", image(imageName)),
                t("url", base + "/feed/web/show?id=" + id)));
    }

    String showItem(Catalog.Show show, String themes) {
        Catalog.Episode latest = show.episodes.isEmpty() ? null : show.episodes.get(show.episodes.size() - 1);
        return e("item",
            t("id", show.id), t("title", show.title), t("subtitle", String.join(", ", show.genres)), t("themes", themes),
            t("thumbnail", image("show-" + show.id)),
            e("content", t("description", show.description),
                e("metadata", t("recentlyAdded", "Added {" + show.added + "} ago"),
                    latest == null ? null : t("recentContentItem", "Episode " + latest.number))),
            ratings(show.rating),
            e("legend", e("button", t("title", "Watchlist"), e("pointer", t("target", "togglewatchlist"), toggle(show.id)))),
            pointer("page", "show", "id=" + show.id),
            starRating(show.id),
            e("analytics", t("label", show.title)));
    }

    String episodeItem(Catalog.Episode episode, String themes) {
        return episodeItem(episode, themes, null);
    }

    /** playerThemes: the themes of its player pointers (see playerPointer). */
    private String episodeItem(Catalog.Episode episode, String themes, String playerThemes) {
        List<String> names = new ArrayList<>();
        for (String code : episode.languages) {
            names.add(languageName(code));
        }
        return e("item",
            t("id", episode.id), t("title", episode.title), t("subtitle", episode.show.title + " - Episode " + episode.number),
            t("themes", themes),
            t("thumbnail", image("episode-" + episode.id)),
            e("content", t("description", episode.description),
                e("metadata", t("episodeNumber", "Episode " + episode.number), t("duration", episode.duration * 1000L),
                    t("languages", String.join(", ", names)), t("format", episode.format),
                    t("recentlyAdded", "Added {" + episode.added + "} ago"))),
            ratings(episode.show.rating),
            e("legend",
                e("button", t("title", "Watchlist"), e("pointer", t("target", "togglewatchlist"), toggle(episode.id))),
                iconButton("Play", "play", playerPointer(episode, playerThemes)),
                "detailEpisode".equals(themes) ? iconButton("Rate", "rate", e("pointer", t("target", "rate"), starRating(episode.id))) : null),
            playerPointer(episode, playerThemes),
            history(episode.id),
            starRating(episode.id),
            e("analytics", t("label", episode.show.title + " " + episode.number)));
    }

    private String anyItem(Object item, String episodeThemes) {
        return item instanceof Catalog.Show ? showItem((Catalog.Show) item, null) : episodeItem((Catalog.Episode) item, episodeThemes);
    }

    /** A show's TV ratings, one a region: "US=TV-14,IE=12". */
    private static String ratings(String ratings) {
        StringBuilder sb = new StringBuilder();
        for (String rating : ratings.split(",")) {
            sb.append(a("tv", "region", rating.substring(0, rating.indexOf('=')), escape(rating.substring(rating.indexOf('=') + 1))));
        }
        return e("ratings", sb);
    }

    private static String languageName(String code) {
        for (String[] language : LANGUAGES) {
            if (language[0].equals(code)) {
                return language[1];
            }
        }
        return code;
    }

    /** The requested audio language when the episode has it, else its first. */
    static String audio(Catalog.Episode episode, String requested) {
        return requested != null && episode.languages.contains(requested) ? requested : episode.languages.get(0);
    }

    // ---- Watchlist, history, rating and saved-search contents ----

    String watchlistContent(List<String> ids) {
        StringBuilder items = new StringBuilder();
        for (String id : ids) {
            items.append(e("item", identity(id), anyItem(item(id), "episode")));
        }
        return e("watchlist", e("items", items));
    }

    String historyContent(Map<String, int[]> positions) {
        List<String> entries = new ArrayList<>();
        for (Map.Entry<String, int[]> entry : positions.entrySet()) {
            entries.add(0, e("historyItem", identity(entry.getKey()),
                t("startPosition", entry.getValue()[0]), t("duration", entry.getValue()[1]),
                episodeItem(catalog.episodes.get(entry.getKey()), "continueWatching")));
        }
        return e("watchlist", e("items", String.join("", entries)));
    }

    String ratingContent(Map<String, Double> ratings) {
        StringBuilder items = new StringBuilder();
        for (Map.Entry<String, Double> entry : ratings.entrySet()) {
            items.append(e("starItem", identity(entry.getKey()), t("rating", entry.getValue())));
        }
        return e("watchlist", e("items", items));
    }

    String savedSearchesContent(List<String> queries) {
        StringBuilder items = new StringBuilder();
        for (String query : queries) {
            String search = t("target", "longlist") + t("path", "search") + t("params", "q=" + enc(query));
            items.append(e("item", search, e("item", t("title", query), e("pointer", search))));
        }
        return e("watchlist", e("items", items));
    }

    // ---- Pages ----

    String page(FeedServer.Request r) {
        switch (r.path) {
            case "welcome": return welcome();
            case "unsubscribed": return unsubscribed();
            case "home": return home();
            case "menu": return menu();
            case "featured": return featured();
            case "genres": return genres();
            case "shows": return shows(r.param("genre"), r.param("sort"));
            case "shows/page": return showsPage(r);
            case "show": return show(r.param("id"), r.user, r.param("in"));
            case "continue": return continueWatching(r);
            case "episode": return episode(r.param("id"), r.param("in"));
            case "player": return player(r);
            case "search": return search(r.param("q"));
            case "watchlist/page":
            case "history/page":
                return "history".equals(r.param("list") != null ? r.param("list") : r.path.substring(0, r.path.indexOf('/')))
                    ? listPage("Continue Watching", "history", "Nothing watched yet.")
                    : listPage("My Watchlist", "watchlist", "Your watchlist is empty.");
            case "login": return login();
            case "forgot": return forgot();
            case "plans": return plans();
            case "subscribe": return subscribe(r.param("plan"));
            case "clear": return clear(r.param("list"));
            case "settings": return settings(r.user);
            case "membership": return membership(r.user);
            case "about": return about();
            case "faq": return faq();
            default: return error("404", "no route /feed/" + r.path, "This page is not available.");
        }
    }

    private String welcome() {
        return e("content", t("title", "Welcome"), t("subtitle", "Stream *every* episode, anywhere."), t("themes", "welcomePage"),
            t("background", image("welcome")), analytics("Welcome"),
            e("palette",
                button("Log In", pointer("dialog", "login", null)),
                button("Start Free Trial", pointer("page", "plans", null)),
                button("Browse Shows", pointer("homepage", "home", null))),
            a("alternate", "styleIds", "registered", t("target", "homepage"), t("path", "home")),
            a("alternate", "styleIds", "unsubscribed", t("target", "homepage"), t("path", "unsubscribed")));
    }

    /** The landing page of an account that has no subscription (sign-in answered it anonymous). */
    private String unsubscribed() {
        return e("content", t("title", "Subscribe"), t("subtitle", "Your account has no subscription. *Choose a plan* to watch every episode."),
            t("themes", "unsubscribed"), t("background", image("welcome")), analytics("Unsubscribed"),
            e("palette",
                button("Choose a Plan", pointer("page", "plans", null)),
                button("Browse Shows", pointer("homepage", "home", null)),
                button("Log Out", pointer("logout", "auth/logout", null))));
    }

    private String home() {
        return e("pivot", t("title", "Home"), analytics("Home"), t("background", image("menu")),
            pagePointer("Featured", "longlist", "featured", null),
            pagePointer("Shows", "longlist", "shows", null),
            pagePointer("Genres", "list2d", "genres", null),
            pagePointer("Continue Watching", "longlist", "history/page", null),
            pagePointer("My Watchlist", "longlist", "watchlist/page", null),
            pagePointer("Search", "longlist", "search", null),
            pagePointer("Settings", "page", "settings", null),
            e("pointer", t("title", "More"), t("target", "menu"), t("path", "menu"), t("themes", "fullsizeMenu")),
            e("pointer", t("title", "Account"), t("target", "register"),
                e("registration",
                    e("registered", t("title", "Log Out"), pointer("logout", "auth/logout", null)),
                    e("unregistered", t("title", "Log In"), pointer("dialog", "login", null)))));
    }

    private String menu() {
        return e("menu", t("title", "More"), t("themes", "fullsizeMenu"), analytics("More"),
            pagePointer("About", "page", "about", null),
            pagePointer("FAQ", "page", "faq", null),
            pagePointer("Membership Card", "page", "membership", null),
            webPointer("Schedule", "web/schedule"),
            webPointer("Terms of Use", "web/terms"),
            webPointer("Privacy Policy", "web/privacy"),
            webPointer("Contact Us", "mailto://support@example.com?subject={appid} {version} ({device}, {os})"),
            e("pointer", t("title", "Rate This App"), t("target", "ratethisapp")),
            e("pointer", t("title", "Share This App"), t("target", "share"),
                e("share", t("title", "Fun"), t("description", "Stream every episode, anywhere."), t("url", base + "/feed/web/about"))));
    }

    private String featured() {
        StringBuilder carousel = new StringBuilder();
        for (Catalog.Show show : catalog.showsOf(null)) {
            carousel.append(showItem(show, null));
        }
        StringBuilder recent = new StringBuilder();
        for (Catalog.Episode episode : catalog.recentEpisodes(6)) {
            recent.append(episodeItem(episode, "episode"));
        }
        return e("longList", t("title", "Featured"), t("themes", "featured"), analytics("Featured"),
            e("hero", e("carousel", t("themes", "carousel"), carousel)),
            e("palette", themedButton("schedule", "Schedule", null, e("pointer", t("webBrowserUrl", "web/schedule"))),
                // A picker of the genres, whose filter points at the shows: a genre opens its shows.
                button("By Genre", e("pointer", t("target", "filter"), e("filter", t("title", "Genre"), t("param", "genre"),
                    t("values", String.join(";", catalog.genres())), pointer("longlist", "shows", null))))),
            e("items", recent));
    }

    private String genres() {
        StringBuilder pointers = new StringBuilder(genreRow("All", null));
        for (String genre : catalog.genres()) {
            pointers.append(genreRow(genre, "genre=" + enc(genre)));
        }
        return e("list2d", t("title", "Genres"), analytics("Genres"), pointers);
    }

    /** A row of the genre's shows, whose page button opens them as a page of its own. */
    private static String genreRow(String genre, String params) {
        return e("pointer", t("title", genre), t("target", "longlist"), t("path", "shows"), t("params", params),
            e("pageButton", t("title", params == null ? "All Shows" : "All " + genre + " Shows"), pointer("longlist", "shows", params)));
    }

    private String shows(String genre, String sort) {
        List<String> genres = catalog.genres();
        genres.add(0, "All");
        String params = (genre == null ? "" : "&genre=" + enc(genre)) + (sort == null ? "" : "&sort=" + enc(sort));
        return e("longList", t("title", genre == null ? "Shows" : genre), analytics("Shows"),
            e("palette", e("filter", t("title", "Genre"), t("param", "genre"), t("values", String.join(";", genres)),
                t("currentValue", genre == null ? "All" : genre)),
                e("filter", t("title", "Sort"), t("param", "sort"), t("values", "Newest;A-Z"), t("currentValue", sort == null ? "Newest" : sort))),
            e("items", e("pagination", t("path", "shows/page"), t("params", params.isEmpty() ? null : params.substring(1)),
                e("startPosition", t("param", "start")),
                e("maxCount", t("param", "count"), t("currentValue", PAGE_SIZE)),
                t("total", catalog.showsOf(genre).size()))));
    }

    private String showsPage(FeedServer.Request r) {
        List<Catalog.Show> shows = catalog.showsOf(r.param("genre"));
        if ("A-Z".equals(r.param("sort"))) {
            shows.sort((a, b) -> a.title.compareTo(b.title));
        }
        int start = Math.max(0, parse(r.param("start"), 0));
        int end = Math.min(shows.size(), start + Math.max(1, parse(r.param("count"), PAGE_SIZE)));
        StringBuilder items = new StringBuilder();
        for (int i = start; i < end; i++) {
            items.append(showItem(shows.get(i), null));
        }
        return e("items", items);
    }

    private static int parse(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The show's page is a list2d: the show as its hero over the list of its episodes (in=episodes), a longList. In the
     * player (in=player), that list is the player's episode list overlay: its hero the overlay's, and the episode to
     * continue given in place.
     */
    private String show(String id, Catalog.User user, String in) {
        Catalog.Show show = id == null ? null : catalog.shows.get(id);
        if (show == null) {
            return error("404", "no show " + id, "This show is not available.");
        }
        if (in == null) {
            return e("list2d", t("title", show.title), analytics("Show: " + show.title), t("background", image("show-" + show.id)),
                e("hero", showItem(show, "hero")), pointer("longlist", "show", "id=" + show.id + "&in=episodes"));
        }
        boolean inPlayer = "player".equals(in);
        StringBuilder choices = new StringBuilder();
        for (String[] language : LANGUAGES) {
            choices.append(e("button", t("title", language[1]), t("value", language[0])));
        }
        StringBuilder episodes = new StringBuilder();
        for (Catalog.Episode episode : show.episodes) {
            episodes.append(episodeItem(episode, "detailEpisode"));
        }
        return e("longList", t("title", show.title), t("subtitle", String.join(", ", show.genres)),
            t("themes", inPlayer ? "playerLonglistHero" : "detail"),
            inPlayer ? analytics("Show: " + show.title) + t("background", image("show-" + show.id))
                + e("hero", showItem(show, "playerLonglistHero")) : null,
            e("palette",
                show.episodes.isEmpty() ? null : iconButton("Play", "play", playerPointer(nextEpisode(show, user))),
                button("Watchlist", e("pointer", t("target", "togglewatchlist"), toggle(show.id))),
                iconButton("Rate", "rate", e("pointer", t("target", "rate"), starRating(show.id))),
                button("Share", sharePointer(show.title, show.description, "show-" + show.id, show.id)),
                e("filter", t("themes", "episode"), t("title", "Audio"), t("param", "explicit:audio"), e("choices", choices))),
            // The player's list takes the episode to continue as it is; the show's page asks for it.
            e("items", show.episodes.isEmpty() || !inPlayer ? pointer(null, "continue", "id=" + show.id)
                : episodeItem(nextEpisode(show, user), "continueWatching")),
            e("items", episodes));
    }

    private String continueWatching(FeedServer.Request r) {
        Catalog.Show show = r.param("id") == null ? null : catalog.shows.get(r.param("id"));
        if (show == null || show.episodes.isEmpty()) {
            return error("404", "no show " + r.param("id"), "This show is not available.");
        }
        return e("items", episodeItem(nextEpisode(show, r.user), "continueWatching"));
    }

    /** The show's episode to watch next: the last one watched if unfinished, else the one after it, else the first. */
    private Catalog.Episode nextEpisode(Catalog.Show show, Catalog.User user) {
        Catalog.Episode next = show.episodes.get(0);
        if (user != null) {
            for (Map.Entry<String, int[]> entry : server.historyOf(user).entrySet()) {
                Catalog.Episode watched = catalog.episodes.get(entry.getKey());
                if (watched.show == show) {
                    int[] position = entry.getValue();
                    boolean finished = position[1] > 0 && position[0] >= position[1] * 0.95;
                    next = finished && catalog.next(watched) != null ? catalog.next(watched) : watched;
                }
            }
        }
        return next;
    }

    /** The episode's page is a list2d over its detail (in=detail), a longList: its buttons over the episode, as a show's. */
    private String episode(String id, String in) {
        Catalog.Episode episode = id == null ? null : catalog.episodes.get(id);
        if (episode == null) {
            return error("404", "no episode " + id, "This episode is not available.");
        }
        if (in == null) {
            return e("list2d", t("title", episode.title), analytics("Episode: " + episode.show.title + " " + episode.number),
                pointer("longlist", "episode", "id=" + episode.id + "&in=detail"));
        }
        return e("longList", t("title", episode.title), t("subtitle", episode.show.title), t("themes", "detail"),
            e("palette",
                iconButton("Play", "play", playerPointer(episode, "detailPlayer")),
                button("Watchlist", e("pointer", t("target", "togglewatchlist"), toggle(episode.id))),
                iconButton("Rate", "rate", e("pointer", t("target", "rate"), starRating(episode.id))),
                episodeShare(episode)),
            e("items", episodeItem(episode, "detailEpisode", "detailPlayer")));
    }

    /** Free episodes play for everyone, the others only for a paid account. */
    private String player(FeedServer.Request r) {
        Catalog.Episode episode = r.param("id") == null ? null : catalog.episodes.get(r.param("id"));
        if (episode == null) {
            return error("404", "no episode " + r.param("id"), "This episode is not available.");
        }
        if (!episode.free && !server.isPaid(r.user)) {
            return error("403", "episode " + episode.id + " needs a paid account", "Subscribe to watch this episode.");
        }
        String audio = audio(episode, r.param("audio"));
        String captions = r.param("subtitle") == null ? "en" : r.param("subtitle");
        Catalog.Episode next = catalog.next(episode);
        String media = base + "/media/" + episode.id;
        return e("player", t("title", episode.title), t("subtitle", episode.show.title),
            analytics("Player: " + episode.show.title + " " + episode.number),
            // The player's palette; its Share button shares the first item of its first group.
            e("customPanel", e("items", episodeShare(episode))),
            e("item",
                e("video", t("id", episode.id), t("title", episode.title),
                    t("subtitle", episode.show.title + " - Episode " + episode.number),
                    t("thumbnail", image("episode-" + episode.id)),
                    e("content", t("description", episode.description),
                        e("metadata", t("closedCaptionLanguage", captions), t("duration", episode.duration * 1000L))),
                    playerPointer(episode), starRating(episode.id)),
                e("hls", t("url", media + ".m3u8?audio=" + audio), t("duration", episode.duration), t("contentId", episode.id),
                    t("mediaAssetId", episode.id + "-" + audio),
                    t("closedCaptionUrl", media + ".vtt?lang=" + enc(captions)),
                    episode.sponsor == null ? null : a("ad", "time", "0", t("vast", base + "/ads/vast?ad=" + episode.sponsor),
                        e("analytics", t("adId", episode.sponsor))),
                    e("analytics", t("videoName", episode.title), t("showName", episode.show.title), t("episodeId", episode.id))),
                history(episode.id),
                next == null ? null : e("next", t("id", next.id), t("title", next.title), t("thumbnail", image("episode-" + next.id)),
                    playerPointer(next)),
                e("related", t("target", "page"), t("path", "show"), t("params", "id=" + episode.show.id + "&in=player"))));
    }

    private String search(String query) {
        List<Object> results = query == null ? List.of() : catalog.search(query);
        StringBuilder items = new StringBuilder();
        for (Object result : results) {
            if (result instanceof Catalog.Show) {
                items.append(showItem((Catalog.Show) result, "search"));
            } else {
                Catalog.Episode episode = (Catalog.Episode) result;
                items.append(e("item", t("id", episode.id), t("title", episode.title),
                    t("subtitle", episode.show.title + " - Episode " + episode.number), t("themes", "search"),
                    t("thumbnail", image("episode-" + episode.id)), e("content", t("description", episode.description)),
                    pointer("page", "episode", "id=" + episode.id)));
            }
        }
        return e("longList", t("title", "Search"), t("themes", "search"), analytics("Search"),
            e("search", t("title", "Search"), t("param", "q"), t("currentValue", query),
                e("save", t("target", "addtowatchlist"),
                    e("toggle", t("name", "savedSearches"),
                        e("data", t("target", "longlist"), t("path", "search"), t("params", query == null ? null : "q=" + enc(query)))))),
            t("empty", query == null ? "Search for a show or an episode." : "No results for \"" + query + "\"."),
            results.isEmpty() ? null : e("items", items));
    }

    /** A watchlist's page; its segmented filter switches the page between the watchlist and the history. */
    private static String listPage(String title, String watchlist, String empty) {
        return e("longList", t("title", title), analytics(title), t("empty", empty),
            e("palette",
                e("filter", t("themes", "watchlistFilter"), t("title", "List"), t("param", "list"), t("currentValue", watchlist),
                    e("choices", e("button", t("title", "Watchlist"), t("value", "watchlist")),
                        e("button", t("title", "History"), t("value", "history")))),
                button("Clear", pointer("dialog", "clear", "list=" + watchlist))),
            e("watchlist", t("name", watchlist)));
    }

    private String login() {
        return e("content", t("title", "Log In"), t("themes", "logIn"), analytics("Log In"),
            e("login",
                e("username", t("title", "Email"), t("param", "post:username")),
                e("password", t("title", "Password"), t("param", "post:password")),
                e("button", t("title", "Log In"), e("pointer", t("target", "login")))),
            e("palette",
                button("Forgot Password?", pointer("dialog", "forgot", null)),
                button("Start Free Trial", pointer("page", "plans", null))));
    }

    private String forgot() {
        return e("content", t("title", "Forgot Password"), t("subtitle", "We will email you a link to reset it."),
            t("themes", "forgotPassword"), analytics("Forgot Password"),
            e("login",
                e("username", t("title", "Email"), t("param", "post:username")),
                e("button", t("title", "Reset Password"), pointer("resetpassword", null, null))));
    }

    private String plans() {
        StringBuilder items = new StringBuilder();
        for (String[] plan : PLANS) {
            StringBuilder properties = new StringBuilder();
            for (int i = 3; i < plan.length; i++) {
                String[] property = plan[i].split(";");
                properties.append(e("property", t("name", property[0]), t("value", property[1])));
            }
            items.append(e("item", t("id", plan[0]), t("title", plan[1]), t("subtitle", plan[2]), t("themes", "plan"),
                t("logo", image("plan-" + plan[0])),
                e("content", e("properties", properties)),
                e("legend", e("button", t("title", "Start Free Trial"), pointer("dialog", "subscribe", "plan=" + plan[0])))));
        }
        return e("content", t("title", "Choose Your Plan"), t("subtitle", "Watch *every* episode the day it airs."),
            t("themes", "selectPlan"), analytics("Plans"),
            e("carousel", t("themes", "selectPlan"), items));
    }

    /** The billing stand-in: every purchase answers unpaid. */
    private String subscribe(String plan) {
        return e("dialog", t("title", "Start Free Trial"),
            t("subtitle", "Purchases are not available here. Your account stays on its current plan" + (plan == null ? "." : " (not " + plan + ").")),
            analytics("Subscribe"),
            e("buttons", e("items", button("OK", pointer("homepage", "welcome", null)))));
    }

    /** Asks before a watchlist or the history is emptied: its button clears, Back keeps it. */
    private static String clear(String list) {
        boolean history = "history".equals(list);
        return e("dialog", t("title", history ? "Your History" : "Your Watchlist"),
            t("subtitle", history ? "Forget every episode you watched?" : "Remove every title from your watchlist?"),
            analytics(history ? "Clear History" : "Clear Watchlist"),
            e("buttons", e("items", button("Clear", pointer("clearwatchlist", history ? "history" : "watchlist", null)))));
    }

    private String settings(Catalog.User user) {
        StringBuilder languages = new StringBuilder();
        StringBuilder subtitles = new StringBuilder(e("button", t("title", "Off"), t("value", "off")));
        for (String[] language : LANGUAGES) {
            languages.append(e("button", t("title", language[1]), t("value", language[0])));
            subtitles.append(e("button", t("title", language[1]), t("value", language[0])));
        }
        return e("content", t("title", "Settings"), t("themes", "settings"), analytics("Settings"),
            e("palette",
                toggleSetting("Auto Play", "Play the next episode when one ends.", "autoPlay", "On"),
                toggleSetting("Wi-Fi Only", "Stream only over Wi-Fi.", "wifiOnly", "Off"),
                e("filter", t("themes", "settingsPicker,localSetting"), t("title", "Audio Language"), t("param", "audio"),
                    e("choices", languages), t("currentValue", "English")),
                e("filter", t("themes", "settingsPicker,localSetting"), t("title", "Subtitles"), t("param", "subtitle"),
                    e("choices", subtitles), t("currentValue", "English")),
                user == null ? null : themedButton("settingsButton", "Membership Card", user.name, pointer("page", "membership", null)),
                themedButton("settingsButton", "Clear Watchlist", null, pointer("dialog", "clear", "list=watchlist")),
                themedButton("settingsButton", "Clear History", null, pointer("dialog", "clear", "list=history")),
                user == null
                    ? themedButton("settingsButton", "Log In", null, pointer("dialog", "login", null))
                    : themedButton("settingsButton", "Log Out", user.username, pointer("logout", "auth/logout", null)),
                themedButton("settingsWebLink", "About", "Version and credits", pointer("page", "about", null)),
                themedButton("settingsWebLink", "FAQ", "Questions and answers", pointer("page", "faq", null)),
                themedButton("settingsWebLink", "Terms of Use", "Read the terms", e("pointer", t("webBrowserUrl", "web/terms"))),
                themedButton("settingsWebLink", "Privacy Policy", "Read the policy", e("pointer", t("webBrowserUrl", "web/privacy")))));
    }

    private static String toggleSetting(String title, String subtitle, String param, String value) {
        return e("filter", t("themes", "settingsToggle,localSetting"), t("title", title), t("subtitle", subtitle),
            t("param", param), t("values", "On;Off"), t("currentValue", value));
    }

    private String membership(Catalog.User user) {
        if (user == null) {
            return error("401", "membership needs a user", "Log in to see your membership card.");
        }
        String plan = server.isPaid(user) ? "premium" : "free";
        return e("content", t("title", "Membership Card"), t("themes", "membershipCard"), analytics("Membership Card"),
            e("item", t("title", user.name), t("thumbnail", image("card-" + plan)),
                e("content", e("properties",
                    e("property", t("name", "Member"), t("value", user.name)),
                    e("property", t("name", "Email"), t("value", user.username)),
                    e("property", t("name", "Plan"), t("value", plan.equals("premium") ? "Premium" : "Free")),
                    e("property", t("name", "Member Since"), t("value", user.since))))));
    }

    private String about() {
        return e("content", t("title", "About"), t("subtitle", "Feed version 1.0"), t("themes", "about"), analytics("About"),
            e("text", t("title", "About"), e("content", t("description",
                "Fun streams " + catalog.shows.size() + " shows and " + catalog.episodes.size()
                    + " episodes. This feed comes from the stand-in server in stubs/."))));
    }

    private String faq() {
        return e("content", t("title", "FAQ"), t("themes", "faq"), analytics("FAQ"),
            e("item", t("title", "Frequently Asked Questions"), e("content", e("properties",
                e("property", t("name", "Which episodes are free?"), t("value", "The first episode of every show.")),
                e("property", t("name", "How do I change the audio language?"), t("value", "Settings, Audio Language.")),
                e("property", t("name", "Where is my watchlist?"), t("value", "Menu, My Watchlist."))))));
    }

    // ---- Images ----

    /** The solid colour of a placeholder image: a show's own, its episodes' shades of it, fixed ones for the rest. */
    int color(String name) {
        if (name.startsWith("show-") && catalog.shows.containsKey(name.substring(5))) {
            return Integer.parseInt(catalog.shows.get(name.substring(5)).color.substring(1), 16);
        }
        if (name.startsWith("episode-") && catalog.episodes.containsKey(name.substring(8))) {
            Catalog.Episode episode = catalog.episodes.get(name.substring(8));
            int rgb = Integer.parseInt(episode.show.color.substring(1), 16);
            float shade = 1f - 0.15f * episode.number;
            return (int) (((rgb >> 16) & 255) * shade) << 16 | (int) (((rgb >> 8) & 255) * shade) << 8 | (int) ((rgb & 255) * shade);
        }
        switch (name) {
            case "welcome": return 0x1B2A4A;
            case "menu": return 0x263238;
            case "plan-free": return 0x9E9E9E;
            case "plan-premium": return 0xF2B01E;
            case "card-free": return 0x607D8B;
            case "card-premium": return 0xC62828;
            case "play": return 0x4CAF50;
            case "rate": return 0xFF7043;
            default: return 0x5C5C5C | (name.hashCode() & 0x3F3F3F);
        }
    }
}
