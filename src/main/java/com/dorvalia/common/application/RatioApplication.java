package com.dorvalia.common.application;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.dorvalia.common.utils.Logger;
import com.dorvalia.common.utils.OrientationUtilities;

/**
 * Fills static display and configuration fields once in onCreate. Every static getter below reads
 * them, so none may be called before onCreate has run.
 */
public abstract class RatioApplication extends Application {

	private static Configuration sConf;
	private static DisplayMetrics sDm;
	private static Resources sResources;
	private static int sDeviceLongScaledDimension;
	private static int sDeviceShortScaledDimension;
	private static int sDeviceLongPixelDimension;
	private static int sDeviceShortPixelDimension;

	@Override
	@SuppressLint("NewApi")
	public void onCreate() {
		super.onCreate();
		sConf = getResources().getConfiguration();
		sDm = new DisplayMetrics();
		sDm.setTo(getApplicationContext().getResources().getDisplayMetrics());
		sResources = getResources();

		if (RatioApplication.isJellyBeanMR1OrLater()) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Replaces the metrics with the full display size, including system decoration areas,
			// on Jelly Bean MR1 and later. Older versions keep the resources' metrics.
			display.getRealMetrics(sDm);
		}

		// Must run before the Logd calls below. A null logger aborts startup with an error.
		if (createLogger() == null) {
			throw new ExceptionInInitializerError(
					"RatioApplication: super classes must create a valid Logger");
		}

		// screenLayout packs several fields. The mask isolates the size bits, so exactly one size
		// check can match.
		if (isSmallScreen()) {
			Logger.Logd("Screen Size: Small");
		}
		if (isNormalScreen()) {
			Logger.Logd("Screen Size: Normal");
		}
		if (isLargeScreen()) {
			Logger.Logd("Screen Size: Large");
		}
		if (isXLargeScreen()) {
			Logger.Logd("Screen Size: XLarge");
		}
		if (isLdpi()) {
			Logger.Logd("LDPI");
		}
		if (isMdpi()) {
			Logger.Logd("MDPI");
		}
		if (isHdpi()) {
			Logger.Logd("HDPI");
		}
		if (isXhdpi()) {
			Logger.Logd("XHDPI");
		}
		if (isXXhdpi()) {
			Logger.Logd("XXHDPI");
		}
		if (isXXXhdpi()) {
			Logger.Logd("XXXHDPI");
		}
		if (isTvdpi()) {
			Logger.Logd("TV");
		}
		// DENSITY_DEFAULT equals DENSITY_MEDIUM, so MDPI and DEFAULT are logged together.
		if (isDefaultdpi()) {
			Logger.Logd("DEFAULT");
		}

		Logger.Logd("Scaled Density: " + sDm.scaledDensity);
		Logger.Logd("Density: " + sDm.density);
		Logger.Logd("DensityDpi: " + sDm.densityDpi);

		Logger.Logd(Build.MANUFACTURER);
		Logger.Logd(Build.MODEL);
		Logger.Logd(Build.VERSION.RELEASE);
		Logger.Logd(Build.BRAND);
		Logger.Logd(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

		/*
		 * Determine what the scaled screen dimensions of the device are and
		 * store them in a handy spot.
		 */
		if (OrientationUtilities.isLandscape(getApplicationContext())) {
			// In landscape the width is the long side, so long and short stay correct whichever
			// way the device is held. Scaled size is pixels divided by scaledDensity, truncated,
			// e.g. 1080 / 3.0 gives 360.
			sDeviceLongScaledDimension = (int) (sDm.widthPixels / sDm.scaledDensity);
			sDeviceShortScaledDimension = (int) (sDm.heightPixels / sDm.scaledDensity);
			sDeviceLongPixelDimension = sDm.widthPixels;
			sDeviceShortPixelDimension = sDm.heightPixels;
		} else {
			sDeviceShortScaledDimension = (int) (sDm.widthPixels / sDm.scaledDensity);
			sDeviceLongScaledDimension = (int) (sDm.heightPixels / sDm.scaledDensity);
			sDeviceShortPixelDimension = sDm.widthPixels;
			sDeviceLongPixelDimension = sDm.heightPixels;
		}
		
		Logger.Logd("Long scaled screen dimension: " + sDeviceLongScaledDimension);
		Logger.Logd("Short scaled screen dimension: " + sDeviceShortScaledDimension);
		Logger.Logd("Long pixel screen dimension: " + sDeviceLongPixelDimension);
		Logger.Logd("Short pixel screen dimension: " + sDeviceShortPixelDimension);

	}

