/*
 * Holds one process-wide set of counters behind getInstance. Every getter is synchronized on that
 * instance, so readers see the latest written values.
 */
package com.selvarel.bitslice;

/**
 * Counts of the current pool that RateLimiter checks against its caps: which pool (index) is in
 * use and how many hits, misses and skips it has had. Nothing in the app records one, so they
 * stay at zero.
 */
final class UsageStats {
    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static final UsageStats INSTANCE = new UsageStats();

    private int poolIndex;
    private int hitCount;
    private int missCount;
    private int skipCount;

    private UsageStats() {
    }

    static UsageStats getInstance() {
        return INSTANCE;
    }

    synchronized int getPoolIndex() {
        return poolIndex;
    }

    synchronized int getHitCount() {
        return hitCount;
    }

    synchronized int getMissCount() {
        return missCount;
    }

    synchronized int getSkipCount() {
        return skipCount;
    }
}
