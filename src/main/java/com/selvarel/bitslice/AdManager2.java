/*
 * Answers whether an interstitial is loaded by asking InterstitialAdManager each time; nothing is
 * cached here.
 */
package com.selvarel.bitslice;

/**
 * The share screen's view of the interstitial.
 */
public class AdManager2 {
    private static AdManager2 instance;

    private AdManager2() {
    }

    public static synchronized AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    public boolean isReady() {
        return InterstitialAdManager.getInstance().isReady();
    }
}
