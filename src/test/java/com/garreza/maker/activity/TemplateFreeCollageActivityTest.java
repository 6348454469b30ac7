/*
 * Robolectric tests with native graphics that drive the free collage editor and read pixels back
 * from its exported bitmap. The @Before step writes two PNG photos and records their file URIs.
 * start() stores the preset key, launches the activity on those URIs and waits until the canvas
 * holds the expected number of photos. Each test then works a toolbar or panel and checks the
 * export. Expected positions are not hard-coded: placed() recomputes where a point of a photo
 * lands from FreeView.placePhoto, and pixel() scales that view point to the export's size.
 */
package com.garreza.maker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.await;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.click;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.clickItem;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.idle;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.isBlue;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.isGreen;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.isRed;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.startCollage;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.tap;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.writePng;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.started;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.garreza.maker.activity.part.BestCutBarView;
import com.garreza.maker.filter.BestFilterBarView_Free;
import com.garreza.maker.layout.ViewBgImageBg;
import com.garreza.maker.sticker.BestStickerBarView;
import com.garreza.maker.view.FreeView;
import com.garreza.maker.view.ViewFreeCommonBar;
import com.garreza.maker.widget.free.ViewBgImageBorder;
import com.garreza.maker.widget.free.ViewBgImageLayout;
import com.garreza.maker.widget.free.ViewFreePhotoEditorBar;
import com.selvarel.bitslice.EventLogger2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

