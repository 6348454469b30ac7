package com.garreza.maker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.garreza.maker.resource.widget.WBHorizontalListView;
import com.selvarel.bitslice.Template;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateCollageActivityTest {

    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
            Color.MAGENTA, Color.BLACK, Color.GRAY, Color.DKGRAY};

    private static TemplateCollageActivity start(int count) throws Exception {
        ArrayList<String> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(Uri.fromFile(file).toString());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateCollageActivity.class);
        intent.putStringArrayListExtra("uris", uris);
        final TemplateCollageActivity activity = Robolectric.buildActivity(TemplateCollageActivity.class, intent).setup().get();
        await(() -> activity.bitmaps != null);
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static Bitmap share(TemplateCollageActivity activity) {
        activity.findViewById(R.id.top_share).performClick();
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        String path = started.getStringExtra("SAVE");
        assertTrue(new File(path).isFile());
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void smoke() throws Exception {
        for (int n = 1; n <= 9; n++) {
            TemplateCollageActivity activity = start(n);
            WBHorizontalListView list = activity.findViewById(R.id.templateList);
            int count = list.getAdapter().getCount();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < count; i++) {
                sb.append(((Template) list.getAdapter().getItem(i)).getImageCount()).append(' ');
            }
            System.out.println("N=" + n + " templates=" + count + " cells=" + sb);
            Bitmap saved = share(activity);
            new File("/tmp/grid/out").mkdirs();
            try (FileOutputStream o = new FileOutputStream("/tmp/grid/out/n" + n + ".png")) { Bitmap.createScaledBitmap(saved, 300, 300, true).compress(Bitmap.CompressFormat.PNG, 100, o); }
            System.out.println("saved " + saved.getWidth() + "x" + saved.getHeight() + " center=" + Integer.toHexString(saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2)));
        }
    }
}
