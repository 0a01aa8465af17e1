/*
 * Reads and writes stored settings in the app's default SharedPreferences, with each getter giving
 * a default for missing keys.
 */
package com.belvaro.mshow.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stored settings, kept in the app's default shared preferences.
 */
public class TinDB {
    private final SharedPreferences preferences;

    public TinDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key) {
        // A missing key gives ""; a value stored as another type throws ClassCastException.
        return preferences.getString(key, "");
    }

    public String getStringDefaultValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBooleanWithDefaultValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply() updates memory at once and writes to disk in the background, so a later get sees
        // the new value immediately.
        preferences.edit().putInt(key, value).apply();
    }
}
