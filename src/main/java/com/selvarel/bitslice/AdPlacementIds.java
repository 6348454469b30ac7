/*
 * Serves a fixed service id through a single eager instance, so every caller reads the same value.
 */
package com.selvarel.bitslice;

/**
 * The strategy service ids of the ad placements.
 */
public class AdPlacementIds {
    public static final AdPlacementIds INSTANCE = new AdPlacementIds();

    private static final int WIFI_SWITCH_ID = 519;

    private AdPlacementIds() {
    }

    public int getWifiSwitchId() {
        return WIFI_SWITCH_ID;
    }
}
