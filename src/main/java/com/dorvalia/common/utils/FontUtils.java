package com.dorvalia.common.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {

	private static final String TAG = FontUtils.class.getSimpleName();

	// Typefaces loaded from the assets, by file name
	private static final Map<String, Typeface> sTypefaces = new HashMap<String, Typeface>();

	// The application's fonts by name, e.g. "OpenSans-Semibold"
	private static Map<String, Typeface> sFontMap = new HashMap<String, Typeface>();

	private FontUtils() {
		//Empty
	}

	public static void setFontMap(Map<String, Typeface> fontMap) {
		sFontMap = fontMap;
	}

	/**
	 * Loads a font file of the assets once. A missing or unreadable file is logged and gives null, so that the app
	 * starts without it and its text keeps the default font.
	 */
	public static synchronized Typeface getTypeface(Context context, String fileName) {
		Typeface typeface = sTypefaces.get(fileName);
		if (typeface == null) {
			try {
				typeface = Typeface.createFromAsset(context.getAssets(), fileName);
				sTypefaces.put(fileName, typeface);
			} catch (RuntimeException e) {
				Logger.Logw(TAG, "Font not loaded: " + fileName + " (" + e.getMessage() + ")", true);
			}
		}
		return typeface;
	}

	/**
	 * Sets a font of the application's map by its name, or a font file of the assets ("OpenSans-Bold.ttf"). A font
	 * that neither holds leaves the view's typeface as it is.
	 */
	public static void setFont(TextView view, String fontName) {
		Typeface typeface = sFontMap.get(fontName);
		if (typeface == null && fontName != null && (fontName.endsWith(".ttf") || fontName.endsWith(".otf")))
			typeface = getTypeface(view.getContext(), fontName);
		if (typeface != null)
			view.setTypeface(typeface);
	}
}
