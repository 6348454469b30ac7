/*
 * Wraps each service's JSON object in a read-only value fixed when it is constructed.
 */
package com.selvarel.bitslice;

import org.json.JSONObject;

/**
 * Ad configurations as the strategy server sends them.
 */
public class AdConfigHolder {

    /**
     * One ad service: {"enable": true, "placement": "32_519"}. The placement defaults to
     * "32_" + the service id.
     */
    public static class AdConfig implements ConfigItem.ConfigData {
        private final boolean enabled;
        private final String placementId;

        public AdConfig(int serviceId, JSONObject config) {
            // A missing "enable" key leaves the service disabled. Both values are read once here
            // and never change.
            this.enabled = config.optBoolean("enable", false);
            this.placementId = config.optString("placement", "32_" + serviceId);
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getPlacementId() {
            return placementId;
        }
    }
}
