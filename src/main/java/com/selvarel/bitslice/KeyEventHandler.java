/*
 * Contract for passing a key code and its event to a handler that reports whether it consumed
 * them.
 */
package com.selvarel.bitslice;

import android.view.KeyEvent;

public interface KeyEventHandler {

	boolean onKey(int keyCode, KeyEvent event);

}
