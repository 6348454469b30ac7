/*
 * Maps a quality level to a decode limit; every value gives 1280.
 */
package com.selvarel.bitslice;

/**
 * Longest side, in pixels, that an edited photo is decoded at.
 */
public class ImageConfig {

    public enum Quality {
        IQ_HIGH
    }

    public static int getMaxSize(Quality quality) {
        switch (quality) {
            case IQ_HIGH:
            default:
                return 1280;
        }
    }
}
