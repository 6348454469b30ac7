/*
 * Lets an ImageView outline itself: onDraw draws the image first and then, when showBorder is set,
 * strokes a gray 2-pixel rectangle over it.
 */
package com.garreza.maker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BestBorderImageView extends ImageView {
    int borderColor = Color.GRAY;
    float borderWidth = 2.0f;
    Paint borderPaint = new Paint();
    RectF borderRect = new RectF();
    boolean showBorder = false;

    public BestBorderImageView(Context context) {
        super(context);
    }

    public BestBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BestBorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the flag; the border appears or disappears at the next redraw.
     */
    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public boolean isShowBorder() {
        return showBorder;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            if (showBorder) {
                borderRect.left = 0;
                borderRect.top = 0;
                // The stroke is centred on the rect edges; pulling right and bottom in by the
                // width keeps them visible (width 200 gives right 198, stroke 197 to 199), while
                // the left and top edges at 0 are half clipped.
                borderRect.right = getWidth() - borderWidth;
                borderRect.bottom = getHeight() - borderWidth;
                borderPaint.setColor(borderColor);
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(borderWidth);
                canvas.drawRect(borderRect, borderPaint);
            }
        } catch (Exception e) {

        }
    }
}
