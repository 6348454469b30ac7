/*
 * An ImageView that adds nothing beyond its inflation constructor, so layouts can name this class.
 */
package com.garreza.maker.library.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plain image view for the thumbnails of the effect and background lists.
 */
public class BestLightImageView extends ImageView {

    public BestLightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
