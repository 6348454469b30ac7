package com.selvarel.bitslice;

/**
 * Configuration items delivered by ConfigManager.
 */
public class ConfigItem {

    /**
     * The configuration of one strategy service.
     */
    public interface ConfigData {
    }
}
