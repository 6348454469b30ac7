/*
 * Contract for recording event data under a group name, either as JSON or as a map.
 */
package com.selvarel.bitslice;

import java.util.Map;

import org.json.JSONObject;

public interface EventSink {

	void recordJson(String group, JSONObject payload);

	void recordMap(String group, Map<String, ?> values);

}
