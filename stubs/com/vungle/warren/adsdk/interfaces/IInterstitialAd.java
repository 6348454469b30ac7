/*
 * Stand-in for the ad aggregator SDK (com.vungle.warren.adsdk), which is not rebuilt.
 */
package com.vungle.warren.adsdk.interfaces;

/**
 * A loaded interstitial. The stand-in never produces one.
 */
public interface IInterstitialAd {
    void show();
}
