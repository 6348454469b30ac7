package com.selvarel.bitslice;

/**
 * A font's data as returned by FontSettings.getFontEntry.
 */
public class FontData {
}
