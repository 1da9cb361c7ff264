// Stand-in for the cast companion library's utils.PreferenceAccessor (no registry serves that library): the
// library's settings, kept in the app's default shared preferences.
package com.google.android.libraries.cast.companionlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceAccessor {
    private final SharedPreferences mPreferences;

    public PreferenceAccessor(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveBooleanToPreference(String key, Boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
