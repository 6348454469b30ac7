/*
 * A single asset-backed sticker. It sets its name, path and asset resource type on the
 * ToggleableEntry base and can hand out a scaled copy of its image.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * One sticker: an image in the assets (resource type ASSERT), named after its file.
 */
public class StickerItem extends ToggleableEntry {

    public StickerItem(Context context, String name, String assetPath) {
        setContext(context);
        setName(name);
        setPath(assetPath);
        setResourceType(ResourceType.ASSERT);
    }

    /**
     * A new bitmap of the sticker scaled to width x height, or null when it can't be read.
     */
    public Bitmap getBitmap(int width, int height) {
        Bitmap source = getBitmap();
        // A non-positive size skips scaling and returns the full decode unchanged.
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        // createScaledBitmap can return the source itself when the size already matches. Recycling
        // only when the two differ keeps the returned bitmap usable.
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }
}
