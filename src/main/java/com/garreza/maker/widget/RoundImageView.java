/*
 * A subclass that adds nothing: its inflation constructor hands everything to
 * com.garreza.maker.view.RoundImageView.
 */
package com.garreza.maker.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded thumbnail of the effect and background lists: the same view as
 * com.garreza.maker.view.RoundImageView, under the name those lists use.
 */
public class RoundImageView extends com.garreza.maker.view.RoundImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
