package com.selvarel.bitslice;

/**
 * Names of the RateLimiter settings in ConfigRegistry.
 */
final class ConfigKeys {
    /** Misses allowed per pool index (float factor) when LOW_MASK gives no nibble. */
    static final String LOW_LIMIT = "rate_low_limit";
    /** Misses allowed for pool indexes 0-15, one 4-bit value each; 0 means unset. */
    static final String LOW_MASK = "rate_low_mask";
    /** Hits allowed per pool index (float factor) when HIGH_MASK gives no nibble. */
    static final String HIGH_LIMIT = "rate_high_limit";
    /** Hits allowed for pool indexes 0-15, one 4-bit value each; 0 means unset. */
    static final String HIGH_MASK = "rate_high_mask";
}
