/*
 * Stores a text colour, background colour and text size with a TextView and applies all three to
 * it once, in the constructor; the getters and setters afterwards read and write only the stored
 * fields.
 */
package com.garreza.maker.view;

import android.content.Context;
import android.widget.TextView;

public class DragSnapTextView extends TextView {
    private int textColor;
    private int textBackgroundColor;


    public void setmTextSize(float mTextSize) {
        this.textSize = mTextSize;
    }

    public float getmTextSize() {
        return textSize;
    }

    private float textSize;

    public void setDragSnapTextViewTextColor(int color) {
        textColor = color;
    }

    public int getDragSnapTextViewTextColor() {
        return textColor;
    }

    public void setDragSnapTextViewTextBackgroundColor(int color) {
        textBackgroundColor = color;
    }

    public int getDragSnapTextViewTextBackgroundColor() {
        return textBackgroundColor;
    }


    /**
     * The fields are assigned first and then passed to TextView, so the stored values and the
     * shown styling start out equal; setTextSize reads the size as scaled pixels.
     */
    public DragSnapTextView(Context context, int textColor, int textBackgroundColor, float textSize) {
        super(context);
        this.textColor = textColor;
        this.textBackgroundColor = textBackgroundColor;
        this.textSize = textSize;
        setTextSize(this.textSize);
        setTextColor(this.textColor);
        setBackgroundColor(this.textBackgroundColor);
    }
}
