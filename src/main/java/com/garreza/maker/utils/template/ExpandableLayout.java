/*
 * Expects at least two children from XML: onFinishInflate hides the second and makes the first
 * toggle it on click. Expanding sets expanded, shows the content and calls onExpanded while the
 * expanding flag is raised, so a listener may call reset on every group without closing this one.
 * Scroll and refresh requests are posted to run after the layout pass, and only if the group is
 * still open. Collapsing by tap notifies the listener; reset does not.
 */
package com.garreza.maker.utils.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A group of the expandable filter view: its first child is the header, a tap on which shows or
 * hides the second child (the content). The listener hears each change; once an expanded group
 * is laid out it is asked to scroll into view and to refresh its content.
 */
public class ExpandableLayout extends LinearLayout {

    public interface Listener {
        void onExpanded();

        void onCollapsed();

        void onScrollRequested();

        void onRefreshNeeded();
    }

    private Listener listener;
    private boolean expanded;
    private boolean expanding;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setonExpandableLayoutListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Content starts hidden; getChildAt(1) is null, and this line throws, if fewer than two
        // children were inflated.
        getChildAt(1).setVisibility(GONE);
        getChildAt(0).setOnClickListener(v -> toggle());
    }

    private void toggle() {
        if (expanded) {
            // Content is hidden before onCollapsed, so the listener sees the final state.
            collapse();
            if (listener != null) {
                listener.onCollapsed();
            }
            return;
        }
        expanded = true;
        getChildAt(1).setVisibility(VISIBLE);
        // Raised only for the duration of onExpanded; reset checks it so a listener that collapses
        // all groups here leaves this one open.
        expanding = true;
        if (listener != null) {
            listener.onExpanded();
        }
        expanding = false;
        // Posted so the content has been laid out when the scroll runs; the expanded check skips
        // it if the group was closed in the meantime.
        post(() -> {
            if (listener != null && expanded) {
                listener.onScrollRequested();
                listener.onRefreshNeeded();
            }
        });
    }

    private void collapse() {
        expanded = false;
        getChildAt(1).setVisibility(GONE);
    }

    /**
     * Collapses the group without telling the listener; a group that is expanding right now
     * (from within its own onExpanded) stays open.
     */
    public void reset() {
        if (expanded && !expanding) {
            collapse();
        }
    }

    /**
     * Lays the content out again, e.g. after its size changed.
     */
    public void refreshLayout() {
        View content = getChildAt(1);
        content.requestLayout();
        requestLayout();
    }
}
