/*
 * Drives the text tool in a Robolectric activity with native graphics, so the real drawing code
 * renders into bitmaps that the tests read pixel by pixel. setUp places a 480x800 sticker canvas
 * under an InstaTextView3 that fills the root, binds the text view's show-text view to that canvas
 * and counts the finish and cancel callbacks. Most tests type text, pick options and press done or
 * cancel, then check the callback counts, the canvas sticker count and the pixels of
 * getResultBitmap. Two tests call TextLabel directly, for the shadow offset and for setting a
 * texture twice.
 */
package com.garreza.maker.instatextview.textview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.clickHolder;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.drag;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.inkBounds;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.layout;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.garreza.maker.sticker.StickerCanvasView;
import com.selvarel.bitslice.ScreenUtils;
import com.selvarel.bitslice.TextLabel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

/**
 * The text tool as the editors wire it: InstaTextView3 over the picture, its show-text view bound
 * to the picture's sticker canvas. Typed text must reach the picture in the chosen font, colour and
 * background and stay movable.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InstaTextView3Test {

    private FragmentActivity activity;
    private FrameLayout root;
    private StickerCanvasView canvas;
    private InstaTextView3 textView;
    /**
     * Counts onFinishEdit calls; JUnit makes a new instance per test, so each test starts at zero.
     */
    private int finished;
    /**
     * Counts onCancelEdit calls; cancelAddsNothing expects one cancel and no finish.
     */
    private int canceled;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views can be attached
        // and clicked.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        root = new FrameLayout(activity);
        canvas = new StickerCanvasView(activity);
        // The canvas has a fixed 480x800 size, so the pixel positions the tests compare stay the
        // same from run to run.
        root.addView(canvas, new FrameLayout.LayoutParams(480, 800));
        textView = new InstaTextView3(activity, null);
        // The text view is added after the canvas, so it is drawn over it, as the editors stack
        // it.
        root.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);
        // getStickersCount is read on this canvas and getResultBitmap on this show-text view, so
        // the two must be bound before any test presses done.
        textView.getShowTextView().setStickerCanvasView(canvas);
        textView.setFinishEditTextCall(new InstaTextView3.FinishEditTextCall() {
            @Override
            public void onFinishEdit() {
                finished++;
            }

            @Override
            public void onCancelEdit() {
                canceled++;
            }
        });
        // Lays the tree out at the same 480x800 before any click, so views have sizes when the
        // tests touch them.
        layout(root, 480, 800);
    }

    @Test
    public void typedTextIsDrawnInTheChosenColourAndCanBeMoved() {
        textView.showEditor();
        assertTrue(textView.isShowing());
        type("Hi");
        pickColour(2); // tag_color_1, #D8567A

        click(R.id.tv_text_done);

        assertFalse(textView.isShowing());
        assertEquals(1, finished);
        assertEquals(1, canvas.getStickersCount());
        Bitmap before = textView.getShowTextView().getResultBitmap();
        // hasColour scans the whole bitmap, so this passes as soon as any one opaque pixel is
        // close to the picked colour.
        assertTrue(hasColour(before, 0xFFD8567A));
        Rect ink = inkBounds(before);

        // The drag starts at the centre of the drawn text, so the touch lands on the sticker and
        // not on empty canvas.
        drag(canvas, ink.centerX(), ink.centerY(), 40, 60);

        Rect moved = inkBounds(textView.getShowTextView().getResultBitmap());
        // A delta of 1 allows one pixel of rounding between the drag distance and the new ink
        // position.
        assertEquals(ink.left + 40, moved.left, 1);
        assertEquals(ink.top + 60, moved.top, 1);
    }

    @Test
    public void chosenFontChangesTheDrawnText() {
        // This first pass types without showEditor and picks no font, so the width measured next
        // is the default font's.
        textView.clearTextEdit();
        type("Wide words");
        click(R.id.tv_text_done);
        int firstFontWidth = inkBounds(textView.getShowTextView().getResultBitmap()).width();
        // Clearing the canvas removes the first sticker; otherwise the second inkBounds would span
        // both texts.
        canvas.clear();

        textView.showEditor();
        type("Wide words");
        // Index 11 lands in row 11 / 2 = 5, second column (11 % 2 = 1), so pickFont clicks
        // font_name2 of that row.
        pickFont(11); // Impact.ttf
        click(R.id.tv_text_done);
        int otherFontWidth = inkBounds(textView.getShowTextView().getResultBitmap()).width();

        // Both passes use the same text, so a change in width can only come from the font.
        assertNotEquals(firstFontWidth, otherFontWidth);
    }

    @Test
    public void chosenBackgroundIsDrawnBehindTheTextInItsColour() {
        textView.showEditor();
        type("Hi");
        GridView backgrounds = (GridView) textView.findViewById(R.id.gv_text_bg);
        // performItemClick fires the grid's item listener for position 2, id 2, without a touch.
        backgrounds.performItemClick(null, 2, 2); // bg_2.png: light yellow, dark text
        click(R.id.tv_text_done);

        Bitmap result = textView.getShowTextView().getResultBitmap();
        assertTrue(hasColour(result, 0xFFFFF59D));
        assertTrue(hasColour(result, 0xFF212121));
        // The frame's longer side is half the screen width.
        assertEquals(ScreenUtils.getScreenWidth(activity) / 2, inkBounds(result).width(), 1);
    }

    @Test
    public void aBottomShadowFallsBelowTheTextAndATopShadowAbove() {
        TextLabel label = new TextLabel(activity, "Hi");
        label.setShadowPosition(TextLabel.ShadowPosition.BOTTOM);
        // A positive dy moves the shadow down, because y grows downward on an Android canvas; TOP
        // must give a negative dy.
        assertTrue(label.getPaint().getShadowLayerDy() > 0);
        label.setShadowPosition(TextLabel.ShadowPosition.TOP);
        assertTrue(label.getPaint().getShadowLayerDy() < 0);
    }

    @Test
    public void theTextureInUseCanBeSetAgain() {
        TextLabel label = new TextLabel(activity, "Hi");
        Bitmap texture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        label.setBitmap(texture);
        // The same bitmap instance is set a second time while the label still holds it.
        label.setBitmap(texture);
        // The texture must still be usable after being set again.
        assertFalse(texture.isRecycled());
    }

    @Test
    public void cancelAddsNothing() {
        textView.showEditor();
        type("Hi");

        click(R.id.tv_text_cancel);

        assertFalse(textView.isShowing());
        assertEquals(1, canceled);
        assertEquals(0, finished);
        // Cancel must leave the canvas empty even though text was typed.
        assertEquals(0, canvas.getStickersCount());
    }

    private void type(String text) {
        ((EditText) textView.findViewById(R.id.et_text_input)).setText(text);
    }

    private void click(int id) {
        // performClick returns false when the view has no click listener, so a control that is not
        // wired fails here.
        assertTrue(textView.findViewById(id).performClick());
    }

    private void pickColour(int position) {
        // The colour tab must be opened first, so the colour list is showing when its holder is
        // clicked.
        click(R.id.tv_text_color);
        clickHolder((RecyclerView) textView.findViewById(R.id.rv_text_color), position);
    }

    private void pickFont(int index) {
        click(R.id.tv_text_font);
        GridView fonts = (GridView) textView.findViewById(R.id.gv_text_font);
        // Each grid row holds two fonts; the row is built fresh from the adapter, so the pick does
        // not depend on which rows are laid out.
        View row = fonts.getAdapter().getView(index / 2, null, fonts);
        row.findViewById(index % 2 == 0 ? R.id.font_name1 : R.id.font_name2).performClick();
    }

    /** True when an opaque pixel is within 0x12 of colour on each channel (text layers are 4444). */
    private static boolean hasColour(Bitmap bitmap, int colour) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // Only fully opaque pixels count, so semi-transparent edge pixels cannot match;
                // each channel may differ by up to 18, for example a red of 0xD8 matches anything
                // from 0xC6 to 0xEA.
                if (Color.alpha(p) == 255 && Math.abs(Color.red(p) - Color.red(colour)) <= 0x12
                        && Math.abs(Color.green(p) - Color.green(colour)) <= 0x12
                        && Math.abs(Color.blue(p) - Color.blue(colour)) <= 0x12) {
                    return true;
                }
            }
        }
        // No pixel matched.
        return false;
    }
}
