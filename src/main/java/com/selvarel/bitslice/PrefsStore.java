/*
 * Gives access to two preference files: the app's main file, where putValue writes typed values,
 * and a private cache file for strategy JSON, written through putCache.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the strategy fetch: the app's preferences file (SharedPrefUtils) and a separate
 * file for cached strategy JSON.
 */
public class PrefsStore {
    private static final String CACHE_PREFS_NAME = "strategy_cache";

    public static SharedPreferences getPrefs(Context context) {
        return SharedPrefUtils.getPrefs(context);
    }

    public static SharedPreferences getCachePrefs(Context context) {
        return context.getSharedPreferences(CACHE_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores an Integer or Long under its own type; anything else as its string form.
     */
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // Integer and Long keep their type so getInt or getLong read them back; anything else,
        // booleans included, becomes a string, and null removes the key as putString with null
        // does.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply returns before the write reaches disk.
        editor.apply();
    }

    public static void putCache(Context context, String key, String value) {
        SharedPrefs.putString(context, CACHE_PREFS_NAME, key, value);
    }
}
