/*
 * Shows a back button that finishes the screen and a switch bound to the paused flag of the shared
 * CameraConfig instance: the switch starts from the flag's value and writes each toggle straight
 * back to it.
 */
package com.jalveren.cameralibrary.activity;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.os.Bundle;
import android.widget.Switch;

import com.selvarel.bitslice.CameraConfig;

/**
 * Camera settings: whether the preview shows its frames per second.
 */
public class CameraSettingActivity extends BaseCameraActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        Switch fpsSwitch = findViewById(R.id.sw_show_fps);
        fpsSwitch.setChecked(CameraConfig.getInstance().paused);
        fpsSwitch.setOnCheckedChangeListener((button, checked) -> CameraConfig.getInstance().paused = checked);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_setting;
    }
}
