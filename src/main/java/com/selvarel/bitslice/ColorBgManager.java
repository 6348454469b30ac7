/*
 * Builds one ColorItem per palette colour, named "color" plus its index, and serves them by
 * position.
 */
package com.selvarel.bitslice;

import java.util.ArrayList;
import java.util.List;

/**
 * The ColorPalette colours as ColorItem backgrounds.
 */
public class ColorBgManager {

    private final List<ColorItem> items = new ArrayList<ColorItem>();

    public ColorBgManager() {
        for (int i = 0; i < ColorPalette.count; i++) {
            ColorItem item = new ColorItem();
            item.setName("color" + i);
            item.setColor(ColorPalette.getColor(i));
            items.add(item);
        }
    }

    public int getCount() {
        return items.size();
    }

    public FilterEntry getItem(int index) {
        // Unlike BorderProvider, an out-of-range index throws IndexOutOfBoundsException rather
        // than giving null.
        return items.get(index);
    }
}
