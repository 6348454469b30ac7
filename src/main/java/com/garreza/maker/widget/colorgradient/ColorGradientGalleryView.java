/*
 * A frame layout stacks two color galleries vertically, and their selections become the two stops
 * of a top-to-bottom gradient. The constructor inflates the layout, registers this view as the
 * listener of both galleries, and seeds both stops from the middle of the palette. When either
 * gallery reports a color, the matching entry in the shared two-element array is replaced and a
 * fresh gradient goes to the listener, if one is set. Size changes split the height between the
 * galleries.
 */
package com.garreza.maker.widget.colorgradient;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garreza.maker.widget.colorgallery.ColorGalleryView;
import com.selvarel.bitslice.ColorPalette;
import com.selvarel.bitslice.OnColorSelectedListener;
import com.selvarel.bitslice.OnGradientChangeListener;
import com.selvarel.bitslice.R;
import com.selvarel.bitslice.ScreenUtils;

public class ColorGradientGalleryView extends FrameLayout implements OnColorSelectedListener {

    private Context context;
    private ColorGalleryView topGalleryView;
    private ColorGalleryView bottomGalleryView;
    /**
     * Index 0 holds the top stop and index 1 the bottom stop, matching the TOP_BOTTOM orientation
     * used when building the drawable.
     */
    private int[] gradientColors = new int[2];
    private OnGradientChangeListener listener;

    public ColorGradientGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_colorgradientgallery, this, true);
        initViews();
        this.gradientColors[0] = ColorPalette.getColor(ColorPalette.count / 2);
        this.gradientColors[1] = ColorPalette.getColor((ColorPalette.count / 2) - 1);
    }

    private void initViews() {
        this.topGalleryView = (ColorGalleryView) findViewById(R.id.gallerytop);
        this.topGalleryView.setListener(this);
        this.topGalleryView.setFocusable(true);
        this.bottomGalleryView = (ColorGalleryView) findViewById(R.id.gallerybottom);
        this.bottomGalleryView.setListener(this);
        this.bottomGalleryView.setFocusable(true);
    }

    public void setListener(OnGradientChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each gallery takes half of the height (in dp), minus a small gap
        int ySize = (ScreenUtils.pxToDp(this.context, h) - 2) / 2;
        int gHeight = ScreenUtils.dpToPx(this.context, ySize);
        // One gallery is pinned to each edge.
        LayoutParams topLayoutParams = new LayoutParams(w, gHeight, Gravity.TOP);
        LayoutParams bottomLayoutParams = new LayoutParams(w, gHeight, Gravity.BOTTOM);
        this.topGalleryView.setLayoutParams(topLayoutParams);
        this.bottomGalleryView.setLayoutParams(bottomLayoutParams);
        // With ySize 100, the item sizes are 20 and 80; the galleries differ only in the final
        // flag.
        this.topGalleryView.setGalleryItemSize(ySize / 5, (ySize / 5) * 4, 0, true);
        this.bottomGalleryView.setGalleryItemSize(ySize / 5, (ySize / 5) * 4, 0, false);
        // Both old dimensions are zero only on the first layout, so initial positions are set
        // once; later resizes keep the user's scroll position.
        if (oldw == 0 && oldh == 0) {
            this.topGalleryView.setPointTo(0);
            this.bottomGalleryView.setPointTo(ColorPalette.count - 1);
        }
    }

    public GradientDrawable getGradientDrawable() {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, this.gradientColors);
    }

    @Override
    public void onColorSelected(int iMatrix, View currentView) {
        // Views are compared by identity, so a view other than the two galleries changes no stop
        // and sends no update.
        if (currentView == this.topGalleryView) {
            this.gradientColors[0] = iMatrix;
            if (this.listener != null) {
                this.listener.onGradientChanged(getGradientDrawable());
            }
        }
        if (currentView == this.bottomGalleryView) {
            this.gradientColors[1] = iMatrix;
            if (this.listener != null) {
                this.listener.onGradientChanged(getGradientDrawable());
            }
        }
    }
}
