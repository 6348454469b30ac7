/*
 * Starts the app through Robolectric with the content server running, builds the launcher activity
 * and waits for its filter list to fill. It then draws the window's decor view into a bitmap and
 * saves it as a PNG.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity.ProHomeActivity;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.application.MyApplication;

/**
 * Starts the app as Android does (the manifest's Application, then the launcher activity) with the
 * content server running, and writes the home screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * As a class rule, the server starts once before this class's tests and stops after them.
     */
    @ClassRule
    public static final ContentServerSetting SERVER = new ContentServerSetting();

    @Test
    public void startsOnTheHomeScreenWithItsListsFilled() throws Exception {
        // Robolectric builds the Application class named in the manifest, so the app's own startup
        // code has already run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        ProHomeActivity home = Robolectric.buildActivity(ProHomeActivity.class).setup().get();
        RecyclerView filters = home.findViewById(R.id.rlv_filter);
        // This polls up to 100 times with a 50 ms sleep, about five seconds in all. The sleep lets
        // the network thread answer, and the idle runs what it posted to the main thread.
        for (int i = 0; i < 100 && (filters.getAdapter() == null || filters.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(filters.getAdapter().getItemCount() > 0);
        View root = home.getWindow().getDecorView();
        // The bitmap takes the decor view's size from the layout done by setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Screens.writePng(new File("target/home.png"), bitmap);
    }
}
