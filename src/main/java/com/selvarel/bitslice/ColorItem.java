/*
 * Filter entry that holds a single color value, set directly or from a resource.
 */
package com.selvarel.bitslice;

public class ColorItem extends FilterEntry {
    private int color;

    public int getColor() {
        return this.color;
    }

    public void setColor(int value) {
        this.color = value;
    }

    /**
     * Call setContext first, because getResources returns null without a context.
     */
    public void setColorResource(int value) {
        this.color = getResources().getColor(value);
    }

}
