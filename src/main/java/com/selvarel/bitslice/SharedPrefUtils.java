/*
 * Static wrappers over one private SharedPreferences file. Every getter and setter opens the same
 * file by name, so a value written by one screen is seen by any other that reads it. Writes use
 * apply, which updates the in-memory values at once and saves to disk in the background.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. The store, the detail screen and the pickers write the keys
 * "source", "isSelect", "FLAG" and "key" here, and the editors read them back through
 * EventLogger2, PrefHelper and PrefsHelper, which all use this file.
 */
public class SharedPrefUtils {
    /**
     * Renaming this starts an empty store, and values saved under the old name would no longer be
     * found.
     */
    public static final String PREFS_NAME = "app_prefs";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    /**
     * Returns defValue only when the key is absent. A key stored with another type throws
     * ClassCastException.
     */
    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }
}
