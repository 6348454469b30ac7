/*
 * Stand-in for the ad aggregator SDK (com.vungle.warren.adsdk), which is not rebuilt.
 */
package com.vungle.warren.adsdk.interfaces;

/**
 * Callbacks of a banner request. The stand-in only ever calls onAdError.
 */
public interface IBannerListener {
    void onAdError(String message);

    void onAdLoaded();

    void onAdClose();
}
