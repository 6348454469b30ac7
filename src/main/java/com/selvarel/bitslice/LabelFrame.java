/*
 * Holds one text background's fixed description, set once in the constructor, plus a frame bitmap
 * that starts null and is set from outside. The size getters read that bitmap, so getWidth and
 * getHeight give 0 until setBitmap is called, while the text box values are available at once.
 * Thumbnails are decoded from the assets on every loadThumbnail call and never kept.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A text background: a frame image from the assets, the box inside it that holds the text (left,
 * top, width and height in the image's own pixels) and the text colour that suits it. A frame
 * without an image path stands for "no background".
 */
public class LabelFrame {

    /**
     * Kept only so its Resources can be used to decode asset images.
     */
    private final Context context;
    private final String imagePath;
    private final String thumbnailPath;
    private final int textLeft;
    private final int textTop;
    private final int textWidth;
    private final int textHeight;
    private final String color;
    /**
     * Null until setBitmap is called; the frame's width and height are derived from it.
     */
    private Bitmap bitmap;

    public LabelFrame(Context context, String imagePath, String thumbnailPath, int textLeft, int textTop,
                      int textWidth, int textHeight, String color) {
        this.context = context;
        this.imagePath = imagePath;
        this.thumbnailPath = thumbnailPath;
        this.textLeft = textLeft;
        this.textTop = textTop;
        this.textWidth = textWidth;
        this.textHeight = textHeight;
        this.color = color;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * A new bitmap of the list icon each call, or null when it can't be read.
     */
    public Bitmap loadThumbnail() {
        // Goes through decode, so the thumbnail is read from the assets the same way as any other
        // path.
        return decode(context, thumbnailPath);
    }

    /**
     * The frame image, once TextImageHelper.prepareFrame has loaded it.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        // Returns 0 while no bitmap is set rather than the image's real width, so callers that
        // scale the text box need the bitmap first.
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    /** Left edge of the text box, in image pixels. */
    public int getTextLeft() {
        return textLeft;
    }

    /** Top edge of the text box, in image pixels. */
    public int getTextTop() {
        return textTop;
    }

    /** Width of the text box, in image pixels. */
    public int getTextWidth() {
        return textWidth;
    }

    /** Height of the text box, in image pixels. */
    public int getTextHeight() {
        return textHeight;
    }

    /** Text colour for this frame, as "#RRGGBB" or "#AARRGGBB". */
    public String getColor() {
        return color;
    }

    /**
     * Reads the path from the app's assets through BitmapFileLoader.decodeAsset, using the
     * context's Resources.
     */
    static Bitmap decode(Context context, String path) {
        return BitmapFileLoader.decodeAsset(context.getResources(), path);
    }
}
