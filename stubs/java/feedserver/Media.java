/*
 * Stand-in for the feed server's media and web hosts, which can not be had here: placeholder
 * images as plain solid-colour PNGs, each episode's HLS playlist, its player preplay (ads) JSON,
 * WebVTT captions and MPEG-TS segments, the VAST answer of a sponsor's ad tag, and the small web
 * pages the app links to.
 */
package feedserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {

    private static final int SEGMENT_SECONDS = 10;
    private static final int AD_SECONDS = 15;

    static String type(String path) {
        if (path.endsWith(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        }
        if (path.endsWith(".json")) {
            return "application/json";
        }
        if (path.endsWith(".vtt")) {
            return "text/vtt";
        }
        return path.endsWith(".ts") ? "video/mp2t" : "text/xml";
    }

    /** A PNG of one colour, w x h pixels (default 160 x 90, at most 1280 each way). */
    static byte[] png(int rgb, String w, String h) {
        int width = size(w, 160);
        int height = size(h, 90);
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < height; y++) {
                    deflater.write(row);
                }
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(width);
            ihdr.writeInt(height);
            ihdr.write(new byte[] {8, 2, 0, 0, 0});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static int size(String value, int fallback) {
        try {
            return value == null ? fallback : Math.max(1, Math.min(1280, Integer.parseInt(value)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream stream = new DataOutputStream(out);
        stream.writeInt(data.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        stream.write(name);
        stream.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        stream.writeInt((int) crc.getValue());
    }

    /**
     * The episode's VOD playlist. Segment URIs are "&lt;asset id&gt;/&lt;n&gt;.ts" beside the playlist: the
     * sponsor's ad asset first, between ad cue tags (its id is the preplay ad's asset_id), then a
     * discontinuity and the episode's asset "&lt;episode id&gt;-&lt;audio&gt;".
     */
    static String playlist(Catalog.Episode episode, String audio) {
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
            + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        if (episode.sponsor != null) {
            m3u8.append("#EXT-X-CUE-OUT:").append(AD_SECONDS).append('\n');
            segments(m3u8, episode.sponsor, AD_SECONDS);
            m3u8.append("#EXT-X-CUE-IN\n#EXT-X-DISCONTINUITY\n");
        }
        segments(m3u8, episode.id + "-" + audio, episode.duration);
        return m3u8.append("#EXT-X-ENDLIST\n").toString();
    }

    private static void segments(StringBuilder m3u8, String asset, int seconds) {
        for (int n = 0, start = 0; start < seconds; n++, start += SEGMENT_SECONDS) {
            m3u8.append("#EXTINF:").append(Math.min(SEGMENT_SECONDS, seconds - start)).append(".0,\n")
                .append(asset).append('/').append(n).append(".ts\n");
        }
    }

    /** The preplay answer the player parses (UplynkAdPreplayResponse): play URL, session and the sponsor's ad. */
    static String preplay(FeedServer server, Catalog.Episode episode, String audio, String session) {
        String media = server.getBaseUrl() + "/media";
        String ads = episode.sponsor == null
            ? "{\"duration\":0.0,\"ads\":[],\"offsets\":[]}"
            : "{\"duration\":" + AD_SECONDS + ".0,\"ads\":[{\"asset_id\":\"" + episode.sponsor + "\",\"clicks\":[\""
                + server.getBaseUrl() + "/feed/web/sponsor?id=" + episode.sponsor + "\"]}],\"offsets\":[0.0]}";
        return "{\"prefix\":\"" + media + "\",\"playURL\":\"" + media + "/" + episode.id + ".m3u8?audio=" + audio
            + "\",\"sid\":\"" + session + "\",\"ad_info\":" + ads + "}";
    }

    /**
     * The VAST answer of a sponsor's ad tag: the sponsor's ad, one linear creative of AD_SECONDS whose media file is the
     * ad asset's first segment; no ad for a sponsor that no episode of the catalog has.
     */
    static String vast(FeedServer server, String sponsor) {
        boolean known = server.catalog.episodes.values().stream().anyMatch(episode -> sponsor != null && sponsor.equals(episode.sponsor));
        return Pages.a("VAST", "version", "3.0", !known ? null : Pages.a("Ad", "id", sponsor,
            Pages.e("InLine", Pages.t("AdSystem", "feedserver"), Pages.t("AdTitle", sponsor), Pages.e("Creatives", Pages.e("Creative",
                Pages.e("Linear", Pages.t("Duration", String.format("%02d:%02d:%02d", AD_SECONDS / 3600, AD_SECONDS / 60 % 60, AD_SECONDS % 60)),
                    Pages.e("MediaFiles", Pages.a("MediaFile", "type", "video/mp2t", server.getBaseUrl() + "/media/" + sponsor + "/0.ts"))))))));
    }

    /** WebVTT captions in the requested language ("off": no cues). */
    static String captions(Catalog.Episode episode, String lang) {
        StringBuilder vtt = new StringBuilder("WEBVTT\n\n");
        if (!"off".equals(lang)) {
            String prefix = lang == null || lang.equals("en") ? "" : "[" + lang + "] ";
            vtt.append("00:00:00.000 --> 00:00:04.000\n").append(prefix).append(episode.show.title)
                .append(", episode ").append(episode.number).append(": ").append(episode.title).append("\n\n");
            vtt.append("00:00:05.000 --> 00:00:09.000\n").append(prefix).append(episode.description).append('\n');
        }
        return vtt.toString();
    }

    /** One MPEG-TS null packet. */
    static byte[] segment() {
        byte[] packet = new byte[188];
        Arrays.fill(packet, (byte) 0xFF);
        packet[0] = 0x47;
        packet[1] = 0x1F;
        packet[3] = 0x10;
        return packet;
    }

    /** The web pages that pointers' webBrowserUrl and share links open. */
    static String web(FeedServer server, FeedServer.Request r) {
        Catalog catalog = server.catalog;
        String name = r.path.substring("web/".length());
        switch (name) {
            case "about":
                return html("About", "Fun streams " + catalog.shows.size() + " shows. This page comes from the feed server stand-in.");
            case "terms":
                return html("Terms of Use", "Use the app for personal viewing only.");
            case "privacy":
                return html("Privacy Policy", "The stand-in server keeps watchlists, history and ratings in memory only.");
            case "schedule":
                StringBuilder days = new StringBuilder();
                for (Catalog.Show show : catalog.shows.values()) {
                    long first = show.episodes.isEmpty() ? show.added : show.episodes.get(0).added;
                    DayOfWeek day = Instant.ofEpochSecond(first).atZone(ZoneOffset.UTC).getDayOfWeek();
                    days.append("<li>").append(Pages.escape(show.title)).append(": new episodes on ")
                        .append(day.getDisplayName(TextStyle.FULL, Locale.US)).append("s</li>");
                }
                return html("Schedule", "<ul>" + days + "</ul>");
            case "show":
                Catalog.Show show = r.param("id") == null ? null : catalog.shows.get(r.param("id"));
                if (show != null) {
                    return html(show.title, Pages.escape(show.description) + " (" + show.episodes.size() + " episodes)");
                }
                break;
            case "sponsor":
                if (r.param("id") != null) {
                    return html("Our Sponsor", "Thanks for visiting the sponsor of ad " + Pages.escape(r.param("id")) + ".");
                }
                break;
            default:
                break;
        }
        return html("Not Found", "This page is not available.");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><title>" + Pages.escape(title) + "</title></head><body><h1>" + Pages.escape(title)
            + "</h1><p>" + body + "</p></body></html>";
    }
}
