package com.selvarel.bitslice;

/**
 * Told when the work an event stands for is done (DoneAdapter passes it on to a Callback2).
 */
public interface DoneListener {
    void onDone(Event event);
}
