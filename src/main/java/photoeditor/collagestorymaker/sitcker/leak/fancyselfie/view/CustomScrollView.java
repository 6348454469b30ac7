/*
 * Watches vertical scrolling: each scroll change that moves the top offset is checked against both
 * edges and reported to the edge listener.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports when scrolling reaches its top or its bottom edge.
 */
public class CustomScrollView extends ScrollView {
    private OnScrollEdgeListener edgeListener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes an OnScrollEdgeListener, so this method overloads View's own method of that name
     * rather than replacing it. Passing null turns the reports off.
     */
    public void setOnScrollChangeListener(OnScrollEdgeListener listener) {
        this.edgeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Horizontal-only changes leave t equal to oldt and are ignored.
        if (edgeListener == null || t == oldt) {
            return;
        }
        if (t <= 0) {
            edgeListener.onReachTop();
        } else if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            edgeListener.onReachBottom();
        }
    }

    /**
     * Told when the content is scrolled to its first or its last pixel.
     */
    public interface OnScrollEdgeListener {
        void onReachTop();

        void onReachBottom();
    }
}
