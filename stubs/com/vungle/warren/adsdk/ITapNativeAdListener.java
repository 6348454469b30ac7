/*
 * Stand-in for the ad aggregator SDK (com.vungle.warren.adsdk), which is not rebuilt.
 */
package com.vungle.warren.adsdk;

/**
 * Callbacks of a native ad. The stand-in only ever calls onError.
 */
public interface ITapNativeAdListener {
    void onAdLoaded();

    void onError(String message);

    void onAdClick();
}
