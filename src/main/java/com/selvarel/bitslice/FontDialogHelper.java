/*
 * Declares showing a font dialog from two list strings, callback registration, a readiness check,
 * and start and stop.
 */
package com.selvarel.bitslice;

import android.app.Activity;

public interface FontDialogHelper {

    void showDialog(Activity context,  String requiredList, String downloadList);

    void registerCallback(FontDownloadCallback callback);

    boolean isReady();

    void start();

    void stop();
}
