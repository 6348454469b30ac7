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
    private String url;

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
     * Download address of an online font; bundled fonts have none.
     */
    public String getUrl() {
        return url;
    }

    /**
     * The typeface, or null for an online font not downloaded yet.
     */
    public Typeface getTypeface(Context context) {
        if (typeface == null && isDownloaded()) {
            typeface = Typeface.createFromFile(getPath());
        }
        return typeface;
    }
}
