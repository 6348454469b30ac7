/*
 * Tests the single and collage photo pickers over photos written to external storage and entered
 * in MediaStore with chosen folders and dates. Pickers start with a "source" extra and are idled
 * so the gallery loads. Tests find cells by file path, since grid order depends on the dates. They
 * check the editor intent a pick starts, the order of the collage uris, the limit of nine picks,
 * filtering by album, and the empty gallery.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.addPhoto;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.await;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.click;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.clickCell;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.clickItem;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.idle;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.started;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garreza.maker.activity.TemplateCollageActivity;
import com.garreza.maker.activity.TemplateFreeCollageActivity;
import com.garreza.maker.service.ImageMediaItem;
import com.garreza.maker.view.PhotoChooseBarView;
import com.selvarel.bitslice.SelectionCounter;
import com.selvarel.bitslice.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

/**
 * The single and collage pickers over photos written to external storage and entered in
 * MediaStore: what a pick starts, the 9-photo limit, albums and the empty gallery.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSelectorTest {

    @Before
    public void resetSelection() {
        // The selection count is kept in the shared SelectionCounter instance, not in the
        // activity. Without a reset, picks from an earlier test would count against this one.
        SelectionCounter.getInstance().reset();
    }

    private static <T extends Activity> T start(Class<T> type, String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("source", source);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling lets the gallery load and show its photos before the caller reads the grid.
        idle();
        return activity;
    }

    private static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.fl_single_container).findViewById(R.id.gridView);
    }

    /**
     * Taps the grid cell of the photo at path.
     */
    private static void tap(GridView grid, File photo) {
        // This searches by file path because a photo's position in the grid depends on its date.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (photo.getPath().equals(((ImageMediaItem) grid.getAdapter().getItem(i)).getPath())) {
                clickCell(grid, i);
                return;
            }
        }
        throw new AssertionError("no cell for " + photo);
    }

    private static List<String> fileUris(File... photos) {
        List<String> uris = new ArrayList<String>();
        for (File photo : photos) {
            uris.add(Uri.fromFile(photo).toString());
        }
        return uris;
    }

    @Test
    public void pickingOnePhotoOpensTheEditorWithItsUriAndSource() throws IOException {
        // Photo a is added at second 100 and b at second 200. The tap below is found by path, so
        // which cell b lands in does not matter.
        addPhoto("DCIM/Camera", "a.png", 100);
        File photo = addPhoto("DCIM/Camera", "b.png", 200);
        SinglePhotoSelector picker = start(SinglePhotoSelector.class, "Filter");

        tap(grid(picker), photo);

        Intent editor = started(picker, SinglePhotoEditActivity.class);
        assertEquals(Uri.fromFile(photo).toString(), editor.getStringExtra("uri"));
        assertEquals("Filter", editor.getStringExtra("source"));
        // The test expects the picker to store "0" under the preference key "source" after a
        // single pick.
        assertEquals("0", SharedPrefUtils.getString(picker, "source", null));
    }

    @Test
    public void threePhotosOpenTheCollageEditorOfTheSource() throws IOException {
        File a = addPhoto("DCIM/Camera", "a.png", 100);
        File b = addPhoto("DCIM/Camera", "b.png", 200);
        File c = addPhoto("Pictures/Trip", "c.png", 300);
        // Both sources get the same three taps. Only the source decides which editor class is
        // started.
        for (String source : Arrays.asList("collage", "freestyle")) {
            CollagePhotoSelector picker = start(CollagePhotoSelector.class, source);
            tap(grid(picker), b);
            tap(grid(picker), c);
            tap(grid(picker), a);

            picker.findViewById(R.id.btOK).performClick();

            Intent editor = shadowOf(picker).getNextStartedActivity();
            Class<?> expected = source.equals("freestyle") ? TemplateFreeCollageActivity.class : TemplateCollageActivity.class;
            assertEquals(expected.getName(), editor.getComponent().getClassName());
            // The uris come in tap order, b then c then a, not in date or folder order.
            assertEquals(fileUris(b, c, a), editor.getStringArrayListExtra("uris"));
            // The collage picker stores its source under the preference key "key".
            assertEquals(source, SharedPrefUtils.getString(picker, "key", null));
        }
    }

    @Test
    public void theTenthPickIsRefused() throws IOException {
        File a = addPhoto("DCIM/Camera", "a.png", 100);
        File b = addPhoto("DCIM/Camera", "b.png", 200);
        CollagePhotoSelector picker = start(CollagePhotoSelector.class, "collage");
        // The ten taps alternate between a and b, so the same photo can be picked more than once,
        // and the tenth pick is refused at nine.
        for (int i = 0; i < 10; i++) {
            tap(grid(picker), i % 2 == 0 ? a : b);
        }

        PhotoChooseBarView bar = (PhotoChooseBarView) picker.findViewById(R.id.photoChooseBarView1);
        assertEquals(9, bar.getItemCount());
        // The middle label shows the count against the limit.
        assertEquals("9/9 selected", ((TextView) picker.findViewById(R.id.tx_middle)).getText().toString());

        // Taking one photo out of the bar frees a place for another pick.
        ((android.view.ViewGroup) bar.getChildAt(0)).getChildAt(0).performClick();
        // After the removal, the bar holds eight photos, so this pick is accepted and the bar is
        // back at nine.
        tap(grid(picker), b);
        assertEquals(9, bar.getItemCount());
        picker.findViewById(R.id.btOK).performClick();
        assertEquals(9, shadowOf(picker).getNextStartedActivity().getStringArrayListExtra("uris").size());
    }

    @Test
    public void anAlbumShowsOnlyItsPhotos() throws Exception {
        addPhoto("DCIM/Camera", "a.png", 100);
        addPhoto("DCIM/Camera", "b.png", 200);
        File trip = addPhoto("Pictures/Trip", "c.png", 50);
        for (Class<? extends Activity> type : Arrays.asList(SinglePhotoSelector.class, CollagePhotoSelector.class)) {
            Activity picker = start(type, "collage");
            // Before any album is chosen, the grid shows every photo from both folders.
            assertEquals(3, grid(picker).getAdapter().getCount());

            final RecyclerView albums = (RecyclerView) picker.findViewById(R.id.rlv_album);
            // The album list fills in asynchronously, so the test waits for both folders to
            // appear.
            await(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 2);
            // Albums come newest photo first: the camera folder, then Trip.
            clickItem(albums, 1);

            GridView grid = grid(picker);
            // After choosing the Trip album, only its one photo is left.
            assertEquals(1, grid.getAdapter().getCount());
            assertEquals(trip.getPath(), ((ImageMediaItem) grid.getAdapter().getItem(0)).getPath());
            assertEquals("Trip", ((TextView) picker.findViewById(R.id.tx_title)).getText().toString());

            // "Recent" shows every photo again, in the grid on screen.
            click(picker, R.id.ll_recently);
            assertEquals(3, grid(picker).getAdapter().getCount());
            // Reset before the next picker type, so the second start begins with no selection
            // counted.
            SelectionCounter.getInstance().reset();
        }
    }

    @Test
    public void anEmptyGalleryShowsNoPhotos() throws Exception {
        SinglePhotoSelector single = start(SinglePhotoSelector.class, "Edit");
        CollagePhotoSelector collage = start(CollagePhotoSelector.class, "collage");
        // The sleep lets the gallery query finish off the main thread, and the idle then runs
        // whatever it posted.
        Thread.sleep(200);
        idle();

        for (Activity picker : Arrays.asList(single, collage)) {
            // The count label shows zero in brackets when no photos were found.
            assertEquals("(0)", ((TextView) picker.findViewById(R.id.tv_count)).getText().toString());
            assertEquals(0, ((android.view.ViewGroup) picker.findViewById(R.id.fl_single_container)).getChildCount());
            RecyclerView albums = (RecyclerView) picker.findViewById(R.id.rlv_album);
            // With no albums, the album list never gets an adapter.
            assertNull(albums.getAdapter());
        }
        // The gallery button's album list stays hidden: there is none to show.
        single.findViewById(R.id.single_selector_gallery).performClick();
        Thread.sleep(200);
        idle();
        assertEquals(View.INVISIBLE, single.findViewById(R.id.lv_single_photo).getVisibility());
    }

    @Test
    public void photosAddedAfterAnEmptyStartShowUnderRecent() throws Exception {
        CollagePhotoSelector picker = start(CollagePhotoSelector.class, "collage");
        Thread.sleep(200);
        idle();
        // The photo is added after the picker has already loaded an empty gallery. Clicking Recent
        // reloads the grid so the new photo appears.
        File photo = addPhoto("DCIM/Camera", "a.png", 100);

        click(picker, R.id.ll_recently);

        tap(grid(picker), photo);
        // The picked photo appears as the only item in the choose bar.
        assertEquals(1, ((PhotoChooseBarView) picker.findViewById(R.id.photoChooseBarView1)).getItemCount());
    }
}
