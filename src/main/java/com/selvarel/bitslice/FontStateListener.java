/*
 * Lifecycle callbacks for begin, pause, resume, finish, close, reset and cancel, plus apply and
 * remove taking a FontHandle.
 */
package com.selvarel.bitslice;

public interface FontStateListener {
    void apply(FontHandle resourceItem);
    void reset();
    void cancel();
    void begin();
    void begin(FontHandle resourceItem);
    void pause();
    void resume();
    void finish();
    void close();
    void remove(FontHandle resourceItem);
}
