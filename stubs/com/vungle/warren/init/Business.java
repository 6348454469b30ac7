/*
 * Stand-in for the ad aggregator SDK's entry point (com.vungle.warren.init.Business), which is not
 * rebuilt. init only records the configuration; no network, no ads.
 */
package com.vungle.warren.init;

import android.content.Context;

import com.vungle.warren.config.TapConfig;

/**
 * SDK start-up called once from the Application.
 */
public class Business {
    private static TapConfig config;

    public static void init(Context context, TapConfig tapConfig) {
        config = tapConfig;
    }
}
