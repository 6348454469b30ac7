package com.selvarel.bitslice;

/**
 * Tests an event (FilterAdapter asks a PayloadProcessor).
 */
public interface EventPredicate {
    boolean test(Event event);
}
