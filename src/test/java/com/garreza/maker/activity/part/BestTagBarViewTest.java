/*
 * Robolectric tests of the tag caption tools, run on a bare FragmentActivity whose content is a
 * FrameLayout holding one EditText. The bar tests hand BestTagBarView a listener that appends each
 * reported value to reported in call order, so assertions read callbacks by position. The snap
 * view test lays out a caption, drags it with a synthetic touch, and paints it into a bitmap, then
 * finds the red text rows and the sticker colour.
 */
package com.garreza.maker.activity.part;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.clickHolder;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.drag;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.layout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garreza.maker.view.BestDragSnapView;
import com.selvarel.bitslice.CenteredImageSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

/**
 * The tag caption: BestTagBarView reports the chosen style, and BestDragSnapView places captions,
 * lets them be dragged and paints them (with their inline stickers) onto the picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BestTagBarViewTest {

    /**
     * Built fresh for each test in setUp, together with root and editText.
     */
    private FragmentActivity activity;
    private FrameLayout root;
    private EditText editText;
    /**
     * onKeyboardRequest and onBgAlphaChanged add nothing, so indices count only colour, font,
     * background, colour alpha and confirm calls.
     */
    private final List<Object> reported = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        root = new FrameLayout(activity);
        editText = new EditText(activity);
        root.addView(editText);
        activity.setContentView(root);
    }

    @Test
    public void tagBarReportsTheChosenStyle() {
        BestTagBarView bar = new BestTagBarView(activity, editText, null);
        bar.setOnTagNewListenerListener(recorder());

        // List positions are 0-based while the resource names count from 1, so colour position 3
        // is reported as tag_color_4.
        clickHolder(bar.findViewById(R.id.rlv_color), 3);
        clickHolder(bar.findViewById(R.id.rlv_font), 18);
        clickHolder(bar.findViewById(R.id.rlv_bg), 2);
        ((SeekBar) bar.findViewById(R.id.seekBar)).setProgress(40);
        bar.findViewById(R.id.ll_tag_ok).performClick();

        assertEquals(R.color.tag_color_4, reported.get(0));
        assertSame(Typeface.defaultFromStyle(Typeface.BOLD), reported.get(1));
        // The swatches show the circles, but the background reported is the full one.
        assertEquals(R.drawable.xml_tag_bg_2, reported.get(2));
        assertEquals("alpha 40", reported.get(3));
        assertEquals("40%", ((TextView) bar.findViewById(R.id.tv_color)).getText().toString());
        // Pressing ok confirms with true, the last value reported.
        assertEquals(Boolean.TRUE, reported.get(4));
    }

    @Test
    public void stickerMarkersInTheTypedTagShowAsStickersUntilReleased() {
        BestTagBarView bar = new BestTagBarView(activity, editText, null);

        editText.setText("x[aurona_013_aurona]");
        // While the bar is active, each sticker marker in the text is shown as one
        // CenteredImageSpan.
        assertEquals(1, spans());

        // After release the typed markers are no longer converted, so new text keeps no spans.
        bar.release();
        editText.setText("y[aurona_013_aurona]");
        assertEquals(0, spans());
    }

    @Test
    public void captionIsPlacedDraggedAndPaintedWithItsSticker() throws Exception {
        BestDragSnapView snapView = new BestDragSnapView(activity, null);
        root.addView(snapView, new FrameLayout.LayoutParams(400, 600));
        snapView.addTextView("A[aurona_013_aurona]", Color.RED, 0, 20);
        layout(root, 400, 600);
        // Row of the caption's top before the drag, used as the baseline for the move.
        int top = redRows(paint(snapView))[0];

        View caption = snapView.getChildAt(0);
        float x = caption.getLeft() + 20;
        float y = caption.getTop() + caption.getHeight() / 2f;
        // The press starts 20 px inside the caption's left edge at its vertical middle, so it hits
        // the caption. It moves straight down by 100 px, and the layout pass afterwards applies
        // the new position.
        drag(snapView, x, y, 0, 100);
        layout(root, 400, 600);

        Bitmap painted = paint(snapView);
        // One row of tolerance allows for rounding in the move.
        assertEquals(top + 100, redRows(painted)[0], 1);
        // Marker 013 is the 14th sticker of all groups: heart_02.
        InputStream in = activity.getAssets().open("sticker/heart/heart_02.png");
        // The colour is read from the sticker asset itself, so the check does not depend on a
        // fixed constant.
        int heartColour = BitmapFactory.decodeStream(in).getPixel(8, 48);
        in.close();
        // Since contains() needs an exact ARGB match, the sticker must be painted with that
        // pixel's colour unchanged somewhere.
        assertTrue(contains(painted, heartColour));
    }

    private BestTagBarView.OnTagNewListener recorder() {
        return new BestTagBarView.OnTagNewListener() {
            public void onKeyboardRequest() {
            }

            public void onColorSelected(int color) {
                reported.add(color);
            }

            public void onFontSelected(Typeface font) {
                reported.add(font);
            }

            public void onConfirm(boolean ok) {
                reported.add(ok);
            }

            public void onBgSelected(int bgId) {
                reported.add(bgId);
            }

            public void onBgAlphaChanged(int percent) {
            }

            public void onColorAlphaChanged(int percent) {
                reported.add("alpha " + percent);
            }
        };
    }

    /**
     * Counts the CenteredImageSpans over the whole current text.
     */
    private int spans() {
        Spanned text = editText.getText();
        return text.getSpans(0, text.length(), CenteredImageSpan.class).length;
    }

    private static Bitmap paint(BestDragSnapView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // drawSnapViews is the method that paints captions onto a picture, so it is used instead
        // of the view's normal draw.
        view.drawSnapViews(new Canvas(bitmap));
        return bitmap;
    }

    /** First and last row holding a red text pixel. */
    private static int[] redRows(Bitmap bitmap) {
        // Both stay -1 until a red pixel is seen. Only exact Color.RED counts, so blended edge
        // pixels are ignored.
        int first = -1;
        int last = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == Color.RED) {
                    if (first < 0) {
                        first = y;
                    }
                    last = y;
                    // One red pixel settles the row, so the scan moves on. last keeps moving down
                    // and ends at the lowest red row.
                    break;
                }
            }
        }
        // Fails the test when nothing red was painted, rather than returning -1.
        assertTrue("no caption painted", first >= 0);
        return new int[]{first, last};
    }

    /**
     * Stops at the first exact ARGB match and returns false only after every pixel has been
     * checked.
     */
    private static boolean contains(Bitmap bitmap, int colour) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }
}
