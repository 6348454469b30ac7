/*
 * Draws a marker bitmap centred on a point stored as fractions of the view's width and height.
 */
package com.garreza.maker.breast;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;


public class BodyTouchPoint extends View {
    public float pointX, pointY;

    public BodyTouchPoint(Context context) {
        super(context);
    }

    public BodyTouchPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes fractions in the same form BodyTouchView reports, then redraws.
     */
    public void setPointSys(float x, float y) {
        pointX = x;
        pointY = y;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The marker is decoded on each draw; halving its size centres it, e.g. x 0.5 in a 1020px
        // view with a 60px marker draws at 510 - 30 = 480.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_select);
        canvas.drawBitmap(bitmap, pointX * getWidth() - bitmap.getWidth() / 2,
                pointY * getHeight() - bitmap.getHeight() / 2, null);
    }
}
