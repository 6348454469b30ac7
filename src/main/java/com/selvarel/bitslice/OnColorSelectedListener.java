/*
 * Reports a picked colour int and the gallery view it was picked in.
 */
package com.selvarel.bitslice;

import android.view.View;

/**
 * Told which colour was picked in a colour gallery; currentView is that gallery.
 */
public interface OnColorSelectedListener {

    void onColorSelected(int color, View currentView);
}
