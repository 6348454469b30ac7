/*
 * Follows one picture from the home screen's camera entry, through the camera library's preview,
 * to the share screen. Granting the three permissions up front lets the camera click start
 * CameraActivity directly. The test then does the camera's part: it writes a small JPEG and calls
 * the media listener kept by the CameraConfig singleton, which the home screen must have set by
 * then. It builds the preview from the intent that call produced, and the preview's save must lead
 * to ShareActivity with a SAVE path to a written file.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.started;

import android.Manifest;
import android.content.Intent;

import com.garreza.maker.activity.ShareActivity;
import com.jalveren.cameralibrary.activity.CameraActivity;
import com.jalveren.cameralibrary.activity.ImagePreviewActivity;
import com.selvarel.bitslice.CameraConfig;
import com.selvarel.bitslice.MediaType;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.ContentServerSetting;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

/**
 * The home screen's camera entry: it opens the camera, opens the preview of each picture the
 * camera reports, and saves and shares the picture the preview hands back.
 */
@RunWith(RobolectricTestRunner.class)
public class ProHomeCameraTest {

    /**
     * One content server for the class, since the home screen loads its content when it starts.
     */
    @ClassRule
    public static final ContentServerSetting SERVER = new ContentServerSetting();

    @Test
    public void cameraOpensAndItsPictureIsPreviewedThenSavedAndShared() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProHomeActivity home = Robolectric.buildActivity(ProHomeActivity.class).setup().get();

        home.findViewById(R.id.ll_camera).performClick();
        started(home, CameraActivity.class);

        // The file goes in the app's files dir and is written with the JDK's ImageIO, since the
        // test runs on the JVM. A plain 40x30 RGB image is enough for the preview to load.
        File picture = new File(home.getFilesDir(), "taken.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // Calls the listener as the camera does after a capture; with MediaType.PICTURE the home
        // screen opens the image preview on that path.
        CameraConfig.getInstance().mediaSelectListener.onMediaSelectedListener(picture.getPath(), MediaType.PICTURE);
        Intent preview = started(home, ImagePreviewActivity.class);
        assertEquals(picture.getPath(), preview.getStringExtra("image_path"));

        // The preview is built from the very intent that was started, so it gets image_path
        // exactly as the app passed it.
        ImagePreviewActivity previewActivity = Robolectric.buildActivity(ImagePreviewActivity.class, preview)
                .setup().get();
        previewActivity.findViewById(R.id.iv_save).performClick();
        // Save writes the picture and opens the share screen with the saved path as SAVE; isFile
        // shows the write really happened.
        Intent share = started(home, ShareActivity.class);
        assertTrue(new File(share.getStringExtra("SAVE")).isFile());
    }
}
