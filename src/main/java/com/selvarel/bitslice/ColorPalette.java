package com.selvarel.bitslice;

/**
 * The fixed colour swatches of the colour galleries and colour lists, from white through the
 * hues to black.
 */
public class ColorPalette {

    private static final int[] COLORS = {
            0xFFFFFFFF, 0xFFF5F5F5, 0xFFBDBDBD, 0xFFFFCDD2, 0xFFEF9A9A, 0xFFF44336, 0xFFC62828,
            0xFFF8BBD0, 0xFFE91E63, 0xFFAD1457, 0xFFE1BEE7, 0xFF9C27B0, 0xFF6A1B9A, 0xFFD1C4E9,
            0xFF673AB7, 0xFF3F51B5, 0xFFBBDEFB, 0xFF2196F3, 0xFF1565C0, 0xFFB2EBF2, 0xFF00BCD4,
            0xFF009688, 0xFFC8E6C9, 0xFF4CAF50, 0xFF2E7D32, 0xFFDCEDC8, 0xFF8BC34A, 0xFFFFF9C4,
            0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF607D8B, 0xFF424242,
            0xFF000000};

    /**
     * The number of swatches.
     */
    public static final int count = COLORS.length;

    /**
     * The swatch at index, which must be in [0, count).
     */
    public static int getColor(int index) {
        return COLORS[index];
    }
}
