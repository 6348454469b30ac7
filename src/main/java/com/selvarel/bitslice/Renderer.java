/*
 * Drawing target that paints on a Canvas and learns its size.
 */
package com.selvarel.bitslice;

import android.graphics.Canvas;

public interface Renderer {
    void onDraw( Canvas canvas );
    void onSizeChanged( int w, int h );
}
