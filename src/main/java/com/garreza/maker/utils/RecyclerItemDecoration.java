/*
 * Gives every RecyclerView item the same fixed inset on each side. The values are set once in the
 * constructor and copied into outRect for each child.
 */
package com.garreza.maker.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private int top;
    private int left;
    private int right;
    private int bottom;

    /**
     * The arguments run left, right, top, bottom, which is not the field order. The values are
     * used as raw pixels.
     */
    public RecyclerItemDecoration(int left, int right, int top, int bottom) {
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = left;
        outRect.right = right;
        outRect.top = top;
        outRect.bottom = bottom;
    }
}
