/*
 * Stacks a preview view above a ColorGradientGalleryView and listens to the gallery: each
 * onGradientChanged stores the drawable and sets a copy of it as the preview background. reset
 * rebuilds a top-to-bottom gradient from the starting colours, and getGradientDrawable returns a
 * mutated copy, so a caller changing it leaves the preview alone.
 */
package com.garreza.maker.widget.colorgradient;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.view.View;

import com.selvarel.bitslice.OnGradientChangeListener;
import com.selvarel.bitslice.ScreenUtils;

/**
 * Dialog body for making a two-colour gradient: a preview above the two colour galleries. It
 * starts from the given colours, shows each change at once and hands the result out as a
 * drawable.
 */
public class ColorGradientDialogView extends LinearLayout implements OnGradientChangeListener {

    private final int[] initColors;
    private final View preview;
    private GradientDrawable gradientDrawable;

    public ColorGradientDialogView(Context context, int[] initColors) {
        super(context);
        // Cloned so later changes to the caller's array do not alter what reset goes back to.
        this.initColors = initColors.clone();
        setOrientation(VERTICAL);
        int pad = ScreenUtils.dpToPx(context, 12);
        setPadding(pad, pad, pad, pad);
        preview = new View(context);
        addView(preview, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 80)));
        ColorGradientGalleryView gallery = new ColorGradientGalleryView(context, null);
        gallery.setListener(this);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 202));
        lp.topMargin = pad;
        addView(gallery, lp);
        // Must come after preview is created, since onGradientChanged sets its background.
        reset();
    }

    /**
     * Back to the starting colours.
     */
    public void reset() {
        // A fresh copy of the colours each time, so no drawable ever holds initColors itself.
        onGradientChanged(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, initColors.clone()));
    }

    @Override
    public void onGradientChanged(GradientDrawable drawable) {
        gradientDrawable = drawable;
        preview.setBackground(drawable.getConstantState().newDrawable());
    }

    /**
     * The gradient shown in the preview, as a drawable of its own.
     */
    public GradientDrawable getGradientDrawable() {
        return (GradientDrawable) gradientDrawable.getConstantState().newDrawable().mutate();
    }
}
