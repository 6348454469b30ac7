/*
 * Wraps each typeface of InstaTextView3's static list in a FontEntry and gives index access, with
 * null for a bad index.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Typeface;

import com.garreza.maker.instatextview.textview.InstaTextView3;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of the text editor's font list, in the order of the typeface list the application
 * hands to InstaTextView3, so entry i and typeface i are the same font.
 */
public class FontLoader {

    private final List<FontEntry> entries = new ArrayList<>();

    public FontLoader(Context context) {
    }

    /**
     * (Re)builds the entries from the current typeface list.
     */
    public void init(Context context) {
        // The list is cleared first, so calling init again replaces the entries instead of
        // appending. A null typeface list leaves the loader empty.
        entries.clear();
        List<Typeface> typefaces = InstaTextView3.getTfList();
        if (typefaces == null) {
            return;
        }
        for (int i = 0; i < typefaces.size(); i++) {
            // Names follow position (font0, font1, ...), so a name identifies a font only while
            // the typeface list keeps its order.
            entries.add(new FontEntry("font" + i, typefaces.get(i)));
        }
    }

    public List<FontEntry> getEntries() {
        return entries;
    }

    /**
     * The entry at index, or null outside the list.
     */
    public FontEntry getEntry(int index) {
        if (index < 0 || index >= entries.size()) {
            return null;
        }
        return entries.get(index);
    }
}
