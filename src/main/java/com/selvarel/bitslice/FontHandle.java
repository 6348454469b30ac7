package com.selvarel.bitslice;

/**
 * Identifies the font concerned in the font listener and callback interfaces.
 */
public class FontHandle {
}
