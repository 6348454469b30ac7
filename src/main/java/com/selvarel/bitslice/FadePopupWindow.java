/*
 * Popup window that dims the host activity while it is shown and closes on an outside touch or the
 * Back key. Each show method starts a 300 ms animation of the activity window's alpha from 1 down
 * to 0.88, and dismiss animates it back up to 1. The context must be an Activity, because
 * setWindowAlpha casts it to reach the window. Outside touches, focus and the dialog animation
 * style are set up at construction, and setContentView makes the Back key dismiss the popup.
 */
package com.selvarel.bitslice;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class FadePopupWindow extends PopupWindow {
    protected Context context;
    /**
     * Window alpha while the popup is shown; 0.88 leaves the activity slightly faded.
     */
    private float dimAlpha = 0.88f;
    private Drawable background;

    public FadePopupWindow(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setAnimationStyle(android.R.style.Animation_Dialog);
        setOutsideTouchable(true);
        // Focus lets the popup receive key events, and the Back handling set up in setContentView
        // depends on it.
        setFocusable(true);
    }

    @Override
    public void setOutsideTouchable(boolean touchable) {
        super.setOutsideTouchable(touchable);
        // A background drawable stays in place whenever outside touches are on, and a transparent
        // one is used if none was supplied.
        if (touchable) {
            if (background == null)
                background = new ColorDrawable(Color.TRANSPARENT);
            setBackgroundDrawable(background);
        } else {
            setBackgroundDrawable(null);
        }
    }

    public void setBackground(Drawable back) {
        background = back;
        // Re-applies the current flag, so a new drawable takes effect at once, or stays unset
        // while outside touches are off.
        setOutsideTouchable(isOutsideTouchable());
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        if (contentView != null) {
            // The content view must be focusable to receive the key events that the listener below
            // handles.
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return handleKey(v, keyCode, event);
                }
            });
        }
    }

    private boolean handleKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            // Back is consumed so it does not also reach the activity; other keys pass through.
            return true;
        }
        return false;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ValueAnimator alphaAnimator = createAlphaAnimator(1f, dimAlpha);
        alphaAnimator.start();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        ValueAnimator alphaAnimator = createAlphaAnimator(1f, dimAlpha);
        alphaAnimator.start();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        ValueAnimator alphaAnimator = createAlphaAnimator(1f, dimAlpha);
        alphaAnimator.start();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        ValueAnimator alphaAnimator = createAlphaAnimator(1f, dimAlpha);
        alphaAnimator.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reverses the show animation, taking alpha from 0.88 back to 1 over 300 ms.
        ValueAnimator alphaAnimator = createAlphaAnimator(dimAlpha, 1f);
        alphaAnimator.start();
    }

    private ValueAnimator createAlphaAnimator(float start, float end) {
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(start, end);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyAnimatedAlpha(animation);
            }
        });
        alphaAnimator.setDuration(300);
        return alphaAnimator;
    }

    private void applyAnimatedAlpha(ValueAnimator alphaAnimator) {
        // ofFloat produces a boxed Float, which is applied to the window on every animation frame.
        float value = (Float) alphaAnimator.getAnimatedValue();
        setWindowAlpha(value);
    }

    private void setWindowAlpha(float value) {
        // Throws ClassCastException if the popup was built with a context that is not an Activity.
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = value;
        window.setAttributes(layoutParams);
    }
}
