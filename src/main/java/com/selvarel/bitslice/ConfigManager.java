package com.selvarel.bitslice;

import android.content.Context;

import org.json.JSONObject;

/**
 * Loads ad configurations from the strategy server (StrategyManager), using a cached answer
 * younger than four hours when there is one.
 */
public class ConfigManager {
    private static ConfigManager instance;

    private ConfigManager() {
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Fetches the "service_&lt;id&gt;" configuration of each id; the callback gets each one as an
     * AdConfig, or null when the fetch failed or the answer has no such configuration.
     */
    public void load(final ConfigLoadCallback callback, int[] serviceIds) {
        Context context = AppGlobals.getContext();
        for (final int serviceId : serviceIds) {
            StrategyConfig config = new StrategyConfig(serviceId, context.getPackageName(),
                    SdkConstants.sdkVersionCode, 0, true, new StrategyListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    JSONObject service = response.optJSONObject(StrategyFetcher.SERVICE_PREFIX + serviceId);
                    JSONObject data = service == null ? null : service.optJSONObject("config");
                    callback.onConfigLoaded(data == null ? null : new AdConfigHolder.AdConfig(serviceId, data));
                }

                @Override
                public void onError(StrategyError error) {
                    callback.onConfigLoaded(null);
                }
            });
            StrategyManager.getInstance(context).fetchStrategy(config);
        }
    }

    /**
     * Gets a loaded configuration, or null.
     */
    public interface ConfigLoadCallback {
        <TConfig extends ConfigItem.ConfigData> void onConfigLoaded(TConfig configData);
    }
}
