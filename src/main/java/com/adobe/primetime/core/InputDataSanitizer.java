/*
 * Checks video, ad-break, ad and chapter metadata field by field in a fixed order. Each public
 * method returns true when its object passes. Otherwise it hands an ErrorInfo with the first
 * failed rule's message to the failure callback and returns false. The private helpers return that
 * message or null, and they return null for a null object, which is how the allowNull flag lets a
 * missing object pass.
 */
package com.adobe.primetime.core;

import com.adobe.primetime.core.radio.ICallback;
import com.adobe.primetime.va.AdBreakInfo;
import com.adobe.primetime.va.AdInfo;
import com.adobe.primetime.va.ChapterInfo;
import com.adobe.primetime.va.ErrorInfo;
import com.adobe.primetime.va.VideoInfo;

/**
 * Validates the input data passed to the sdk.  Makes sure everything required exists.
 */
public class InputDataSanitizer {
	/**
	 * Receives every validation failure, once per failed sanitize call, so it must be non-null
	 * whenever a check can fail.
	 */
	private final ICallback _onFail;

	public InputDataSanitizer(ICallback onFail) {
		_onFail = onFail;
	}

	public Boolean sanitizeVideoInfo(VideoInfo videoInfo) {
		if (videoInfo == null) {
			return _fail("VideoInfo cannot be null");
		}

		final String errorString = _getVideoInfoErrorString(videoInfo);
		if (errorString == null) {
			return true;
		}

		return _fail(errorString);
	}

	/**
	 * With allowNull true, a null adBreakInfo reaches the helper, which returns null for it, so
	 * the method returns true without invoking the callback.
	 */
	public Boolean sanitizeAdBreakInfo(AdBreakInfo adBreakInfo, Boolean allowNull) {
		if (!allowNull) {
			if (adBreakInfo == null) {
				return _fail("AdBreakInfo cannot be null");
			}
		}

		final String errorString = _getAdBreakInfoErrorString(adBreakInfo);
		if (errorString == null) {
			return true;
		}

		return _fail(errorString);
	}

	public Boolean sanitizeAdInfo(AdInfo adInfo, Boolean allowNull) {
		if (!allowNull) {
			if (adInfo == null) {
				return _fail("AdInfo cannot be null");
			}
		}

		final String errorString = _getAdInfoErrorString(adInfo);
		if (errorString == null) {
			return true;
		}
		return _fail(errorString);
	}

	public Boolean sanitizeChapterInfo(ChapterInfo chapterInfo, Boolean allowNull) {
		if (!allowNull) {
			if (chapterInfo == null) {
				return _fail("ChapterInfo cannot be null");
			}
		}

		final String errorString = _getChapterInfoErrorString(chapterInfo);
		if (errorString == null) {
			return true;
		}
		return _fail(errorString);
	}

	/**
	 * Reports the failure and returns false in one step, so each sanitize method can return its
	 * result directly.
	 */
	private Boolean _fail(final String errorString) {
		_onFail.call(new ErrorInfo("Invalid input data", errorString));
		return false;
	}

	private static String _getVideoInfoErrorString(final VideoInfo videoInfo) {
		if (videoInfo != null) {
			if (videoInfo.id == null || videoInfo.id.equals("")) return "Video ID cannot be null or empty string.";
			// The comparison is exact and case-sensitive, so a null streamType, or one such as
			// "VOD", fails here.
			if (!"vod".equals(videoInfo.streamType) && !"live".equals(videoInfo.streamType) && !"linear".equals(videoInfo.streamType)) {
				return "Video streamType must be one of vod, live, linear";
			}
			// Only null and NaN are rejected; negative or infinite lengths and playheads pass.
			if (videoInfo.length == null || videoInfo.length.isNaN()) return "Video length cannot be null or NaN";
			if (videoInfo.playhead == null || videoInfo.playhead.isNaN()) return "Video playhead cannot be null or NaN";
			if (videoInfo.playerName == null || videoInfo.playerName.equals("")) return "Video playerName cannot be null or empty string";
		}
		return null;
	}

	/**
	 * Only playerName and position are checked; a null position fails even when playerName is
	 * valid.
	 */
	private static String _getAdBreakInfoErrorString(final AdBreakInfo adBreakInfo) {
		if (adBreakInfo != null) {
			if (adBreakInfo.playerName == null || adBreakInfo.playerName.equals("")) {
				return "Ad-break playerName cannot be null or empty string";
			}
			if (adBreakInfo.position == null) return "Ad-break position cannot be null";
		}
		return null;
	}

	private static String _getAdInfoErrorString(final AdInfo adInfo) {
		if (adInfo != null) {
			if (adInfo.id == null || adInfo.id.equals("")) return "Ad id cannot be null or empty string";
			if (adInfo.position == null) return "Ad position cannot be null";
			if (adInfo.length == null || adInfo.length.isNaN()) return "Ad length cannot be null or NaN";
		}
		return null;
	}

	private static String _getChapterInfoErrorString(final ChapterInfo chapterInfo) {
		if (chapterInfo != null) {
			if (chapterInfo.position == null) return "Chapter position cannot be null";
			if (chapterInfo.startTime == null || chapterInfo.startTime.isNaN()) return "Chapter startTime (offset) cannot be null or NaN";
			if (chapterInfo.length == null || chapterInfo.length.isNaN()) return "Chapter length cannot be null or NaN";
		}
		return null;
	}
}
