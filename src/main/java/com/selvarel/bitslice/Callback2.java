/*
 * Single-method callback that signals completion without passing any data.
 */
package com.selvarel.bitslice;

public interface Callback2 {

	void onDone();

}
