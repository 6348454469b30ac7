/*
 * Session contract over SessionBase exposing state, item add and remove, messaging, a completion
 * listener and finish.
 */
package com.selvarel.bitslice;

public interface Session extends SessionBase {

	SessionState getState();

	void addItem(String itemName);

	void removeItem(String itemId);

	void sendMessage(String content);

	void setListener(Callback2 handler);

	void finish();

}
