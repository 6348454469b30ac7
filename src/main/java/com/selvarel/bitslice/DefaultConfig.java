package com.selvarel.bitslice;

/**
 * Defaults of the free collage editor.
 */
public class DefaultConfig {
    /**
     * Position in BgOptions' list of the background preset a new collage starts with: the plain
     * white one.
     */
    public static int getDefaultIndex() {
        return 0;
    }
}
