/*
 * Sets the window full-screen and then shows the subclass's layout from getLayoutId, so subclasses
 * can look up their views once super.onCreate returns.
 */
package com.jalveren.cameralibrary.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

/**
 * Full-screen base of the camera screens: shows the layout named by getLayoutId.
 */
public abstract class BaseCameraActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();
}
