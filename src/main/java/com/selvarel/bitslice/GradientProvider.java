/*
 * Creates sixteen linear GradientConfig entries once, in the constructor, reading their colours
 * then. Serves them as a list or by index.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The sixteen two-colour gradients (colours bg_gradient_N_1 to bg_gradient_N_2) offered as
 * backgrounds, each starting in its own direction.
 */
public class GradientProvider {

    /**
     * Directions cycle by position: gradients 1, 5, 9 and 13 run TR_BL; 2, 6, 10 and 14 run
     * TOP_BOTTOM; and so on.
     */
    private static final GradientDrawable.Orientation[] ORIENTATIONS = {
            GradientDrawable.Orientation.TR_BL, GradientDrawable.Orientation.TOP_BOTTOM,
            GradientDrawable.Orientation.TL_BR, GradientDrawable.Orientation.LEFT_RIGHT};

    /**
     * Row i-1 holds gradient i's start and end colour ids. The constructor loops over this array's
     * length, so adding a row adds a gradient.
     */
    private static final int[][] COLOR_IDS = {
            {R.color.bg_gradient_1_1, R.color.bg_gradient_1_2},
            {R.color.bg_gradient_2_1, R.color.bg_gradient_2_2},
            {R.color.bg_gradient_3_1, R.color.bg_gradient_3_2},
            {R.color.bg_gradient_4_1, R.color.bg_gradient_4_2},
            {R.color.bg_gradient_5_1, R.color.bg_gradient_5_2},
            {R.color.bg_gradient_6_1, R.color.bg_gradient_6_2},
            {R.color.bg_gradient_7_1, R.color.bg_gradient_7_2},
            {R.color.bg_gradient_8_1, R.color.bg_gradient_8_2},
            {R.color.bg_gradient_9_1, R.color.bg_gradient_9_2},
            {R.color.bg_gradient_10_1, R.color.bg_gradient_10_2},
            {R.color.bg_gradient_11_1, R.color.bg_gradient_11_2},
            {R.color.bg_gradient_12_1, R.color.bg_gradient_12_2},
            {R.color.bg_gradient_13_1, R.color.bg_gradient_13_2},
            {R.color.bg_gradient_14_1, R.color.bg_gradient_14_2},
            {R.color.bg_gradient_15_1, R.color.bg_gradient_15_2},
            {R.color.bg_gradient_16_1, R.color.bg_gradient_16_2}};

    private final List<FilterEntry> items = new ArrayList<FilterEntry>();

    public GradientProvider(Context context) {
        // i counts from 1 so the names read gradient1 to gradient16; the array is indexed with i -
        // 1.
        for (int i = 1; i <= COLOR_IDS.length; i++) {
            int start = COLOR_IDS[i - 1][0];
            int end = COLOR_IDS[i - 1][1];
            GradientConfig config = new GradientConfig();
            config.setContext(context);
            config.setName("gradient" + i);
            // Colours are resolved now, so a theme or configuration change after construction does
            // not reach these entries.
            config.setColors(new int[]{context.getResources().getColor(start), context.getResources().getColor(end)});
            config.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            // For example, i = 6 gives (6 - 1) % 4 = 1, which is TOP_BOTTOM.
            GradientDrawable.Orientation orientation = ORIENTATIONS[(i - 1) % ORIENTATIONS.length];
            config.setStartOrientation(orientation);
            // Start and end orientation are equal, so each gradient keeps one direction
            // throughout.
            config.setEndOrientation(orientation);
            items.add(config);
        }
    }

    /**
     * Returns the live list, so changes made through it show in getItem too.
     */
    public List<FilterEntry> getGradientItems() {
        return items;
    }

    /**
     * The gradient at index, or null outside the list.
     */
    public FilterEntry getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
