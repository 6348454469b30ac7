package com.selvarel.bitslice;

/**
 * One of the font interfaces combined by FontSettings.
 */
public interface FontBase {
}