	/**
	 * This method gets called when the application is created.
	 * It is the child class' responsibility to return a valid instance of
	 * {@link Logger}. In order to not enforce constraints on the singleton
	 * approach in the Android platform the application class will return the
	 * logger. Class that extends {@link RatioApplication} should have a
	 * singleton logger class and return the singleton instance here, or return a
	 * new logger if singleton is not desired.
	 * 
	 * @return an instance of {@link Logger}
	 */
	protected abstract Logger createLogger();

	/**
	 * Implemented to check the device configuration to determine if we have a
	 * small sized screen.
	 */
	public static boolean isSmallScreen() {
		// Reads the configuration captured in onCreate; it is not refreshed here on later
		// configuration changes.
		return (sConf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
	}

	/**
	 * Implemented to check the device configuration to determine if we have a
	 * normal sized screen.
	 */
	public static boolean isNormalScreen() {
		return (sConf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
	}

	/**
	 * Implemented to check the device configuration to determine if we have a
	 * large sized screen.
	 */
	public static boolean isLargeScreen() {
		return (sConf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Implemented to check the device configuration to determine if we have an
	 * extra large sized screen.
	 */
	public static boolean isXLargeScreen() {
		return (sConf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * Implemented to check the device configuration to determine if we have a
	 * normal or small screen. Good for checking to if the device is phone like.
	 */
	public static boolean isNormalOrSmallerScreen() {
		return ((sConf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
				|| ((sConf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
	}

	/**
	 * Implemented to check the device configuration to determine if we have a
	 * large or larger screen. Use to check if the device size is more like that
	 * of a tablet.
	 */
	public static boolean isLargeOrLargerScreen() {
		return ((sConf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
				|| ((sConf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	}

	/**
	 * Get the scaled density of the device
	 */
	public static float getDeviceScaledDensity() {
		// scaledDensity is density times the user's font scale. It changes with that setting, not
		// only with the screen.
		return sDm.scaledDensity;
	}

	/**
	 * Get the number of pixels along the longest dimension of the device
	 */
	public static int getDeviceLongPixelDimen() {
		return sDeviceLongPixelDimension;
	}

	/**
	 * Get the number of pixels along the shortest dimension of the device
	 */
	public static int getDeviceShortPixelDimen() {
		return sDeviceShortPixelDimension;
	}

	/**
	 * Get the number of scaled pixels along the longest dimension of the device
	 */
	public static int getDeviceLongScaledDimen() {
		return sDeviceLongScaledDimension;
	}

	/**
	 * Get the number of scaled pixels along the shortest dimension of the
	 * device
	 */
	public static int getDeviceShortScaledDimen() {
		return sDeviceShortScaledDimension;
	}

	/**
	 * Check if the device size is sw600 or larger.
	 */
	public static boolean isSw600OrLarger() {
		// Uses the short side in dp, independent of font scale. For example, 1200 px at density 2.0
		// gives 600.
		return ((sDeviceShortPixelDimension / sDm.density) >= 600) ? true : false;
	}

	/**
	 * Determine if we are run on a device with a density bucket = ldpi
	 */
	public static boolean isLdpi() {
		return (sDm.densityDpi == DisplayMetrics.DENSITY_LOW) ? true : false;

	}

	/**
	 * Determine if we are run on a device with a density bucket = mdpi
	 */
	public static boolean isMdpi() {
		return (sDm.densityDpi == DisplayMetrics.DENSITY_MEDIUM) ? true : false;
	}

	/**
	 * Determine if we are run on a device with a density bucket = hdpi
	 */
	public static boolean isHdpi() {
		return (sDm.densityDpi == DisplayMetrics.DENSITY_HIGH) ? true : false;
	}

	/**
	 * Determine if we are run on a device with a density bucket = xhdpi
	 */
	public static boolean isXhdpi() {
		return (sDm.densityDpi == DisplayMetrics.DENSITY_XHIGH) ? true : false;
	}

	/**
	 * Determine if we are run on a device with a density bucket = xxhdpi
	 */
	public static boolean isXXhdpi() {
		return (sDm.densityDpi == DisplayMetrics.DENSITY_XXHIGH) ? true : false;
	}

	/**
	 * Determine if we are run on a device with a density bucket = xxxhdpi
	 */
	public static boolean isXXXhdpi() {
		return (sDm.densityDpi == DisplayMetrics.DENSITY_XXXHIGH) ? true : false;
	}

	/**
	 * Determine if we are run on a device with a density bucket = tvdpi
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static boolean isTvdpi() {
		// DENSITY_TV is only read on Honeycomb MR2 or later; older versions always report false.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			return (sDm.densityDpi == DisplayMetrics.DENSITY_TV) ? true : false;
		}
		else 
			return false;
	}

	/**
	 * Determine if we are run on a device with a density bucket = mdpi
	 */
	public static boolean isDefaultdpi() {
		return (sDm.densityDpi == DisplayMetrics.DENSITY_DEFAULT) ? true : false;
	}

	/**
	 * Get the display density as a string to make it useable with images stored
	 * in density specific folders i.e. hdpi, mdpi, ldpi
	 */
	public static String getDisplayDensity() {
		String density;
		switch (sDm.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			density = "ldpi";
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			density = "mdpi";
			break;
		case DisplayMetrics.DENSITY_HIGH:
			density = "hdpi";
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			density = "xhdpi";
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			density = "xxhdpi";
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			density = "xxxhdpi";
			break;
		default:
			if (sDm.densityDpi > DisplayMetrics.DENSITY_XXHIGH) {
				density = "xxxhdpi";
			} else if (sDm.densityDpi > DisplayMetrics.DENSITY_XHIGH) {
				density = "xxhdpi";
			} else if (sDm.densityDpi > DisplayMetrics.DENSITY_HIGH) {
				density = "xhdpi";
			} else if (sDm.densityDpi > DisplayMetrics.DENSITY_MEDIUM) {
				density = "hdpi";
			} else if (sDm.densityDpi > DisplayMetrics.DENSITY_LOW) {
				density = "mdpi";
			} else {
				density = "ldpi";
			}
			break;
		}
		return density;
	}

	/**
	 * Check if this Android device is running KitKat or higher.
	 * 
	 * @return boolean - True if the device is running at least KitKat.
	 */
	public static boolean isKitKatOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * Check if this Android device is running JellyBean MR1 or higher.
	 * 
	 * @return boolean - True if the device is running at least Jelly Bean MR1.
	 */
	public static boolean isJellyBeanMR1OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	/**
	 * Check if this Android device is running ICS or higher.
	 * 
	 * @return boolean - True if the device is running at least ICS.
	 */
	public static boolean isICSorLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * Check if this Android device is running HoneyComb or higher.
	 * 
	 * @return boolean - True if the device is running at least HoneyComb.
	 */
	public static boolean isHoneyCombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Check if this Android device is running HoneyComb MR1 or higher.
	 * 
	 * @return boolean - True if the device is running at least HoneyComb MR1.
	 */
	public static boolean isHoneyCombMR1OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	/**
	 * Check if this Android device is running HoneyComb MR2 or higher.
	 * 
	 * @return boolean - True if the device is running at least HoneyComb MR2.
	 */
	public static boolean isHoneyCombMR2OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
	}

	/**
	 * Check if this Android device is running GingerBread or higher.
	 * 
	 * @return boolean - True if the device is running at least GB.
	 */
	public static boolean isGingerBreadOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * Check if this Android device is running lower then HoneyComb.
	 * 
	 * @return boolean - True if the device is running lower then HC.
	 */
	public static boolean isPreHoneyComb() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Retrieve this apps resources
	 */
	public static Resources getAppResources() {
		return sResources;
	}

	/**
	 * Check if this Android device is an Amazon Manufactured Device.
	 * 
	 * @return boolean - True if running on an Amazon Manufactured Device.
	 */
	public static boolean isAmazonDevice() {
		// Exact, case-sensitive match on the manufacturer string.
		if (Build.MANUFACTURER.equals("Amazon")) {
			return true;
		} else {
			return false;
		}
	}

}
