/*
 * An immutable pair of a timestamp and text that toString writes as JSON and parse reads back.
 */
package com.selvarel.bitslice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cached strategy answer and when it was stored, kept as the JSON {"time": ms, "data": "..."}.
 */
public class CachedStrategy {
    private final long time;
    private final String data;

    public CachedStrategy(long time, String data) {
        this.time = time;
        this.data = data;
    }

    /**
     * The entry stored by toString, or null when the text is not one.
     */
    public static CachedStrategy parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Both keys are required. A missing key, bad JSON or a time that isn't a number all
            // give null.
            if (!object.has("time") || !object.has("data")) {
                return null;
            }
            return new CachedStrategy(object.getLong("time"), object.getString("data"));
        } catch (JSONException e) {
            return null;
        }
    }

    public long getTime() {
        return time;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        try {
            // JSONObject.put drops a key given null, so a null data is written without "data" and
            // parse then returns null. JSONException is rethrown unchecked to keep toString's
            // signature.
            return new JSONObject().put("time", time).put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
