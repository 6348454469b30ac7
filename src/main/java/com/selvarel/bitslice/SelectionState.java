/*
 * Two static ints shared across the free collage panels: the current selection and the one to
 * restore.
 */
package com.selvarel.bitslice;

/**
 * Selections the free collage's panels share while the editor is open: each panel starts on
 * savedIndex and writes its choice back, and the editor clears index when it is left.
 */
public class SelectionState {
    public static int index = 0;
    public static int savedIndex = 0;
}
