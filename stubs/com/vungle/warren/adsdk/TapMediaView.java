/*
 * Stand-in for the ad aggregator SDK's media view (com.vungle.warren.adsdk), which is not
 * rebuilt: an empty view.
 */
package com.vungle.warren.adsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Empty media slot of a native ad.
 */
public class TapMediaView extends FrameLayout {
    public TapMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
