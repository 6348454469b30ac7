/*
 * Stand-in for com.gigamole.library.ShadowLayout (com.github.devlight.shadowlayout), which no
 * registry the build uses serves. A small working replacement with the members the app calls:
 * a FrameLayout that draws a blurred, coloured copy of its children's outline under them,
 * moved by the shadow distance in the direction of the shadow angle.
 */
package com.gigamole.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that casts a shadow of its content.
 */
public class ShadowLayout extends FrameLayout {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private boolean shadowed;
    private float shadowAngle = 45f;
    private float shadowRadius;
    private float shadowDistance;
    private int shadowColor = 0x33000000;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setIsShadowed(boolean isShadowed) {
        shadowed = isShadowed;
        invalidate();
    }

    /** Direction of the shadow in degrees, 0 pointing right and 90 down. */
    public void setShadowAngle(float angle) {
        shadowAngle = angle;
        invalidate();
    }

    /** Blur radius of the shadow in pixels. */
    public void setShadowRadius(float radius) {
        shadowRadius = radius;
        invalidate();
    }

    /** How far, in pixels, the shadow lies from the content. */
    public void setShadowDistance(float distance) {
        shadowDistance = distance;
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!shadowed || getWidth() <= 0 || getHeight() <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        Bitmap content = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        super.dispatchDraw(new Canvas(content));

        Paint blurPaint = new Paint();
        if (shadowRadius > 0) {
            blurPaint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL));
        }
        int[] offset = new int[2];
        Bitmap shadow = content.extractAlpha(blurPaint, offset);
        double radians = Math.toRadians(shadowAngle);
        float dx = (float) (shadowDistance * Math.cos(radians));
        float dy = (float) (shadowDistance * Math.sin(radians));
        shadowPaint.setColor(shadowColor);
        canvas.drawBitmap(shadow, offset[0] + dx, offset[1] + dy, shadowPaint);
        canvas.drawBitmap(content, 0, 0, null);
        shadow.recycle();
        content.recycle();
    }
}
