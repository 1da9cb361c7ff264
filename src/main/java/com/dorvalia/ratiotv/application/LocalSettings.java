/*
 * Keeps user settings such as wifiOnly and autoPlay in a static in-memory map backed by shared
 * preferences. The static initLocalSettings must run first with a non-null instance. It fills the
 * map from stored values or writes defaults. After that, updates go to both the map and
 * preferences, while the getters read only the map.
 */
package com.dorvalia.ratiotv.application;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvalia.common.utils.SharedPrefsHelper;

import java.util.HashMap;
import java.util.Map;

public class LocalSettings {
    protected static LocalSettings sInstance;
    protected static SharedPrefsHelper sSharedPrefsHelper;
    protected static Map<String, String> sLocalSettings = new HashMap<String, String>();

    public static void initLocalSettings(LocalSettings lSInstance, Context context){
        sInstance = lSInstance;
        sSharedPrefsHelper = new SharedPrefsHelper(context);

        // The helper is created before this check, so even a null instance replaces
        // sSharedPrefsHelper before the exception is thrown.
        if( sInstance == null ) {
            throw new IllegalStateException("LocalSettings - sInstance is null. You must pass in an instance of LocalSettings");
        }

        sInstance.initLocalSettings();
    }

    protected void initLocalSettings(){
        initSetting("wifiOnly", "Off");
        initSetting("autoPlay", "Off");
    }

    protected static void initSetting(String lSetting, String defaultLSetting){
        // A stored value wins; a missing one gets the default, which is also persisted so later
        // starts read it from preferences.
        if(sSharedPrefsHelper.getStringPref(lSetting) != null) {
            sLocalSettings.put(lSetting, sSharedPrefsHelper.getStringPref(lSetting));
        } else {
            updateLocalSetting(lSetting, defaultLSetting);
        }
    }

    public static void updateLocalSetting(String lSetting, String value){
        sLocalSettings.put(lSetting, value);
        sSharedPrefsHelper.setSharedPref(lSetting, value);
    }

    public static String getLocalSetting(String lSetting){
        return sLocalSettings.get(lSetting);
    }

    public static boolean isWifiOnly(){
        // Throws NullPointerException if called before initialization has put a wifiOnly value in
        // the map.
        return getLocalSetting("wifiOnly").equals("On");
    }

    public static boolean isWifiConnected(Context context){
        final ConnectivityManager connectivityManager = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();
    }

    public static boolean isAutoPlay() {
        return getLocalSetting("autoPlay").equals("On");
    }
}
