/*
 * Inflates the top bar's layout into itself and turns a tap on its share view into a TOP_SHARE
 * callback to the listener set last. clearSelection takes the share view's selected state off.
 */
package com.garreza.maker.collage;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Top bar of the template collage editor with its share button.
 */
public class TemplateTopBar extends FrameLayout {

    public enum TopBarAction {
        TOP_SHARE
    }

    public interface OnTemplateTopBarListener {
        void onTopBarClick(TopBarAction action);
    }

    private OnTemplateTopBarListener listener;
    private final View shareView;

    public TemplateTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the inflated views become children of this FrameLayout, so
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.view_template_top_bar, this, true);
        shareView = findViewById(R.id.top_share);
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before a listener is set are dropped.
                if (listener != null) {
                    listener.onTopBarClick(TopBarAction.TOP_SHARE);
                }
            }
        });
    }

    public void setOnTemplateTopBarListener(OnTemplateTopBarListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        shareView.setSelected(false);
    }
}
