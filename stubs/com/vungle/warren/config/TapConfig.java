/*
 * Stand-in for the ad aggregator SDK's configuration (com.vungle.warren.config), which is not
 * rebuilt. The stand-in SDK uses none of the values, so none is kept.
 */
package com.vungle.warren.config;

import java.util.List;

/**
 * SDK keys and placement ids, built with {@link Builder}.
 */
public class TapConfig {

    public static class Builder {

        public Builder setAppkey(String appKey) {
            return this;
        }

        public Builder setKochavaKey(String key) {
            return this;
        }

        public Builder setMopubKey(String key) {
            return this;
        }

        public Builder setTapIds(List<String> ids) {
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            return this;
        }

        public TapConfig build() {
            return new TapConfig();
        }
    }
}
