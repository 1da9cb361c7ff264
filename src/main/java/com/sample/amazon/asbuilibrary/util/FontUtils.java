package com.sample.amazon.asbuilibrary.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Fonts for the carousel's painted text; the app's FontUtils loads and caches them.
 */
public class FontUtils {

    private FontUtils() {
    }

    /**
     * A font file of the assets, or null when it can't be loaded.
     */
    public static Typeface getTypeface(Context context, String fileName) {
        return com.dorvalia.common.utils.FontUtils.getTypeface(context, fileName);
    }

    /**
     * Paints with the typeface; a null one leaves the paint's typeface as it is.
     */
    public static void setFontPaint(Context context, Paint paint, Typeface typeface) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
