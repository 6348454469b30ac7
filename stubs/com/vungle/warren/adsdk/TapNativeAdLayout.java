/*
 * Stand-in for the ad aggregator SDK's native ad container (com.vungle.warren.adsdk), which is not
 * rebuilt: a plain FrameLayout that keeps the views it is given.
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
    private TapAdIconView iconView;
    private TapMediaView mediaView;
    private View callToActionView;
    private List<View> clickViews;
    private TapNativeAd nativeAd;

    public TapNativeAdLayout(Context context) {
        super(context);
    }

    public TapNativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TapNativeAdLayout setAdIconView(TapAdIconView view) {
        this.iconView = view;
        return this;
    }

    public TapNativeAdLayout setTapMediaView(TapMediaView view) {
        this.mediaView = view;
        return this;
    }

    public TapNativeAdLayout setCallToActionView(View view) {
        this.callToActionView = view;
        return this;
    }

    public TapNativeAdLayout setClickViews(List<View> views) {
        this.clickViews = views;
        return this;
    }

    public void setTapNativeAd(TapNativeAd ad) {
        this.nativeAd = ad;
    }
}
