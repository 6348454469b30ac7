/*
 * A single instance, built on the app context, reports on the current Wi-Fi link and passes
 * connectivity changes on to listeners. All connect listeners share one broadcast receiver,
 * registered with the first listener and unregistered when the last one leaves. Each broadcast is
 * compared with the last known state, so listeners hear only real transitions. Encryption is found
 * by looking up the connected BSSID among the latest scan results.
 */
package com.selvarel.bitslice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's Wi-Fi connection: its name, encryption and signal, connect and disconnect
 * callbacks, and detection passes (WifiStateNotifier).
 */
public class WifiManagerHelper {
    /** No encryption: an open network. */
    public static final int ENCRYPTION_NONE = 0;
    /** WEP, easily broken. */
    public static final int ENCRYPTION_WEP = 1;
    /** WPA, WPA2 or WPA3. */
    public static final int ENCRYPTION_WPA = 2;
    /** The network's scan result is not available. */
    public static final int ENCRYPTION_UNKNOWN = -1;

    private static WifiManagerHelper instance;

    private final Context context;
    /**
     * Guarded by this; it is copied before notifying, so listeners can register or unregister from
     * inside their callbacks.
     */
    private final List<WifiConnectListener> connectListeners = new ArrayList<>();
    private BroadcastReceiver connectivityReceiver;
    /**
     * The last state reported to listeners, captured when the receiver is registered.
     */
    private boolean connected;

    private WifiManagerHelper(Context context) {
        this.context = context;
    }

    public static synchronized WifiManagerHelper getInstance() {
        if (instance == null) {
            instance = new WifiManagerHelper(AppGlobals.getContext());
        }
        return instance;
    }

    private WifiManager wifiManager() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True only for an active, connected network of Wi-Fi type; a mobile data connection
        // counts as not connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The connected network's name without quotes, or "" when unknown.
     */
    public String getCurrentSsid() {
        WifiInfo info = wifiManager().getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // The UNKNOWN_SSID placeholder is treated the same as having no name.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // Strips the quotes the system puts around a name, so "Home" becomes Home; a name without
        // quotes is returned as is.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The connected network's encryption from its scan result (ENCRYPTION_* values).
     */
    public int getEncryptionType() {
        WifiInfo info = wifiManager().getConnectionInfo();
        String bssid = info == null ? null : info.getBSSID();
        List<ScanResult> results;
        try {
            // getScanResults can throw when the app lacks the permission it needs; that case is
            // reported as unknown.
            results = wifiManager().getScanResults();
        } catch (SecurityException e) {
            return ENCRYPTION_UNKNOWN;
        }
        if (bssid == null || results == null) {
            return ENCRYPTION_UNKNOWN;
        }
        for (ScanResult result : results) {
            if (bssid.equals(result.BSSID)) {
                String caps = result.capabilities == null ? "" : result.capabilities;
                // WEP is checked first, then WPA or SAE; a capabilities string with neither, such
                // as [ESS], means an open network.
                if (caps.contains("WEP")) {
                    return ENCRYPTION_WEP;
                }
                if (caps.contains("WPA") || caps.contains("SAE")) {
                    return ENCRYPTION_WPA;
                }
                return ENCRYPTION_NONE;
            }
        }
        // The connected network was not found in the last scan.
        return ENCRYPTION_UNKNOWN;
    }

    /**
     * Signal strength in bars, 0 to 4.
     */
    int getSignalLevel() {
        WifiInfo info = wifiManager().getConnectionInfo();
        // The RSSI is mapped to 5 levels, 0 to 4; with no connection info the result is 0.
        return info == null ? 0 : WifiManager.calculateSignalLevel(info.getRssi(), 5);
    }

    /**
     * Starts a detection pass reporting to the listener.
     */
    public void registerStateListener(WifiStateNotifier.WifiStateListener listener) {
        // Each call starts its own notifier, and nothing here keeps a reference to it or stops it.
        new WifiStateNotifier(this, listener).start();
    }

    /**
     * The listener hears each connect and disconnect of Wi-Fi from now on.
     */
    public synchronized void registerConnectListener(WifiConnectListener listener) {
        // A listener added twice is kept only once, so a single unregister removes it.
        if (!connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
        if (connectivityReceiver == null) {
            // The state is captured before registering, so a first broadcast that merely repeats
            // the current state is not reported as a change.
            connected = isConnected();
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    onConnectivityChanged();
                }
            };
            context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void unregisterConnectListener(WifiConnectListener listener) {
        connectListeners.remove(listener);
        // The receiver is dropped with the last listener; a later register captures the state
        // again from scratch.
        if (connectListeners.isEmpty() && connectivityReceiver != null) {
            context.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    private void onConnectivityChanged() {
        // Queried outside the lock; only the comparison with connected and its update are guarded.
        boolean now = isConnected();
        List<WifiConnectListener> listeners;
        synchronized (this) {
            if (now == connected) {
                return;
            }
            connected = now;
            listeners = new ArrayList<>(connectListeners);
        }
        // Listeners are called outside the lock, on the receiver's thread, which is the main
        // thread for a receiver registered without a handler.
        for (WifiConnectListener listener : listeners) {
            if (now) {
                listener.onWifiConnected();
            } else {
                listener.onWifiDisconnected();
            }
        }
    }

    /**
     * Hears Wi-Fi connect and disconnect.
     */
    public interface WifiConnectListener {
        void onWifiConnected();

        void onWifiDisconnected();
    }
}
