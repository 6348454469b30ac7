/*
 * Stand-in for the ad aggregator SDK (com.vungle.warren.adsdk), which is not rebuilt.
 * Callers subclass it and call super in each callback.
 */
package com.vungle.warren.adsdk.interfaces;

/**
 * Callbacks of a full-screen ad request. The stand-in only ever calls onError.
 */
public class AdListener {

    public void onAdLoaded(Ad ad) {
    }

    public void onError(Ad ad, String message) {
    }

    public void onAdClose(Ad ad) {
    }
}
