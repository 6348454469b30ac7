/*
 * Immutable value object for one fetch request. All fields are final, and withUtmSource returns a
 * changed copy rather than altering this one. buildKey and getCacheKey derive cache key names from
 * the app id and a service id.
 */
package com.selvarel.bitslice;

/**
 * What one strategy fetch asks for: the service id (sid) and app id (aid) sent to the server, the
 * SDK version and event sent with them, whether a cached answer younger than four hours may be
 * used, and the listener that gets the result. Each service's answer is cached under
 * buildKey(service id).
 */
public class StrategyConfig {
    private final int sid;
    private final String aid;
    private final int sdkVersion;
    private final int event;
    private final boolean cacheEnabled;
    private final StrategyListener listener;
    private final String utmSource;

    public StrategyConfig(int sid, String aid, int sdkVersion, int event, boolean cacheEnabled,
                          StrategyListener listener) {
        // The public constructor starts with an empty UTM source.
        this(sid, aid, sdkVersion, event, cacheEnabled, listener, "");
    }

    private StrategyConfig(int sid, String aid, int sdkVersion, int event, boolean cacheEnabled,
                           StrategyListener listener, String utmSource) {
        this.sid = sid;
        this.aid = aid;
        this.sdkVersion = sdkVersion;
        this.event = event;
        this.cacheEnabled = cacheEnabled;
        this.listener = listener;
        this.utmSource = utmSource;
    }

    /**
     * A copy of this config carrying the install UTM source.
     */
    public StrategyConfig withUtmSource(String utmSource) {
        // Every other field is carried over, including the same listener instance.
        return new StrategyConfig(sid, aid, sdkVersion, event, cacheEnabled, listener, utmSource);
    }

    /**
     * The cache key of a service's answer, e.g. "strategy_app1_ad" for service "ad".
     */
    public String buildKey(String serviceId) {
        // Plain concatenation: aid "app1" and service "7" give "strategy_app1_7", and a null aid
        // gives "strategy_null_7".
        return "strategy_" + aid + "_" + serviceId;
    }

    /**
     * The key this config's own service is cached under.
     */
    public String getCacheKey() {
        // The numeric sid becomes the service id, so sid 7 with aid "app1" gives
        // "strategy_app1_7".
        return buildKey(String.valueOf(sid));
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public StrategyListener getListener() {
        return listener;
    }

    public int getSid() {
        return sid;
    }

    public String getAid() {
        return aid;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public int getEvent() {
        return event;
    }
}
