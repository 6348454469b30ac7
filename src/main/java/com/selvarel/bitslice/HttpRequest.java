/*
 * Builds a GET from a fixed url plus parameters taken from the provider at send time. It runs
 * synchronously on a shared OkHttp client and reports the outcome once through the callback. Set
 * the provider and callback before execute. A request can be executed again and reads its
 * parameters afresh each time.
 */
package com.selvarel.bitslice;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One HTTP request of the strategy code, sent on the calling thread. GET appends the parameters
 * to the url as an encoded query. A 2xx answer goes to onResponse with its body, anything else to
 * onFailure.
 */
public class HttpRequest {
    /**
     * One client serves all requests and shares its connection pool. Connect or read taking over
     * 15 seconds fails with an IOException, which reaches onFailure.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private final String url;
    private ParamsProvider paramsProvider;
    private ResponseCallback callback;

    public HttpRequest(String url, HttpMethod method) {
        this.url = url;
    }

    public void setParamsProvider(ParamsProvider provider) {
        this.paramsProvider = provider;
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * Sends the request; with callbackOnMainThread the answer is handed over on the main thread.
     */
    public void execute(boolean callbackOnMainThread) {
        // Without a provider no parameters are added.
        Map<String, Object> params = paramsProvider == null ? null : paramsProvider.getParams();
        // An invalid url makes url() throw IllegalArgumentException out of execute, before the
        // try, and the callback is never called.
        Request.Builder builder = new Request.Builder().url(url + query(params));
        // code stays -1 when no response arrived, so onFailure(-1, e) means a network or timeout
        // error, not an HTTP status.
        int code = -1;
        String body = null;
        Throwable error = null;
        // try-with-resources closes the response and its body on every path, including the failure
        // status.
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            code = response.code();
            if (response.isSuccessful()) {
                // A success with no body is reported as an empty string, never null.
                body = response.body() == null ? "" : response.body().string();
            } else {
                // A non-2xx status becomes an IOException whose message carries the code, for
                // example HTTP 404. The body is not read.
                error = new IOException("HTTP " + code);
            }
        } catch (IOException e) {
            error = e;
        }
        // Delivery happens after the response is closed; the callback only sees the code and the
        // body string already read.
        deliver(callbackOnMainThread, code, body, error);
    }

    private void deliver(boolean onMainThread, final int code, final String body, final Throwable error) {
        // With no callback the result is dropped, but the request has still been sent.
        if (callback == null) {
            return;
        }
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onResponse(code, body);
                } else {
                    callback.onFailure(code, error);
                }
            }
        };
        // With onMainThread the callback is handed to ThreadHelper. Otherwise it runs on the
        // calling thread before execute returns.
        if (onMainThread) {
            ThreadHelper.runOnMainThread(delivery);
        } else {
            delivery.run();
        }
    }

    /**
     * "k1=v1&amp;k2=v2", UTF-8 encoded; null values are left out.
     */
    private static String query(Map<String, Object> params) {
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            // Pairs follow the map's iteration order, which a HashMap does not fix.
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                // The separator goes before every kept pair except the first, so skipped null
                // values leave no stray &.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder uses form encoding. For example, a space becomes + and a&b becomes
                // a%26b.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only wraps a checked exception that
            // cannot arise there.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public enum HttpMethod {
        GET
    }

    /**
     * The answer to a request.
     */
    public interface ResponseCallback {
        void onResponse(int code, String response);

        void onFailure(int code, Throwable error);
    }
}
