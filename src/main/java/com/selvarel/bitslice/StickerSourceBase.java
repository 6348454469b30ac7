/*
 * Loads one asset folder into a list of StickerItems. attach supplies the context, and init lists
 * the folder, sorts the names and builds an item for each file with an extension. Count, item and
 * name lookups read that list, which stays empty until init has run.
 */
package com.selvarel.bitslice;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stickers of one group: every image in the group's asset folder, sorted by file name. Call
 * attach, then init, before reading.
 */
public class StickerSourceBase {

    private final String folder;
    private Context context;
    private final List<StickerItem> items = new ArrayList<>();

    public StickerSourceBase(String folder) {
        this.folder = folder;
    }

    public void attach(Context context) {
        this.context = context;
    }

    /**
     * (Re)reads the folder.
     */
    public void init() {
        // Clearing first keeps repeated init calls from doubling the list.
        items.clear();
        String[] files;
        try {
            files = context.getAssets().list(folder);
        } catch (IOException e) {
            files = null;
        }
        // An unreadable or missing folder leaves the source empty instead of failing.
        if (files == null) {
            return;
        }
        // Sorting by file name fixes the order that positions follow.
        Arrays.sort(files);
        for (String file : files) {
            int dot = file.lastIndexOf('.');
            // Files with no dot, or only a leading one such as "README" or ".hidden", are skipped.
            // "a.b.png" becomes the name "a.b".
            if (dot <= 0) {
                continue;
            }
            items.add(new StickerItem(context, file.substring(0, dot), folder + "/" + file));
        }
    }

    public int getCount() {
        return items.size();
    }

    public StickerItem getItem(int position) {
        return items.get(position);
    }

    /**
     * The sticker of that name (its file name without extension), or null.
     */
    public StickerItem select(String name) {
        for (StickerItem item : items) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }
}
