/*
 * Shows a ListAdapter's items side by side in one row that scrolls horizontally. fillRows asks the
 * adapter for every row at once when it is set, signals a change, or its count no longer matches
 * the children; onLayout then measures the rows and places them left to right, shifted by
 * scrollOffset. Drags, flings and setSelection all go through scrollTo, which clamps the offset
 * and requests a layout, so scrolling re-places children instead of using the View's own scroll.
 */
package com.garreza.maker.resource.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that lays its adapter's items out in one row and scrolls sideways. Tapping an item calls
 * the OnItemClickListener with the item's position. Rows are asked of the adapter only when it is
 * set or reports a change; other layout passes measure and place the rows already held.
 */
public class WBHorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels the row is shifted left; scrollTo keeps it between 0 and maxOffset().
     */
    private int scrollOffset;
    /**
     * Padding plus all row widths, found by the last onLayout; before the first layout it is 0, so
     * maxOffset() is 0 and nothing scrolls.
     */
    private int contentWidth;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private boolean dataChanged;

    /**
     * onChanged keeps the scroll position and onInvalidated returns to the start; both make the
     * next measure or layout fetch every row again.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            scrollOffset = 0;
            dataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    public WBHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the old x minus the new, so a finger moving left gives a positive
                // distance and scrolls towards the row's end.
                scrollTo(scrollOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because the offset grows as content moves left;
                // computeScroll then steps the fling between 0 and maxOffset().
                scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxOffset(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children are already shifted into view coordinates, so the tap's x is compared
                // directly; child index equals adapter position because fillRows adds one child
                // per item in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Old rows are dropped so fillRows does not offer the previous adapter's views to the new
        // one as convert views.
        removeAllViewsInLayout();
        dataChanged = true;
        scrollOffset = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // The child's left plus the offset is its place in the content, so its left edge is
            // scrolled to the view's left edge: 100 px rows, position 3, gives 300, clamped by
            // maxOffset.
            scrollTo(getChildAt(position).getLeft() + scrollOffset);
        }
    }

    private int maxOffset() {
        // Ten 100 px rows without padding in a 400 px view give 600; content narrower than the
        // view gives 0.
        return Math.max(0, contentWidth - getWidth());
    }

    private void scrollTo(int offset) {
        scrollOffset = Math.max(0, Math.min(offset, maxOffset()));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without an exact height the row takes its first item's unconstrained height plus
        // vertical padding: 80 px with 8 px above and below gives 96. Rows may be fetched here
        // because measuring comes before the first layout.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            if (dataChanged || getChildCount() != adapter.getCount()) {
                fillRows();
            }
            View first = getChildAt(0);
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            setMeasuredDimension(getMeasuredWidth(), first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged || getChildCount() != adapter.getCount()) {
            fillRows();
        }
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        int x = getPaddingLeft() - scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Default params are wrap_content wide and match_parent high; neither is positive, so
            // such a row gets its own width and at most the inner height.
            int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.AT_MOST);
            child.measure(widthSpec, heightSpec);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // x started at -scrollOffset; adding it back and the right padding gives the full content
        // width whatever the scroll.
        contentWidth = x + scrollOffset + getPaddingRight();
    }

    /**
     * Asks the adapter for every row, handing it the rows held before to rebind.
     */
    private void fillRows() {
        dataChanged = false;
        List<View> recycled = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            recycled.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Old child i is offered as the convert view for position i; positions beyond the old
            // count get a fresh view.
            View convert = i < recycled.size() ? recycled.get(i) : null;
            View child = adapter.getView(i, convert, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    /**
     * The row takes every touch itself: drags scroll it and taps click the item under them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children never receive touches; item clicks come only from onSingleTapUp, and returning
        // true keeps every gesture here.
        gestureDetector.onTouchEvent(ev);
        return true;
    }
}
