/*
 * Instance wrapper over the preferences file with typed getters and setters for long, int and
 * boolean values.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * An instance view of the app's preferences file (SharedPrefUtils), for the Wi-Fi detector.
 */
public class PrefsHelper {
    private final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        // Fetched once here and reused by every call.
        this.prefs = SharedPrefUtils.getPrefs(context);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply writes in the background; later reads already see the value in memory.
        prefs.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
