/*
 * Runs SinglePhotoEditActivity through its tools in Robolectric with native graphics, starting
 * each test from the striped 120x60 PNG written by writePhoto. startEditor opens the editor with
 * that photo and an optional source; the tests click tool entries and their controls, then check
 * activity.currentBitmap, the BestSizeView at R.id.iv_photo, the intents that were started or
 * shared preferences. result composes the square without saving, turn tells the rotation from
 * where red shows in it, and band takes its top rows so changes to the background can be compared.
 * cutToThreeByFour is shared by two tests.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.await;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.child;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.click;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.clickItem;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.idle;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.isBlue;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.isGreen;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.isRed;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.startEditor;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.writePng;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.started;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.garreza.maker.activity.ShareActivity;
import com.garreza.maker.activity.part.BestBGBarView;
import com.garreza.maker.activity.part.BestStretchBarView;
import com.garreza.maker.view.BestSizeView;
import com.selvarel.bitslice.BlurEffect;
import com.selvarel.bitslice.FilterPipeline;
import com.selvarel.bitslice.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

/**
 * The single-photo editor started as the picker starts it ("uri", "source") on a 120x60 photo
 * with three upright stripes: red (columns 0..29), green (30..59) and blue (60..119). The result
 * is a 120x120 square: the photo across the middle (rows 30..89) over a blurred, stretched copy
 * of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SinglePhotoEditActivityTest {
    /**
     * Rewritten before each test by writePhoto.
     */
    private File photo;

    @Before
    public void writePhoto() throws IOException {
        int[] pixels = new int[120 * 60];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are row-major, so the column is the index modulo the width: index 150 is
            // column 30, the first green one.
            int x = i % 120;
            pixels[i] = x < 30 ? Color.RED : x < 60 ? Color.GREEN : Color.BLUE;
        }
        photo = writePng("photo.png", Bitmap.createBitmap(pixels, 120, 60, Bitmap.Config.ARGB_8888));
    }

    private static BestSizeView canvas(Activity activity) {
        return (BestSizeView) activity.findViewById(R.id.iv_photo);
    }

    /**
     * The composed result, without saving it.
     */
    private static Bitmap result(Activity activity) {
        BestSizeView view = canvas(activity);
        view.setOnGetResultBitmapListener(null);
        return view.getBitmap(true);
    }

    /**
     * Where the red stripe went: 0 left, 90 top, 180 right, -90 bottom (each probe shows red in
     * that turn only).
     */
    private static int turn(Activity activity) {
        // Each probe sits in the middle of one edge band, where red appears only for one turn.
        // Unturned, the red stripe covers columns 0..29 of rows 30..89, so (15, 60) is red and the
        // result is 0.
        Bitmap result = result(activity);
        if (isRed(result.getPixel(60, 15))) {
            return 90;
        }
        if (isRed(result.getPixel(60, 105))) {
            return -90;
        }
        if (isRed(result.getPixel(105, 60))) {
            return 180;
        }
        // 1 matches none of the expected turns, so an unrecognised result fails the assertion.
        return isRed(result.getPixel(15, 60)) ? 0 : 1;
    }

    private static int[] band(Bitmap bitmap) {
        // Rows 0..24 lie above the photo band (rows 30..89), so only the background is sampled:
        // 120 x 25 = 3000 pixels.
        int[] pixels = new int[bitmap.getWidth() * 25];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), 25);
        return pixels;
    }

    @Test
    public void photoLoadsShowsAndSourceOpensItsTool() {
        // The "Background" source must open its tool straight away, which the last assertion
        // checks in fl_tool.
        SinglePhotoEditActivity activity = startEditor(photo, "Background").get();

        // The photo is loaded at its own 120x60 size.
        assertEquals(120, activity.currentBitmap.getWidth());
        assertEquals(60, activity.currentBitmap.getHeight());
        BestSizeView view = canvas(activity);
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        // The photo is shown as a square as large as the view allows, centred across the view, so
        // the probes are scaled to that square: with a 480-wide view the red probe is at x = 480 *
        // 15 / 120 = 60.
        int side = Math.min(view.getWidth(), view.getHeight());
        int left = (view.getWidth() - side) / 2;
        assertTrue(isRed(screen.getPixel(left + side * 15 / 120, view.getHeight() / 2)));
        assertTrue(isBlue(screen.getPixel(left + side * 100 / 120, view.getHeight() / 2)));
        assertNotNull(child((ViewGroup) activity.findViewById(R.id.fl_tool), BestBGBarView.class));
    }

    @Test
    public void saveWritesTheResultAndOpensShare() {
        SinglePhotoEditActivity activity = startEditor(photo, null).get();

        click(activity, R.id.sl_save);

        Intent next = started(activity, ShareActivity.class);
        // ShareActivity receives the saved file's path in the "SAVE" extra.
        File saved = new File(next.getStringExtra("SAVE"));
        assertTrue(saved.isFile());
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(120, bitmap.getWidth());
        assertEquals(120, bitmap.getHeight());
        // The probes on row 60 are in the middle of the photo band, one per stripe.
        assertTrue(isRed(bitmap.getPixel(15, 60)));
        assertTrue(isGreen(bitmap.getPixel(45, 60)));
        assertTrue(isBlue(bitmap.getPixel(100, 60)));
    }

    @Test
    public void storeIconOpensTheStoreAndTheStoredSourceReopensTheTool() {
        ActivityController<SinglePhotoEditActivity> controller = startEditor(photo, null);
        SinglePhotoEditActivity activity = controller.get();
        click(activity, R.id.rl_background);

        click(activity, R.id.iv_store);

        Intent store = started(activity, ProStoreActivity.class);
        // The store opens on page 3 for the background tool, and the tool's name is stored as
        // "source".
        assertEquals(3, store.getIntExtra("pageFlag", -1));
        assertEquals("Background", store.getStringExtra("edit"));
        assertEquals("Background", SharedPrefUtils.getString(activity, "source", null));
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.root);
        // The stretch tool is not open yet.
        assertEquals(null, child(root, BestStretchBarView.class));

        // A pack applied in the store stores its tool; back in the editor that tool opens once.
        SharedPrefUtils.putString(activity, "source", "Stretch");
        // Pausing and resuming makes the editor read the "source" preference again; idle then runs
        // the main-thread work this posts.
        controller.pause().resume();
        idle();

        assertNotNull(child(root, BestStretchBarView.class));
        // The preference is reset to "0" after use, so the tool opens only once.
        assertEquals("0", SharedPrefUtils.getString(activity, "source", null));
    }

    @Test
    public void cutCropsToTheChosenRatio() {
        SinglePhotoEditActivity activity = startEditor(photo, null).get();
        cutToThreeByFour(activity);

        Bitmap cut = activity.currentBitmap;
        // The cut image's width-to-height ratio is 3:4, within 0.02.
        assertEquals(3f / 4f, cut.getWidth() / (float) cut.getHeight(), 0.02f);
        // The view shows the cut image and not the original one.
        assertEquals(cut.getWidth(), canvas(activity).getBitmap(false).getWidth());
    }

    @Test
    public void rotateBarActionCodesTurnScaleAndZoomThePhoto() {
        SinglePhotoEditActivity activity = startEditor(photo, null).get();
        click(activity, R.id.rl_rotate);

        // Before any action the red stripe is still on the left.
        assertEquals(0, turn(activity));
        click(activity, R.id.ll_rotate_right);                     // 3: +90
        assertEquals(90, turn(activity));
        click(activity, R.id.ll_rotate_left);                      // 2: -90
        assertEquals(0, turn(activity));
        click(activity, R.id.ll_rotate_h);                         // 6: to 180
        assertEquals(180, turn(activity));
        click(activity, R.id.ll_rotate_v);                         // 7: to 0
        assertEquals(0, turn(activity));

        SeekBar level = (SeekBar) activity.findViewById(R.id.seekBar);
        // Thirty settings, 91 to 120, at 3 degrees each make 90.
        for (int p = 91; p <= 120; p++) {                          // 5: +3 each
            level.setProgress(p);
        }
        assertEquals(90, turn(activity));
        click(activity, R.id.ll_rotate_scale);                     // 1: reset
        assertEquals(0, turn(activity));
        // Thirty settings, 119 down to 90, make -90 after the reset.
        for (int p = 119; p >= 90; p--) {                          // 4: -3 each
            level.setProgress(p);
        }
        assertEquals(-90, turn(activity));
        click(activity, R.id.ll_rotate_scale);

        // Above the photo the background shows the red stripe; zoomed twice, the photo's green.
        SeekBar zoom = (SeekBar) activity.findViewById(R.id.seekBar_);
        assertTrue(isRed(result(activity).getPixel(20, 5)));
        // Seventy steps of 1.01 zoom by about 2.007, which brings green to the probe.
        for (int p = 1; p <= 70; p++) {                            // 8: x1.01 each
            zoom.setProgress(p);
        }
        assertTrue(isGreen(result(activity).getPixel(20, 5)));
        // Seventy steps back, 69 down to 0, undo the zoom.
        for (int p = 69; p >= 0; p--) {                            // 9: /1.01 each
            zoom.setProgress(p);
        }
        assertTrue(isRed(result(activity).getPixel(20, 5)));
    }

    @Test
    public void borderFramesThePhotoWithItsNinePieces() throws Exception {
        SinglePhotoEditActivity activity = startEditor(photo, null).get();
        click(activity, R.id.rl_border);

        clickItem((RecyclerView) activity.findViewById(R.id.rlv_border), 1);
        BestSizeView view = canvas(activity);
        // The border is applied in the background; the test waits until the left edge of row 30 is
        // no longer the photo's red.
        await(() -> view.getBitmap(false).getPixel(0, 30) != Color.RED);
        click(activity, R.id.ll_tool_ok);

        int edge;
        try (InputStream in = activity.getAssets().open("border/01/l.png")) {
            // The colour at (20, 20) of the border's left piece is what both edges are expected to
            // show.
            edge = BitmapFactory.decodeStream(in).getPixel(20, 20);
        }
        Bitmap framed = view.getBitmap(false);
        assertEquals(120, framed.getWidth());
        assertEquals(edge, framed.getPixel(0, 30));
        assertEquals(edge, framed.getPixel(119, 30));
        // The frame keeps the 120 width, and the blue inside it is still visible.
        assertTrue(isBlue(framed.getPixel(100, 30)));
    }

    @Test
    public void aFailingFilterStepHandsThePhotoBackOnTheMainThread() throws Exception {
        Bitmap source = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Single-slot arrays let the callback lambda hand values back to the test.
        Thread[] heardOn = new Thread[1];
        Bitmap[] heard = new Bitmap[1];
        // a blur where the filter step expects a filter: the step throws
        FilterPipeline.apply(RuntimeEnvironment.getApplication(), source, new BlurEffect(3), null, null, bitmap -> {
            heardOn[0] = Thread.currentThread();
            heard[0] = bitmap;
        });
        await(() -> heardOn[0] != null);
        // The callback runs on the test's thread, which is the main looper thread under
        // Robolectric.
        assertSame(Thread.currentThread(), heardOn[0]);
        // On failure the step hands back the original bitmap instance.
        assertSame(source, heard[0]);
    }

    @Test
    public void backgroundLightLeakBrightensTheResult() {
        SinglePhotoEditActivity activity = startEditor(photo, null).get();
        click(activity, R.id.rl_background);
        // Middle of the red stripe within the photo band.
        int before = result(activity).getPixel(15, 60);

        clickItem((RecyclerView) activity.findViewById(R.id.rlv_1), 0);
        clickItem((RecyclerView) activity.findViewById(R.id.rlv_1), 0);
        click(activity, R.id.ll_tool_ok);

        int after = result(activity).getPixel(15, 60);
        // Green must rise by more than 50; red is only required not to fall, since pure red is
        // already at its 255 ceiling.
        assertTrue(Color.green(after) > Color.green(before) + 50);
        assertTrue(Color.red(after) >= Color.red(before));
    }

    @Test
    public void stretchAddsTheStretchToTheBand() {
        SinglePhotoEditActivity activity = startEditor(photo, null).get();
        click(activity, R.id.rl_stretch);

        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(100);
        click(activity, R.id.ll_tool_ok);

        Bitmap stretched = activity.currentBitmap;
        // The height becomes half the width plus 40: for a 120-wide photo, 60 + 40 = 100, within
        // 1.
        assertEquals(stretched.getWidth() / 2 + 40, stretched.getHeight(), 1);
        // The canvas is shown again after OK.
        assertEquals(View.VISIBLE, canvas(activity).getVisibility());
        assertEquals(stretched.getHeight(), canvas(activity).getBitmap(false).getHeight());
    }

    @Test
    public void blurMosaicAndDoubleBlurRedrawTheBackgroundPerLevel() {
        SinglePhotoEditActivity activity = startEditor(photo, null).get();
        int[] previous = band(result(activity));
        // The same tool is clicked several times in a row, so each click, not just each new tool,
        // must redraw the background.
        int[] ids = {R.id.v_blur, R.id.v_blur, R.id.v_mosaic, R.id.v_mosaic, R.id.v_mosaic, R.id.v_dblur, R.id.v_dblur};
        for (int id : ids) {
            click(activity, id);
            int[] current = band(result(activity));
            // The top band must change after every click.
            assertFalse(java.util.Arrays.equals(previous, current));
            previous = current;
        }
    }

    @Test
    public void mosaicBlocksAverageTheirOwnPixelsOnAnyShape() {
        SinglePhotoEditActivity activity = startEditor(photo, null).get();
        int[] pixels = new int[90 * 30];
        for (int i = 0; i < pixels.length; i++) {
            // Red rises by 2 per column, from 0 to 178; green 100 and blue 50 are constant.
            pixels[i] = Color.rgb((i % 90) * 2, 100, 50);
        }
        Bitmap source = Bitmap.createBitmap(pixels, 90, 30, Bitmap.Config.ARGB_8888);

        Bitmap mosaic = activity.addMosaic(source, 20);

        assertEquals(90, mosaic.getWidth());
        // (0, 0) and (19, 19) fall in the same 20x20 block.
        assertEquals(mosaic.getPixel(0, 0), mosaic.getPixel(19, 19));
        // Column 20 starts a new block.
        assertFalse(mosaic.getPixel(19, 0) == mosaic.getPixel(20, 0));
        // Columns 0..19 average to red 19; the last block (80..89) to 169.
        assertEquals(19, Color.red(mosaic.getPixel(5, 5)));
        // The last block is only 10 columns wide (80..89), with red from 160 to 178, so its
        // average is 169.
        assertEquals(169, Color.red(mosaic.getPixel(85, 25)));
        // Green is the same in every pixel, so averaging leaves it at 100.
        assertEquals(100, Color.green(mosaic.getPixel(85, 25)));
    }

    @Test
    public void backAsksAndTheDialogsLeaveButtonCloses() {
        SinglePhotoEditActivity activity = startEditor(photo, null).get();

        click(activity, R.id.ll_back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back asks first and does not finish on its own.
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.ll_hint_dialog_left).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhileCuttingShowsThePhotoAgain() {
        SinglePhotoEditActivity activity = startEditor(photo, null).get();
        click(activity, R.id.rl_cut);

        // onKeyDown is called directly with a back key while the cut tool is open.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(View.GONE, activity.findViewById(R.id.view_cut).getVisibility());
        assertEquals(View.VISIBLE, canvas(activity).getVisibility());
    }

    @Test
    public void beautyOnAgainKeepsACutMadeWhileItWasOff() {
        SinglePhotoEditActivity activity = startEditor(photo, null).get();
        click(activity, R.id.rl_beauty);
        // Beauty is turned on, then off again, before the cut.
        click(activity, R.id.rl_beauty);
        cutToThreeByFour(activity);

        // Turning beauty back on must keep the 3:4 cut.
        click(activity, R.id.rl_beauty);

        Bitmap shown = activity.currentBitmap;
        assertEquals(3f / 4f, shown.getWidth() / (float) shown.getHeight(), 0.02f);
    }

    /** Opens the cut tool, picks the 3:4 ratio (row 6) and applies it. */
    private static void cutToThreeByFour(SinglePhotoEditActivity activity) {
        click(activity, R.id.rl_cut);
        View cropView = activity.findViewById(R.id.view_cut);
        // The crop view is drawn onto an unseen 1000x1000 bitmap before and after the ratio is
        // picked; that image is never checked.
        Canvas screen = new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
        cropView.draw(screen);

        clickItem((RecyclerView) activity.findViewById(R.id.rlv_cut), 6);
        cropView.draw(screen);
        click(activity, R.id.ll_tool_ok);
    }
}
