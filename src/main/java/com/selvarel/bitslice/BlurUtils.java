/*
 * Blurs a whole bitmap in two separable passes. blur copies the pixels into an int array, feeds
 * each row and then each column through blurLine, and writes the result back. blurLine keeps
 * running per-channel sums, while add and clamp split pixels into channels and repeat edge pixels.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;

/**
 * Stack blur on the CPU: each pixel becomes a weighted average of its neighbours within the
 * radius, the weights falling off linearly (a tent), applied along the rows and then the columns.
 */
public class BlurUtils {

    /**
     * Blurs the bitmap by radius (below 1 returns it unchanged). With canReuseInBitmap a mutable
     * bitmap is blurred in place; otherwise a blurred copy is returned.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        if (source == null || radius < 1) {
            return source;
        }
        // Reuse needs a mutable ARGB_8888 source. Anything else is copied to one, so setPixels
        // below always has a mutable target.
        Bitmap bitmap = canReuseInBitmap && source.isMutable() && source.getConfig() == Bitmap.Config.ARGB_8888
                ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Scratch arrays sized for the longer side serve both the row pass (n = w) and the column
        // pass (n = h).
        int[] line = new int[Math.max(w, h)];
        int[] out = new int[Math.max(w, h)];
        for (int y = 0; y < h; y++) {
            System.arraycopy(pixels, y * w, line, 0, w);
            blurLine(line, out, w, radius);
            System.arraycopy(out, 0, pixels, y * w, w);
        }
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                line[y] = pixels[y * w + x];
            }
            blurLine(line, out, h, radius);
            for (int y = 0; y < h; y++) {
                pixels[y * w + x] = out[y];
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One pass over n pixels of in. The window holds the pixels from i - radius to i + radius
     * (edges repeated), pixel i + k weighted radius + 1 - |k|. Sums moving in and out of the window
     * are kept so each step costs the same whatever the radius.
     */
    private static void blurLine(int[] in, int[] out, int n, int radius) {
        // The weights sum to (radius + 1) squared: radius 1 gives weights 1, 2, 1 and divisor 4.
        long divisor = (long) (radius + 1) * (radius + 1);
        long[] sum = new long[4];
        long[] sumIn = new long[4];
        long[] sumOut = new long[4];
        for (int k = -radius; k <= radius; k++) {
            // Indices outside 0..n-1 are clamped, which repeats the edge pixels. For values 0, 4,
            // 8 with radius 1, the window at i = 0 is 0, 0, 4, giving 4 / 4 = 1.
            int p = in[clamp(k, n)];
            int weight = radius + 1 - Math.abs(k);
            add(sum, p, weight);
            // sumIn holds the pixels right of the centre; sumOut holds the centre and those left
            // of it.
            if (k > 0) {
                add(sumIn, p, 1);
            } else {
                add(sumOut, p, 1);
            }
        }
        for (int i = 0; i < n; i++) {
            // Each channel sum is divided and truncated, with alpha back in the top byte. With
            // radius 1, values 0, 4, 8 give (0 + 8 + 8) / 4 = 4 at the middle.
            out[i] = (int) (sum[0] / divisor) << 24 | (int) (sum[1] / divisor) << 16
                    | (int) (sum[2] / divisor) << 8 | (int) (sum[3] / divisor);
            // Moving the window one pixel on: every pixel at or left of i loses one weight step,
            // every pixel right of i gains one and the entering pixel comes in with weight 1; then
            // the pixel crossing the centre and those at the edges change halves.
            for (int c = 0; c < 4; c++) {
                sum[c] += sumIn[c] - sumOut[c];
            }
            int leaving = in[clamp(i - radius, n)];
            int center = in[clamp(i + 1, n)];
            int entering = in[clamp(i + radius + 1, n)];
            add(sumOut, leaving, -1);
            add(sumOut, center, 1);
            add(sumIn, center, -1);
            add(sumIn, entering, 1);
            add(sum, entering, 1);
        }
    }

    private static void add(long[] acc, int pixel, int weight) {
        // The unsigned shift makes alpha 0xFF count as 255 rather than as a negative number.
        acc[0] += (long) (pixel >>> 24) * weight;
        acc[1] += (long) ((pixel >> 16) & 0xFF) * weight;
        acc[2] += (long) ((pixel >> 8) & 0xFF) * weight;
        acc[3] += (long) (pixel & 0xFF) * weight;
    }

    private static int clamp(int index, int n) {
        return index < 0 ? 0 : (index >= n ? n - 1 : index);
    }
}
