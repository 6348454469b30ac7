package com.selvarel.bitslice;

/**
 * Why a strategy fetch gave no result.
 */
public enum StrategyError {
    /** No config, an empty or unreadable response. */
    UNKNOWN_ERROR,
    /** The device had no network connection. */
    NO_NETWORK,
    /** The request failed or the server answered with an error status. */
    REQUEST_FAILED
}
