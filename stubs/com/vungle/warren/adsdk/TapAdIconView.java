/*
 * Stand-in for the ad aggregator SDK's ad icon view (com.vungle.warren.adsdk), which is not
 * rebuilt: an empty view.
 */
package com.vungle.warren.adsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Empty icon slot of a native ad.
 */
public class TapAdIconView extends FrameLayout {
    public TapAdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
