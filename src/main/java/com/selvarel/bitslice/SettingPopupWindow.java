/*
 * Popup of camera settings whose rows toggle local flags and report each new value to a
 * SettingListener. A click on the flash, touch-take, grid or blur row flips a boolean, plays the
 * shared zoom animation on that row's icon and notifies the listener. The time-lapse row steps
 * through 0, 3000 and 7000 ms and changes its icon to match. Two switches report night
 * compensation and edge blur through onCheckedChanged. Flash clicks are ignored until
 * setFlashEnabled(true), and no notification is sent while no listener is set.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

public class SettingPopupWindow extends FadePopupWindow implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Animation animation;
    private boolean flashEnabled = false;//是否打开闪光灯开关
    private boolean flashOn = false;//闪光灯开关是否打开
    private boolean timeLapseOn = false;//时光拍摄是否开启
    private boolean touchTakeOn = false;//触屏拍摄是否开启
    private boolean blurOn = false;//边缘虚化是否开启
    private boolean gridOn = false;//网格状态
    /**
     * Cycles 0 to 3000 to 7000 and back to 0.
     */
    private int timeLapseMillis = 0;//时光拍摄毫秒数 0-0s 3000-3s 7000-7s
    private boolean luminousCompensation = false;//夜景模式开启

    private ImageView flashIcon;//闪光灯开关图标
    private ImageView touchTakeIcon;//触屏拍摄
    private ImageView timeLapseIcon;//时光拍摄
    private ImageView gridIcon;//网格开启
    private ImageView blurIcon;//边缘虚化开启
    private Switch luminousSwitch;//夜景补偿开启

    /**
     * The only receiver of setting changes; it stays null until setSettingListener is called.
     */
    private SettingListener listener;

    public interface SettingListener {
        public void onFlashChanged(boolean isOn);

        public void onTouchTakeChanged(boolean isOn);

        public void onTimeLapseChanged(boolean isTimeLapseOn, int millis);

        public void onBlurChanged(boolean isOn);

        public void onGridChanged(boolean isOn);

        public void onLuminousCompensationChanged(boolean isOn);
    }

    public SettingPopupWindow(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_preview_pop_setting, null);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        animation = AnimationUtils.loadAnimation(context, R.anim.zoom);
        LinearLayout flashLayout = (LinearLayout) layout.findViewById(R.id.layout_flash);
        flashIcon = (ImageView) layout.findViewById(R.id.iv_flash);
        LinearLayout touchTakeLayout = (LinearLayout) layout.findViewById(R.id.layout_touch_take);
        touchTakeIcon = (ImageView) layout.findViewById(R.id.iv_touch_take);
        LinearLayout timeLapseLayout = (LinearLayout) layout.findViewById(R.id.layout_time_lapse);
        timeLapseIcon = (ImageView) layout.findViewById(R.id.iv_time_lapse);
        LinearLayout gridLayout = (LinearLayout) layout.findViewById(R.id.layout_grid);
        gridIcon = (ImageView) layout.findViewById(R.id.iv_grid);
        LinearLayout blurLayout = (LinearLayout) layout.findViewById(R.id.layout_blur);
        blurIcon = (ImageView) layout.findViewById(R.id.iv_blur);
        luminousSwitch = (Switch) layout.findViewById(R.id.sw_luminous_compensation);
        // The edge-blur switch is kept only in a local variable, and its state is never read back.
        Switch edgeBlurSwitch = (Switch) layout.findViewById(R.id.sw_edge_blur);

        flashLayout.setOnClickListener(this);
        touchTakeLayout.setOnClickListener(this);
        timeLapseLayout.setOnClickListener(this);
        gridLayout.setOnClickListener(this);
        blurLayout.setOnClickListener(this);
        luminousSwitch.setOnCheckedChangeListener(this);
        edgeBlurSwitch.setOnCheckedChangeListener(this);
        // Runs during construction, while listener is still null, so no change is reported;
        // CompoundButton also calls its listener only when the checked state actually changes.
        syncLuminousSwitch();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_flash) {
            toggleFlash();
        } else if (id == R.id.layout_touch_take) {    // 触屏拍摄
            toggleTouchTake();
        } else if (id == R.id.layout_time_lapse) {    // 时光拍摄
            toggleTimeLapse();
        }else if(id == R.id.layout_grid) {    // 网格

            toggleGrid();
        }
        else if(id == R.id.layout_blur) {    // 边缘虚化
            toggleBlur();
        }
    }

    private void toggleFlash() {
        // Without flash support a click does nothing: no animation, no state change and no
        // callback.
        if (!flashEnabled)
            return;
        flashIcon.startAnimation(animation);
        flashOn = !flashOn;
        if (listener != null) {
            listener.onFlashChanged(flashOn);
        }
    }

    private void toggleTouchTake() {    //触屏拍摄
        touchTakeOn = !touchTakeOn;
        touchTakeIcon.startAnimation(animation);
        if (listener != null) {
            listener.onTouchTakeChanged(touchTakeOn);
        }
    }

    private void toggleTimeLapse() {    // 时光拍摄
        timeLapseOn = !timeLapseOn;
        timeLapseIcon.startAnimation(animation);
        // The branch taken sets timeLapseOn from the new duration: 0 to 3000 reports (true, 3000),
        // 3000 to 7000 reports (true, 7000), and 7000 to 0 reports (false, 0) and shows the 0 s
        // icon.
        if (timeLapseMillis == 0) {
            timeLapseMillis = 3000;
            timeLapseOn = true;
            timeLapseIcon.setImageResource(R.drawable.ic_3s);
        } else if (timeLapseMillis == 3000) {
            timeLapseMillis = 7000;
            timeLapseOn = true;
            timeLapseIcon.setImageResource(R.drawable.ic_7s);
        } else if (timeLapseMillis == 7000) {
            timeLapseMillis = 0;
            timeLapseOn = false;
            timeLapseIcon.setImageResource(R.drawable.ic_0s);
        }

        if (listener != null) {
            listener.onTimeLapseChanged(timeLapseOn, timeLapseMillis);
        }
    }
    private void toggleBlur() {//边缘虚化开关
        // blurOn is changed only by this row, never by the edge-blur switch.
        blurOn = !blurOn;
        blurIcon.startAnimation(animation);
        if(listener!=null){
            listener.onBlurChanged(blurOn);
        }
    }
    private void toggleGrid(){  //网格开关
        gridOn = !gridOn;
        gridIcon.startAnimation(animation);
        if(listener!=null){
            listener.onGridChanged(gridOn);
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.sw_luminous_compensation) {
            setLuminousCompensation(isChecked);
        } else if (id == R.id.sw_edge_blur) {
            if (listener != null) {
                // The switch state goes straight to onBlurChanged and blurOn is left as it was, so
                // the row and the switch each report their own value.
                listener.onBlurChanged(isChecked);
            }
        }
    }

    private void setLuminousCompensation(boolean isChecked) {
        // Stored so that syncLuminousSwitch can set the switch back to this value.
        luminousCompensation = isChecked;
        if (listener != null) {
            listener.onLuminousCompensationChanged(luminousCompensation);
        }
    }

    private void syncLuminousSwitch() {
        luminousSwitch.setChecked(luminousCompensation);
    }

    /**
     * Gates toggleFlash; turning it off leaves flashOn as it was.
     */
    public void setFlashEnabled(boolean isEnabled) {
        flashEnabled = isEnabled;
    }

    public void setSettingListener(SettingListener listener) {
        this.listener = listener;
    }
}
