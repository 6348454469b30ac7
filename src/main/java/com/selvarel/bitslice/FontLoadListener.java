/*
 * Load lifecycle callbacks for load, pause, cancel, resume and error, two with FontHandle
 * overloads.
 */
package com.selvarel.bitslice;

public interface FontLoadListener {
    void onLoad();

    void onPause();

    void onCancel();

    void onResume();

    void onError();

    void onLoad(FontHandle handle);

    void onError(FontHandle handle);
}
