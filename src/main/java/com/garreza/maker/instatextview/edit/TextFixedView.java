/*
 * Holds one TextLabel and sizes and draws the view around it. The setters change the label, then
 * request a new measure where the size can change and always a redraw. onMeasure takes the frame's
 * size, or else the text's drawn bounds plus padding. onDraw offsets the text into the frame's
 * text box or into the view's centre.
 */
package com.garreza.maker.instatextview.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.selvarel.bitslice.R;
import com.selvarel.bitslice.TextLabel;

/**
 * Preview of the text being edited: draws its TextLabel (the "text drawer") centred, or inside
 * the label's background frame when one is set, in which case the view takes the frame's size.
 */
public class TextFixedView extends View {

    protected final TextLabel textDrawer;
    private final int padding;

    public TextFixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textDrawer = new TextLabel(context, "");
        // Converts 36 dp to pixels, for example 108 pixels on a density-3 screen.
        textDrawer.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                context.getResources().getDisplayMetrics()));
        // Padding on each side of the text when no frame is set.
        padding = (int) context.getResources().getDimension(R.dimen.show_text_padding);
    }

    public TextLabel getTextDrawer() {
        return textDrawer;
    }

    public void setText(String text) {
        textDrawer.setText(text);
        // New text changes the drawn bounds, so the view is measured again, not just redrawn.
        requestLayout();
        invalidate();
    }

    public void setTextTypeface(Typeface typeface) {
        textDrawer.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textDrawer.setColor(color);
        // A colour change leaves the size alone, so a redraw is enough.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        if (textDrawer.isImageSet()) {
            width = textDrawer.width;
            height = textDrawer.height;
        } else {
            Rect drawn = textDrawer.getDrawnBounds();
            // For example, text bounds of 200 by 60 with padding 10 ask for 220 by 80; resolveSize
            // then keeps that within the parent's limits.
            width = drawn.width() + 2 * padding;
            height = drawn.height() + 2 * padding;
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = textDrawer.getBounds();
        int dx;
        int dy;
        if (textDrawer.isImageSet()) {
            // The text box of the frame starts at marginLeft/marginTop and is marginRight wide,
            // marginBottom high: the text is centred in it.
            dx = (int) ((textDrawer.marginRight - bounds.width()) / 2f + textDrawer.marginLeft);
            // For example, a box width (marginRight) of 400, a text width of 200 and a marginLeft
            // of 50 give dx 150; dy is worked out the same way.
            dy = (int) ((textDrawer.marginBottom - bounds.height()) / 2f + textDrawer.marginTop);
        } else {
            // For example, a 300-pixel-wide view and a 200-pixel-wide text give dx 50.
            dx = (getWidth() - bounds.width()) / 2;
            dy = (getHeight() - bounds.height()) / 2;
        }
        textDrawer.draw(canvas, dx, dy);
    }
}
