package com.selvarel.bitslice;

import android.graphics.Color;

/**
 * Colour strings of the text backgrounds.
 */
public class ColorUtils {

    /**
     * Parses "#RRGGBB" or "#AARRGGBB" (the '#' may be left out).
     */
    public static int parseColor(String color) {
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }
}
