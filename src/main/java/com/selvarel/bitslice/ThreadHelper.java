/*
 * Gives the strategy code two places to run work: a shared cached thread pool for background tasks
 * and the main looper for callbacks. The main-thread handler is created lazily, so runOnMainThread
 * works even when init was never called.
 */
package com.selvarel.bitslice;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The strategy code's threads: a pool for background work and the main thread for callbacks.
 */
public class ThreadHelper {
    /**
     * A cached pool reuses idle threads and starts new ones on demand, so there is no bound on how
     * many tasks run at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Handler mainHandler;

    /**
     * Binds the main-thread handler; runs once, any later call does nothing.
     */
    public static synchronized void init() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    /**
     * Runs the task at once when called on the main thread, else posts it there.
     */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        // Binding lazily here means callers need not call init first; init is synchronized, so the
        // handler is created only once.
        init();
        mainHandler.post(task);
    }
}
