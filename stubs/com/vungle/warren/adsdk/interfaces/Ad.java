/*
 * Stand-in for the ad aggregator SDK (com.vungle.warren.adsdk, "Tap" ads), which is not rebuilt.
 * An ad handed to a listener; the stand-in never loads one.
 */
package com.vungle.warren.adsdk.interfaces;

/**
 * A loaded ad as passed to {@link AdListener}; getAdObject gives the typed ad (an IInterstitialAd).
 */
public interface Ad {
    Object getAdObject();
}
