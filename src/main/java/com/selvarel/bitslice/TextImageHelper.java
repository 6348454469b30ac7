/*
 * Makes sure a LabelFrame holds a usable bitmap, decoding it from the frame's image path only when
 * none is held or the held one was recycled.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Loads the image of a text background before it is applied.
 */
public class TextImageHelper {

    /**
     * Gives the frame with its image loaded (kept from an earlier call unless recycled since), or
     * null when the frame has no image or it can't be read.
     */
    public static LabelFrame prepareFrame(LabelFrame frame, Context context) {
        if (frame == null || frame.getImagePath() == null) {
            // Null tells the caller there is nothing to draw.
            return null;
        }
        Bitmap bitmap = frame.getBitmap();
        // A recycled bitmap can't be drawn, so it is decoded again instead of reused.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = LabelFrame.decode(context, frame.getImagePath());
            if (bitmap == null) {
                return null;
            }
            frame.setBitmap(bitmap);
        }
        return frame;
    }
}
