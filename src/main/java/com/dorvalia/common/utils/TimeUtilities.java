package com.dorvalia.common.utils;

import java.util.Locale;

public class TimeUtilities {

	private TimeUtilities() {
		//Empty
	}

	/**
	 * Milliseconds as hours, minutes and seconds: 3725000 gives "1:02:05".
	 */
	public static String formatTimeHMS(long ms) {
		long seconds = ms / 1000;
		return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}

	/**
	 * Milliseconds as minutes and seconds, the minutes counting whole hours too: 3725000 gives "62:05".
	 */
	public static String formatTimeMS(long ms) {
		long seconds = ms / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * The watched part of a video as a fraction from 0 to 1, e.g. 30000 of 120000 gives 0.25; 0 without a duration.
	 */
	public static float getProgressPercentage(long position, long duration) {
		if (duration <= 0)
			return 0f;
		return position / (float) duration;
	}
}
