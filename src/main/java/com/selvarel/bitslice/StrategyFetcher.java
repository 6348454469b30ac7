/*
 * Fetches the strategy JSON for one StrategyConfig and delivers it, or an error, to the config's
 * listener. start records whether it was called on the main thread and runs doRequest on a worker
 * thread. If caching is on, doRequest serves a cached copy younger than four hours; otherwise it
 * sends a GET to the policy URL with RequestParams. On a response, each service_ entry that has a
 * config object is cached in memory and in preferences, the whole JSON goes to the listener, and
 * the load time is reported to PolicyAnalysis. Listener calls are posted to the main thread when
 * start ran there.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.vungle.baseutil.PolicyAnalysis;
import com.vungle.baseutil.base.util.LogUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class StrategyFetcher extends BaseTask implements HttpRequest.ResponseCallback {

    private Context context;

    private StrategyConfig config;

    private boolean mainThread;

    private String cacheKey;

    /**
     * Four hours, 14,400,000 ms; a cached entry this old or older is ignored and fetched again.
     */
    private static final long CACHE_TTL_MILLIS = 4 * 60 * 60 * 1000;

    public static final String SERVICE_PREFIX = "service_";

    /**
     * In-memory copy of cached JSON keyed by cache key and shared by every fetcher. WeakHashMap
     * entries can vanish once nothing else references the key string, and the preferences copy is
     * then the fallback.
     */
    private static Map<String, String> configCache = new WeakHashMap<>();

    private static final String CLASS_NAME = "com.x.y.gmd";

    public StrategyFetcher(Context context, StrategyConfig config) {
        this.context = context;
        this.config = config;
        // With a null config, cacheKey stays null; start reports an error before doRequest could
        // use it.
        if (config != null) {
            this.cacheKey = config.getCacheKey();
        }
    }

    public void start() {
        if (config == null) {
            notifyError(StrategyError.UNKNOWN_ERROR);
            return;
        }
        // Captured before switching threads so callbacks can be posted back to the main thread if
        // the caller was on it.
        mainThread = Looper.myLooper() == Looper.getMainLooper();
        ThreadHelper.execute(StrategyFetcher.this);
    }

    @Override
    protected void doRequest() {
        // The class-wide lock serializes cache reads, cache writes and request dispatch across all
        // fetcher instances.
        synchronized (StrategyFetcher.class) {
            if (config.isCacheEnabled()) {
                String jsonData = configCache.get(cacheKey);
                // Checks memory first, then preferences; a preferences hit is copied into memory
                // for later calls.
                if (TextUtils.isEmpty(jsonData)) {
                    jsonData = PrefsStore.getCachePrefs(context).getString(cacheKey, "");
                    if (!TextUtils.isEmpty(jsonData)) {
                        configCache.put(cacheKey, jsonData);
                    }
                }
                if (!TextUtils.isEmpty(jsonData)) {
                    CachedStrategy strategy = CachedStrategy.parse(jsonData);
                    long currentTime = System.currentTimeMillis();
                    // An entry that fails to parse (null), or one that is 4 hours old or more,
                    // falls through to a network request. An entry cached 3h59m ago is served; one
                    // cached 4h ago is not.
                    if (strategy != null && ((currentTime - strategy.getTime()) < CACHE_TTL_MILLIS)) {
                        deliverCached(strategy.getData());
                        return;
                    }
                }
            }
            // Stamped before the network check, so reportLoadTime measures from this point. The
            // stamp is written even when no network ends the attempt.
            PrefsStore.putValue(context, "sp_every_request_strategy_time", System.currentTimeMillis());
            if (!DeviceChecker.isNetworkAvailable(context)) {
                notifyError(StrategyError.NO_NETWORK);
                return;
            }

            PolicyAnalysis.getInstance().logEvent("ser_req_ou");
            String url = ApiEndpoints.Urls.policyUrl;
            HttpRequest request = new HttpRequest(url,
                    HttpRequest.HttpMethod.GET);
            // RequestParams supplies the query parameters for this request.
            request.setParamsProvider(new RequestParams(context, config));
            request.setCallback(StrategyFetcher.this);
            request.execute(mainThread);
        }
    }

    @Override
    public void onResponse(int code, String response) {
        // An empty body is treated as an error and is not reported as a load time.
        if (TextUtils.isEmpty(response)) {
            notifyError(StrategyError.UNKNOWN_ERROR);
            return;
        }
        // Success timing is recorded before parsing, so a body that fails to parse is still logged
        // as a successful load.
        reportLoadTime(true, "");
        handleResponse(response);
    }

    private void handleResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Only the first successful parse is recorded; RequestParams sends this value as ft.
            long firstServerTime = PrefsStore.getPrefs(context).getLong("strategy_first_server_time", 0L);
            if (firstServerTime == 0) {
                PrefsStore.putValue(context, "strategy_first_server_time", System.currentTimeMillis());
            }
            // Caching runs before the listener call. Any exception during caching skips onSuccess
            // and reports UNKNOWN_ERROR instead.
            cacheServices(json);
            if (config != null && config.getListener() != null) {
                if (mainThread) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            config.getListener().onSuccess(json);
                        }
                    });
                } else {
                    config.getListener().onSuccess(json);
                }
            }
        } catch (Exception e) {
            if (LogUtils.isDebug()) {
                e.printStackTrace();
            }
            notifyError(StrategyError.UNKNOWN_ERROR);
        }
    }

    private void cacheServices(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!key.startsWith(SERVICE_PREFIX)) {
                continue;
            }
            JSONObject value = json.optJSONObject(key);
            // Entries without a config object are not cached.
            if (!value.has("config") || value.optJSONObject("config") == null) {
                continue;
            }
            // Each service is stored wrapped under its own key. For example, service_abc becomes
            // {"service_abc": {...}} under buildKey("abc"), so a cache hit delivers the same shape
            // as the full response.
            String data = "{\"" + key + "\":" + value + "}";
            // doRequest compares this timestamp against the four-hour TTL.
            String cachedJsonData = new CachedStrategy(System.currentTimeMillis(), data).toString();
            String serviceId = key.substring(SERVICE_PREFIX.length());
            configCache.put(config.buildKey(serviceId), cachedJsonData);
            PrefsStore.putCache(context, config.buildKey(serviceId), cachedJsonData);
        }
    }

    /**
     * Delivers cached data with the same thread rules as handleResponse, but does no re-caching
     * and reports no timing.
     */
    private void deliverCached(String response) {
        try {
            final JSONObject json = new JSONObject(response);
            if (config != null && config.getListener() != null) {
                if (mainThread) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            config.getListener().onSuccess(json);
                        }
                    });
                } else {
                    config.getListener().onSuccess(json);
                }
            }
        } catch (Exception e) {
            if (LogUtils.isDebug()) {
                e.printStackTrace();
            }
            notifyError(StrategyError.UNKNOWN_ERROR);
        }
    }

    @Override
    public void onFailure(int code, Throwable error) {
        // Reports the error first, then the timing, with the error message as load_error_type.
        notifyError(StrategyError.REQUEST_FAILED);
        reportLoadTime(false, error.getMessage());
    }

    @Override
    protected void onException(Throwable ex) {
        notifyError(StrategyError.UNKNOWN_ERROR);
    }

    /**
     * Success logs elapsed milliseconds as a long. Failure logs elapsed seconds as a double plus
     * the error type; for example, 2500 ms becomes 2.5.
     */
    private void reportLoadTime(boolean isSuccess, String errorType) {
        long requestTime = PrefsStore.getPrefs(context).getLong("sp_every_request_strategy_time", 0);
        String event;
        if (isSuccess) {
            event = EventNames.ResponseEvents.trackResponseSuccessA1;
        } else {
            event = EventNames.ResponseEvents.trackResponseFailA1;
        }
        if (isSuccess) {
            Bundle bundle = new Bundle();
            bundle.putLong(event, System.currentTimeMillis() - requestTime);
            PolicyAnalysis.getInstance().logEvent(event, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putDouble(event, (System.currentTimeMillis() - requestTime) / 1000.0f);
            bundle.putString("load_error_type", errorType);
            PolicyAnalysis.getInstance().logEvent(event, bundle);
        }
    }

    @Override
    protected void onFinish() {

    }

    /**
     * Every listener error goes through here, and nothing is delivered if the config or its
     * listener is null.
     */
    private void notifyError(final StrategyError error) {
        if (config != null && config.getListener() != null) {
            if (mainThread) {
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        config.getListener().onError(error);
                    }
                });
            } else {
                config.getListener().onError(error);
            }
        }
    }
}
