/*
 * Full-width popup that offers three aspect ratios: 16:9, 3:4 and 1:1. A click on a ratio row
 * plays the shared zoom animation on that row's icon and then calls the matching RatioListener
 * method, if a listener is set. Dimming the activity and closing on Back come from
 * FadePopupWindow.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RatioPopupWindow extends FadePopupWindow implements View.OnClickListener {

    private ImageView ivRatio169;
    private ImageView ivRatio34;
    private ImageView ivRatio11;

    private Animation animation;

    private RatioListener listener;

    public RatioPopupWindow(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the size is set in code.
        View layout = LayoutInflater.from(context).inflate(R.layout.view_preview_pop_ratio, null);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // One Animation instance is shared by all three icons.
        animation = AnimationUtils.loadAnimation(context, R.anim.zoom);
        LinearLayout ll169 = (LinearLayout) layout.findViewById(R.id.ll_16_9);
        ivRatio169 = (ImageView) layout.findViewById(R.id.iv_16_9);
        LinearLayout ll34 = (LinearLayout) layout.findViewById(R.id.ll_3_4);
        ivRatio34 = (ImageView) layout.findViewById(R.id.iv_3_4);
        LinearLayout ll11 = (LinearLayout) layout.findViewById(R.id.ll_1_1);
        ivRatio11 = (ImageView) layout.findViewById(R.id.iv_1_1);

        // The row layouts receive the clicks, and onClick matches on their ids.
        ll169.setOnClickListener(this);
        ll34.setOnClickListener(this);
        ll11.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any id other than the three rows are ignored.
        int id = v.getId();
        if (id == R.id.ll_16_9) {
            select169();
        } else if (id == R.id.ll_3_4) {
            select34();
        } else if (id == R.id.ll_1_1) {
            select11();
        }
    }

    private void select169() {
        ivRatio169.startAnimation(animation);
        // The animation plays even when no listener is set.
        if (listener != null)
            listener.onRatio169();
    }

    private void select34() {
        ivRatio34.startAnimation(animation);
        if (listener != null) {
            listener.onRatio34();
        }
    }

    private void select11() {
        ivRatio11.startAnimation(animation);
        if (listener != null) {
            listener.onRatio11();
        }
    }

    /**
     * The listener may be null, and clicks then only animate.
     */
    public void setRatioListener(RatioListener listener) {
        this.listener = listener;
    }

    public interface RatioListener {
        void onRatio169();

        void onRatio11();

        void onRatio34();
    }
}
