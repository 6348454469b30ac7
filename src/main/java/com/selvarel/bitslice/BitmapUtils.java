/*
 * Turns image Uris into bitmaps no larger than a given size, and reshapes bitmaps in memory.
 * decodeUri reads the header first, picks a power-of-two sample with sampleSize, decodes through
 * decode, then scales the rest of the way with resize and recycles the intermediate bitmap.
 * cropCenter likewise cuts first and then calls resize.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding, cropping and scaling.
 */
public class BitmapUtils {

    public static boolean isInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    /**
     * Decodes a file or content Uri with its longer side at most maxSize; null when it can't be
     * read.
     */
    public static Bitmap decodeUri(Context context, Uri uri, int maxSize) {
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and returns no pixels, so a failed
        // read shows up as a non-positive size.
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Both sides are tested against maxSize, so the shorter side sets the sample: 4000x3000
        // with maxSize 1000 gives 2, which decodes to 2000x1500.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxSize, maxSize);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(context, uri, options);
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Sampling stops at powers of two, so the decode can still be up to twice too large; in
        // the example, scale 0.5 gives 1000x750. Math.max keeps a very thin image at least 1 px on
        // each side.
        if (longer > maxSize) {
            float scale = maxSize / (float) longer;
            Bitmap scaled = resize(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)));
            // createScaledBitmap may hand back the same object, and that one must not be recycled.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /**
     * Decodes a file Uri from its path and any other Uri through the content resolver; null when
     * it can't be read.
     */
    static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        // A Uri with no scheme is read as a plain file path.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return BitmapFactory.decodeFile(uri.getPath(), options);
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            // Runs on success and on failure, so the stream is closed on every path.
            BitmapFileLoader.close(in);
        }
    }

    /**
     * The largest power of two that keeps the image at least as large as the requested size.
     */
    static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        // Each doubling must leave both sides at or above the request. A zero or negative request
        // keeps 1, which is the full size.
        while (reqWidth > 0 && reqHeight > 0
                && width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * A scaled copy: a mutable bitmap of the same size is copied too, so the result can be changed
     * without touching the source.
     */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Scales by the factor about the pivot point.
     */
    public static Bitmap scale(Bitmap bitmap, float scale, float pivotX, float pivotY) {
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale, pivotX, pivotY);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Cuts the centre of the bitmap to the aspect ratio of width x height and scales it to that
     * size.
     */
    public static Bitmap cropCenter(Bitmap bitmap, int width, int height) {
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        // The covering scale makes the crop the largest centred region with the target's ratio.
        // For 1000x500 to 200x200, scale is 0.4, the crop is 500x500 at x 250, then it is resized
        // to 200x200. Math.min stops rounding from exceeding the source.
        int cropWidth = Math.min(bitmap.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(bitmap.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2,
                (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return resize(cropped, width, height);
    }
}
