/*
 * Builds the query parameters for the strategy request from StrategyConfig, device info and values
 * saved in preferences. getParams parses the stored install attribution string and prefers a
 * channel set on StrategyManager over the parsed one. It also derives the install age in days and
 * an upgrade flag. Each call also queues a background task that sends a set of user properties to
 * PolicyAnalysis.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.text.TextUtils;

import com.vungle.baseutil.PolicyAnalysis;

import java.util.HashMap;
import java.util.Map;

public class RequestParams implements ParamsProvider {
    private Context context;
    private StrategyConfig config;
    /**
     * Milliseconds in one day, 86,400,000, which fits in an int.
     */
    private static final int MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
    /**
     * Attribution fields parsed from the stored string. They are fields so the background task can
     * read channel, and they keep values from an earlier call when the stored string is empty.
     */
    private String channel, campaignName, campaignGroupName, agencyNetworkId;

    public RequestParams(Context context, StrategyConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        int version = DeviceInfo.getAppVersion(context);
        map.put("sid", config.getSid());
        map.put("aid", config.getAid());
        map.put("v", version);
        map.put("sv", config.getSdkVersion());
        map.put("c", DeviceInfo.getGeo(context));
        try {
            String installUtmSource = PrefsStore.getPrefs(context).getString("sp_key_install_utm_source", "");
            if (!TextUtils.isEmpty(installUtmSource)) {
                // stored as channel####campaign####campaign group####agency network id
                String[] params = installUtmSource.split("####");
                // A string with fewer than four parts throws ArrayIndexOutOfBoundsException, which
                // the catch below absorbs. Fields assigned before the failing index keep their new
                // values.
                channel = TextCodec.restore(params[0]);
                campaignName = TextCodec.restore(params[1]);
                campaignGroupName = TextCodec.restore(params[2]);
                agencyNetworkId = TextCodec.restore(params[3]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-empty channel set through StrategyManager replaces the parsed channel and leaves
        // out the campaign fields. Otherwise the parsed values are sent, and they may be null.
        String tempChannel = StrategyManager.getInstance(context).getChannel();
        if (TextUtils.isEmpty(tempChannel)) {
            map.put("chn", channel);
            map.put("campaign_name", campaignName);
            map.put("campaign_group_name", campaignGroupName);
            map.put("agency_network_id", agencyNetworkId);
        } else {
            map.put("chn", tempChannel);
        }

        map.put("e", config.getEvent());

        long installTime = PrefsStore.getPrefs(context).getLong("sp_key_install_time", 0L);
        long diff = 0;
        if (installTime > 0) {
            diff = System.currentTimeMillis() - installTime;
        }
        // Install age in whole days, rounded up: 1.5 days gives 1 + 1 = 2, exactly one day gives
        // 1, and no stored install time gives 0.
        int d = (int) (diff / MILLIS_PER_DAY) + (diff % MILLIS_PER_DAY > 0 ? 1 : 0);
        map.put("d", d);

        int appPreviousVersion = PrefsStore.getPrefs(context).getInt("sp_key_app_previous_version", 0);
        // uu is 1 only when a previous version was stored and the current version is higher. For
        // example, previous 10 and current 12 give 1; previous 0 gives 0.
        int uu = (appPreviousVersion > 0 && version > appPreviousVersion ? 1 : 0);
        map.put("uu", uu);

        int uv = DeviceInfo.isFlagSet() ? 1 : 0;
        map.put("uv", uv);
        map.put("android_id", DeviceInfo.getAndroidId(context));
        map.put("ft", PrefsStore.getPrefs(context).getLong("strategy_first_server_time", 0L));
        // Runs off the calling thread, and the task reads the channel field when it runs rather
        // than when it is queued.
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                PolicyAnalysis.getInstance().sendUserProperty("gro_and_id", DeviceInfo.getAndroidId(context));
                PolicyAnalysis.getInstance().sendUserProperty("gro_geo", DeviceInfo.getGeo(context));
                PolicyAnalysis.getInstance().sendUserProperty("gro_lang", DeviceInfo.getLanguage(context));
                PolicyAnalysis.getInstance().sendUserProperty("gro_sd_ver", config.getSdkVersion() + "");
                PolicyAnalysis.getInstance().sendUserProperty("gro_app_ver", DeviceInfo.getAppVersion(context) + "");
                PolicyAnalysis.getInstance().sendUserProperty("gro_chn", channel);
                PolicyAnalysis.getInstance().sendUserProperty("gro_e", config.getEvent() + "");
                PolicyAnalysis.getInstance().sendUserProperty("gro_uu", uu + "");
                PolicyAnalysis.getInstance().sendUserProperty("gro_uv", uv + "");
            }
        });
        return map;
    }
}
