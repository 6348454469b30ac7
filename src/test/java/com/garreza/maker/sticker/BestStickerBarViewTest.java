/*
 * Runs the sticker flow in a Robolectric activity with native graphics: a 480x480
 * StickerCanvasView under an InstaTextView3 of the same size, whose show-text view is bound to the
 * canvas. openBar builds a BestStickerBarView from every StickerRepository item and wires its
 * choose listener so that a tapped entry's image is loaded and added through that show-text view.
 * The tests tap grid items, drive touches on the canvas with the Screens helpers or raw
 * MotionEvents, and measure the drawn result with inkBounds. Another test saves and restores the
 * activity to check that the pager fragments keep their group. chosen and finishedOk record what
 * the listener reported.
 */
package com.garreza.maker.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.clickHolder;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.drag;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.inkBounds;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.inkBoundsOrNull;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.layout;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.tap;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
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

    /**
     * The controller is kept so a test can save the activity's instance state.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private FrameLayout root;
    private StickerCanvasView canvas;
    private ISShowTextStickerView showTextView;
    /**
     * Names of the chosen stickers in order; it starts empty in each test because JUnit makes a
     * new instance per test.
     */
    private final ArrayList<String> chosen = new ArrayList<>();
    /**
     * Boxed and null until onChooseFinished runs, so assertTrue(finishedOk) throws on unboxing if
     * the bar never reports.
     */
    private Boolean finishedOk;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        root = new FrameLayout(activity);
        canvas = new StickerCanvasView(activity);
        // A 480-wide canvas, so the quarter-width new sticker checked later is 120 px wide.
        root.addView(canvas, new FrameLayout.LayoutParams(480, 480));
        InstaTextView3 textView = new InstaTextView3(activity, null);
        // The text view is never opened here; its show-text view is how stickers reach the canvas.
        root.addView(textView, new FrameLayout.LayoutParams(480, 480));
        activity.setContentView(root);
        showTextView = textView.getShowTextView();
        showTextView.setStickerCanvasView(canvas);
        layout(root, 480, 800);
    }

    @Test
    public void stickerPickedFromAGroupIsAddedMovedScaledAndRemoved() {
        BestStickerBarView bar = openBar();
        selectTab(bar, 1); // HEART
        GridView hearts = visibleGrid(bar);
        // Position 2 of the heart group, so the listener should record heart_03.
        hearts.performItemClick(null, 2, 2);

        assertEquals("heart_03", chosen.get(0));
        assertEquals(1, canvas.getStickersCount());
        // inkBounds of the result bitmap is the sticker's drawn rectangle, used as the starting
        // point for the touches below.
        Rect sticker = inkBounds(showTextView.getResultBitmap());
        // A new sticker is a quarter of the canvas wide.
        assertEquals(120, sticker.width(), 2);

        // The drag starts at the sticker's centre, moves it by (30, 20), and both edges should
        // follow within a pixel.
        drag(canvas, sticker.centerX(), sticker.centerY(), 30, 20);
        Rect moved = inkBounds(showTextView.getResultBitmap());
        assertEquals(sticker.left + 30, moved.left, 1);
        assertEquals(sticker.top + 20, moved.top, 1);

        // The bottom-right handle, pulled away from the centre to 1.5 times the distance.
        drag(canvas, moved.right, moved.bottom, moved.width() / 4f, moved.height() / 4f);
        Rect scaled = inkBounds(showTextView.getResultBitmap());
        // Worked case: at 120 wide the corner is 60 px right of centre; pulling it a further 30
        // puts it 90 px out, 90 / 60 = 1.5, so about 180 wide.
        assertEquals(moved.width() * 1.5f, scaled.width(), 3);
        // Scaling is about the centre, so the centre should not move.
        assertEquals(moved.centerX(), scaled.centerX(), 2);

        // The top-left handle removes it.
        tap(canvas, scaled.left, scaled.top);
        assertEquals(0, canvas.getStickersCount());
        // No ink is left in the result once the only sticker is removed.
        assertNull(inkBoundsOrNull(showTextView.getResultBitmap()));

        // OK on the bar must report true to onChooseFinished.
        bar.findViewById(R.id.tv_sticker_ok).performClick();
        assertTrue(finishedOk);
    }

    @Test
    public void stickerPagesThatTheSystemRebuildsKeepTheirGroup() {
        // The adapter count of the first page's grid before the activity is rebuilt.
        int emojis = visibleGrid(openBar()).getAdapter().getCount();
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // A new activity set up from the saved bundle, so its fragment manager restores the pager
        // fragments by itself.
        FragmentActivity rebuilt = Robolectric.buildActivity(FragmentActivity.class).setup(state).get();
        GridView first = (GridView) rebuilt.getSupportFragmentManager().getFragments().get(0).getView();
        // The same count means the restored page still shows the same group.
        assertEquals(emojis, first.getAdapter().getCount());
    }

    @Test
    public void touchesOffTheStickersAreLeftToThePictureUnderneath() {
        BestStickerBarView bar = openBar();
        // Adds the first item of the opening group, which the listener records as emoji_01.
        visibleGrid(bar).performItemClick(null, 0, 0);
        Rect sticker = inkBounds(showTextView.getResultBitmap());
        // A point 60 px beyond the sticker's bottom-right corner, well away from its drawn bounds.
        int x = sticker.right + 60;
        int y = sticker.bottom + 60;

        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        // False means the canvas did not consume the down, so the views beneath it receive the
        // touch.
        assertFalse(canvas.dispatchTouchEvent(down));
        // Nothing selected any more: the old handle corner no longer removes the sticker.
        tap(canvas, sticker.left, sticker.top);
        assertEquals(1, canvas.getStickersCount());
        // Only one sticker was ever chosen.
        assertEquals("emoji_01", chosen.get(0));
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void twoFingersTurnTheSticker() {
        // A plain 200x100 red image, so the drawn bounds have a 2:1 ratio before the turn.
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        showTextView.addImageSticker(wide);
        Rect sticker = inkBounds(showTextView.getResultBitmap());
        assertEquals(2f, (float) sticker.width() / sticker.height(), 0.1f);

        // Two fingers 40 px apart across the middle, turned a quarter about their midpoint.
        float cx = sticker.exactCenterX();
        float cy = sticker.exactCenterY();
        // One down time is shared by every event of the gesture.
        long t = SystemClock.uptimeMillis();
        // The first finger goes down where step 0 below places it, 20 px left of the centre.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - 20, cy, 0));
        // The steps are 0, 30, 60 and 90 degrees: at step 0 the fingers are at (cx - 20, cy) and
        // (cx + 20, cy); at step 3 they are at (cx, cy - 20) and (cx, cy + 20), a quarter turn.
        for (int step = 0; step <= 3; step++) {
            double a = Math.toRadians(30 * step);
            float dx = (float) (20 * Math.cos(a));
            float dy = (float) (20 * Math.sin(a));
            // Step 0 puts the second finger down, with pointer index 1 shifted into the action;
            // the later steps are moves.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            canvas.dispatchTouchEvent(twoFingers(t, action, cx - dx, cy - dy, cx + dx, cy + dy));
        }
        // The second finger lifts at its final position, and then the first lifts where step 3
        // left it.
        canvas.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx, cy - 20, cx, cy + 20));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cx, cy - 20, 0));

        Rect turned = inkBounds(showTextView.getResultBitmap());
        // A quarter turn swaps the sides: the 200x100 bounds should become 100x200, within 3 px.
        assertEquals(sticker.height(), turned.width(), 3);
        assertEquals(sticker.width(), turned.height(), 3);
    }

    /**
     * Builds a two-pointer event with ids 0 and 1 and pressure 1; the trailing obtain arguments
     * set meta state and buttons 0, x and y precision 1, and device, edge flags, source and flags
     * 0.
     */
    private static MotionEvent twoFingers(long downTime, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        float[][] xy = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[i][0];
            at[i].y = xy[i][1];
            at[i].pressure = 1;
        }
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private BestStickerBarView openBar() {
        StickerRepository repository = new StickerRepository(activity);
        // The array and the list hold the same items in repository order.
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
                        // Chosen images reach the canvas the same way the text tool's stickers do.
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
        layout(root, 480, 800);
        layout(root, 480, 800);
        return bar;
    }

    private void selectTab(BestStickerBarView bar, int position) {
        // Clicks the group tab at that position in the group list.
        clickHolder((RecyclerView) bar.findViewById(R.id.rv_sticker_group), position);
        layout(root, 480, 800);
        layout(root, 480, 800);
    }

    /** The grid of the pager's current page. */
    private GridView visibleGrid(BestStickerBarView bar) {
        // The pager is found by position in the bar's layout: the third child of its first child.
        ViewPager pager = (ViewPager) ((ViewGroup) bar.getChildAt(0)).getChildAt(2);
        int current = pager.getCurrentItem();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages sit one pager width apart, so in a 480-wide pager a page with left 960 is page
            // 2.
            if (Math.round((float) page.getLeft() / pager.getWidth()) == current) {
                return (GridView) page;
            }
        }
        // No laid-out page matches the current item.
        throw new AssertionError("no page " + current);
    }

}
