/*
 * Stand-in for the feed server's content and account store, which can not be had here: the shows,
 * episodes and accounts that FeedServer serves, read at start from the tab-separated files in
 * stubs/feedserver (shows.tsv, episodes.tsv, users.tsv).
 */
package feedserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalog {

    static final class Show {
        String id, title, color, rating, description;
        List<String> genres;
        long added;
        final List<Episode> episodes = new ArrayList<>();
    }

    static final class Episode {
        String id, title, format, sponsor, description;
        Show show;
        int number, duration;
        List<String> languages;
        long added;
        boolean free;
    }

    static final class User {
        String username, password, name, since;
    }

    final Map<String, Show> shows = new LinkedHashMap<>();
    final Map<String, Episode> episodes = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();

    static Catalog load(Path dir) throws IOException {
        Catalog catalog = new Catalog();
        long now = System.currentTimeMillis() / 1000;
        for (Map<String, String> row : read(dir.resolve("shows.tsv"))) {
            Show show = new Show();
            show.id = row.get("id");
            show.title = row.get("title");
            show.genres = List.of(row.get("genres").split(","));
            show.color = row.get("color");
            show.added = now - Long.parseLong(row.get("daysAgo")) * 86400;
            show.rating = row.get("rating");
            show.description = row.get("description");
            catalog.shows.put(show.id, show);
        }
        for (Map<String, String> row : read(dir.resolve("episodes.tsv"))) {
            Episode episode = new Episode();
            episode.id = row.get("id");
            episode.show = catalog.shows.get(row.get("show"));
            episode.number = Integer.parseInt(row.get("number"));
            episode.title = row.get("title");
            episode.duration = Integer.parseInt(row.get("duration"));
            episode.languages = List.of(row.get("languages").split(","));
            episode.format = row.get("format");
            episode.added = now - Long.parseLong(row.get("daysAgo")) * 86400;
            episode.free = "yes".equals(row.get("free"));
            episode.sponsor = row.get("sponsor").isEmpty() ? null : row.get("sponsor");
            episode.description = row.get("description");
            episode.show.episodes.add(episode);
            catalog.episodes.put(episode.id, episode);
        }
        for (Map<String, String> row : read(dir.resolve("users.tsv"))) {
            User user = new User();
            user.username = row.get("username");
            user.password = row.get("password");
            user.name = row.get("name");
            user.since = row.get("since");
            catalog.users.put(user.username.toLowerCase(Locale.ROOT), user);
        }
        return catalog;
    }

    /** Rows keyed by the header line's names; lines starting with '#' are comments. */
    private static List<Map<String, String>> read(Path file) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] header = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            if (header == null) {
                header = cells;
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], i < cells.length ? cells[i] : "");
            }
            rows.add(row);
        }
        return rows;
    }

    User user(String username) {
        return username == null ? null : users.get(username.toLowerCase(Locale.ROOT));
    }

    List<String> genres() {
        List<String> genres = new ArrayList<>();
        for (Show show : shows.values()) {
            for (String genre : show.genres) {
                if (!genres.contains(genre)) {
                    genres.add(genre);
                }
            }
        }
        genres.sort(null);
        return genres;
    }

    /** Shows of the genre, all shows for a null, empty or "All" genre; newest first. */
    List<Show> showsOf(String genre) {
        List<Show> result = new ArrayList<>();
        for (Show show : shows.values()) {
            if (genre == null || genre.isEmpty() || genre.equals("All") || show.genres.contains(genre)) {
                result.add(show);
            }
        }
        result.sort((a, b) -> Long.compare(b.added, a.added));
        return result;
    }

    List<Episode> recentEpisodes(int count) {
        List<Episode> result = new ArrayList<>(episodes.values());
        result.sort((a, b) -> Long.compare(b.added, a.added));
        return result.subList(0, Math.min(count, result.size()));
    }

    /** Shows, then episodes, whose title, genres or description contain the query, ignoring case. */
    List<Object> search(String query) {
        List<Object> result = new ArrayList<>();
        String q = query.toLowerCase(Locale.ROOT);
        for (Show show : shows.values()) {
            if ((show.title + " " + String.join(" ", show.genres) + " " + show.description).toLowerCase(Locale.ROOT).contains(q)) {
                result.add(show);
            }
        }
        for (Episode episode : episodes.values()) {
            if ((episode.title + " " + episode.description).toLowerCase(Locale.ROOT).contains(q)) {
                result.add(episode);
            }
        }
        return result;
    }

    Episode next(Episode episode) {
        List<Episode> list = episode.show.episodes;
        int index = list.indexOf(episode);
        return index + 1 < list.size() ? list.get(index + 1) : null;
    }
}
