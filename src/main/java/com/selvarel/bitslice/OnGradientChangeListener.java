/*
 * Receives the rebuilt two-colour GradientDrawable each time either colour changes.
 */
package com.selvarel.bitslice;

import android.graphics.drawable.GradientDrawable;

/**
 * Told the gradient made of the two chosen colours whenever one of them changes.
 */
public interface OnGradientChangeListener {

    void onGradientChanged(GradientDrawable drawable);
}
