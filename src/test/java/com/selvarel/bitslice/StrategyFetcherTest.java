/*
 * Checks the strategy cache in StrategyFetcher. A reply fed to onResponse reaches the listener
 * whole, and each service section that holds a config is stored. Later fetches run with no active
 * network, so a fetch either finds a fresh enough cached section or ends in NO_NETWORK. Both
 * helpers and the test share one listener, which records every answer or error in heard.
 */
package com.selvarel.bitslice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.await;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The strategy cache: each service_* section of an answer with a config is kept, and a fetch
 * within four hours is answered from it without the network.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyFetcherTest {
    private static final long HOUR = 60 * 60 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The listener may be called from a network thread while the test thread reads the list, so a
     * copy-on-write list is used.
     */
    private final List<Object> heard = new CopyOnWriteArrayList<>();
    private final StrategyListener listener = new StrategyListener() {
        @Override
        public void onSuccess(JSONObject response) {
            heard.add(response.toString());
        }

        @Override
        public void onError(StrategyError error) {
            heard.add(error);
        }
    };

    /**
     * What a fetch of the service hears, with the network off.
     */
    private Object fetch(int sid, boolean cacheEnabled) throws InterruptedException {
        // Cleared first so that heard.get(0) is this fetch's answer and not one left over from an
        // earlier call.
        heard.clear();
        new StrategyFetcher(context, new StrategyConfig(sid, "cachetest", 1, 0, cacheEnabled, listener)).start();
        // Blocks until the listener has been called at least once, idling the main looper between
        // checks. It fails with "timed out" if no answer arrives.
        await(() -> !heard.isEmpty());
        return heard.get(0);
    }

    private void cache(int sid, long age, String data) {
        // The key comes from a config with the same sid and name that fetch uses, so the entry
        // written here is the one a later fetch looks up.
        String key = new StrategyConfig(sid, "cachetest", 1, 0, true, listener).getCacheKey();
        // The stored time is age milliseconds in the past. For example, 3 * HOUR makes an entry
        // three hours old, which is inside the four-hour window, while 5 * HOUR is outside it.
        PrefsStore.putCache(context, key, new CachedStrategy(System.currentTimeMillis() - age, data).toString());
    }

    @Test
    public void servicesAreAnsweredFromTheCacheForFourHours() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes every fetch that misses the cache end with NO_NETWORK
        // rather than a real request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String answer = "{\"service_7\":{\"config\":{\"ad\":1}},\"service_8\":{\"on\":true}}";
        // A 200 reply is handed straight to the fetcher as if it had come from the server, so
        // caching happens without any network.
        new StrategyFetcher(context, new StrategyConfig(7, "cachetest", 1, 0, true, listener)).onResponse(200, answer);
        // Both sides go through JSONObject.toString so that spacing and key order match what the
        // listener recorded.
        assertEquals(new JSONObject(answer).toString(), heard.get(0));

        // Only the service_7 section is returned, still wrapped under its own key.
        assertEquals("{\"service_7\":{\"config\":{\"ad\":1}}}", fetch(7, true));
        assertEquals(StrategyError.NO_NETWORK, fetch(8, true));      // a section without config
        assertEquals(StrategyError.NO_NETWORK, fetch(7, false));     // the cache is not asked

        cache(9, 3 * HOUR, "{\"service_9\":{\"config\":{}}}");
        cache(10, 5 * HOUR, "{\"service_10\":{\"config\":{}}}");
        assertEquals("{\"service_9\":{\"config\":{}}}", fetch(9, true));
        assertEquals(StrategyError.NO_NETWORK, fetch(10, true));
    }
}
