package com.selvarel.bitslice;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs FilterRenderer on a worker thread and hands the result to the callback on the main
 * thread.
 */
public class AsyncFilterRenderer {

    public static void renderFilter(final Bitmap source, final ImageFilter filter, final FilterCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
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
        }).start();
    }
}
