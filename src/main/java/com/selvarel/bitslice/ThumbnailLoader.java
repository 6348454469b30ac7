/*
 * Keeps one static AsyncBitmapLoader for all thumbnail requests. create, destroy and load are all
 * synchronized on the class, so destroy cannot release the loader while a load is using it.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;

import com.garreza.maker.service.ImageMediaItem;

/**
 * The pickers' shared thumbnail loader over AsyncBitmapLoader. A screen creates it when it opens
 * and destroys it when it leaves, which drops the cached thumbnails and stops pending work; a load
 * after destroy starts a fresh loader.
 */
public class ThumbnailLoader {
    private static AsyncBitmapLoader loader;

    public static synchronized void create() {
        // A loader that has been released is replaced, just like a missing one, so a released
        // loader is never reused.
        if (loader == null || loader.isReleased()) {
            loader = AsyncBitmapLoader.getInstance();
        }
    }

    public static synchronized void destroy() {
        if (loader != null) {
            loader.release();
            loader = null;
        }
    }

    /**
     * Returns the cached thumbnail at once, else null and queues the load, whose result reaches
     * callback later on the calling thread. Of more than queueLimit waiting loads the newest are
     * done first (0: the loader's default).
     */
    public static synchronized Bitmap load(Context context, ImageMediaItem item, int width, int queueLimit,
                                           LoadCallback callback) {
        // create guarantees a loader exists here even after destroy, so this call never sees a
        // null loader.
        create();
        return loader.loadBitmap(context, item, width, queueLimit, callback);
    }
}
