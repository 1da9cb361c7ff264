/*
 * Reports whether the device's Wi-Fi network is currently connected, as ConnectivityManager sees
 * it.
 */
package com.dorvalia.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// When the device reports no Wi-Fi network info, the result is false.
		return wifi != null && wifi.isConnected();
	}
}
