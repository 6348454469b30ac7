/*
 * Opens ImagePreviewActivity on a small JPEG through an Intent that carries its path under
 * image_path, as the home screen does. It checks the back and delete buttons, the top margin of a
 * square picture, and that a missing path closes the screen. The save and discard listeners live
 * on the CameraConfig singleton, so setUp installs counting lambdas, and tearDown clears them and
 * puts the static ratio name back.
 */
package com.jalveren.cameralibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.jalveren.cameralibrary.fragment.CameraPreviewFragment;
import com.selvarel.bitslice.CameraConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

/**
 * The preview of a picture just taken, opened with its path as the home screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    private final CameraConfig config = CameraConfig.getInstance();
    private int saved;
    private int discarded;
    private File picture;

    @Before
    public void setUp() throws Exception {
        config.saveClickListener = bitmap -> saved++;
        config.delClickListener = () -> discarded++;
        picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "taken.jpg");
        // A blank 40x30 JPEG in the app's files folder is the picture every test opens.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
    }

    @After
    public void tearDown() {
        config.saveClickListener = null;
        config.delClickListener = null;
        // currentRatioName is static and one test sets it to RATIO_1_1, so it is put back to
        // RATIO_4_3 for whatever runs next.
        CameraPreviewFragment.currentRatioName = "RATIO_4_3";
    }

    @Test
    public void backAndDeleteCloseAndDiscard() {
        ImagePreviewActivity back = open(picture.getPath());
        back.findViewById(R.id.iv_back).performClick();
        assertTrue(back.isFinishing());
        // Back counts as a discard: discarded goes from 0 to 1, and delete then takes it to 2
        // while saved stays 0.
        assertEquals(1, discarded);

        ImagePreviewActivity delete = open(picture.getPath());
        delete.findViewById(R.id.iv_del).performClick();
        assertTrue(delete.isFinishing());
        assertEquals(2, discarded);
        assertEquals(0, saved);
    }

    @Test
    public void squarePictureSitsBelowTheTopBar() {
        CameraPreviewFragment.currentRatioName = "RATIO_1_1";
        ImagePreviewActivity activity = open(picture.getPath());

        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) activity.findViewById(R.id.fl_view).getLayoutParams();
        // The picture's top margin is the 60dp top bar in pixels; at density 1.5 that is 90.
        assertEquals(Math.round(60 * activity.getResources().getDisplayMetrics().density), params.topMargin);
    }

    @Test
    public void withoutAPathItClosesAtOnce() {
        ImagePreviewActivity activity = open(null);
        assertTrue(activity.isFinishing());
    }

    private ImagePreviewActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class);
        if (path != null) {
            intent.putExtra("image_path", path);
        }
        // setup() runs create, start and resume, so the returned activity has already read the
        // intent.
        return Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
    }
}
