package com.garreza.maker.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.garreza.maker.instatextview.textview.InstaTextView3;
import com.garreza.maker.widget.label.ISShowTextStickerView;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.StickerItem;
import com.selvarel.bitslice.StickerRepository;
import com.selvarel.bitslice.ToggleableEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

/**
 * The sticker job as the editors run it: the bar built from StickerRepository, a tapped sticker
 * loaded and added to the picture's sticker canvas, then moved, scaled and removed there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BestStickerBarViewTest {

    private FragmentActivity activity;
    private FrameLayout root;
    private StickerCanvasView canvas;
    private ISShowTextStickerView showTextView;
    private final ArrayList<String> chosen = new ArrayList<>();
    private Boolean finishedOk;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        root = new FrameLayout(activity);
        canvas = new StickerCanvasView(activity);
        root.addView(canvas, new FrameLayout.LayoutParams(480, 480));
        InstaTextView3 textView = new InstaTextView3(activity, null);
        root.addView(textView, new FrameLayout.LayoutParams(480, 480));
        activity.setContentView(root);
        showTextView = textView.getShowTextView();
        showTextView.setStickerCanvasView(canvas);
        layout();
    }

    @Test
    public void stickerPickedFromAGroupIsAddedMovedScaledAndRemoved() {
        BestStickerBarView bar = openBar();
        selectTab(bar, 1); // HEART
        GridView hearts = visibleGrid(bar);
        hearts.performItemClick(null, 2, 2);

        assertEquals("heart_03", chosen.get(0));
        assertEquals(1, canvas.getStickersCount());
        Rect sticker = inkBounds(showTextView.getResultBitmap());
        // A new sticker is a quarter of the canvas wide.
        assertEquals(120, sticker.width(), 2);

        drag(sticker.centerX(), sticker.centerY(), 30, 20);
        Rect moved = inkBounds(showTextView.getResultBitmap());
        assertEquals(sticker.left + 30, moved.left, 1);
        assertEquals(sticker.top + 20, moved.top, 1);

        // The bottom-right handle, pulled away from the centre to 1.5 times the distance.
        drag(moved.right, moved.bottom, moved.width() / 4f, moved.height() / 4f);
        Rect scaled = inkBounds(showTextView.getResultBitmap());
        assertEquals(moved.width() * 1.5f, scaled.width(), 3);
        assertEquals(moved.centerX(), scaled.centerX(), 2);

        // The top-left handle removes it.
        tap(scaled.left, scaled.top);
        assertEquals(0, canvas.getStickersCount());
        assertNull(inkBoundsOrNull(showTextView.getResultBitmap()));

        bar.findViewById(R.id.tv_sticker_ok).performClick();
        assertTrue(finishedOk);
    }

    @Test
    public void touchesOffTheStickersAreLeftToThePictureUnderneath() {
        BestStickerBarView bar = openBar();
        visibleGrid(bar).performItemClick(null, 0, 0);
        Rect sticker = inkBounds(showTextView.getResultBitmap());
        int x = sticker.right + 60;
        int y = sticker.bottom + 60;

        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        assertFalse(canvas.dispatchTouchEvent(down));
        // Nothing selected any more: the old handle corner no longer removes the sticker.
        tap(sticker.left, sticker.top);
        assertEquals(1, canvas.getStickersCount());
        assertEquals("emoji_01", chosen.get(0));
    }

    private BestStickerBarView openBar() {
        StickerRepository repository = new StickerRepository(activity);
        StickerItem[] stickers = new StickerItem[repository.getCount()];
        ArrayList<StickerItem> list = new ArrayList<>();
        for (int i = 0; i < stickers.length; i++) {
            stickers[i] = repository.getSticker(i);
            list.add(stickers[i]);
        }
        BestStickerBarView bar = new BestStickerBarView(activity, list, stickers, repository, "edit");
        bar.setOnStickerChooseListener(new BestStickerBarView.OnStickerChooseListener() {
            @Override
            public void onStickerChosen(FilterEntry sticker) {
                chosen.add(sticker.getName());
                ((ToggleableEntry) sticker).load(activity, new ToggleableEntry.ImageCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap) {
                        showTextView.addImageSticker(bitmap);
                    }

                    @Override
                    public void onImageError() {
                        throw new AssertionError("sticker image not loaded");
                    }
                });
            }

            @Override
            public void onChooseFinished(boolean ok) {
                finishedOk = ok;
            }
        });
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout();
        layout();
        return bar;
    }

    private void selectTab(BestStickerBarView bar, int position) {
        RecyclerView tabs = (RecyclerView) bar.findViewById(R.id.rv_sticker_group);
        RecyclerView.Adapter adapter = tabs.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(tabs, 0);
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
        layout();
        layout();
    }

    /** The grid of the pager's current page. */
    private GridView visibleGrid(BestStickerBarView bar) {
        ViewPager pager = (ViewPager) ((ViewGroup) bar.getChildAt(0)).getChildAt(2);
        int current = pager.getCurrentItem();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (Math.round((float) page.getLeft() / pager.getWidth()) == current) {
                return (GridView) page;
            }
        }
        throw new AssertionError("no page " + current);
    }

    private void drag(float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, x, y);
        touch(t, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(t, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(t, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, x, y);
        touch(t, MotionEvent.ACTION_UP, x, y);
    }

    private void touch(long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        canvas.dispatchTouchEvent(event);
        event.recycle();
    }

    private void layout() {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static Rect inkBounds(Bitmap bitmap) {
        Rect r = inkBoundsOrNull(bitmap);
        assertNotNull("nothing drawn", r);
        return r;
    }

    private static Rect inkBoundsOrNull(Bitmap bitmap) {
        Rect r = null;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    if (r == null) {
                        r = new Rect(x, y, x + 1, y + 1);
                    } else {
                        r.union(x, y);
                        r.union(x + 1, y + 1);
                    }
                }
            }
        }
        return r;
    }
}
