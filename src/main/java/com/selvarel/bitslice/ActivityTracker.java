package com.selvarel.bitslice;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the editor screen that opened last, without keeping it alive.
 */
public class ActivityTracker {
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static void track(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
