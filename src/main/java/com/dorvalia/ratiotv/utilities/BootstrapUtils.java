/*
 * Provides the identity and environment values used at startup. The device id comes from
 * DeviceUtils, which prefers a retrieved advertising id and otherwise falls back to the secure
 * Android id. The app id comes from the app_name string resource. The platform values come from
 * RatioTVApplication's static accessors.
 */
package com.dorvalia.ratiotv.utilities;

import android.content.Context;

import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.library.R;

public class BootstrapUtils {

	public static enum Env {dev, staging, live};
	
	public static String getDeviceId(Context context)
	{
		return DeviceUtils.getUniqueDeviceId(context);
	}

	public static String getAppId(Context context)
	{
		return context.getString(R.string.app_name);
	}
	
	public static Env getEnv()
	{
		// The environment is picked from the package name suffix: "x.dev" gives dev, "x.staging"
		// gives staging, and any other name gives live.
		return RatioTVApplication
				.getAppContext()
				.getApplicationInfo()
				.packageName
				.endsWith(".dev") ? Env.dev : 
					RatioTVApplication
					.getAppContext()
					.getApplicationInfo()
					.packageName
					.endsWith(".staging") ? Env.staging : Env.live;
	}
	
	public static String getPlatform()
	{
		return RatioTVApplication.getBootstrapPlatformStatic();
	}

	public static String getExp()
	{
		return RatioTVApplication.getPlatformTagForDeviceTypeStatic();
	}
}
