package com.selvarel.bitslice;

/**
 * Shape of the free collage's canvas a background preset is drawn for: square, or 4 wide by 5
 * high.
 */
public enum ComposeRatio {
    COMPOSE_11,
    COMPOSE_54
}
