/*
 * Reports every touch on the view to a callback as x and y fractions of its width and height.
 */
package com.garreza.maker.breast;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class BodyTouchView extends FrameLayout {

    private PointCallback callBack;

    public BodyTouchView(Context context) {
        super(context);
    }

    /**
     * Returning true claims the gesture so moves keep arriving; e.g. a touch at (255, 100) in a
     * 1020x510 view reports (0.25, 0.196).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callBack != null) {
            callBack.getPoint(event.getX() / getWidth(), event.getY() / getHeight());
        }
        return true;
    }

    public void setTouchEventCallBack(PointCallback callBack) {
        this.callBack = callBack;
    }

    public interface PointCallback {
        void getPoint(float x, float y);
    }
}
