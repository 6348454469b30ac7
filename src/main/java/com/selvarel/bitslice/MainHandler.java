/*
 * Wraps one Handler bound to the main Looper, created when the class loads. Other classes post
 * with a delay of 0 to hand their results to the main thread.
 */
package com.selvarel.bitslice;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        // Removes only tasks that were posted through this same handler.
        HANDLER.removeCallbacks(task);
    }
}
