/*
 * A Robolectric test, in native graphics mode, of `StretchView` stretching a picture only within
 * its band. A 100x200 picture of red, green and blue rows is stretched by 0.1, and then the
 * result's size and sample pixels on each side of the band edges are checked.
 */
package com.garreza.maker.stretch;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stretching adds height only inside the band (40%..60% of the height) and keeps the rest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StretchViewTest {

    @Test
    public void resultGrowsByTheStretchInsideTheBand() {
        // Rows 0..79 red, 80..119 green (the band), 120..199 blue.
        int[] pixels = new int[100 * 200];
        // Rows 80..119 are exactly 40%..60% of 200, so green fills the stretch band.
        for (int y = 0; y < 200; y++) {
            int colour = y < 80 ? Color.RED : y < 120 ? Color.GREEN : Color.BLUE;
            for (int x = 0; x < 100; x++) {
                pixels[y * 100 + x] = colour;
            }
        }
        StretchView view = new StretchView(RuntimeEnvironment.getApplication(), null);
        view.setBitmap(Bitmap.createBitmap(pixels, 100, 200, Bitmap.Config.ARGB_8888));
        // A stretch of 0.1 is expected to add 0.1 * 200 = 20 rows, all inside the band.
        view.setStretch(0.1f, false, 0);

        Bitmap result = view.getResultBitmap();

        assertEquals(100, result.getWidth());
        // 200 + 20 = 220 rows, with width unchanged.
        assertEquals(220, result.getHeight());
        assertEquals(Color.RED, result.getPixel(50, 70));
        assertEquals(Color.GREEN, result.getPixel(50, 85));
        // The 40-row band grows to 60 rows (80..139), so row 135 is still green.
        assertEquals(Color.GREEN, result.getPixel(50, 135));
        // The blue rows move down by 20, from 120..199 to 140..219, so rows 145 and 219 are blue.
        assertEquals(Color.BLUE, result.getPixel(50, 145));
        assertEquals(Color.BLUE, result.getPixel(50, 219));
    }
}
