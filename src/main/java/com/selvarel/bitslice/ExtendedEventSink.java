/*
 * Joins EventSink and MessageHandler in one contract and adds logString for an event type plus a
 * status.
 */
package com.selvarel.bitslice;

import org.json.JSONObject;

public interface ExtendedEventSink extends EventSink, MessageHandler {

	@Override
	void recordJson(String type, JSONObject jsonObject);

	void logString(String eventType, String status);

	@Override
	void handleMessage(String event);

}
