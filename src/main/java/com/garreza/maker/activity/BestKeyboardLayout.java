/*
 * Turns size changes into keyboard events for the tag editor. onSizeChanged compares the new
 * height with the old one, keeps the last keyboard height and passes both to the
 * OnSizeChangedListener.
 */
package com.garreza.maker.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the tag editor. The soft keyboard shrinks it (adjustResize), so a size change tells
 * whether the keyboard came up and how tall it is.
 */
public class BestKeyboardLayout extends RelativeLayout {
    private OnSizeChangedListener listener;
    /**
     * Height of the last keyboard seen; it stays 0 until the view first shrinks.
     */
    private int keyboardHeight;

    public BestKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout has an old height of 0, which says nothing about the keyboard.
        if (oldh == 0) {
            return;
        }
        // Shrinking means the keyboard came up by the difference; growing means it went away,
        // and the last keyboard height is reported again.
        boolean keyboardShown = h < oldh;
        if (keyboardShown) {
            // For example, a height of 1800 dropping to 1000 stores 800; growing back to 1800
            // later reports keyboardShown false with 800.
            keyboardHeight = oldh - h;
        }
        if (listener != null) {
            listener.onSizeChanged(keyboardShown, w, h, keyboardHeight);
        }
    }

    /**
     * keyboardHeight is the height of the keyboard that changed the size, in pixels.
     */
    public interface OnSizeChangedListener {
        void onSizeChanged(boolean keyboardShown, int width, int height, int keyboardHeight);
    }
}
