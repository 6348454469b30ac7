/*
 * Resolves the typeface lazily. A bundled entry already has one, and a font with a file path is
 * loaded on the first request and then kept.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

/**
 * One font of the text editor's font list. Bundled fonts (ASSERT) carry their typeface; a
 * downloaded font (ONLINE) is read from its file at getPath().
 */
public class FontEntry extends FilterEntry {

    private Typeface typeface;

    public FontEntry(String name, Typeface typeface) {
        setName(name);
        setResourceType(ResourceType.ASSERT);
        this.typeface = typeface;
    }

    /**
     * True when the font file is on the device.
     */
    public boolean isDownloaded() {
        return getPath() != null && new File(getPath()).exists();
    }

    /**
     * Download address of an online font; bundled fonts, the only kind created, have none.
     */
    public String getUrl() {
        return null;
    }

    /**
     * The typeface, or null for an online font not downloaded yet.
     */
    public Typeface getTypeface(Context context) {
        // The file check repeats on each call until a load succeeds, so a file that arrives later
        // is picked up. Once loaded, the file is not read again.
        if (typeface == null && isDownloaded()) {
            typeface = Typeface.createFromFile(getPath());
        }
        return typeface;
    }
}
