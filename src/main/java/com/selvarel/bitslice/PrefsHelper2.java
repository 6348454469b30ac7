package com.selvarel.bitslice;

import android.content.Context;

/**
 * Named preference files, as SharedPrefs keeps them (the filter "like" list).
 */
public class PrefsHelper2 {

    public static String getString(Context context, String namespace, String key) {
        return SharedPrefs.getString(context, namespace, key);
    }

    public static void putString(Context context, String namespace, String key, String value) {
        SharedPrefs.putString(context, namespace, key, value);
    }
}
