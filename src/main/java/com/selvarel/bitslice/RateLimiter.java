/*
 * Checks UsageStats counts against two caps chosen per pool index, each taken from a packed 4-bit
 * mask or from a linear limit times the index.
 */
package com.selvarel.bitslice;

import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.ads.zzadh;

@zzadh
final class RateLimiter {
    /**
     * All limits and masks are read once at class load, so later config changes are not seen.
     */
    private static final UsageStats sampler = UsageStats.getInstance();
    private static final float lowLimit = ConfigRegistry.getConfig().get(ConfigKeys.LOW_LIMIT).floatValue();
    private static final long lowMask = ConfigRegistry.getConfig().get(ConfigKeys.LOW_MASK).longValue();
    private static final float highLimit = ConfigRegistry.getConfig().get(ConfigKeys.HIGH_LIMIT).floatValue();
    private static final long highMask = ConfigRegistry.getConfig().get(ConfigKeys.HIGH_MASK).longValue();

    // Reads the 4-bit value stored at slot (position % 16) of the mask.
    @VisibleForTesting
    private static int extractNibble(long mask, int position) {
        // Example: mask 0x321 at position 1 shifts right by 4 to 0x32, then masks to 2.
        return (int)((mask >>> 4 * (position % 16)) & 15L);
    }

    // True when both counts stay within the caps configured for the current index.
    static boolean shouldThrottle() {
        int poolIndex = sampler.getPoolIndex();
        int hits = sampler.getHitCount();
        // Skip counts are added to misses and checked together against the low cap.
        int misses = sampler.getMissCount() + sampler.getSkipCount();
        // If both high settings are zero the cap stays Integer.MAX_VALUE, so hits never exceed it.
        int cap = Integer.MAX_VALUE;
        // High cap is the mask nibble for indexes below 16, else highLimit * index + 1; a limit of
        // 0.5 at index 4 gives 3.
        if (poolIndex < 16 && highMask != 0L) {
            cap = extractNibble(highMask, poolIndex);
        } else if (highLimit != 0.0F) {
            cap = (int)(highLimit * (float)poolIndex) + 1;
        }

        if (hits <= cap) {
            if (poolIndex < 16 && lowMask != 0L) {
                cap = extractNibble(lowMask, poolIndex);
            } else if (lowLimit != 0.0F) {
                // No +1 here, so a lowLimit of 0.5 at index 4 gives 2, and index 0 allows no
                // misses.
                cap = (int)(lowLimit * (float)poolIndex);
            } else {
                cap = Integer.MAX_VALUE;
            }

            if (misses <= cap) {
                return true;
            }
        }

        return false;
    }
}
