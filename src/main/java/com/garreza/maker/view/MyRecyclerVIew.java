/*
 * A RecyclerView that, on every touch event it receives, asks its parent chain not to intercept.
 * This lets enclosing scrolling containers leave the whole gesture to this list.
 */
package com.garreza.maker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecyclerVIew extends RecyclerView {
    public MyRecyclerVIew(Context context) {
        super(context);
    }

    public MyRecyclerVIew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerVIew(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Repeated for each event because a ViewGroup clears this request at the start of every
        // new gesture.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }
}
