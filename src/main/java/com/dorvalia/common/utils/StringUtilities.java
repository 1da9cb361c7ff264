package com.dorvalia.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtilities {

	private static final Pattern TIMESTAMP = Pattern.compile("\\{(\\d+)\\}");

	private static final long MINUTE = 60;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;
	private static final long MONTH = 30 * DAY;
	private static final long YEAR = 365 * DAY;

	private StringUtilities() {
		//Empty
	}

	/**
	 * Replaces each "{epoch seconds}" token with the time elapsed since then ("2 days"); other text stays.
	 */
	public static String parseDuration(String text) {
		if (text == null)
			return null;
		long now = System.currentTimeMillis() / 1000;
		Matcher matcher = TIMESTAMP.matcher(text);
		StringBuffer out = new StringBuffer();
		while (matcher.find()) {
			long elapsed = Math.max(0, now - Long.parseLong(matcher.group(1)));
			matcher.appendReplacement(out, formatElapsed(elapsed));
		}
		matcher.appendTail(out);
		return out.toString();
	}

	private static String formatElapsed(long seconds) {
		if (seconds < MINUTE)
			return plural(seconds, "second");
		if (seconds < HOUR)
			return plural(seconds / MINUTE, "minute");
		if (seconds < DAY)
			return plural(seconds / HOUR, "hour");
		if (seconds < MONTH)
			return plural(seconds / DAY, "day");
		if (seconds < YEAR)
			return plural(seconds / MONTH, "month");
		return plural(seconds / YEAR, "year");
	}

	private static String plural(long count, String unit) {
		return count + " " + unit + (count == 1 ? "" : "s");
	}

	/**
	 * Wraps each part of the text that stands between two markers in bold tags: "Hi *Bob*" gives "Hi <b>Bob</b>".
	 */
	public static String toBoldHtml(String text, String marker) {
		if (text == null)
			return null;
		String quoted = Pattern.quote(marker);
		return text.replaceAll(quoted + "(.*?)" + quoted, "<b>$1</b>");
	}
}
