/*
 * Checks that CropImageView crops to each of its twelve canvas styles' width:height. The view is
 * laid out 800x900, given an 800x600 photo and drawn once. Then, for every style, it is drawn
 * again and the crop's width/height must match the table within 0.02.
 */
package com.garreza.maker.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The cut bar's 12 ratios (index = canvas style) give crops of that width:height.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageViewTest {
    /**
     * width:height per style, in the cut bar's order; 0 (free) keeps the whole image.
     */
    private static final float[][] RATIOS = {
            {800, 600}, {1, 1}, {1, 2}, {2, 1}, {2, 3}, {3, 2}, {3, 4}, {4, 3}, {4, 5}, {5, 4}, {9, 16}, {16, 9}};

    @Test
    public void eachStyleCropsItsRatio() {
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 800, 900);
        view.setShowHeight(900);
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        view.setDrawable(new BitmapDrawable(view.getResources(), photo), 800, 600);
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 900, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        for (int style = 0; style < RATIOS.length; style++) {
            view.setCanvasStyle(style);
            view.draw(canvas);
            Bitmap crop = view.getCropImage();
            // Style 0 expects 800/600 ≈ 1.333, the photo's own shape, so free keeps it whole.
            // Style 10 expects 9/16 = 0.5625, and a crop of 0.55 would still pass the 0.02
            // tolerance.
            float expected = RATIOS[style][0] / RATIOS[style][1];
            assertEquals("style " + style, expected, crop.getWidth() / (float) crop.getHeight(), 0.02f);
        }
    }
}
