package com.selvarel.bitslice;

/**
 * A photo source the free collage editor has yet to hand to its canvas; the canvas takes it on
 * resume and after a change of shape.
 */
public class PendingSource {
}
