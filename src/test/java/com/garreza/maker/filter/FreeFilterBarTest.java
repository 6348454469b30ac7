/*
 * A Robolectric test of the free collage editor's filter bar. It writes two coloured PNGs and
 * starts `TemplateFreeCollageActivity` on their URIs. It then waits for both photos to load in
 * `freeView`, opens the filter bar through the bottom-bar callback, and picks a filter. Each photo
 * object holds `source`, `shown` and `filterType`; the test compares `source` and `shown` by
 * identity to tell a filtered display from the untouched photo.
 */
package com.garreza.maker.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.garreza.maker.activity.TemplateFreeCollageActivity;
import com.garreza.maker.lib.filter.gpu.GPUFilterType;
import com.garreza.maker.view.ViewFreeCommonBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import static org.junit.Assert.*;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.await;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.clickItem;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.idle;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.startCollage;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.writePng;

/**
 * The free editor's whole-collage filter bar (bottom bar item TYPE_FILTER): the picked filter and
 * its strength reach every photo on the canvas.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeFilterBarTest {

    @Test
    public void pickedFilterAndStrengthGoToEveryPhoto() throws Exception {
        ArrayList<String> uris = new ArrayList<>();
        // Two photos in different colours, so both photo entries exist and can be told apart.
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            File file = writePng("p" + i + ".png", bitmap);
            uris.add(Uri.fromFile(file).toString());
        }
        TemplateFreeCollageActivity activity = startCollage(TemplateFreeCollageActivity.class, uris);
        List<?> photos = ReflectionHelpers.getField(activity.findViewById(R.id.freeView), "photos");
        // Photos load after the activity starts; the wait ends at two or more, and the next line
        // rejects any extra photo.
        await(() -> photos.size() >= 2);
        assertEquals(2, photos.size());

        // Selecting the bottom-bar item as the bar itself would. `idle` runs the posted work that
        // creates `filterBar`.
        activity.onItemSelected(ViewFreeCommonBar.TYPE_FILTER);
        idle();
        BestFilterBarView_Free bar = ReflectionHelpers.getField(activity, "filterBar");
        bar.findViewById(R.id.fl_1).performClick();
        // The first item of the first group, expected to be DUSK.
        clickItem((RecyclerView) bar.findViewById(R.id.rlv_1), 0);

        // picked at full strength: every photo shows a blend of its filtered copy
        for (Object photo : photos) {
            assertEquals(GPUFilterType.DUSK, ReflectionHelpers.getField(photo, "filterType"));
            // At full strength `shown` is a new bitmap, not the source object.
            assertNotSame(ReflectionHelpers.getField(photo, "source"), ReflectionHelpers.getField(photo, "shown"));
        }
        // strength 0 shows the photos as they are
        ((SeekBar) bar.findViewById(R.id.seekBar)).setProgress(0);
        // At strength 0 each photo must show its `source` object itself, not a copy.
        for (Object photo : photos) {
            assertSame(ReflectionHelpers.getField(photo, "source"), ReflectionHelpers.getField(photo, "shown"));
        }
    }
}
