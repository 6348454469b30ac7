/*
 * Starts an interstitial load through InterstitialAdManager and keeps no state.
 */
package com.selvarel.bitslice;

import android.app.Activity;

/**
 * Readies the interstitial when the template collage editor opens.
 */
public class AdHelper {

    public static void init(Activity activity) {
        InterstitialAdManager.getInstance().load(activity);
    }
}
