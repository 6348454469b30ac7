/*
 * Stand-in for the ad aggregator SDK's entry point (com.vungle.warren.init.Business), which is not
 * rebuilt. init does nothing: no network, no ads.
 */
package com.vungle.warren.init;

import android.content.Context;

import com.vungle.warren.config.TapConfig;

/**
 * SDK start-up called once from the Application.
 */
public class Business {

    public static void init(Context context, TapConfig tapConfig) {
    }
}
