package com.jalveren.cameralibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A horizontal row of capture modes with one selected.
 */
public class HorizontalIndicatorView extends LinearLayout {

    /**
     * Told which mode was selected: 1 is picture.
     */
    public interface OnIndicatorSelectedListener {
        void onIndicatorSelected(int selectedIndex);
    }

    public HorizontalIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
