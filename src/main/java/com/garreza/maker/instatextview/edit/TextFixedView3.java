/*
 * The preview used by EditTextView3; all it adds is a way to put a drawable behind the text.
 */
package com.garreza.maker.instatextview.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * The text preview of EditTextView3, which also shows the chosen background frame behind it.
 */
public class TextFixedView3 extends TextFixedView {

    public TextFixedView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows drawable (the label's frame) as this view's background; null removes it.
     */
    public void setTextFixedViewBackgroundDrawable(Drawable drawable) {
        setBackground(drawable);
        // Requests a new layout so the parent measures the preview again after the swap.
        requestLayout();
    }
}
