package com.selvarel.bitslice;

/**
 * Handles an event (EventAdapter passes the payload on to a PayloadProcessor).
 */
public interface EventHandler {
    void handle(Event event);
}
