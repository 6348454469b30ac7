/*
 * Converts a row-major Android colour matrix once, in the constructor, into the two arrays the
 * preview shader reads.
 */
package com.selvarel.bitslice;

/**
 * A colour filter for the camera preview: a 4x5 colour matrix (Android ColorMatrix layout, offsets
 * in 0..255) kept in the form the preview shader takes it, a column-major mat4 and a vec4 offset
 * in 0..1.
 */
public class GpuFilter {

    final float[] colorMatrix = new float[16];
    final float[] colorOffset = new float[4];

    /**
     * @param matrix 20 values, row by row: R' = m0*R + m1*G + m2*B + m3*A + m4, then G', B', A'
     */
    public GpuFilter(float[] matrix) {
        if (matrix.length != 20) {
            throw new IllegalArgumentException("a colour matrix has 20 values, not " + matrix.length);
        }
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                // Transposes the 4x4 part: row r, column c lands at c*4+r. For example, m1 (the
                // weight of G in R') goes to index 4.
                colorMatrix[col * 4 + row] = matrix[row * 5 + col];
            }
            // The offset is scaled from 0..255 to 0..1. For example, 255 becomes 1.0 and 51
            // becomes 0.2.
            colorOffset[row] = matrix[row * 5 + 4] / 255f;
        }
    }
}
