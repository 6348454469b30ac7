/*
 * A FontLoader that calls init in its own constructor, so it can be read right after creation.
 */
package com.selvarel.bitslice;

import android.content.Context;

/**
 * The font list of FontLoader, loaded on construction and read by count and index.
 */
public class FontProvider extends FontLoader {

    public FontProvider(Context context) {
        super(context);
        init(context);
    }

    public int getCount() {
        return getEntries().size();
    }

    public FontEntry getFont(int index) {
        return getEntry(index);
    }
}
