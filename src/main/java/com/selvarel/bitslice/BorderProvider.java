package com.selvarel.bitslice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The borders the free collage can put around each of its photos: first "ori" (no border), then
 * twenty nine-piece borders from the assets under border/NN/.
 */
public class BorderProvider {

    private static final int BORDER_COUNT = 20;
    private static final String[] PIECES = {"l", "r", "t", "b", "l_t", "r_t", "l_b", "r_b"};

    private final List<BorderItem> items = new ArrayList<BorderItem>();

    /**
     * @param borderSize width of each border's edges, in pixels on a 720 px photo side
     */
    public BorderProvider(Context context, int borderSize) {
        items.add(createBorder(context, "ori", "border/icon/0.png", null, borderSize));
        for (int i = 1; i <= BORDER_COUNT; i++) {
            String name = String.format("%02d", i);
            items.add(createBorder(context, name, "border/icon/" + name + ".png", "border/" + name + "/", borderSize));
        }
    }

    private BorderItem createBorder(Context context, String name, String iconPath, String folder, int size) {
        BorderItem item = new BorderItem(context);
        item.setName(name);
        item.setPath(iconPath);
        item.setResourceType(FilterEntry.ResourceType.ASSERT);
        item.setIconType(FilterEntry.ResourceType.ASSERT);
        String[] paths = new String[PIECES.length];
        for (int i = 0; i < PIECES.length; i++) {
            paths[i] = folder == null ? "" : folder + PIECES[i] + ".png";
        }
        item.setLeftPath(paths[0]);
        item.setRightPath(paths[1]);
        item.setTopPath(paths[2]);
        item.setBottomPath(paths[3]);
        item.setLeftTopPath(paths[4]);
        item.setRightTopPath(paths[5]);
        item.setLeftBottomPath(paths[6]);
        item.setRightBottomPath(paths[7]);
        item.setLeftSize(size);
        item.setTopSize(size);
        item.setRightSize(size);
        item.setBottomSize(size);
        return item;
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
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }
}
