package com.selvarel.bitslice;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the strategy fetch and the filter icons: the app's preferences file
 * (SharedPrefUtils), a separate file for cached strategy JSON, and named files through SharedPrefs.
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
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static void putCache(Context context, String key, String value) {
        getCachePrefs(context).edit().putString(key, value).apply();
    }

    public static String get(Context context, String namespace, String key) {
        return SharedPrefs.getString(context, namespace, key);
    }

    public static void put(Context context, String namespace, String key, String value) {
        SharedPrefs.putString(context, namespace, key, value);
    }
}
