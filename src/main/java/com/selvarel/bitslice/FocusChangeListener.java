/*
 * Receives the stored audio-focus state as an int on each notification.
 */
package com.selvarel.bitslice;

public interface FocusChangeListener {
    void onFocusChange(int focusChange);
}
