/*
 * Receives analytics events; StrategyEvents chooses which of the four methods each event goes to.
 */
package com.selvarel.bitslice;

public interface EventLogger {
    void logEvent(String eventName);

    void logEventWithValue(String eventName, String value);

    void logEventTwo(String eventName);

    void logFeedbackEvent(String eventName);
}
