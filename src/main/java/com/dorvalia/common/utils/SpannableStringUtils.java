/*
 * Builds SpannableStrings that apply one style to every case-insensitive occurrence of a match in
 * a text: a color, a StyleSpan, a custom typeface or an underline. All four builders share
 * getMatchedSpanTuples, which returns index pairs for non-overlapping matches. SpanTuple is an
 * inner class, so each tuple is created through a lazily built singleton outer instance.
 */
package com.dorvalia.common.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;
import java.util.Locale;

public class SpannableStringUtils {

	static private SpannableStringUtils sSpannableStringUtils;

	/**
	 * The singleton exists only to be the enclosing instance that the inner SpanTuple needs. The
	 * method is synchronized so that concurrent first calls build only one.
	 */
	static private synchronized SpannableStringUtils getInstance() {
		if (sSpannableStringUtils == null)
			sSpannableStringUtils = new SpannableStringUtils();
		return sSpannableStringUtils;
	}

	public static SpannableString getMatchedForegroundColorSpannableString(String fullString, String match, int color) {
		SpannableString ss = new SpannableString(fullString);
		ArrayList<SpanTuple> spanTuples = getMatchedSpanTuples(fullString, match);
		for (SpanTuple spanTuple : spanTuples) {
			// SPAN_INCLUSIVE_INCLUSIVE means text inserted later at either edge of a match also
			// takes the color.
			ss.setSpan(new ForegroundColorSpan(color), spanTuple.start, spanTuple.end,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return ss;
	}

	/**
	 * typeface is a style constant such as Typeface.BOLD, which is passed to StyleSpan.
	 */
	public static SpannableString getMatchedStyleSpannableString(String fullString, String match, int typeface) {
		SpannableString ss = new SpannableString(fullString);
		ArrayList<SpanTuple> spanTuples = getMatchedSpanTuples(fullString, match);
		for (SpanTuple spanTuple : spanTuples) {
			ss.setSpan(new StyleSpan(typeface), spanTuple.start, spanTuple.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return ss;
	}

	public static SpannableString getMatchedTypefaceSpannableString(String fullString, String match,
			Typeface typeface) {
		SpannableString ss = new SpannableString(fullString);
		ArrayList<SpanTuple> spanTuples = getMatchedSpanTuples(fullString, match);
		for (SpanTuple spanTuple : spanTuples) {
			ss.setSpan(new CustomTypefaceSpan("", typeface), spanTuple.start, spanTuple.end,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return ss;
	}

	public static SpannableString getMatchedUnderlineSpannableString(String fullString, String match) {
		SpannableString ss = new SpannableString(fullString);
		ArrayList<SpanTuple> spanTuples = getMatchedSpanTuples(fullString, match);
		for (SpanTuple spanTuple : spanTuples) {
			ss.setSpan(new UnderlineSpan(), spanTuple.start, spanTuple.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return ss;
	}

	/**
	 * Scans a lowercased copy from the end. After each hit it cuts the text back to the start of
	 * that hit, so matches never overlap and come out right to left. For example, "abcab" with
	 * "ab" finds index 3, giving (3,5), then leaves "abc" and finds index 0, giving (0,2), then
	 * leaves "" and stops.
	 */
	public static ArrayList<SpanTuple> getMatchedSpanTuples(String fullString, String match) {
		ArrayList<SpanTuple> spanTuples = new ArrayList<SpanTuple>();
		// Both strings are lowercased with the default locale, which makes matching
		// case-insensitive.
		String titleToParse = fullString.toLowerCase(Locale.getDefault());
		String lowerMatch = match.toLowerCase(Locale.getDefault());
		// An empty match would be found at the end forever
		if (lowerMatch.isEmpty())
			return spanTuples;
		int index = -1;
		while ((index = titleToParse.lastIndexOf(lowerMatch)) != -1) {
			int start = index;
			int end = start + lowerMatch.length();
			spanTuples.add(getInstance().new SpanTuple(start, end));
			titleToParse = titleToParse.substring(0, index);
		}
		return spanTuples;
	}

	/**
	 * start is inclusive and end is exclusive, which is the form setSpan expects.
	 */
	public class SpanTuple {
		public final int start;
		public final int end;

		public SpanTuple(int s, int e) {
			start = s;
			end = e;
		}
	}
}
