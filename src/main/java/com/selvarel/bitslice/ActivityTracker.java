/*
 * Exposes one static entry point whose body is empty, so calling it has no effect.
 */
package com.selvarel.bitslice;

import android.app.Activity;

/**
 * Told which editor screen opened last. Nothing in the app asks for it, so it is not kept.
 */
public class ActivityTracker {

    public static void track(Activity activity) {
    }
}
