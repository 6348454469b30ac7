/*
 * Builds the three result lines from a network name; for example "Home" gives "Checking Home",
 * "Home may be risky" and "Home is safe".
 */
package com.selvarel.bitslice;

/**
 * The detection result texts for a network name.
 */
public class WifiTextFormatter {

    public static String formatSsidText(String ssid) {
        return "Checking " + ssid;
    }

    public static String formatRiskText(String ssid) {
        return ssid + " may be risky";
    }

    public static String formatSafeText(String ssid) {
        return ssid + " is safe";
    }
}
