/*
 * load hands the work to BitmapUtils.decodeUri on the caller's thread, and loadBitmap does a
 * two-pass file decode. The other helpers look up drawables by name, open assets and scale
 * bitmaps. Missing sources come back as null rather than as exceptions.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the photos and template images the editors work on, decoded no larger than needed.
 */
public class BitmapLoader {

    /**
     * Receives the bitmap load() decoded, or null when the photo could not be read.
     */
    public interface Callback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Decodes the photo at uri with its longer side at most maxSize and hands it to the callback
     * before returning.
     */
    public static void load(Context context, Uri uri, int maxSize, Callback callback) {
        // This runs on the calling thread, which is blocked until the photo is decoded.
        Bitmap bitmap = BitmapUtils.decodeUri(context, uri, maxSize);
        if (callback != null) {
            callback.onBitmapLoaded(bitmap);
        }
    }

    /**
     * Decodes the image file sampled down so that it is not much larger than width x height.
     */
    public static Bitmap loadBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the size. A file that is missing or not an image leaves it at
        // zero or below, and null is returned.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // The second pass decodes with the sample factor BitmapUtils.sampleSize picks from the
        // real and wanted sizes.
        options.inSampleSize = BitmapUtils.sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The drawable resource of that name, or null when there is none.
     */
    public static Bitmap loadFromResources(Resources res, String name) {
        try {
            // name must be the exact field name in R.drawable; getInt(null) reads the static
            // field.
            int id = R.drawable.class.getField(name).getInt(null);
            return BitmapFileLoader.decodeResource(res, id);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }

    /**
     * Opens the asset, or returns null when it does not exist.
     */
    public static InputStream openStream(Context context, String path) {
        try {
            return context.getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Scales the bitmap to the given width, keeping its aspect ratio; a bitmap already that wide
     * is returned as it is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        // A null bitmap, or a width of zero or less, is also returned unchanged.
        if (bitmap == null || width <= 0 || bitmap.getWidth() == width) {
            return bitmap;
        }
        // For example, 400 x 300 scaled to width 200 gives height 150, and 1000 x 1 scaled to
        // width 100 rounds to 0 and is raised to 1. The source bitmap is not recycled.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
