package com.dorvalia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's preferences: one file for every caller, whether it passes an Activity or the application context.
 */
public class SharedPrefsHelper {

	private final SharedPreferences mPreferences;

	public SharedPrefsHelper(Context context) {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public SharedPreferences getSharedPreferences() {
		return mPreferences;
	}

	/**
	 * @return the saved string, or null when there is none
	 */
	public String getStringPref(String key) {
		return mPreferences.getString(key, null);
	}

	/**
	 * @return the saved flag, or false when there is none
	 */
	public boolean getBoolPref(String key) {
		return mPreferences.getBoolean(key, false);
	}

	/**
	 * Saves the string; null removes the key.
	 */
	public void setSharedPref(String key, String value) {
		mPreferences.edit().putString(key, value).apply();
	}

	public void setSharedPref(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).apply();
	}
}
