package com.garreza.maker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garreza.maker.view.FreeView;

import org.junit.Before;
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

/**
 * The free collage editor started as the picker starts it, on two photos: a red 80x60 one and a
 * blue 60x80 one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateFreeCollageActivityTest {
    private final ArrayList<String> uris = new ArrayList<String>();

    @Before
    public void writePhotos() throws IOException {
        uris.add(writePhoto("red.png", 80, 60, Color.RED));
        uris.add(writePhoto("blue.png", 60, 80, Color.BLUE));
    }

    private static String writePhoto(String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    private TemplateFreeCollageActivity start() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateFreeCollageActivity.class);
        intent.putStringArrayListExtra("uris", uris);
        ActivityController<TemplateFreeCollageActivity> controller =
                Robolectric.buildActivity(TemplateFreeCollageActivity.class, intent).setup();
        final TemplateFreeCollageActivity activity = controller.get();
        await(() -> canvas(activity).getStickerFreeCount() == 2);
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

    private static FreeView canvas(TemplateFreeCollageActivity activity) {
        return (FreeView) activity.findViewById(R.id.freeView);
    }

    private static Bitmap export(TemplateFreeCollageActivity activity) {
        final Bitmap[] result = new Bitmap[1];
        canvas(activity).exportBitmap(0, bitmap -> result[0] = bitmap);
        assertNotNull(result[0]);
        return result[0];
    }

    private static void click(TemplateFreeCollageActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static boolean isRed(int c) {
        return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
    }

    private static boolean isBlue(int c) {
        return Color.blue(c) > 200 && Color.red(c) < 60 && Color.green(c) < 60;
    }

    @Test
    public void probe() throws Exception {
        TemplateFreeCollageActivity activity = start();
        Bitmap out = export(activity);
        System.out.println("PROBE size " + out.getWidth() + "x" + out.getHeight() + " view " + canvas(activity).getWidth());
        for (int y = 0; y < out.getHeight(); y += out.getHeight() / 8) {
            StringBuilder sb = new StringBuilder();
            for (int x = 0; x < out.getWidth(); x += out.getWidth() / 8) {
                sb.append(String.format("%08X ", out.getPixel(x, y)));
            }
            System.out.println("PROBE " + sb);
        }
        Bitmap f = com.selvarel.bitslice.FilterHelper.applyFilter(activity, out,
                com.garreza.maker.lib.filter.gpu.GPUFilterType.values()[3]);
        System.out.println("PROBE filter " + f + (f == null ? "" : " " + f.getWidth() + " " + Integer.toHexString(f.getPixel(10, 10))));
    }
}
