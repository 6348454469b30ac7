/*
 * Holds the application context so static int lookups in the preferences file need no context
 * argument.
 */
package com.selvarel.bitslice;

import android.content.Context;

/**
 * Reads the app's preferences file (SharedPrefUtils) without a context at hand; init must run
 * first.
 */
public class PrefHelper {
    private static Context appContext;

    public static void init(Context context) {
        // The application context is kept rather than the caller, so no activity is held.
        appContext = context.getApplicationContext();
    }

    /**
     * 0 when the key was never written.
     */
    public static int getInt(String key) {
        return SharedPrefUtils.getInt(appContext, key, 0);
    }
}
