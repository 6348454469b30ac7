/*
 * Base for objects placed by a matrix with translation, scale limits, rotation and pivot.
 */
package com.selvarel.bitslice;

import android.graphics.Matrix;

public abstract class TransformBase {
    public Matrix matrix;
    public boolean enabled = true;

    public float translateX;
    public float translateY;
    public float scale;
    public float minScale;
    public float maxScale;
    public float rotation;
    public float pivotX;
    public float pivotY;
}
