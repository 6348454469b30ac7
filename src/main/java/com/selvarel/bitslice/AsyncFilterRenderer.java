/*
 * renderFilter captures a main-looper Handler and queues FilterRenderer.renderFilter on one shared
 * worker thread. It then posts the result to callback.postFiltered. Results arrive in the order
 * the requests were queued.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs FilterRenderer on a worker thread and hands the result to the callback on the main
 * thread. Renders are queued on one thread, so only one GL context is open at a time.
 */
public class AsyncFilterRenderer {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "filter-render");
        // The worker is a daemon thread, so the idle worker does not keep the process open.
        thread.setDaemon(true);
        return thread;
    });

    public static void renderFilter(final Bitmap source, final ImageFilter filter, final FilterCallback callback) {
        // The Handler is bound to the main looper, so renderFilter can be called from any thread
        // and still deliver on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = FilterRenderer.renderFilter(source, filter);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.postFiltered(result);
                    }
                });
            }
        });
    }
}
