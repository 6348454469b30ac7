package com.selvarel.bitslice;

/**
 * A font found by FontSettings.findFont.
 */
public class FontRecord {
}
