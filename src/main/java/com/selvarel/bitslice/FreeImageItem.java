/*
 * Only adds an id setter to ImageItem; the Context goes straight to ImageItem's constructor.
 */
package com.selvarel.bitslice;

import android.content.Context;

/**
 * The pieces of a free collage frame as an ImageItem (drawn by ItemBitmapLoader), tagged with
 * the frame's id.
 */
public class FreeImageItem extends ImageItem {

    private int id;

    public FreeImageItem(Context context) {
        super(context);
    }

    public void setId(int id) {
        this.id = id;
    }
}
