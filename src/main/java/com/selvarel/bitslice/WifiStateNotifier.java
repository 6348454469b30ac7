/*
 * Checks the current Wi-Fi network once for each start() call: the posted task asks
 * WifiManagerHelper for the connection, encryption and signal level, reports each risk to the
 * listener, and then posts a WifiScanEvent. Listener calls always come before the closing event,
 * so a bus subscriber can treat the event as the end of that pass's reports.
 */
package com.selvarel.bitslice;

/**
 * One detection pass over the current Wi-Fi network. The listener hears the risk states found,
 * 2 for an open network (no password) and 3 for a weak signal; then the pass ends with a
 * WifiScanEvent on the event bus (type 0 when connected, 2 when not).
 */
public class WifiStateNotifier {
    static final int STATE_OPEN = 2;
    static final int STATE_WEAK = 3;

    private final WifiManagerHelper wifi;
    private final WifiStateListener listener;

    WifiStateNotifier(WifiManagerHelper wifi, WifiStateListener listener) {
        this.wifi = wifi;
        this.listener = listener;
    }

    /**
     * Runs the pass on the main thread.
     */
    void start() {
        // Even with a delay of 0 the check is queued, so it runs after start() returns, never
        // inside the caller's frame.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no connection the pass ends at once: the listener hears nothing and only
                // the type 2 event is posted.
                if (!wifi.isConnected()) {
                    AppGlobals.getEventBus().post(new WifiScanEvent(WifiScanEvent.TYPE_DISCONNECTED));
                    return;
                }
                if (wifi.getEncryptionType() == WifiManagerHelper.ENCRYPTION_NONE) {
                    listener.onWifiStateChanged(STATE_OPEN);
                }
                // Checked separately from the open check, so one pass can report 2 and then 3;
                // levels 0 and 1 count as weak.
                if (wifi.getSignalLevel() < 2) {
                    listener.onWifiStateChanged(STATE_WEAK);
                }
                AppGlobals.getEventBus().post(new WifiScanEvent(WifiScanEvent.TYPE_DONE));
            }
        }, 0);
    }

    /**
     * Hears each risk state a pass finds.
     */
    public interface WifiStateListener {
        void onWifiStateChanged(int newState);
    }
}
