package com.selvarel.bitslice;

import android.content.Context;

import java.util.Map;

/**
 * Combines five font interfaces and adds lookup, removal and persistence of fonts by resource id.
 */
public interface FontSettings extends FontBase, FontCallbacks,
        FontStore, FontLocator, FontObserver {

    String getFontDirectory(Context context);

    void prepareFonts(Context context, boolean refresh);

    void applyFontMap(Map<String, String> mapList);

    void setFontsEnabled(boolean enabled);

    void refresh();

    FontRecord findFont(String resourceId);

    boolean hasFont(String resourceId);

    void clearFonts();

    FontData getFontEntry(String resourceId);

    void save();

    void reset();

    void removeFont(String resourceId);
}