/**
 * The free collage editor started as the picker starts it ("uris", and "key" in the preferences)
 * on two photos: photo 0 is 80x60 with its upper left quarter red, upper right quarter yellow and
 * lower half green; photo 1 is 60x80 and blue. Exports are 800 px square (the decode size for two
 * photos), the first layout puts the photos side by side on white.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateFreeCollageActivityTest {
    /**
     * File URI strings given to the activity, in order. Some tests insert or clear entries before
     * calling start, so its contents at launch decide which photos are offered.
     */
    private final ArrayList<String> uris = new ArrayList<String>();

    @Before
    public void writePhotos() throws IOException {
        // Row-major pixels, so index i is pixel (i % 80, i / 80). Rows 30 to 59 are green; in rows
        // 0 to 29, columns 0 to 39 are red and 40 to 79 yellow. For example, i = 2440 gives x 40,
        // y 30, which is green.
        int[] pixels = new int[80 * 60];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % 80;
            int y = i / 80;
            pixels[i] = y >= 30 ? Color.GREEN : x < 40 ? Color.RED : Color.YELLOW;
        }
        Bitmap photo0 = Bitmap.createBitmap(pixels, 80, 60, Bitmap.Config.ARGB_8888);
        uris.add(Uri.fromFile(writePng("photo0.png", photo0)).toString());
        Bitmap blue = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        uris.add(Uri.fromFile(writePng("photo1.png", blue)).toString());
    }

    private TemplateFreeCollageActivity start(String key, int photos) throws InterruptedException {
        // The key has to be stored before launch because the activity chooses its opening panel
        // from it at start: "collage" opens the background panel, "freestyle" opens the sticker
        // bar.
        EventLogger2.logEvent(RuntimeEnvironment.getApplication(), "key", key);
        final TemplateFreeCollageActivity activity = startCollage(TemplateFreeCollageActivity.class, uris);
        // Photos are placed after startup, so assertions made before this wait could see an empty
        // canvas. An unreadable URI is not counted: three URIs with one missing still give 2, and
        // a lone missing URI gives 0.
        await(() -> canvas(activity).getStickerFreeCount() == photos);
        return activity;
    }

    private TemplateFreeCollageActivity start() throws InterruptedException {
        return start("collage", 2);
    }

    private static FreeView canvas(TemplateFreeCollageActivity activity) {
        return (FreeView) activity.findViewById(R.id.freeView);
    }

    private static Bitmap export(TemplateFreeCollageActivity activity) {
        final Bitmap[] result = new Bitmap[1];
        // The callback fills the one-element array, and the null check right after requires
        // exportBitmap to call back before it returns.
        canvas(activity).exportBitmap(0, bitmap -> result[0] = bitmap);
        assertNotNull(result[0]);
        return result[0];
    }

    /**
     * The export pixel showing point (fx, fy) (fractions of the photo's size) of photo index
     * (photo 0 is 80x60, photo 1 60x80) in the given layout.
     */
    private static int pixel(TemplateFreeCollageActivity activity, Bitmap export, int layout, int index, float fx, float fy) {
        float[] p = placed(activity, layout, index, fx, fy);
        // The view and the export are both square, so one factor maps both axes. If the view were
        // 400 px wide, the factor is 800 / 400 = 2, and view point (100, 50) reads export pixel
        // (200, 100).
        float scale = export.getWidth() / (float) canvas(activity).getWidth();
        return export.getPixel(Math.round(p[0] * scale), Math.round(p[1] * scale));
    }

    /**
     * Where (fx, fy) of photo index lies in the view.
     */
    private static float[] placed(TemplateFreeCollageActivity activity, int layout, int index, float fx, float fy) {
        // Sizes of the photos written in writePhotos, indexed as in uris.
        int w = index == 0 ? 80 : 60;
        int h = index == 0 ? 60 : 80;
        int side = canvas(activity).getWidth();
        // The result is used as follows: place[0] and place[1] are the photo's centre in the view,
        // place[2] is the length its longer side gets, and place[3] is a rotation in degrees.
        float[] place = FreeView.placePhoto(layout, index, 2, side, side);
        float s = place[2] / Math.max(w, h);
        // The order matters: centre the photo on the origin, scale, rotate about that centre, then
        // move it to place[0], place[1]. Rotating before centring would turn it about its corner.
        // For photo 0 with place[2] = 200, s = 2.5, and point (0.25, 0.25) goes (20, 15) to (-20,
        // -15) to (-50, -37.5) before the rotation and move.
        Matrix m = new Matrix();
        m.postTranslate(-w / 2f, -h / 2f);
        m.postScale(s, s);
        m.postRotate(place[3]);
        m.postTranslate(place[0], place[1]);
        // Fractions become pixel coordinates of the unscaled photo, e.g. (0.75, 0.25) of photo 0
        // is (60, 15), the yellow quarter.
        float[] point = {fx * w, fy * h};
        m.mapPoints(point);
        return point;
    }

    private static <T extends View> T panel(TemplateFreeCollageActivity activity, Class<T> type) {
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.bottom_toolbar_second);
        // Searches from the last child, so the most recently added panel of that type wins.
        // Returns null when none is open, which lets assertNotNull check that a panel opened.
        for (int i = bar.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(bar.getChildAt(i))) {
                return type.cast(bar.getChildAt(i));
            }
        }
        return null;
    }

    private static void pick(View panel, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) panel.findViewById(listId);
        // The position doubles as the item id and no item view is passed. idle() runs the queued
        // main-thread work so the pick takes effect before the next export.
        list.performItemClick(null, position, position);
        idle();
    }

    private static boolean isYellow(int c) {
        // Loose thresholds so a yellow that has been scaled or blended still counts: red and green
        // above 200, blue below 60.
        return Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) < 60;
    }

    private static boolean near(int c, int expected) {
        // Each RGB channel must be within 7 and alpha is ignored. For example, 0xFFF2BFD5 is near
        // 0xFFF8BBD0 (differences 6, 4 and 5).
        return Math.abs(Color.red(c) - Color.red(expected)) < 8 && Math.abs(Color.green(c) - Color.green(expected)) < 8
                && Math.abs(Color.blue(c) - Color.blue(expected)) < 8;
    }

    @Test
    public void placesThePhotosOnTheDefaultPresetAndOpensTheBackgroundPanel() throws Exception {
        TemplateFreeCollageActivity activity = start();
        Bitmap out = export(activity);
        assertEquals(800, out.getWidth());
        assertTrue(isRed(pixel(activity, out, 0, 0, 0.25f, 0.25f)));
        assertTrue(isYellow(pixel(activity, out, 0, 0, 0.75f, 0.25f)));
        assertTrue(isGreen(pixel(activity, out, 0, 0, 0.5f, 0.75f)));
        assertTrue(isBlue(pixel(activity, out, 0, 1, 0.5f, 0.5f)));
        // In layout 0 pixel (3, 3) lies outside both photos, so it shows the background, which is
        // white by default.
        assertEquals(Color.WHITE, out.getPixel(3, 3));
        assertNotNull(panel(activity, ViewBgImageBg.class));
    }

    @Test
    public void unreadablePhotosAreLeftOutAndNoneLeftShowsAToast() throws Exception {
        // The missing file sits between the two photos, yet the blue photo still lands in place 1
        // of layout 0. This shows an unreadable entry is dropped rather than given a slot.
        uris.add(1, "file:///nowhere/missing.png");
        TemplateFreeCollageActivity activity = start("collage", 2);
        assertTrue(isBlue(pixel(activity, export(activity), 0, 1, 0.5f, 0.5f)));

        uris.clear();
        uris.add("file:///nowhere/missing.png");
        // With no readable photo the wait is for 0 photos, and the activity reports the failure
        // with the toast checked below.
        start("collage", 0);
        assertEquals("Image is not exist!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backgroundPresetsSetBackgroundAndForegroundAndCloseRestoresTheDefault() throws Exception {
        TemplateFreeCollageActivity activity = start();
        ViewBgImageBg bgPanel = panel(activity, ViewBgImageBg.class);
        pick(bgPanel, R.id.imageBgList, 2);
        Bitmap out = export(activity);
        assertTrue(near(out.getPixel(3, 3), 0xFFF8BBD0));
        assertTrue(isBlue(pixel(activity, out, 0, 1, 0.5f, 0.5f)));

        // Preset 6 lays a translucent orange foreground over all but a margin of 1/14 of the side.
        pick(bgPanel, R.id.imageBgList, 6);
        out = export(activity);
        assertTrue(near(out.getPixel(3, 3), 0xFFE1BEE7));
        // The foreground margin is 800 / 14, about 57 px. So (3, 3) shows the plain background
        // while (100, 100) lies under the orange tint, where red outweighs blue.
        int tinted = out.getPixel(100, 100);
        assertFalse(near(tinted, 0xFFE1BEE7));
        assertTrue(Color.red(tinted) > Color.blue(tinted));
        // The tint also covers the photos, so the centre of the blue photo is no longer pure blue.
        assertFalse(isBlue(pixel(activity, out, 0, 1, 0.5f, 0.5f)));

        // Closing the panel sets both background and foreground back to white, so even (100, 100)
        // is white again.
        click(bgPanel, R.id.layout_close);
        out = export(activity);
        assertEquals(Color.WHITE, out.getPixel(3, 3));
        assertEquals(Color.WHITE, out.getPixel(100, 100));
    }

    @Test
    public void layoutPanelSetsTheLayoutAndReturnRestoresIt() throws Exception {
        TemplateFreeCollageActivity activity = start();
        click(activity, R.id.item_layout);
        ViewBgImageLayout layoutPanel = panel(activity, ViewBgImageLayout.class);
        // Six layouts are offered for two photos, indices 0 to 5.
        assertEquals(6, ((AdapterView<?>) layoutPanel.findViewById(R.id.plateStyleList)).getAdapter().getCount());

        // Layout 2 puts two photos one above the other.
        pick(layoutPanel, R.id.plateStyleList, 2);
        Bitmap out = export(activity);
        assertTrue(isRed(pixel(activity, out, 2, 0, 0.25f, 0.25f)));
        assertTrue(isBlue(pixel(activity, out, 2, 1, 0.5f, 0.5f)));
        // The spot where layout 0 put photo 1 is now empty background.
        assertEquals(Color.WHITE, pixel(activity, out, 0, 1, 0.5f, 0.5f));

        // Returning sets the canvas back to layout 0, the one in place when the panel opened.
        click(layoutPanel, R.id.ly_return);
        assertEquals(0, canvas(activity).getComposeIndex());
        assertTrue(isBlue(pixel(activity, export(activity), 0, 1, 0.5f, 0.5f)));

        click(activity, R.id.btnRandom);
        int random = canvas(activity).getComposeIndex();
        // The random button only chose non-default layouts in this run, 1 to 5.
        assertTrue(random >= 1 && random <= 5);
    }

    @Test
    public void blurPutsTheFirstPhotoBlurredBehindThePhotos() throws Exception {
        TemplateFreeCollageActivity activity = start();
        click(activity, R.id.item_blur);
        Bitmap out = export(activity);
        // The blurred copy of photo 0 fills the whole square: the corner shows its red upper left
        // quarter, and a point at the bottom centre (400, 796) shows its green lower half.
        assertTrue(isRed(out.getPixel(3, 3)));
        assertTrue(isGreen(out.getPixel(400, 796)));
        assertTrue(isBlue(pixel(activity, out, 0, 1, 0.5f, 0.5f)));
    }

    @Test
    public void borderPanelFramesEveryPhotoAndOriTakesItAway() throws Exception {
        TemplateFreeCollageActivity activity = start();
        // The common bar has no border button; the activity opens the panel for TYPE_BORDER.
        activity.onItemSelected(ViewFreeCommonBar.TYPE_BORDER);
        idle();
        ViewBgImageBorder borderPanel = panel(activity, ViewBgImageBorder.class);
        // Style 1 draws a frame over each photo's edge, so a point 1% in from the left is covered
        // while the quarter points still show the photo.
        pick(borderPanel, R.id.plateStyleList, 1);
        Bitmap out = export(activity);
        assertFalse(isRed(pixel(activity, out, 0, 0, 0.01f, 0.25f)));
        assertTrue(isRed(pixel(activity, out, 0, 0, 0.25f, 0.25f)));
        assertFalse(isBlue(pixel(activity, out, 0, 1, 0.01f, 0.5f)));

        // Style 0 removes the frame and the edge pixels show the photo again.
        pick(borderPanel, R.id.plateStyleList, 0);
        out = export(activity);
        assertTrue(isRed(pixel(activity, out, 0, 0, 0.01f, 0.25f)));
        assertTrue(isBlue(pixel(activity, out, 0, 1, 0.01f, 0.5f)));
    }

    @Test
    public void freestyleKeyOpensTheStickerBarAndAStickerLandsOnTheCollage() throws Exception {
        // The "freestyle" key opens the sticker bar instead of the background panel.
        TemplateFreeCollageActivity activity = start("freestyle", 2);
        assertNotNull(panel(activity, BestStickerBarView.class));
        Bitmap before = export(activity);
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.sticker_gridView);
        // The sticker grid belongs to the activity, so it is clicked directly rather than through
        // pick().
        grid.performItemClick(null, 0, 0);
        idle();
        // A sticker is counted separately from the photos, in the faces layer.
        assertEquals(1, canvas(activity).getSfcView_faces().getStickersCount());
        assertFalse(before.sameAs(export(activity)));
    }

    @Test
    public void textToolAddsTheTypedTextToTheCollage() throws Exception {
        TemplateFreeCollageActivity activity = start();
        Bitmap before = export(activity);
        click(activity, R.id.item_text);
        ((EditText) activity.findViewById(R.id.et_text_input)).setText("Hello");
        click(activity, R.id.tv_text_done);
        assertEquals(1, canvas(activity).getSfcView_faces().getStickersCount());
        assertFalse(before.sameAs(export(activity)));
    }

    @Test
    public void filterBarFiltersTheWholeCollageInPlace() throws Exception {
        TemplateFreeCollageActivity activity = start();
        click(activity, R.id.item_filter);
        BestFilterBarView_Free filterBar = panel(activity, BestFilterBarView_Free.class);
        // The filter bar is worked in its own order: open its list, choose item 1, confirm with
        // ok.
        click(filterBar, R.id.fl_1);
        clickItem((RecyclerView) filterBar.findViewById(R.id.rlv_1), 1);
        click(filterBar, R.id.ll_tool_ok);
        // GPU output is not checked; the filtered photos stay where they were, over the white.
        Bitmap out = export(activity);
        // The filtered photos replace the originals one for one, so there are still two.
        assertEquals(2, canvas(activity).getStickerFreeCount());
        assertNotEquals(Color.WHITE, pixel(activity, out, 0, 0, 0.5f, 0.5f));
        assertNotEquals(Color.WHITE, pixel(activity, out, 0, 1, 0.5f, 0.5f));
        assertEquals(Color.WHITE, out.getPixel(3, 3));
    }

    @Test
    public void tappingAPhotoOpensItsBarThatFlipsAndMirrorsIt() throws Exception {
        TemplateFreeCollageActivity activity = start();
        FreeView view = canvas(activity);
        // Tapping the centre of photo 0 in layout 0 selects it and opens its editor bar.
        float[] p = placed(activity, 0, 0, 0.5f, 0.5f);
        tap(view, p[0], p[1]);
        ViewFreePhotoEditorBar bar = panel(activity, ViewFreePhotoEditorBar.class);

        // item_updown flips the selected photo vertically, so the top left point now shows green
        // and the bottom left point red. Photo 1 is unchanged, so only the selected photo is
        // flipped.
        click(bar, R.id.item_updown);
        Bitmap out = export(activity);
        assertTrue(isGreen(pixel(activity, out, 0, 0, 0.25f, 0.25f)));
        assertTrue(isRed(pixel(activity, out, 0, 0, 0.25f, 0.75f)));
        assertTrue(isBlue(pixel(activity, out, 0, 1, 0.5f, 0.5f)));

        // A second flip undoes the first. item_reversal then mirrors the photo left to right,
        // swapping the red and yellow quarters.
        click(bar, R.id.item_updown);
        click(bar, R.id.item_reversal);
        out = export(activity);
        assertTrue(isYellow(pixel(activity, out, 0, 0, 0.25f, 0.25f)));
        assertTrue(isRed(pixel(activity, out, 0, 0, 0.75f, 0.25f)));
    }

    @Test
    public void cutMakesTheCroppedCollageTheWholePicture() throws Exception {
        TemplateFreeCollageActivity activity = start();
        // The common bar has no cut button; the activity opens the cut bar for TYPE_CUT.
        activity.onItemSelected(ViewFreeCommonBar.TYPE_CUT);
        idle();
        // While cropping, the canvas is hidden and the crop view takes its place.
        assertEquals(View.GONE, canvas(activity).getVisibility());
        // The crop frame is laid out when the crop view is first drawn on screen.
        View cropView = activity.findViewById(R.id.view_cut);
        // Drawing into an offscreen bitmap gives the crop view the first draw it needs before ok
        // can read a frame.
        cropView.draw(new Canvas(Bitmap.createBitmap(cropView.getWidth(), cropView.getHeight(),
                Bitmap.Config.ARGB_8888)));
        click(panel(activity, BestCutBarView.class), R.id.ll_tool_ok);
        FreeView view = canvas(activity);
        assertEquals(View.VISIBLE, view.getVisibility());
        // The cropped result replaces the collage as a single picture, so no photos remain as
        // separate items.
        assertEquals(0, view.getStickerFreeCount());
        Bitmap out = export(activity);
        boolean red = false;
        boolean blue = false;
        // Where the crop puts the content is not computed, so every fourth pixel of two rows is
        // scanned: 40 px above the middle for red and the middle row for blue.
        for (int x = 0; x < out.getWidth(); x += 4) {
            red |= isRed(out.getPixel(x, out.getHeight() / 2 - 40));
            blue |= isBlue(out.getPixel(x, out.getHeight() / 2));
        }
        assertTrue(red && blue);
    }

    @Test
    public void shareSavesTheCollageAndOpensShareActivity() throws Exception {
        TemplateFreeCollageActivity activity = start();
        click(activity, R.id.top_share);
        // started() returns the intent that launched ShareActivity, and its "SAVE" extra is the
        // path of the saved collage.
        Intent share = started(activity, ShareActivity.class);
        String path = share.getStringExtra("SAVE");
        assertTrue(new File(path).isFile());
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(800, saved.getWidth());
        // The saved file has the export's 800 px size, so pixel() maps onto it just as onto an
        // export.
        assertTrue(isRed(pixel(activity, saved, 0, 0, 0.25f, 0.25f)));
        assertTrue(isBlue(pixel(activity, saved, 0, 1, 0.5f, 0.5f)));
    }
}
