/*
 * Receives the parsed strategy JSON, or a StrategyError, from StrategyFetcher.
 */
package com.selvarel.bitslice;

import org.json.JSONObject;

public interface StrategyListener {
    void onSuccess(JSONObject response);
    void onError(StrategyError error);
}
