/*
 * Maps a filter-list group index to a fixed label colour.
 */
package com.selvarel.bitslice;

import android.graphics.Color;

/**
 * Label colour of each group of the expandable filter view (Classic, Vintage, Sweet, Lomo,
 * Fade, B&W, Winter, Movie).
 */
public class FilterStyles {
    private static final int[] GROUP_COLORS = {
            Color.rgb(0x5D, 0x6D, 0x7E),
            Color.rgb(0x8D, 0x6E, 0x63),
            Color.rgb(0xEC, 0x40, 0x7A),
            Color.rgb(0x43, 0xA0, 0x47),
            Color.rgb(0x9E, 0x9D, 0x24),
            Color.rgb(0x42, 0x42, 0x42),
            Color.rgb(0x1E, 0x88, 0xE5),
            Color.rgb(0x6A, 0x1B, 0x9A)
    };

    /**
     * groupIndex must be 0 to 7, in the group order above. Any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getStyles(int groupIndex) {
        return GROUP_COLORS[groupIndex];
    }
}
