package com.garreza.maker.filter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.maker.activity.TemplateCollageActivity;
import com.garreza.maker.lib.filter.gpu.GPUFilterType;
import com.garreza.maker.resource.widget.WBHorizontalListView;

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

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The grid editor's cell filter strip: tapping a cell opens its bar, whose filter list hands the
 * picked filter to that cell.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageFilterSelectorTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void pickedFilterGoesToTheTappedCell() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "cell.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> uris = new ArrayList<>();
        uris.add(Uri.fromFile(file).toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateCollageActivity.class);
        intent.putStringArrayListExtra("uris", uris);
        TemplateCollageActivity activity = Robolectric.buildActivity(TemplateCollageActivity.class, intent).setup().get();
        for (int i = 0; i < 300 && ReflectionHelpers.getField(activity, "bitmaps") == null; i++) {
            Thread.sleep(10);
            idle();
        }

        View canvas = activity.findViewById(R.id.templateView);
        long now = SystemClock.uptimeMillis();
        float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f;
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        activity.findViewById(R.id.item_filter).performClick();
        idle();

        WBHorizontalListView list = activity.findViewById(R.id.hrzFilterList);
        assertEquals(34, list.getAdapter().getCount());
        list.performItemClick(null, 3, 3);

        Object photo = ReflectionHelpers.callInstanceMethod(canvas, "selectedPhoto");
        assertEquals(GPUFilterType.VOGUEFADE, ReflectionHelpers.getField(photo, "filterType"));
    }
}
