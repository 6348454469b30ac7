package com.selvarel.bitslice;

/**
 * setAspectRatio treats any value other than Ratio_16_9 and RATIO_1_1 as 4:3.
 */
public enum AspectRatio {
    /**
     * 4:3 aspect ratio.
     */
    RATIO_4_3,
    /**
     * 1:1 aspect ratio.
     */
    RATIO_1_1,
    /**
     * 16:9 aspect ratio.
     */
    Ratio_16_9
}
