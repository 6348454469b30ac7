/*
 * Keeps two bitmaps in public static fields that any code can read or replace.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;

public class BitmapHolder3 {
    public static Bitmap firstBitmap;
    public static Bitmap secondBitmap;
}
