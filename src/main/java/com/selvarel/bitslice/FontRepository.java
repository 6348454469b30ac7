/*
 * Keeps one process-wide list of FontItem records behind a lazily created singleton; items can be
 * added, found by name, or created on demand. collectValues looks at every item whose title equals
 * the given key and gathers the string stored under a given field in its attributes, options and
 * metadata. mergeItems merges each downloaded item's JSON with that of the item named by its
 * title, creating that item if needed. The list is a plain ArrayList; only getInstance takes a
 * lock.
 */
package com.selvarel.bitslice;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class FontRepository {
    private static FontRepository instance;
    private ArrayList<FontItem> items;

    public static FontRepository getInstance() {
        // Locking on the class makes the null check and the creation one step, so two threads
        // cannot build two instances.
        synchronized (FontRepository.class) {
            if (instance == null) {
                instance = new FontRepository();
            }
            return instance;
        }
    }

    /**
     * Matches items whose title equals key and reads the field named by title. An item titled
     * "Serif" whose attributes and metadata both hold weight "bold" gives {"bold"} for ("Serif",
     * "weight"), since the set keeps one copy.
     */
    public HashSet<String> collectValues(String key, String title) {
        HashSet<String> set = new HashSet<>();
        try {
            for (FontItem item : items) {
                if (!item.getTitle().equals(key)) {
                    continue;
                }
                // optString returns "" for a missing field, so isEmpty skips it; a null or empty
                // JSON object is skipped before the lookup.
                if (!(item.getAttributes() == null || item.getAttributes().length() <= 0 || TextUtils.isEmpty(item.getAttributes().optString(title)))) {
                    set.add(item.getAttributes().optString(title));
                }
                if (!(item.getOptions() == null || item.getOptions().length() <= 0 || TextUtils.isEmpty(item.getOptions().optString(title)))) {
                    set.add(item.getOptions().optString(title));
                }
                if (!(item.getMetadata() == null || item.getMetadata().length() <= 0 || TextUtils.isEmpty(item.getMetadata().optString(title)))) {
                    set.add(item.getMetadata().optString(title));
                }

            }


        } catch (Exception e) {
        }
        // Any exception in the loop, such as an item with a null title, is swallowed, and the
        // values gathered so far are returned.
        return set;
    }

    private FontRepository() {
        this.items = new ArrayList<>();
    }

    public void addItem(FontItem item) {
        if (item != null) {
            this.items.add(item);
        }
    }

    public boolean hasName(String name) {
        boolean has = false;

        for (FontItem item : items) {
            if (item.getName().equals(name)) {
                has = true;
                break;
            }
        }
        return has;
    }

    public ArrayList<FontItem> getItems() {
        return items;
    }

    /**
     * A newly created item is already in the list, so repeated calls with the same key return the
     * same object.
     */
    public FontItem getOrCreateItem(String key) {
        for (FontItem p : items) {
            if (p.getName().equals(key)) {
                return p;
            }
        }
        FontItem item = new FontItem(key);
        addItem(item);
        return item;
    }

    // Merges the JSON data of the item named by each downloaded item's title into that item
    public void mergeItems() {
        // Loops over a copy because getOrCreateItem can append to items during the loop, which
        // would make the live iterator throw ConcurrentModificationException.
        for (FontItem p : new ArrayList<>(items)) {
            boolean dupTitle = false;
            if (p.isDownloaded()) {
                if (!TextUtils.isEmpty(p.getTitle())) {
                    dupTitle = true;
                }
            }
            if (dupTitle) {
                FontItem itemByTitle = getOrCreateItem(p.getTitle());
                // Each of the three objects is replaced by JsonUtils.merge's result, with the
                // downloaded item's object passed first.
                p.setOptions(JsonUtils.merge(p.getOptions(), itemByTitle.getOptions()));
                p.setAttributes(JsonUtils.merge(p.getAttributes(), itemByTitle.getAttributes()));
                p.setMetadata(JsonUtils.merge(p.getMetadata(), itemByTitle.getMetadata()));
            }
        }
    }
}
