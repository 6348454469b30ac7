/*
 * Lists one asset folder at construction and turns every file in it into a toggleable entry.
 * Count, index and name lookups are then answered from that fixed list.
 */
package com.selvarel.bitslice;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pattern backgrounds of one kind, read from the assets folder bg/total/KIND/: 0xFF01 grid,
 * 0xFF02 dot, 0xFF03 simple, 0xFF04 graph, 0xFF05 line, 0xFF06 texture. Each file is both the
 * icon and the image of its entry.
 */
public class ImageBgManager implements ResourceProvider {

    private static final String[] KINDS = {"grid", "dot", "simple", "graph", "line", "texture"};

    private final List<FilterEntry> items = new ArrayList<FilterEntry>();

    public ImageBgManager(Context context, int type) {
        // Maps the type code to an index into KINDS. For example, 0xFF03 - 0xFF01 = 2, which is
        // simple.
        int kind = type - 0xFF01;
        // An unknown type leaves the list empty instead of throwing. So does a failed asset
        // listing below.
        if (kind < 0 || kind >= KINDS.length) {
            return;
        }
        String folder = "bg/total/" + KINDS[kind];
        String[] files;
        try {
            files = context.getAssets().list(folder);
        } catch (IOException e) {
            files = null;
        }
        if (files == null) {
            return;
        }
        // Sorting by name gives a stable order. Names sort as strings, so 10.png comes before
        // 2.png.
        Arrays.sort(files);
        for (String file : files) {
            ToggleableEntry item = new ToggleableEntry();
            item.setContext(context);
            item.setName(file);
            item.setPath(folder + "/" + file);
            item.setResourceType(FilterEntry.ResourceType.ASSERT);
            item.setIconType(FilterEntry.ResourceType.ASSERT);
            items.add(item);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FilterEntry getItem(int index) {
        // There is no bounds check: index must be 0 to getCount()-1.
        return items.get(index);
    }

    @Override
    public FilterEntry findItem(String name) {
        for (FilterEntry item : items) {
            // Names are full file names with extension, compared case-sensitively; the first match
            // wins.
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean hasItem(String name) {
        return findItem(name) != null;
    }
}
