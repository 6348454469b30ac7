/*
 * Robolectric tests that open the single-photo editor on one tool at a time and check that the
 * tool's bar drives the canvas or its GL filter. A flat 120x60 PNG is written before each test,
 * and `startEditor` launches the editor on that photo with the tool name. Each test then works the
 * bar and reads private fields by reflection: the canvas filter, shader stage values, bulge
 * parameters and history. Stroke and OK results arrive asynchronously, so the tests wait with
 * `await` before asserting on `currentBitmap`.
 */
package com.garreza.maker.filter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PointF;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.garreza.maker.breast.BodyShaperBar;
import com.garreza.maker.breast.BodyTouchView;
import com.selvarel.bitslice.ImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import com.garreza.maker.activity.part.BestEffectBarView;
import com.garreza.maker.lib.filter.gpu.GPUFilterType;
import com.garreza.maker.slimbody.SlimBodyBar;
import com.garreza.maker.slimbody.SlimFaceView;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.FilterLikeEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity.SinglePhotoEditActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.await;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.child;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.click;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.clickItem;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.startEditor;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.writePng;

/**
 * The GPU tools of the single-photo editor, opened by "source" as the picker and the store open
 * them: what the bars pick reaches the canvas, and their results come back through FilterHelper.
 * GL does nothing here, so renders hand back unfiltered copies; no pixels are checked.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorFilterBarsTest {
    /**
     * The PNG file rewritten before every test, so each editor starts from the same 120x60
     * single-colour picture.
     */
    private File photo;

    @Before
    public void writePhoto() throws Exception {
        // A single flat colour is enough, because no pixel values are compared; only sizes and
        // object identity are checked.
        Bitmap bitmap = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(90, 140, 200));
        photo = writePng("photo.png", bitmap);
    }

    /**
     * Reads the private `filter` field of the `iv_photo` view, which holds the filter the bars
     * last applied to the canvas.
     */
    private static FilterEntry canvasFilter(SinglePhotoEditActivity activity) {
        return ReflectionHelpers.getField(activity.findViewById(R.id.iv_photo), "filter");
    }

    @Test
    public void filterBarPutsThePickedFilterOnTheCanvas() throws Exception {
        // The second argument names the tool the editor opens with; `get()` returns the activity
        // that was started.
        final SinglePhotoEditActivity activity = startEditor(photo, "Filter").get();
        BestFilterBarView bar = child(activity.findViewById(R.id.fl_tool), BestFilterBarView.class);
        assertNotNull(bar);

        bar.findViewById(R.id.fl_3).performClick();                 // foodie: filters 11..16
        // Position 2 in the third group's list is the filter expected to come out as ROMANTIC.
        clickItem((RecyclerView) bar.findViewById(R.id.rlv_3), 2);

        assertEquals(GPUFilterType.ROMANTIC, ((FilterLikeEntry) canvasFilter(activity)).getFilterType());
        // The filter render runs behind a progress dialog; the strength row is only checked once
        // `processDialog` has been cleared.
        await(() -> ReflectionHelpers.getField(activity, "processDialog") == null);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.ll_seek).getVisibility());

        // OK must remove the filter bar from `fl_tool`, which is how the editor returns to its
        // main tools.
        click(bar, R.id.ll_tool_ok);
        assertNull(child(activity.findViewById(R.id.fl_tool), BestFilterBarView.class));
    }

    @Test
    public void effectBarPutsTheOverlayAndItsStrengthOnTheCanvas() {
        SinglePhotoEditActivity activity = startEditor(photo, "Effect").get();
        BestEffectBarView bar = child(activity.findViewById(R.id.fl_tool), BestEffectBarView.class);
        RecyclerView list = bar.findViewById(R.id.rlv_1);
        // The first click opens a group and the second picks from the list that group fills, so
        // the order of the two clicks matters.
        clickItem(list, 0);                                       // the bundled group
        clickItem(list, 5);                                       // its sixth effect

        FilterEntry effect = canvasFilter(activity);
        assertEquals("E6", effect.getName());
        assertEquals(GPUFilterType.BLEND_OVERLAY, ((FilterLikeEntry) effect).getFilterType());
        // Overlay effects carry their own bitmap to blend, so `loadBitmap` must return one.
        assertNotNull(effect.loadBitmap());
        ((SeekBar) bar.findViewById(R.id.seekBar)).setProgress(4);
        // A seek bar progress of 4 is expected to read back as an overlay scale of 0.4 on the same
        // entry object.
        assertEquals(0.4f, effect.getScale(), 1e-6);
    }

    @Test
    public void slimStrokeRunsTheShaderAndOkHandsTheStepToTheEditor() throws Exception {
        SinglePhotoEditActivity activity = startEditor(photo, "Slimbody").get();
        // Held so the test can prove that OK replaced the editor's bitmap with a new one.
        Bitmap original = activity.currentBitmap;
        SlimBodyBar bar = child(activity.findViewById(R.id.root), SlimBodyBar.class);
        SlimFaceView face = bar.findViewById(R.id.ivt_main);
        RectF r = face.getBitmapRect();
        long now = SystemClock.uptimeMillis();
        float y = r.centerY();
        // Three x positions at 25%, 30% and 35% of the displayed bitmap, all on its centre row, so
        // the stroke runs horizontally across the picture.
        float[] xs = {r.left + r.width() * 0.25f, r.left + r.width() * 0.3f, r.left + r.width() * 0.35f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // DOWN, MOVE, UP share one down time, so the view sees them as a single gesture.
            face.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], xs[i], y, 0));
        }

        // The shader's `stage` holds the stroke in bitmap-relative coordinates. For example, x =
        // left + 0.25 * width maps to 0.25, and centreY maps to 0.5.
        Object stage = ReflectionHelpers.getField(ReflectionHelpers.getField(bar, "shader"), "stage");
        float[] start = ReflectionHelpers.getField(stage, "startPoint");
        float[] end = ReflectionHelpers.getField(stage, "endPoint");
        assertArrayEquals(new float[]{0.25f, 0.5f}, start, 0.01f);
        assertArrayEquals(new float[]{0.35f, 0.5f}, end, 0.01f);
        assertEquals(0.1f, (float) ReflectionHelpers.getField(stage, "strength"), 1e-6);  // brush 3
        List<Bitmap> history = ReflectionHelpers.getField(bar, "historyBitmaps");
        // The stroke result is stored off the calling thread, so the test waits for exactly one
        // history entry.
        await(() -> history.size() == 1);

        // Undo followed by redo has to leave the same history entry current; OK then hands that
        // entry to the editor.
        bar.findViewById(R.id.iv_left).performClick();             // undo, then redo
        bar.findViewById(R.id.iv_right).performClick();
        click(bar, R.id.ll_tool_ok);
        // Identity, not equality: the editor must receive the history bitmap itself.
        assertSame(history.get(0), activity.currentBitmap);
        assertNotSame(original, activity.currentBitmap);
        assertNull(child(activity.findViewById(R.id.root), SlimBodyBar.class));
    }

    @Test
    public void bodyShaperMovesTheBulgeAndOkHandsTheResultToTheEditor() throws Exception {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion packs the major version in the upper 16 bits, so 0x20000 reports OpenGL
        // ES 2.0. It is set before the editor starts, so the device configuration is already in
        // place when the Breast tool is built.
        gles2.reqGlEsVersion = 0x20000;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        final SinglePhotoEditActivity activity = startEditor(photo, "Breast").get();
        final Bitmap original = activity.currentBitmap;
        BodyShaperBar bar = child(activity.findViewById(R.id.root), BodyShaperBar.class);
        // The bulge is the first filter inside the bar's `effectFilter` group; the seek bars and
        // touches are checked against its fields.
        GPUImageBulgeDistortionFilter bulge = (GPUImageBulgeDistortionFilter)
                ((ImageFilter) ReflectionHelpers.getField(bar, "effectFilter")).getFilters().get(0);

        ((SeekBar) bar.findViewById(R.id.seekBar_zoom)).setProgress(25);
        ((SeekBar) bar.findViewById(R.id.seekBar_radius)).setProgress(80);
        // Expected mapping of the two seek bars: zoom 25 gives a bulge scale of -0.2, and radius
        // 80 gives a radius of 0.4.
        assertEquals(-0.2f, (float) ReflectionHelpers.getField(bulge, "scale"), 1e-6);
        assertEquals(0.4f, (float) ReflectionHelpers.getField(bulge, "radius"), 1e-6);
        View touch = child(bar.findViewById(R.id.ly_img_container), BodyTouchView.class);
        long now = SystemClock.uptimeMillis();
        // A touch at 25% of the width and 75% of the height should move the bulge centre to (0.25,
        // 0.75) in view-relative units.
        touch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                touch.getWidth() * 0.25f, touch.getHeight() * 0.75f, 0));
        PointF center = ReflectionHelpers.getField(bulge, "center");
        assertEquals(0.25f, center.x, 0.01f);
        assertEquals(0.75f, center.y, 0.01f);

        bar.findViewById(R.id.ll_tool_ok).performClick();
        // OK renders the result asynchronously; the test waits until the reference changes, not
        // for any particular content.
        await(() -> activity.currentBitmap != original);
        // The result keeps the photo's 120 px width, so the bulge does not resize the picture.
        assertEquals(120, activity.currentBitmap.getWidth());
        assertNull(child(activity.findViewById(R.id.root), BodyShaperBar.class));
    }
}
