/*
 * Each decoder checks its inputs, opens the source and hands it to BitmapFactory. Missing sources
 * and I/O errors become null, and any stream opened here is closed by close in a finally block.
 * readBounds decodes no pixels and returns the Options object itself.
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
 * Decodes bitmaps from assets, drawable resources and files. Each method returns null when the
 * source is missing or can't be decoded.
 */
public class BitmapFileLoader {

    public static Bitmap decodeAsset(Resources res, String path) {
        // Passing no options decodes at full size with the default config.
        return decodeAsset(res, path, null);
    }

    public static Bitmap decodeAsset(Resources res, String path, BitmapFactory.Options options) {
        if (res == null || path == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = res.getAssets().open(path);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public static Bitmap decodeResource(Resources res, int resId) {
        // A resource id of 0 is treated as missing.
        if (res == null || resId == 0) {
            return null;
        }
        return BitmapFactory.decodeResource(res, resId);
    }

    public static Bitmap decodeFile(String path) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Reads only the image size of the file or content Uri, in outWidth and outHeight; null when
     * it can't be opened.
     */
    public static BitmapFactory.Options readBounds(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            // With inJustDecodeBounds set, no bitmap is returned, so outWidth is the only sign of
            // success. Data that is not an image leaves it at zero or below. SecurityException is
            // caught as well, for a content Uri the app may not read.
            return options.outWidth > 0 ? options : null;
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            close(in);
        }
    }

    static void close(InputStream in) {
        if (in != null) {
            // Close errors are ignored, so they never hide a decode result.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
