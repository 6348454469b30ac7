/*
 * Drives the template collage screen end to end under Robolectric with native graphics. Each test
 * writes small quadrant-coloured PNGs, starts the activity with their file URIs, works its lists,
 * seek bars and buttons, and then shares. It decodes the JPEG that Share saves and checks pixels
 * at fixed points. share() consumes the next started intent, so every call reads the file from its
 * own Share click. Pixel checks allow small per-channel drift for antialiasing and JPEG loss.
 */
package com.garreza.maker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.await;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.click;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.idle;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.startCollage;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.tap;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.writePng;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.started;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.garreza.maker.collage.ViewTemplateBottomRotate;
import com.garreza.maker.instatextview.textview.InstaTextView3;
import com.garreza.maker.lib.filter.gpu.GPUFilterType;
import com.garreza.maker.resource.widget.WBHorizontalListView;
import com.garreza.maker.view.TemplateView;
import com.selvarel.bitslice.CollageTemplate;
import com.selvarel.bitslice.ColorPalette;
import com.selvarel.bitslice.FileImageLoader;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.Template;
import com.selvarel.bitslice.ToggleableEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

/**
 * The template collage editor started as the picker starts it ("uris"). Photo i is 80x60 in
 * quadrants: its own colour top left, TR top right, BL bottom left, BR bottom right. Collages are
 * read back from the file Share saves (1600 pixels on the longer side).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateCollageActivityTest {

    /**
     * Top-left quadrant colour of photo i, so a cell's photo can be told apart; nine entries cap
     * photos() at nine photos.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
            Color.MAGENTA, 0xFFFF8000, 0xFF8000FF, 0xFF00FF80};
    /**
     * The other three quadrants are the same in every photo, at three grey levels far enough apart
     * to pass assertColor's tolerance only against their own level.
     */
    private static final int TR = 0xFF202020;
    private static final int BL = 0xFF606060;
    private static final int BR = 0xFFA0A0A0;
    /** The colour of every placeholder template background.png. */
    private static final int TEMPLATE_BG = 0xFF567ABF;
    /** g2_22: two cells side by side, filling the canvas. */
    private static final int SPLIT = 10;

    /**
     * Builds each pixel row by row: index p sits at x = p % 80 and y = p / 80. For example, p =
     * 2439 is x 39, y 30, the first row of the bottom half, so it is BL.
     */
    private static ArrayList<String> photos(int count) throws IOException {
        ArrayList<String> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int[] pixels = new int[80 * 60];
            for (int p = 0; p < pixels.length; p++) {
                boolean left = p % 80 < 40;
                boolean top = p / 80 < 30;
                pixels[p] = top ? (left ? COLORS[i] : TR) : (left ? BL : BR);
            }
            // writePng puts the file where the activity can read it back through a file URI, as
            // the picker would pass it.
            File file = writePng("p" + i + ".png", Bitmap.createBitmap(pixels, 80, 60, Bitmap.Config.ARGB_8888));
            uris.add(Uri.fromFile(file).toString());
        }
        return uris;
    }

    private static TemplateCollageActivity start(ArrayList<String> uris) throws InterruptedException {
        TemplateCollageActivity activity = startCollage(TemplateCollageActivity.class, uris);
        // Waits for either outcome of loading: decoded bitmaps, or the toast that an unreadable
        // photo gives. Without the toast case, the missing-file test would wait forever.
        await(() -> activity.bitmaps != null || ShadowToast.getLatestToast() != null);
        return activity;
    }

    private static TemplateCollageActivity start(int count) throws Exception {
        return start(photos(count));
    }

    private static void pick(Activity activity, int listId, int position) {
        AdapterView<?> list = activity.findViewById(listId);
        // Clicking by position with a null view goes straight to the list's item-click listener;
        // the id passed is just the position. idle() then lets the resulting redraw and any posted
        // work finish.
        list.performItemClick(null, position, position);
        idle();
    }

    private static View panel(Activity activity) {
        // The first child of the sub-function container, that is, whichever panel the last tab
        // click placed there.
        return ((ViewGroup) activity.findViewById(R.id.ly_sub_function)).getChildAt(0);
    }

    private static void slide(Activity activity, int seekBarId, int progress) {
        ((SeekBar) activity.findViewById(seekBarId)).setProgress(progress);
        idle();
    }

    /** Shares and returns the saved collage. */
    private static Bitmap share(Activity activity) {
        click(activity, R.id.top_share);
        // getNextStartedActivity removes the intent it returns, so a later share sees only its own
        // ShareActivity launch.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return BitmapFactory.decodeFile(started.getStringExtra("SAVE"));
    }

    private static void assertColor(int expected, Bitmap bitmap, int x, int y) {
        int actual = bitmap.getPixel(x, y);
        String message = String.format("(%d,%d) expected %08X got %08X", x, y, expected, actual);
        // Compares RGB only and ignores alpha. Each channel must be within 23, so 0xFF0000 still
        // matches a JPEG pixel of 0xE81010.
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    /**
     * Samples a grid at x and y of 20, 60, 100 and so on, which is 1600 points on a 1600 square.
     * It reports a change once one point's summed RGB difference exceeds 60. It reads b at a's
     * coordinates, so b must be at least as large as a.
     */
    private static boolean differs(Bitmap a, Bitmap b) {
        for (int y = 20; y < a.getHeight(); y += 40) {
            for (int x = 20; x < a.getWidth(); x += 40) {
                int p = a.getPixel(x, y);
                int q = b.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
                        + Math.abs(Color.blue(p) - Color.blue(q)) > 60) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void eachPhotoCountListsItsTemplatesWithOneCellPerPhoto() throws Exception {
        // Template counts indexed by photo count; index 0 is a placeholder so that expected[n]
        // lines up with n.
        int[] expected = {0, 15, 15, 14, 15, 10, 10, 10, 10, 10};
        for (int n = 1; n <= 9; n++) {
            TemplateCollageActivity activity = start(n);
            AdapterView<?> list = activity.findViewById(R.id.templateList);
            assertEquals("templates for " + n, expected[n], list.getAdapter().getCount());
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Template template = (Template) list.getAdapter().getItem(i);
                assertEquals(template.getName(), n, template.getImageCount());
                for (CollageTemplate cell : template.getCollages()) {
                    // At scale 1 every vertex must fall inside a 3060 square, give or take 2 units
                    // of rounding.
                    for (Point p : cell.getScaledPoints(1f)) {
                        assertTrue(template.getName() + " " + p, p.x >= -2 && p.y >= -2 && p.x <= 3062 && p.y <= 3062);
                    }
                }
            }
            if (n == 1) {
                // The seventh single-photo template is one cell fitted to the 80x60 photo:
                // 3060 wide, 3060 * 60 / 80 = 2295 high, centred.
                Template fitted = (Template) list.getAdapter().getItem(6);
                // Centring leaves (3060 - 2295) / 2 = 382.5, which truncates to 382 at the top;
                // 382 + 2295 = 2677 at the bottom.
                assertEquals(new Rect(0, 382, 3060, 2677), fitted.getCollages().get(0).getVertexBounds());
            }
        }
    }

    @Test
    public void shareSavesTheCollageAndOpensShareActivity() throws Exception {
        TemplateCollageActivity activity = start(2);
        click(activity, R.id.top_share);
        Intent started = started(activity, ShareActivity.class);
        File saved = new File(started.getStringExtra("SAVE"));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertEquals(new File(pictures, "PhotoCollagePro"), saved.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the header, filling outMimeType and the size without
        // decoding pixels.
        BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // A square template saves at 1600 x 1600, the longer side the tests' pixel coordinates are
        // chosen for.
        assertEquals(1600, options.outWidth);
        assertEquals(1600, options.outHeight);
    }

    @Test
    public void choosingATemplateLaysThePhotosIntoItsCells() throws Exception {
        TemplateCollageActivity activity = start(2);
        // Template 0 (gradient2_16): two cells inside the template's background image.
        Bitmap first = share(activity);
        // With the default template, the background image shows at the left edge outside the
        // cells, while each photo's own colour shows inside its cell.
        assertColor(TEMPLATE_BG, first, 100, 800);
        assertColor(Color.RED, first, 300, 600);
        assertColor(Color.GREEN, first, 900, 600);

        pick(activity, R.id.templateList, SPLIT);
        Bitmap split = share(activity);
        // In SPLIT the left half of the output is photo 0 and the right half photo 1. Quadrants
        // stay in place: top-left colours near a cell's left edge at y 400, and bottom quadrants
        // at y 1200.
        assertColor(Color.RED, split, 100, 400);
        assertColor(BL, split, 100, 1200);
        assertColor(Color.GREEN, split, 900, 400);
        // x 1500 lies well inside the right cell, where its photo's right half shows, hence BR
        // rather than BL.
        assertColor(BR, split, 1500, 1200);
    }

    @Test
    public void adjustSpacesRoundsAndTiltsTheCells() throws Exception {
        TemplateCollageActivity activity = start(2);
        pick(activity, R.id.templateList, SPLIT);
        click(activity, R.id.ly_adjust);
        Bitmap before = share(activity);
        // Before any spacing, x 775 falls just left of the seam between the two cells and shows
        // the left photo's top-right quadrant.
        assertColor(TR, before, 775, 400);
        assertColor(Color.RED, before, 100, 400);

        slide(activity, R.id.seek_inner, 100);
        Bitmap inner = share(activity);
        // Inner spacing opens a white gap along the seam while the cell's far side keeps its
        // colour.
        assertColor(Color.WHITE, inner, 775, 400);
        assertColor(Color.RED, inner, 100, 400);

        slide(activity, R.id.seek_outer, 100);
        Bitmap outer = share(activity);
        // Outer spacing pushes the cells in from the canvas edge, leaving white at x 100 while x
        // 200 is still in the cell.
        assertColor(Color.WHITE, outer, 100, 400);
        assertColor(Color.RED, outer, 200, 400);
        // (160, 160) is inside the cell's square corner; this corner is the point the rounding
        // below turns white.
        assertColor(Color.RED, outer, 160, 160);

        slide(activity, R.id.seek_corner, 50);
        Bitmap rounded = share(activity);
        assertColor(Color.WHITE, rounded, 160, 160);
        assertColor(Color.RED, rounded, 200, 400);

        slide(activity, R.id.seek_rotation, 30);
        // The assertion expects a slider value of 30 to give 15 degrees.
        assertEquals(15, activity.templateView.getRotaitonDegree());
        assertTrue(differs(rounded, share(activity)));
    }

    @Test
    public void shadowButtonShadowsTheCells() throws Exception {
        TemplateCollageActivity activity = start(2);
        Bitmap plain = share(activity);
        click(activity, R.id.ll_shadow);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekShadow).getVisibility());
        Bitmap shadowed = share(activity);
        // Just outside the left cell (which starts at x 217) the background turns to shadow.
        assertColor(TEMPLATE_BG, plain, 205, 800);
        // Only the red channel is checked: shadow must move it out of the 24 tolerance that the
        // plain share met.
        assertFalse(Math.abs(Color.red(shadowed.getPixel(205, 800)) - Color.red(TEMPLATE_BG)) < 24);
        assertColor(Color.RED, shadowed, 300, 600);
    }

    @Test
    public void backgroundPanelSetsImageColourAndGradient() throws Exception {
        TemplateCollageActivity activity = start(2);
        click(activity, R.id.ly_bg);
        // Entry 1 of the image row fills the background with a flat colour of 0xFFBF555F at the
        // sampled point.
        pick(activity, R.id.horizontalListView1, 1);
        Bitmap image = share(activity);
        assertColor(0xFFBF555F, image, 100, 800);

        pick(activity, R.id.horizontalListView2, 5);
        Bitmap colour = share(activity);
        assertColor(ColorPalette.getColor(5), colour, 100, 800);

        // Position ColorPalette.count, one past the last flat colour index, selects a gradient. It
        // is checked by opposite corners differing rather than by exact colours.
        pick(activity, R.id.horizontalListView2, ColorPalette.count);
        Bitmap gradient = share(activity);
        assertTrue(differs(colour, gradient));
        assertTrue(gradient.getPixel(1580, 20) != gradient.getPixel(20, 1580));
        assertColor(Color.RED, gradient, 300, 600);

        // White (the first image entry) replaces the gradient.
        pick(activity, R.id.horizontalListView1, 0);
        assertColor(Color.WHITE, share(activity), 100, 800);
    }

    @Test
    public void aResourceBackgroundLoadsItsDrawable() {
        FileImageLoader background = new FileImageLoader();
        background.setContext(RuntimeEnvironment.getApplication());
        background.setResourceType(FilterEntry.ResourceType.RES);
        background.setResId(R.drawable.bg_gradient);
        // An array so the anonymous callback can store the bitmap into a final local. The
        // assertion right after load() expects the callback to have run before load() returns.
        Bitmap[] loaded = new Bitmap[1];
        background.load(RuntimeEnvironment.getApplication(), new ToggleableEntry.ImageCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                loaded[0] = bitmap;
            }

            @Override
            public void onImageError() {
            }
        });
        assertNotNull(loaded[0]);
    }

    @Test
    public void frameIsDrawnRoundTheCollage() throws Exception {
        TemplateCollageActivity activity = start(2);
        pick(activity, R.id.templateList, SPLIT);
        click(activity, R.id.ly_frame);
        pick(activity, R.id.frameList, 1);
        Bitmap framed = share(activity);
        // border/01's pieces are all 0xFFCCB23D.
        assertColor(0xFFCCB23D, framed, 20, 800);
        assertColor(0xFFCCB23D, framed, 800, 20);
        assertColor(Color.RED, framed, 300, 400);

        pick(activity, R.id.frameList, 0);
        // Frame 0 takes the frame off again, so the photo's bottom-left quadrant reaches back to x
        // 30.
        assertColor(BL, share(activity), 30, 1200);
    }

    @Test
    public void commonPanelBlursShadesAndReshapesTheCanvas() throws Exception {
        TemplateCollageActivity activity = start(2);
        click(activity, R.id.ly_common);
        Bitmap plain = share(activity);

        click(activity, R.id.item_blur);
        Bitmap blurred = share(activity);
        assertTrue(differs(plain, blurred));
        int blurPixel = blurred.getPixel(100, 800);
        // The blurred background is built from the photos, so at the left it leans to the first
        // photo's red.
        assertTrue(Color.red(blurPixel) > Color.blue(blurPixel));

        click(activity, R.id.item_gradient);
        pick(activity, R.id.horizontalGradientListView, 0);
        Bitmap gradient = share(activity);
        assertTrue(differs(blurred, gradient));
        slide(activity, R.id.seekbar_gradient, 200);
        // Two moves of the gradient bar; the share after them must differ from the one taken right
        // after the gradient was picked.
        slide(activity, R.id.seekbar_gradient, 270);
        assertTrue(differs(gradient, share(activity)));

        click(activity, R.id.item_scale_2_1);
        Bitmap wide = share(activity);
        // 2:1 keeps the longer side at 1600, so the height is 800. 9:16 gives 1600 high and 1600 *
        // 9 / 16 = 900 wide.
        assertEquals(1600, wide.getWidth());
        assertEquals(800, wide.getHeight());
        click(activity, R.id.item_scale_9_16);
        Bitmap tall = share(activity);
        assertEquals(900, tall.getWidth());
        assertEquals(1600, tall.getHeight());
    }

    @Test
    public void tappingACellFlipsMirrorsAndTurnsItsPhoto() throws Exception {
        TemplateCollageActivity activity = start(2);
        pick(activity, R.id.templateList, SPLIT);
        TemplateView view = activity.templateView;
        // A quarter of the width and half the height is the middle of the left cell of SPLIT.
        // Tapping it selects that cell and shows its rotate panel.
        tap(view, view.getWidth() * 0.25f, view.getHeight() * 0.5f);
        ViewGroup editor = activity.findViewById(R.id.ly_photoeditor);
        assertTrue(editor.getChildAt(0) instanceof ViewTemplateBottomRotate);

        click(activity, R.id.item_updown);
        Bitmap flipped = share(activity);
        // The flip swaps the left photo's top and bottom halves, so BL shows at y 400; the right
        // cell is untouched and keeps GREEN.
        assertColor(BL, flipped, 200, 400);
        assertColor(Color.GREEN, flipped, 900, 400);

        // Each toggle is clicked a second time to undo it, so every later assertion sees a single
        // change from the original.
        click(activity, R.id.item_updown);
        click(activity, R.id.item_reversal);
        assertColor(TR, share(activity), 200, 400);

        click(activity, R.id.item_reversal);
        click(activity, R.id.item_rotate_left);
        assertColor(BL, share(activity), 200, 400);

        // A tap outside the selection (here on it again) closes the cell's panel.
        tap(view, view.getWidth() * 0.25f, view.getHeight() * 0.5f);
        // Tapping the selected cell again clears the sub-panel container completely.
        assertEquals(0, editor.getChildCount());
    }

    @Test
    public void cellFilterRowSettlesWithItsThumbnailsAndFiltersTheTappedCell() throws Exception {
        TemplateCollageActivity activity = start(2);
        pick(activity, R.id.templateList, SPLIT);
        TemplateView view = activity.templateView;
        // Three quarters of the width selects the right cell, index 1 for photoOfCell below.
        tap(view, view.getWidth() * 0.75f, view.getHeight() * 0.5f);
        click(activity, R.id.item_filter);
        WBHorizontalListView list = activity.findViewById(R.id.hrzFilterList);
        assertEquals(34, list.getAdapter().getCount());
        // Waits until all 34 rows exist and each has a thumbnail drawable, so every thumbnail
        // render has finished.
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (((ImageView) list.getChildAt(i).findViewById(R.id.item_icon)).getDrawable() == null) {
                    return false;
                }
            }
            return list.getChildCount() == 34;
        });
        // Renders finish on another thread; none may start a layout pass once the row is drawn.
        int[] passes = {0};
        // Counts global layout passes from here on; a thumbnail that calls requestLayout after
        // arriving would make the count non-zero.
        list.getViewTreeObserver().addOnGlobalLayoutListener(() -> passes[0]++);
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("layout passes with nothing changing", 0, passes[0]);

        View row = list.getChildAt(3);
        // Taps the middle of the fourth row in list coordinates; the assertion expects that row to
        // be VOGUEFADE.
        tap(list, (row.getLeft() + row.getRight()) / 2f, row.getHeight() / 2f);
        ClassParameter<Integer> right = ClassParameter.from(int.class, 1);
        ClassParameter<Integer> left = ClassParameter.from(int.class, 0);
        // photoOfCell and filterType are reached by reflection; the filter must land on the tapped
        // cell only, leaving cell 0 with NOFILTER.
        Object photo = ReflectionHelpers.callInstanceMethod(view, "photoOfCell", right);
        assertEquals(GPUFilterType.VOGUEFADE, ReflectionHelpers.getField(photo, "filterType"));
        photo = ReflectionHelpers.callInstanceMethod(view, "photoOfCell", left);
        assertEquals(GPUFilterType.NOFILTER, ReflectionHelpers.getField(photo, "filterType"));
    }

    @Test
    public void labelTabOpensTheTextEditorWhoseTextGoesOnTheCollage() throws Exception {
        TemplateCollageActivity activity = start(2);
        Bitmap plain = share(activity);
        click(activity, R.id.ly_label);
        InstaTextView3 text = activity.findViewById(R.id.view_text);
        assertTrue(text.isShowing());
        ((EditText) text.findViewById(R.id.et_text_input)).setText("Hello");
        // Done hides the text editor; the test expects the entered text to go onto the collage.
        click(text, R.id.tv_text_done);
        assertFalse(text.isShowing());
        assertTrue(differs(plain, share(activity)));
    }

    @Test
    public void stickerFromThePickerIsAddedOnTop() throws Exception {
        TemplateCollageActivity activity = start(2);
        Bitmap plain = share(activity);
        Intent data = new Intent().putExtra("stickerResName", "emoji_01").putExtra("stickerType", "1");
        // Feeds a sticker choice back as the picker would return it under request code 291; idle()
        // lets the sticker's async load finish.
        activity.onActivityResult(291, Activity.RESULT_OK, data);
        idle();
        assertTrue(differs(plain, share(activity)));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        TemplateCollageActivity activity = start(2);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the leave dialog keeps the editor open, so the activity is not
        // finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        click(activity, R.id.ly_back_container);
        // From the on-screen back button, the negative button is the one that leaves.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadablePhotoGivesAToastAndNoCollage() throws Exception {
        ArrayList<String> uris = new ArrayList<>();
        // The file is never written, so loading it fails and start() returns once the toast
        // appears.
        uris.add(Uri.fromFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.png")).toString());
        TemplateCollageActivity activity = start(uris);
        assertEquals("Image is not exist!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.bitmaps.isEmpty());
    }
}
