package com.selvarel.bitslice;

import android.os.Handler;
import android.os.Looper;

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
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * A null or malformed url, a network error or a non-2xx answer all end in onFailure.
     */
    public static void download(String url, final ResultCallback2 callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            handler.post(() -> callback.onFailure(e));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + request.url());
                    }
                    final String body = response.body().string();
                    handler.post(() -> callback.onSuccess(body));
                } catch (IOException e) {
                    handler.post(() -> callback.onFailure(e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
