/*
 * Event sent on the bus when a Wi-Fi check ends, carrying 0 after a connected pass or 2 when no
 * network was connected.
 */
package com.selvarel.bitslice;

/**
 * Posted on the event bus when a Wi-Fi detection pass ends: type 0 finished on a connected
 * network, 2 the network is gone.
 */
public class WifiScanEvent {
    public static final int TYPE_DONE = 0;
    public static final int TYPE_DISCONNECTED = 2;

    public final int type;

    public WifiScanEvent(int type) {
        this.type = type;
    }
}
