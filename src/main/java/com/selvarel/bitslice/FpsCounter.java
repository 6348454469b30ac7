/*
 * Measures frame rate from tick calls over windows longer than one second, and reports 0 once
 * ticks stop.
 */
package com.selvarel.bitslice;

/**
 * FPS Counter.
 */
public final class FpsCounter {
    private static final long WINDOW_MS = 1000;
    private static final long INITIAL_COUNT = 1;
    private static final long STALE_THRESHOLD_MS = 2000;

    private int frameCount = 0;
    private float fpsValue = 0;

    private long lastTimeMs = 0;

    /**
     * Add tick event and calculate frames per second.
     */
    public void tick() {
        long currentTimeMs = System.currentTimeMillis();
        if (lastTimeMs == 0) {
            lastTimeMs = currentTimeMs;
        }
        // The first tick only starts the clock. After more than 1000 ms, rate = frames / elapsed *
        // 1000, e.g. 31 frames over 1030 ms gives about 30.1; the closing tick counts toward the
        // next window.
        if ((currentTimeMs - lastTimeMs) > WINDOW_MS) {
            fpsValue = frameCount / (float) (currentTimeMs - lastTimeMs);
            fpsValue *= WINDOW_MS;
            lastTimeMs = currentTimeMs;
            frameCount = 0;
        }
        ++frameCount;
    }

    public float getFps() {
        long currentTimeMs = System.currentTimeMillis();
        long inactivity = currentTimeMs - lastTimeMs;

        // If no window has closed for over 2000 ms, the stored rate is treated as stale.
        if (inactivity > STALE_THRESHOLD_MS) {
            return 0;
        }

        return fpsValue;
    }
}
