package com.selvarel.bitslice;

/**
 * Told the colour a colour picker settled on.
 */
public interface ColorChangeListener {

    void onColorChanged(int color);
}
