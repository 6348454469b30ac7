/*
 * Adds nothing to ImageBgManager; type passes through unchanged and takes the same 0xFF01 to
 * 0xFF06 codes.
 */
package com.selvarel.bitslice;

import android.content.Context;

/**
 * The pattern backgrounds of one kind for the free editor's image panel: the same list as
 * ImageBgManager.
 */
public class ImageBgFilterProvider extends ImageBgManager {

    public ImageBgFilterProvider(Context context, int type) {
        super(context, type);
    }
}
