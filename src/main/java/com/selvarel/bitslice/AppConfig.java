package com.selvarel.bitslice;

/**
 * Process-wide switches. showBanner allows the shared banner on the screens that show one; the
 * other flags are one-shot requests raised when an interstitial closes and cleared by the screen
 * that acts on them in onResume.
 */
public class AppConfig {
    /** Screens show AdManager's banner view when it exists and this is set. */
    public static boolean showBanner = true;
    /** The picker or share screen finishes on its next resume (interstitial from showIfReady closed). */
    public static boolean shouldFinish = false;
    /** The single-photo or template collage editor shares or finishes on its next resume. */
    public static boolean shareFlag = false;
    /** The free collage editor shares or finishes on its next resume. */
    public static boolean pendingShare = false;
}
