/*
 * Base view of the text tools. It keeps one typeface list for the whole process: setTfList stores
 * it, and getTfList hands back that same list, or null before it is set.
 */
package com.garreza.maker.instatextview.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Base of the text editor views. Holds the typeface list the application hands over at start;
 * the font lists show it in this order.
 */
public class InstaTextView extends FrameLayout {

    /**
     * Static, so every instance and EditTextView3 see the one list; the list is stored rather than
     * copied, so later changes to it show through.
     */
    private static List<Typeface> tfList;

    public InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static List<Typeface> getTfList() {
        return tfList;
    }

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }
}
