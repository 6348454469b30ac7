package com.selvarel.bitslice;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings RateLimiter reads when it loads. Every limit defaults to 0, which means no cap.
 */
final class ConfigRegistry {
    private static final Config CONFIG = new Config();

    static Config getConfig() {
        return CONFIG;
    }

    /**
     * Numeric settings by ConfigKeys name.
     */
    static final class Config {
        private final Map<String, Number> values = new HashMap<>();

        private Config() {
            values.put(ConfigKeys.LOW_LIMIT, 0f);
            values.put(ConfigKeys.LOW_MASK, 0L);
            values.put(ConfigKeys.HIGH_LIMIT, 0f);
            values.put(ConfigKeys.HIGH_MASK, 0L);
        }

        Number get(String key) {
            return values.get(key);
        }
    }
}
