/*
 * Holds only the radius, fixed at construction since there is no setter.
 */
package com.selvarel.bitslice;

/**
 * Blur step of FilterPipeline: a stack blur of the given radius.
 */
public class BlurEffect extends FilterEntry {
    private int radius;

    public BlurEffect(int radius) {
        this.radius = radius;
    }

    public int getRadius() {
        return radius;
    }
}
