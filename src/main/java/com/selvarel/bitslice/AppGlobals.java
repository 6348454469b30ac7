/*
 * Keeps the Wi-Fi detector's shared state behind static accessors. A PrefsHelper is created lazily
 * from the application context and holds the switch setting, the ad setting and the detect start
 * time. The detect result is written through SharedPrefUtils instead. The in-progress flag lives
 * only in memory and starts false in each process. getPrefs builds its helper from getContext, so
 * it needs the Application to have started.
 */
package com.selvarel.bitslice;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.application.MyApplication;

/**
 * What the Wi-Fi detector shares with the app: the application context, the preferences, the
 * event bus, the user's Wi-Fi switch setting and the last detection result.
 */
public class AppGlobals {
    /**
     * These keys are package-private, so other classes in this package read and write the same
     * preference names.
     */
    static final String KEY_WIFI_SWITCH = "KEY_WIFI_SWITCH";
    static final String KEY_WIFI_SWITCH_SHOW_AD = "KEY_WIFI_SWITCH_SHOW_AD";
    static final String KEY_WIFI_SWITCH_DETECT_TIME = "KEY_WIFI_SWITCH_DETECT_TIME";
    static final String KEY_WIFI_SWITCH_DETECT_RESULT = "KEY_WIFI_SWITCH_DETECT_RESULT";

    private static PrefsHelper prefs;
    /**
     * It is volatile so that a write on one thread is seen by isAutoDetectAllowed on another.
     */
    private static volatile boolean switchFlag;

    /**
     * The application context (null before the Application has started).
     */
    public static Context getContext() {
        return MyApplication.getAppContext();
    }

    /**
     * The method is synchronized, so concurrent first calls create one PrefsHelper and every later
     * call returns that same object.
     */
    public static synchronized PrefsHelper getPrefs() {
        if (prefs == null) {
            prefs = new PrefsHelper(getContext());
        }
        return prefs;
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * The user turned the Wi-Fi switch feature on.
     */
    public static boolean isWifiSwitchOn() {
        // The switch reads as off until the user has saved a value.
        return getPrefs().getBoolean(KEY_WIFI_SWITCH, false);
    }

    /**
     * Marks a network switch in progress; while set, no automatic detection starts.
     */
    public static void setSwitchFlag(boolean flag) {
        switchFlag = flag;
    }

    /**
     * Automatic detection runs when the feature is on and no network switch is in progress.
     */
    public static boolean isAutoDetectAllowed() {
        return isWifiSwitchOn() && !switchFlag;
    }

    /**
     * Ads may be shown in the detector's window (the user has not turned them off).
     */
    public static boolean isShowEnabled() {
        // The default is true, so ads count as allowed until false has been saved.
        return getPrefs().getBoolean(KEY_WIFI_SWITCH_SHOW_AD, true);
    }

    /**
     * Records when the last detection started.
     */
    public static void notifyDetectStart() {
        // The time is stored as wall-clock milliseconds.
        getPrefs().putLong(KEY_WIFI_SWITCH_DETECT_TIME, System.currentTimeMillis());
    }

    /**
     * Records the text of the last detection result.
     */
    public static void setDetectResult(String text) {
        // The result goes through SharedPrefUtils with the application context, not through
        // getPrefs.
        SharedPrefUtils.putString(getContext(), KEY_WIFI_SWITCH_DETECT_RESULT, text);
    }
}
