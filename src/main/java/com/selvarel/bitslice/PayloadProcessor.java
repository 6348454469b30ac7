/*
 * Handles one event payload and returns true when it was accepted.
 */
package com.selvarel.bitslice;

/**
 * Works on an event's payload; the result says whether it was accepted.
 */
public interface PayloadProcessor {
    boolean process(Object payload);
}
