/*
 * Checks the picture filters on small solid or two-tone bitmaps by recomputing the expected
 * pixels. Expected values come from a texture pixel read from the app's assets and from integer
 * screen and multiply blends. The tests also pin down that the source bitmap is never recycled,
 * and that recycled input or NOFILTER comes back as the same object.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TextureFiltersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * Reads a single pixel of the decoded asset to serve as the texture colour in the expected
     * values.
     */
    private int texel(String asset) {
        return BitmapFileLoader.decodeAsset(res, asset).getPixel(10, 10);
    }

    /**
     * A per-channel screen blend in integer arithmetic. For example, a=100 and b=200 give 255 -
     * 155*55/255 = 255 - 33 = 222. The result is never darker than either input.
     */
    private static int screen(int a, int b) {
        return 255 - (255 - a) * (255 - b) / 255;
    }

    @Test
    public void kraftScreensTheBlotThenMultipliesThePaper() {
        Bitmap photo = solid(20, 10, Color.rgb(100, 150, 200));
        int blot = texel("art/blot.jpg");
        int kraft = texel("art/kraft.jpg");

        Bitmap out = FilterTask.applyFilter(context, photo, FilterType.KRAFT);

        // The filter must return a new bitmap and leave the caller's photo usable.
        assertNotSame(photo, out);
        assertFalse(photo.isRecycled());
        assertEquals(20, out.getWidth());
        int p = out.getPixel(7, 3);
        // The expected channel screens the photo with the blot first, then multiplies by the paper
        // and divides by 255. The order matches the integer rounding the filter must reproduce.
        assertEquals(screen(100, Color.red(blot)) * Color.red(kraft) / 255, Color.red(p));
        assertEquals(screen(150, Color.green(blot)) * Color.green(kraft) / 255, Color.green(p));
        assertEquals(screen(200, Color.blue(blot)) * Color.blue(kraft) / 255, Color.blue(p));
    }

    @Test
    public void sketchWhitensFlatAreasAndDrawsEdges() {
        // left half grey 100, right half grey 160: the edge between them is the only detail
        Bitmap photo = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888);
        // This fills a 200 by 60 bitmap. Columns 0 to 99 are grey 100 and columns 100 to 199 are
        // grey 160.
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 60; y++) {
                photo.setPixel(x, y, x < 100 ? Color.rgb(100, 100, 100) : Color.rgb(160, 160, 160));
            }
        }
        Bitmap out = FilterTask.applyFilter(context, photo, FilterType.CLASSICSKETCH);

        // Points far from the boundary have no detail, so the sketch turns them pure white.
        assertEquals(Color.WHITE, out.getPixel(20, 30));
        assertEquals(Color.WHITE, out.getPixel(180, 30));
        int edge = Color.red(out.getPixel(99, 30));
        // The column at the boundary must be drawn darker than 230.
        assertTrue("edge " + edge, edge < 230);
        // Red equals blue here, so the edge is drawn as a grey line.
        assertEquals(edge, Color.blue(out.getPixel(99, 30)));
    }

    @Test
    public void oldPhotoAndColorSketchAreSketchesOnTheirTextures() {
        Bitmap photo = solid(30, 30, Color.rgb(90, 120, 60));
        int paper = texel("art/oldpaper.jpg");

        // a flat photo sketches to white: screening keeps white, the paper multiply tints it
        int old = FilterTask.applyFilter(context, photo, FilterType.OLDPHOTO).getPixel(15, 15);
        // Color.rgb forces alpha to 255, so the white sketch multiplied by the paper must equal
        // the paper's opaque colour.
        assertEquals(Color.rgb(Color.red(paper), Color.green(paper), Color.blue(paper)), old);
        int color = FilterTask.applyFilter(context, photo, FilterType.COLORSKETCH).getPixel(15, 15);
        // The colour sketch has no texture, so a flat photo stays pure white.
        assertEquals(Color.WHITE, color);
        assertFalse(photo.isRecycled());
    }

    @Test
    public void aFailedOrMissingSourceComesBackAsIs() {
        Bitmap recycled = solid(4, 4, Color.RED);
        recycled.recycle();
        // A recycled source is returned as the same object, while the paper sketch returns null
        // for it.
        assertSame(recycled, FilterTask.applyFilter(context, recycled, FilterType.KRAFT));
        assertNull(SketchFilter.applyPaperSketch(res, recycled));
        Bitmap photo = solid(4, 4, Color.RED);
        // NOFILTER hands back the very same bitmap, not a copy.
        assertSame(photo, FilterTask.applyFilter(context, photo, FilterType.NOFILTER));
    }
}
