/*
 * Keeps one shared sample of the device's total received bytes and the elapsed-realtime clock.
 * Each record call compares a new sample with the last one and stores the rate, and getSpeedText
 * formats the last stored rate. Both methods lock the single instance, so samples and reads from
 * different threads do not interleave.
 */
package com.selvarel.bitslice;

import android.net.TrafficStats;
import android.os.SystemClock;

import java.util.Locale;

/**
 * Download speed of the device between samples: each record takes a sample of the received
 * bytes, and the speed is that of the last two samples.
 */
public class NetworkSpeedTracker {
    private static final NetworkSpeedTracker INSTANCE = new NetworkSpeedTracker();

    /**
     * -1 means no sample yet, so the first record only stores a baseline and the rate stays 0.
     */
    private long lastBytes = -1;
    private long lastTime;
    private long bytesPerSecond;

    private NetworkSpeedTracker() {
    }

    public static NetworkSpeedTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Takes a sample; the event code says what caused it and is not otherwise used.
     */
    public synchronized void record(int eventCode) {
        long bytes = TrafficStats.getTotalRxBytes();
        long now = SystemClock.elapsedRealtime();
        // The rate is left unchanged when the counter went backwards or no time passed, which also
        // avoids dividing by zero; e.g. 51200 bytes over 2000 ms gives 25600 B/s.
        if (lastBytes >= 0 && bytes >= lastBytes && now > lastTime) {
            bytesPerSecond = (bytes - lastBytes) * 1000 / (now - lastTime);
        }
        // The sample becomes the baseline even when the rate was not updated.
        lastBytes = bytes;
        lastTime = now;
    }

    /**
     * "512 B/s", "12.5 KB/s" or "1.2 MB/s".
     */
    public synchronized String getSpeedText() {
        if (bytesPerSecond < 1024) {
            return bytesPerSecond + " B/s";
        }
        // e.g. 12800 B/s prints 12800 / 1024 = 12.5 KB/s; Locale.US keeps the dot as decimal
        // separator.
        if (bytesPerSecond < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB/s", bytesPerSecond / 1024f);
        }
        return String.format(Locale.US, "%.1f MB/s", bytesPerSecond / (1024f * 1024f));
    }
}
