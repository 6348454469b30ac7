/*
 * Builds its whole view in code: a white horizontal row holding a 40 dp icon, a text column that
 * takes the remaining width, and a 32 dp spinner. show adds the view to the WindowManager at the
 * top of the screen the first time, and hide removes it; attached stops either from running twice.
 * Every touch goes to onWindowTouch, which turns each touch-down and release into listener calls.
 * reset, clear and collapse change only contents and visibility, never whether the window is
 * attached.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The Wi-Fi detector's small window over other apps: an icon, a title, a subtitle, a message and
 * a spinner while a scan runs. A fling sideways dismisses it, a tap opens the details, touching it
 * holds it open. Needs the "draw over other apps" permission to show.
 */
public class WifiFloatWindow {
    private final Context context;
    private final WifiFloatListener listener;
    private final WindowManager windowManager;
    private final LinearLayout view;
    private final ImageView icon;
    private final TextView title;
    private final TextView subtitle;
    private final TextView message;
    private final ProgressBar progress;
    /**
     * True between a successful addView and the matching removeView.
     */
    private boolean attached;
    /**
     * Raw screen x of the last touch-down, used to measure the swipe when the finger is released.
     */
    private float downX;

    public WifiFloatWindow(Context context, WifiFloatListener listener) {
        this.context = context;
        this.listener = listener;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int pad = ScreenUtils.dpToPx(context, 12);
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(pad, pad, pad, pad);
        view.setBackgroundColor(Color.WHITE);
        icon = new ImageView(context);
        view.addView(icon, new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 40), ScreenUtils.dpToPx(context, 40)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        title = newText(texts, 16);
        subtitle = newText(texts, 13);
        message = newText(texts, 13);
        // A width of 0 with weight 1 lets the text column take whatever space the icon and spinner
        // leave.
        view.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        progress = new ProgressBar(context);
        view.addView(progress, new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 32), ScreenUtils.dpToPx(context, 32)));
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onWindowTouch(event);
            }
        });
        // The window starts empty with the spinner hidden.
        reset();
    }

    private TextView newText(LinearLayout parent, int sizeSp) {
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        // The size is taken in sp, the default unit for TextView.
        text.setTextSize(sizeSp);
        parent.addView(text);
        return text;
    }

    private boolean onWindowTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                // Every touch-down reports onHoldStart before it is known whether the gesture is a
                // tap or a swipe.
                listener.onHoldStart();
                return true;
            case MotionEvent.ACTION_UP:
                // A horizontal move of more than a third of the window's width counts as a
                // dismiss; on a 900 px window that means more than 300 px. Vertical movement is
                // ignored.
                if (Math.abs(event.getRawX() - downX) > view.getWidth() / 3f) {
                    listener.onDismissed();
                } else {
                    listener.onDetailClick();
                }
                return true;
            default:
                // All events are consumed so the window receives the whole gesture, including the
                // release.
                return true;
        }
    }

    public View getView() {
        return view;
    }

    /**
     * Empties the texts and icon and stops the spinner.
     */
    public void reset() {
        clear();
        subtitle.setText("");
        icon.setImageDrawable(null);
    }

    /**
     * Clears the result texts and stops the spinner.
     */
    public void clear() {
        title.setText("");
        message.setText("");
        progress.setVisibility(View.GONE);
    }

    /**
     * Shows the window with the spinner running.
     */
    public void startScan() {
        progress.setVisibility(View.VISIBLE);
        show();
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }

    /**
     * The message resource, formatted with arg when one is given.
     */
    public void setMessage(int resId, String arg) {
        // With an arg, the resource is used as a format string with one argument.
        message.setText(arg == null ? context.getString(resId) : context.getString(resId, arg));
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    /**
     * Leaves only the title line visible.
     */
    public void collapse() {
        subtitle.setVisibility(View.GONE);
        message.setVisibility(View.GONE);
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
        // show always undoes collapse, even when the window is already attached.
        subtitle.setVisibility(View.VISIBLE);
        message.setVisibility(View.VISIBLE);
        // Without the overlay permission the view is only made visible and never added, so
        // attached stays false.
        if (attached || !canDrawOverlays()) {
            return;
        }
        // From Android 8 on, overlays must use the application overlay window type; older versions
        // use the phone type.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        windowManager.addView(view, params);
        attached = true;
    }

    public void hide() {
        if (attached) {
            // Removes the view only if it was added, because removeView throws for a view that is
            // not attached.
            windowManager.removeView(view);
            attached = false;
        }
    }

    private boolean canDrawOverlays() {
        // Before Android 6 the permission is granted at install time, so no runtime check is
        // needed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Hears the user's actions on the window.
     */
    public interface WifiFloatListener {
        void onCloseClick();

        void onDetailClick();

        void onDismissed();

        void onHoldStart();
    }
}
