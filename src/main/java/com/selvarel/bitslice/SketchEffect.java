/*
 * Turns a bitmap into a pencil-style grey image, working on int arrays in three passes. It
 * computes luma and its negative per pixel, blurs the negative with two one-dimensional box blurs,
 * then colour-dodges grey by the blur. Only the result is a new bitmap.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;

/**
 * Pencil sketch: the grey image colour-dodged with its blurred negative, so flat areas turn
 * white and edges stay as dark strokes.
 */
public class SketchEffect {

    /**
     * Returns a new opaque grey bitmap of the source's size; the source is recycled when
     * recycleSource is true.
     */
    public static Bitmap apply(Bitmap source, boolean recycleSource) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] gray = new int[pixels.length];
        int[] negative = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // Integer luma with weights of 299, 587 and 114 per thousand, with alpha ignored. For
            // example, white (255,255,255) gives 255 and pure red gives 76.
            gray[i] = (299 * ((c >> 16) & 0xFF) + 587 * ((c >> 8) & 0xFF) + 114 * (c & 0xFF)) / 1000;
            negative[i] = 255 - gray[i];
        }
        // The blur radius is one percent of the shorter side, at least 2. A 1000x800 image gives
        // 8, and a 100x100 image gives 2.
        int radius = Math.max(2, Math.min(width, height) / 100);
        // A horizontal pass followed by a vertical pass gives a square box blur, at a cost per
        // pixel that does not grow with the radius.
        int[] blurred = boxBlur(boxBlur(negative, width, height, radius, true), width, height, radius, false);
        for (int i = 0; i < pixels.length; i++) {
            int g = gray[i];
            int b = blurred[i];
            // Colour dodge g*255/(255-b), capped at 255. In a flat area b equals 255-g, so v is
            // 255 (white); at an edge the blur lowers b and v stays darker. The b>=255 branch
            // avoids dividing by zero. For example, g=100 and b=100 give 25500/155 = 164.
            int v = b >= 255 ? 255 : Math.min(255, g * 255 / (255 - b));
            pixels[i] = 0xFF000000 | v << 16 | v << 8 | v;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        if (recycleSource) {
            source.recycle();
        }
        return result;
    }

    /**
     * Mean over 2 * radius + 1 samples along rows (horizontal) or columns, edges clamped.
     */
    private static int[] boxBlur(int[] in, int width, int height, int radius, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int sum = 0;
            // Seeds the window for position 0. Indices before the line start clamp to 0, so the
            // first sample counts radius+1 times.
            for (int k = -radius; k <= radius; k++) {
                sum += in[start + clamp(k, length) * step];
            }
            for (int p = 0; p < length; p++) {
                // Running sum: each step writes the current window mean, then adds the sample
                // entering on the right and drops the one leaving on the left. Each output
                // therefore costs two lookups whatever the radius.
                out[start + p * step] = sum / window;
                sum += in[start + clamp(p + radius + 1, length) * step] - in[start + clamp(p - radius, length) * step];
            }
        }
        return out;
    }

    private static int clamp(int p, int length) {
        return p < 0 ? 0 : (p >= length ? length - 1 : p);
    }
}
