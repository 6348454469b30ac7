/*
 * Builds the free-collage border list once, in the constructor, and afterwards only serves it by
 * index.
 */
package com.selvarel.bitslice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The borders the free collage can put around each of its photos: BorderProvider2's list, its
 * first entry renamed "ori" (no border) and every edge the given size.
 */
public class BorderProvider {

    private final List<BorderItem> items = new ArrayList<BorderItem>();

    /**
     * @param borderSize width of each border's edges, in pixels on a 720 px photo side
     */
    public BorderProvider(Context context, int borderSize) {
        BorderProvider2 borders = new BorderProvider2(context);
        for (int i = 0; i < borders.getCount(); i++) {
            // Every BorderProvider2 entry is assumed to be a BorderItem; any other type throws
            // ClassCastException.
            BorderItem item = (BorderItem) borders.getItem(i);
            // Not ready, so the list shows no title (BorderProvider2's tag) under the icon.
            item.setReady(false);
            item.setLeftSize(borderSize);
            item.setTopSize(borderSize);
            item.setRightSize(borderSize);
            item.setBottomSize(borderSize);
            items.add(item);
        }
        // Assumes at least one entry, since an empty BorderProvider2 makes get(0) throw
        // IndexOutOfBoundsException. After this, index 0 is the no-border choice.
        items.get(0).setName("ori");
    }

    public int getCount() {
        return items.size();
    }

    /**
     * The border at index for the list, the same entry getBorderItem gives.
     */
    public FilterEntry getBorder(int index) {
        return getBorderItem(index);
    }

    /**
     * The border at index (a BorderItem), or null outside the list.
     */
    public FilterEntry getBorderItem(int index) {
        // Out-of-range indices, negative ones included, give null instead of throwing.
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }
}
