/*
 * Stand-in for the ad aggregator SDK's configuration (com.vungle.warren.config), which is not
 * rebuilt. It only keeps the values it is built with.
 */
package com.vungle.warren.config;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK keys and placement ids, built with {@link Builder}.
 */
public class TapConfig {
    private final String appKey;
    private final List<String> tapIds;
    private final boolean keepAlive;

    private TapConfig(Builder b) {
        this.appKey = b.appKey;
        this.tapIds = b.tapIds;
        this.keepAlive = b.keepAlive;
    }

    /** Collects the keys; the stand-in uses none of them. */
    public static class Builder {
        private String appKey;
        private List<String> tapIds = new ArrayList<>();
        private boolean keepAlive;

        public Builder setAppkey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setKochavaKey(String key) {
            return this;
        }

        public Builder setMopubKey(String key) {
            return this;
        }

        public Builder setTapIds(List<String> ids) {
            this.tapIds = ids;
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public TapConfig build() {
            return new TapConfig(this);
        }
    }
}
