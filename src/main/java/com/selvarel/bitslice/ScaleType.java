/*
 * Enumerates three scale modes, CENTER_INSIDE, CENTER_CROP and FIT_XY, as plain constants.
 */
package com.selvarel.bitslice;

public enum ScaleType {
    CENTER_INSIDE,
    CENTER_CROP,
    FIT_XY
}
