/*
 * Draws a rounded-rectangle fill behind the text of a TextView. Every constructor builds the same
 * 8dp-corner shape, and setBackgroundColor only stores the fill color and asks for a redraw.
 * onDraw then paints the shape at the measured size before the superclass draws the text over it.
 */
package com.garreza.maker.utils.template;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selvarel.bitslice.ScreenUtils;

public class RoundCornerTextView extends TextView {

    private ShapeDrawable shapeDrawable;
    /**
     * Fill color in ARGB; 0 is fully transparent, so nothing shows until setBackgroundColor is
     * called.
     */
    private int backgroundColor = 0;

    public RoundCornerTextView(Context context) {
        super(context);
        initShape();
    }

    public RoundCornerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initShape();
    }

    private void initShape() {
        int radius = ScreenUtils.dpToPx(getContext(), 8.0F);
        float outerR[] = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        // 内圆弧半径
        float innerR[] = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        // The eight values give x and y radii for the four corners; a null inset means no inner
        // cutout, so the shape is a solid rounded rectangle.
        RoundRectShape roundRectShape = new RoundRectShape(outerR, null, innerR);
        shapeDrawable = new ShapeDrawable(roundRectShape);
    }

    public RoundCornerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShape();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        shapeDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        shapeDrawable.getPaint().setColor(backgroundColor);
        shapeDrawable.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }
}
