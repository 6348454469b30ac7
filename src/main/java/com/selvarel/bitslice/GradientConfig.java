/*
 * Holds settings for a gradient background (a gradient type, a color array and two orientations)
 * and turns them into a GradientDrawable.
 */
package com.selvarel.bitslice;

import android.graphics.drawable.GradientDrawable;

public class GradientConfig extends ToggleableEntry{

    // passed to GradientDrawable#setGradientType
    int gradientType = 0;

    /**
     * Defaults to two zero entries, so an unset config draws a transparent gradient.
     */
    int[] colors = new int[2];

    GradientDrawable.Orientation startOrientation;
    GradientDrawable.Orientation endOrientation;

    public int getGradientType() {
        return this.gradientType;
    }

    public void setGradientType(int value) {
        this.gradientType = value;
    }

    public GradientDrawable.Orientation getEndOrientation() {
        return this.endOrientation;
    }

    public void setEndOrientation(GradientDrawable.Orientation value) {
        this.endOrientation = value;
    }

    public GradientDrawable.Orientation getStartOrientation() {
        return this.startOrientation;
    }

    public void setStartOrientation(GradientDrawable.Orientation value) {
        this.startOrientation = value;
    }

    public int[] getColors() {
        return this.colors;
    }

    public void setColors(int[] value) {
        this.colors = value;
    }

    /**
     * Builds a new drawable on each call from endOrientation and the colors array, then applies
     * gradientType.
     */
    public GradientDrawable toDrawable(){
        GradientDrawable back;
        back = new GradientDrawable(this.endOrientation, this.colors);
        back.setGradientType(this.gradientType);
        return back;
    }
}
