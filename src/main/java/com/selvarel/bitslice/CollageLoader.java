/*
 * Decodes a list of photo Uris off the main thread with BitmapUtils.decodeUri, one after another,
 * then posts the bitmaps that could be read back to the listener on the main thread.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a collage's photos on a worker thread and reports to a Listener on the main thread.
 */
public class CollageLoader {

    /**
     * onLoadingStarted comes before load returns; onBitmapsLoaded and then onLoadingFinished come
     * once every photo was read.
     */
    public interface Listener {
        void onLoadingStarted();

        /**
         * The photos that could be read, in the order of the Uris; unreadable ones are left out.
         */
        void onBitmapsLoaded(List<Bitmap> bitmaps);

        void onLoadingFinished();
    }

    /**
     * @param maxSize the longest side each photo is decoded to
     */
    public static void load(Context context, final List<Uri> uris, final int maxSize, final Listener listener) {
        // Only the application context goes to the worker, so an Activity passed in is not held
        // during decoding.
        final Context appContext = context.getApplicationContext();
        // Called on the caller's thread before the work is queued.
        listener.onLoadingStarted();
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                // uris is read on the worker, so the caller must not change the list while loading
                // runs. An empty list gives an empty bitmaps list.
                for (Uri uri : uris) {
                    Bitmap bitmap = BitmapUtils.decodeUri(appContext, uri, maxSize);
                    if (bitmap != null) {
                        bitmaps.add(bitmap);
                    }
                }
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapsLoaded(bitmaps);
                        listener.onLoadingFinished();
                    }
                });
            }
        });
    }
}
