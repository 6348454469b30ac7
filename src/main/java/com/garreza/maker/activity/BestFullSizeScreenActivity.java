/*
 * Subclass screens get a window with no title bar that covers the whole screen, as long as they
 * call super.onCreate ahead of their own setup.
 */
package com.garreza.maker.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the editor screens: no title bar and the window covers the whole screen.
 */
public abstract class BestFullSizeScreenActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the subclass sets its content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing the flag as both value and mask turns fullscreen on and leaves the window's
        // other flags as they were.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
