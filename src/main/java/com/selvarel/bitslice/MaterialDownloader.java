/*
 * Sends a GET through one shared OkHttpClient and posts the outcome to the main thread through
 * MainHandler: onSuccess with the body text, or onFailure with the exception.
 */
package com.selvarel.bitslice;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the description of a material item (a JSON text) and reports it on the main thread.
 */
public class MaterialDownloader {
    /**
     * Shared so that every download reuses the same connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * A null or malformed url, a network error or a non-2xx answer all end in onFailure.
     */
    public static void download(String url, final ResultCallback2 callback) {
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            // Even this early failure is posted rather than called directly, so onFailure runs on
            // the main thread after download has returned.
            MainHandler.postDelayed(() -> callback.onFailure(e), 0);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MainHandler.postDelayed(() -> callback.onFailure(e), 0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A 404, for example, becomes an IOException and takes the same failure
                        // path as a network error.
                        throw new IOException("HTTP " + response.code() + " for " + request.url());
                    }
                    // The body is read on OkHttp's worker thread; only the finished string is
                    // passed to the main thread.
                    final String body = response.body().string();
                    MainHandler.postDelayed(() -> callback.onSuccess(body), 0);
                } catch (IOException e) {
                    MainHandler.postDelayed(() -> callback.onFailure(e), 0);
                } finally {
                    // Closed on every path so the connection is released back to the client.
                    response.close();
                }
            }
        });
    }
}
