package com.selvarel.bitslice;

/**
 * One event passed to EventHandler, EventPredicate and DoneListener; its payload is what a
 * PayloadProcessor works on.
 */
public class Event {
    public final Object payload;

    public Event(Object payload) {
        this.payload = payload;
    }
}
