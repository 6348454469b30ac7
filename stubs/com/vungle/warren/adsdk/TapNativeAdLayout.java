/*
 * Stand-in for the ad aggregator SDK's native ad container (com.vungle.warren.adsdk), which is not
 * rebuilt: a plain FrameLayout; no ad is ever bound, so the views it is given are not kept.
 */
package com.vungle.warren.adsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Holds a native ad's views; with the stand-in no ad is ever bound.
 */
public class TapNativeAdLayout extends FrameLayout {

    public TapNativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TapNativeAdLayout setAdIconView(TapAdIconView view) {
        return this;
    }

    public TapNativeAdLayout setTapMediaView(TapMediaView view) {
        return this;
    }

    public TapNativeAdLayout setCallToActionView(View view) {
        return this;
    }

    public TapNativeAdLayout setClickViews(List<View> views) {
        return this;
    }

    public void setTapNativeAd(TapNativeAd ad) {
    }
}
