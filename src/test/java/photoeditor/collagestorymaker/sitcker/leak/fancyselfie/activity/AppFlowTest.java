/*
 * Runs whole jobs from the home screen by clicking the same controls a user would. Each next
 * screen is built from the Intent the previous one started, taken with Screens.started. The three
 * tests cover editing and sharing one gallery photo, downloading and applying a store filter
 * served by the content server, and building both kinds of collage from two picks. Storage, camera
 * and Wi-Fi permissions are granted before each test.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.await;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.click;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.clickCell;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.clickItem;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.idle;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.started;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.garreza.maker.activity.ShareActivity;
import com.garreza.maker.activity.TemplateCollageActivity;
import com.garreza.maker.activity.TemplateFreeCollageActivity;
import com.garreza.maker.service.ImageMediaItem;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.ContentServerSetting;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens;

/**
 * Whole jobs from the home screen by the user's controls, each next screen built from the Intent
 * the previous one started. Conscrypt stays out (see ProStoreActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppFlowTest {

    /**
     * One server stays up for all the tests in this class, which is what the store test's filter
     * list and download rely on.
     */
    @ClassRule
    public static final ContentServerSetting SERVER = new ContentServerSetting();

    @Before
    public void allowEverything() {
        // Granting these up front lets every screen go on with its work instead of stopping to ask
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.CHANGE_WIFI_STATE);
    }

    @Test
    public void homePickerEditorSaveShare() throws Exception {
        Bitmap red = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // Only one photo is in the gallery, so it must be the first grid cell.
        File photo = Screens.addPhoto("DCIM/Camera", "red.png", red, 100);
        ProHomeActivity home = Robolectric.buildActivity(ProHomeActivity.class).setup().get();

        click(home, R.id.ll_edit);
        Intent pick = started(home, SinglePhotoSelector.class);
        SinglePhotoSelector picker = Robolectric.buildActivity(SinglePhotoSelector.class, pick).setup().get();
        idle();
        // The grid sits inside the fl_single_container frame, so it is looked up through that
        // view.
        GridView grid = picker.findViewById(R.id.fl_single_container).findViewById(R.id.gridView);
        assertEquals(photo.getPath(), ((ImageMediaItem) grid.getAdapter().getItem(0)).getPath());
        clickCell(grid, 0);

        Intent edit = started(picker, SinglePhotoEditActivity.class);
        assertEquals("Edit", edit.getStringExtra("source"));
        SinglePhotoEditActivity editor = Robolectric.buildActivity(SinglePhotoEditActivity.class, edit).setup().get();
        idle();
        click(editor, R.id.sl_save);

        Intent shareIntent = started(editor, ShareActivity.class);
        // SAVE holds the saved file's path. A red centre pixel shows that the photo itself was
        // written out.
        File saved = new File(shareIntent.getStringExtra("SAVE"));
        Bitmap result = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(Color.RED, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareIntent).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.picture_show)).getDrawable());
    }

    @Test
    public void homeStoreDetailDownloadApply() throws Exception {
        ProHomeActivity home = Robolectric.buildActivity(ProHomeActivity.class).setup().get();

        click(home, R.id.ll_store);
        ProStoreActivity store = Robolectric.buildActivity(ProStoreActivity.class,
                started(home, ProStoreActivity.class)).setup().get();
        RecyclerView filters = store.findViewById(R.id.rlv_filter);
        // The store's filter list is loaded from the content server on another thread. The test
        // waits until it shows four rows.
        await(() -> filters.getAdapter() != null && filters.getAdapter().getItemCount() == 4);
        // Row 1 opens the detail screen for the filter whose files are checked below.
        clickItem(filters, 1);

        ProShowActivity show = Robolectric.buildActivity(ProShowActivity.class,
                started(store, ProShowActivity.class)).setup().get();
        click(show, R.id.tv_down);
        // tv_apply becomes visible once the download has finished.
        await(() -> show.findViewById(R.id.tv_apply).getVisibility() == View.VISIBLE);
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                "PhotoCollagePro/.Resource/Filter/Vintage/Vintage/1.png").isFile());
        click(show, R.id.tv_apply);

        // Applying the filter opens the single-photo picker with source "Filter" and closes the
        // detail screen.
        assertEquals("Filter", started(show, SinglePhotoSelector.class).getStringExtra("source"));
        assertTrue(show.isFinishing());
    }

    @Test
    public void homeCollagePickersEditorsSaveShare() throws Exception {
        Bitmap red = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Screens.addPhoto("DCIM/Camera", "a.png", red, 100);
        Screens.addPhoto("DCIM/Camera", "b.png", red, 100);
        ProHomeActivity home = Robolectric.buildActivity(ProHomeActivity.class).setup().get();
        // The two arrays are read in parallel: ll_college must lead to TemplateCollageActivity and
        // ll_free to TemplateFreeCollageActivity.
        int[] controls = {R.id.ll_college, R.id.ll_free};
        List<Class<? extends Activity>> editors = Arrays.asList(TemplateCollageActivity.class, TemplateFreeCollageActivity.class);
        for (int i = 0; i < controls.length; i++) {
            click(home, controls[i]);
            CollagePhotoSelector picker = Robolectric.buildActivity(CollagePhotoSelector.class,
                    started(home, CollagePhotoSelector.class)).setup().get();
            idle();
            GridView grid = picker.findViewById(R.id.fl_single_container).findViewById(R.id.gridView);
            // The first two cells are picked, so the editor must receive exactly two uris.
            for (int cell = 0; cell < 2; cell++) {
                clickCell(grid, cell);
            }
            click(picker, R.id.btOK);

            Intent edit = started(picker, editors.get(i));
            assertEquals(2, edit.getStringArrayListExtra("uris").size());
            Activity editor = Robolectric.buildActivity(editors.get(i), edit).setup().get();
            idle();
            // top_share saves the collage and starts ShareActivity, whose SAVE path must point to
            // a real file.
            click(editor, R.id.top_share);
            assertTrue(new File(started(editor, ShareActivity.class).getStringExtra("SAVE")).isFile());
        }
    }
}
