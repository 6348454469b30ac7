/*
 * A process-wide singleton that records the install time and the first-seen app version when it is
 * created, and starts strategy fetches. It holds the channel override read by RequestParams and
 * the static EventLogger used by StrategyEvents. It also stores the install attribution string in
 * preferences.
 */
package com.selvarel.bitslice;

import android.content.Context;

public class StrategyManager {
    private static final String TAG = "StrategySdk";
    private static StrategyManager instance;
    private Context context;
    private String channel;
    /**
     * Static and public, so setting it through any instance changes event forwarding everywhere.
     */
    public static EventLogger eventLogger;
    private static boolean debugEnabled = false;

    private StrategyManager(Context context) {
        this.context = context;
        initInstallInfo();
    }

    /**
     * Throws on a null context even when the instance already exists. Later calls ignore their
     * context and return the first instance, which keeps only the application context.
     */
    public static StrategyManager getInstance(Context context) {
        if (context == null) {
            throw new RuntimeException("Context is null");
        }
        if (instance != null) {
            return instance;
        }
        synchronized (StrategyManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new StrategyManager(context.getApplicationContext());
        }
        return instance;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Writes each value only when it is absent, so both reflect the first launch with this SDK.
     * RequestParams compares the current version against the stored one to set uu.
     */
    private void initInstallInfo() {
        // ThreadHelper is initialized here, before any fetch can use it.
        ThreadHelper.init();
        long installTime = PrefsStore.getPrefs(context).getLong("sp_key_install_time", 0L);
        if (installTime < 1L) {
            long time = System.currentTimeMillis();
            PrefsStore.putValue(context, "sp_key_install_time", time);
        }
        int oldVersionCode = PrefsStore.getPrefs(context).getInt("sp_key_app_previous_version", 0);
        if (oldVersionCode < 1) {
            int currentVersionCode = DeviceInfo.getAppVersion(context);
            PrefsStore.putValue(context, "sp_key_app_previous_version", currentVersionCode);
        }
    }

    public void fetchStrategy(StrategyConfig config) {
        String utmSource = PrefsStore.getPrefs(context).getString("sp_key_install_utm_source", "");
        // Attaches the stored attribution string to the config before fetching, so config must not
        // be null.
        config = config.withUtmSource(utmSource);
        StrategyFetcher fetcher = new StrategyFetcher(context, config);
        fetcher.start();
    }

    public String getInstallUtmSource() {
        return PrefsStore.getPrefs(context).getString("sp_key_install_utm_source", "");
    }

    public void setInstallUtmSource(String utmSource) {
        PrefsStore.putValue(context, "sp_key_install_utm_source", utmSource);
    }

    public void setEventLogger(EventLogger eventLogger) {
        StrategyManager.eventLogger = eventLogger;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
