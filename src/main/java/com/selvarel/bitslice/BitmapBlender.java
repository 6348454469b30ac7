/*
 * blend copies both bitmaps into int arrays and, for each photo pixel, picks the texture pixel at
 * the same relative position. It combines their red, green and blue channels with channel and
 * writes the results into a new ARGB_8888 bitmap. Any mode other than SCREEN is treated as
 * multiply. Alpha from both inputs is discarded.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;

/**
 * Blends a texture over a photo pixel by pixel with the PorterDuff formula of the given mode
 * (SCREEN or MULTIPLY). The texture is stretched over the whole photo and recycled afterwards.
 */
public class BitmapBlender {

    /**
     * Returns a new opaque bitmap of base's size; base is recycled when recycleBase is true. A
     * missing texture returns base unchanged.
     */
    public static Bitmap blend(Bitmap base, Bitmap texture, PorterDuff.Mode mode, boolean recycleBase) {
        // With no texture, base comes back even when recycleBase is set, and nothing is recycled.
        if (texture == null) {
            return base;
        }
        int width = base.getWidth();
        int height = base.getHeight();
        int textureWidth = texture.getWidth();
        int textureHeight = texture.getHeight();
        int[] pixels = new int[width * height];
        base.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] texturePixels = new int[textureWidth * textureHeight];
        texture.getPixels(texturePixels, 0, textureWidth, 0, 0, textureWidth, textureHeight);
        boolean screen = mode == PorterDuff.Mode.SCREEN;
        for (int y = 0; y < height; y++) {
            // This is nearest-neighbour sampling; the long product keeps y * textureHeight from
            // overflowing int. With height 1000 and textureHeight 500, y 999 reads texture row
            // 499.
            int row = (int) ((long) y * textureHeight / height) * textureWidth;
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int c = pixels[i];
                int t = texturePixels[row + (int) ((long) x * textureWidth / width)];
                pixels[i] = 0xFF000000
                        | channel(c >> 16, t >> 16, screen) << 16
                        | channel(c >> 8, t >> 8, screen) << 8
                        | channel(c, t, screen);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        texture.recycle();
        if (recycleBase) {
            base.recycle();
        }
        return result;
    }

    /**
     * Multiply: a * b / 255; screen: 255 - (255 - a) * (255 - b) / 255.
     */
    private static int channel(int a, int b, boolean screen) {
        // Masking keeps one byte, which also clears the sign bits left by shifting a negative ARGB
        // int.
        a &= 0xFF;
        b &= 0xFF;
        if (screen) {
            return 255 - (255 - a) * (255 - b) / 255;
        }
        // For example, with a 200 and b 128, multiply gives 100 and screen gives 255 - 55 * 127 /
        // 255 = 228.
        return a * b / 255;
    }
}
