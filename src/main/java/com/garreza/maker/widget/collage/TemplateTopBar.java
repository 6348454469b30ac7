/*
 * Inflates the top bar layout into itself and turns a click on its share view into onTopBarClick
 * with TOP_SHARE. The listener is read at click time, so it can be set any time after
 * construction, and clicks before then are dropped.
 */
package com.garreza.maker.widget.collage;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Top bar of the free collage editor with its share button.
 */
public class TemplateTopBar extends FrameLayout {

    public enum TopBarButton {
        TOP_SHARE
    }

    public interface Listener {
        void onTopBarClick(TopBarButton button);
    }

    private Listener listener;

    public TemplateTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated views children of this FrameLayout, which the
        // findViewById on the next line relies on.
        LayoutInflater.from(context).inflate(R.layout.view_template_top_bar, this, true);
        findViewById(R.id.top_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTopBarClick(TopBarButton.TOP_SHARE);
                }
            }
        });
    }

    public void setOnTemplateTopBarListener(Listener listener) {
        this.listener = listener;
    }
}
