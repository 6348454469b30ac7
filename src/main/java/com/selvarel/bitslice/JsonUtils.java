/*
 * Merges two JSONObjects into a fresh one by copying every key of second and then every key of
 * first, so first's values overwrite second's.
 */
package com.selvarel.bitslice;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * JSON helpers of the font repository.
 */
public class JsonUtils {

    /**
     * A new object with every key of both; where both have a key, first's value wins. Either may be
     * null.
     */
    public static JSONObject merge(JSONObject first, JSONObject second) {
        JSONObject result = new JSONObject();
        try {
            // The order is what makes first win. For example, first {a:1} and second {a:2,b:3}
            // give {a:1,b:3}.
            copy(second, result);
            copy(first, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}
