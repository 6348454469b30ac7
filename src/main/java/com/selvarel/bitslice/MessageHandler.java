/*
 * One method that takes a single string and returns nothing, so the sender gets no answer back.
 */
package com.selvarel.bitslice;

/**
 * Receives plain string messages (ExtendedEventSink).
 */
public interface MessageHandler {
    void handleMessage(String message);
}
