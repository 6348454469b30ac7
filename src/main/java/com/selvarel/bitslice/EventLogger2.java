package com.selvarel.bitslice;

import android.content.Context;

/**
 * The editors' names for reading and writing the app's preferences file (SharedPrefUtils):
 * "events" are stored values, so what one screen logs another reads back.
 */
public class EventLogger2 {

    public static void logEvent(Context context, String key, String value) {
        SharedPrefUtils.putString(context, key, value);
    }

    public static String getEventFromSP(Context context, String key, String defValue) {
        return SharedPrefUtils.getString(context, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPrefUtils.putBoolean(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return SharedPrefUtils.getBoolean(context, key, defValue);
    }

    public static void logValue(Context context, String key, int value) {
        SharedPrefUtils.putInt(context, key, value);
    }

    public static void setLong(Context context, String key, long value) {
        SharedPrefUtils.putLong(context, key, value);
    }
}
