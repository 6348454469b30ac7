package com.garreza.maker.filter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.garreza.maker.activity.TemplateFreeCollageActivity;
import com.garreza.maker.lib.filter.gpu.GPUFilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The free editor's whole-collage filter bar (bottom bar item 8): the picked filter and its
 * strength reach every photo on the canvas.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeFilterBarTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void pickedFilterAndStrengthGoToEveryPhoto() throws Exception {
        ArrayList<String> uris = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(Uri.fromFile(file).toString());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateFreeCollageActivity.class);
        intent.putStringArrayListExtra("uris", uris);
        TemplateFreeCollageActivity activity = Robolectric.buildActivity(TemplateFreeCollageActivity.class, intent).setup().get();
        List<?> photos = ReflectionHelpers.getField(activity.findViewById(R.id.freeView), "photos");
        for (int i = 0; i < 300 && photos.size() < 2; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(2, photos.size());

        activity.onItemSelected(8);
        idle();
        BestFilterBarView_Free bar = ReflectionHelpers.getField(activity, "filterBar");
        bar.findViewById(R.id.fl_1).performClick();
        RecyclerView list = bar.findViewById(R.id.rlv_1);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();

        // picked at full strength: every photo shows a blend of its filtered copy
        for (Object photo : photos) {
            assertEquals(GPUFilterType.DUSK, ReflectionHelpers.getField(photo, "filterType"));
            assertNotSame(ReflectionHelpers.getField(photo, "source"), ReflectionHelpers.getField(photo, "shown"));
        }
        // strength 0 shows the photos as they are
        ((SeekBar) bar.findViewById(R.id.seekBar)).setProgress(0);
        for (Object photo : photos) {
            assertSame(ReflectionHelpers.getField(photo, "source"), ReflectionHelpers.getField(photo, "shown"));
        }
    }
}
