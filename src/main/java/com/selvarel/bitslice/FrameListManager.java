/*
 * Builds the fixed list of border frames once, at construction, and serves them by index. The list
 * never changes afterwards.
 */
package com.selvarel.bitslice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The frames the template collage can draw round its canvas. Each is a GradientItem whose path is
 * its icon and whose eight piece paths are the border/NN/ images: highlight the left edge, hint the
 * right edge, icon path the top edge, subtitle the bottom edge, title the upper left corner, label
 * the upper right, extra the lower left and description the lower right corner. The first entry
 * has no pieces and takes the frame away.
 */
public class FrameListManager {

    public enum FrameType {
        BASIC
    }

    /**
     * With the leading none entry, the list always holds 21 items. Frames 01 to 20 must exist in
     * assets.
     */
    private static final int BASIC_COUNT = 20;

    private final List<GradientItem> items = new ArrayList<GradientItem>();

    public FrameListManager(Context context, FrameType type) {
        items.add(frame(context, "none", "border/icon/0.png", null));
        for (int i = 1; i <= BASIC_COUNT; i++) {
            // Names are two digits with zero padding. For example, i = 7 gives 07, so the icon is
            // border/icon/07.png and the pieces sit in border/07/.
            String name = String.format("%02d", i);
            items.add(frame(context, name, "border/icon/" + name + ".png", "border/" + name + "/"));
        }
    }

    /**
     * Piece paths are set only when folder is non-null. For the none entry (null) they keep
     * GradientItem's defaults.
     */
    private static GradientItem frame(Context context, String name, String icon, String folder) {
        GradientItem item = new GradientItem();
        item.setContext(context);
        item.setName(name);
        item.setPath(icon);
        item.setResourceType(FilterEntry.ResourceType.ASSERT);
        if (folder != null) {
            item.setHighlight(folder + "l.png");
            item.setHint(folder + "r.png");
            item.setIconPath(folder + "t.png");
            item.setSubtitle(folder + "b.png");
            item.setTitle(folder + "l_t.png");
            item.setLabel(folder + "r_t.png");
            item.setExtra(folder + "l_b.png");
            item.setDescription(folder + "r_b.png");
        }
        return item;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * There is no bounds check: index must be 0 to getCount()-1.
     */
    public FilterEntry getItem(int index) {
        return items.get(index);
    }
}
