/*
 * Treats the default display as landscape only when its pixel width exceeds its height, so a
 * square display counts as portrait.
 */
package com.dorvalia.common.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class OrientationUtilities {
	

	public static boolean isLandscape(Context c) {
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		return (width > height) ? true : false;

	}

	
}
