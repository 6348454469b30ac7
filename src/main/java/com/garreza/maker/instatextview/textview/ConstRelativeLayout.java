/*
 * Keeps a RelativeLayout at the first nonzero height it is given: each size change posts a task
 * that replaces its layout params with the reported width and that stored height.
 */
package com.garreza.maker.instatextview.textview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class ConstRelativeLayout extends RelativeLayout {

    private Handler handler = new Handler();
    /**
     * Holds the pinned height; 0 means none yet, so a first report of height 0 leaves it open to
     * the next one.
     */
    private int topView = 0;

    public ConstRelativeLayout(Context context) {
        super(context);
    }

    public ConstRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The first reported height is kept as the fixed height of this layout
        if (topView == 0) {
            topView = h;
        }
        // Posted rather than applied at once, so the params change runs after the current layout
        // pass.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setLayoutParams(new FrameLayout.LayoutParams(w, topView));
            }
        });
    }

    /**
     * Returns 0 until a nonzero height has been reported.
     */
    public int getTopView() {
        return topView;
    }
}
