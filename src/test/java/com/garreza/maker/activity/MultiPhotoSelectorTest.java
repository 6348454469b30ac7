/*
 * Drives the two multi-photo pickers through Robolectric. Setup writes three photos in two
 * folders, openAlbum starts a picker and clicks an album row, and the tests click grid cells and
 * check the bar, the toasts and the editor intent started by OK. The shared SelectionCounter is
 * reset before each test and between pickers, because a leftover selection would change the
 * counts.
 */
package com.garreza.maker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.addPhoto;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.await;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.clickCell;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.idle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garreza.maker.service.ImageMediaItem;
import com.garreza.maker.view.PhotoChooseBarView;
import com.selvarel.bitslice.SelectionCounter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

/**
 * The list-then-grid pickers over photos written to external storage and entered in MediaStore.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiPhotoSelectorTest {
    private File camera1;
    private File camera2;
    private File trip;

    @Before
    public void addPhotos() throws IOException {
        // Reset first: the counter outlives activities, so picks from an earlier test would
        // otherwise count toward the nine.
        SelectionCounter.getInstance().reset();
        camera1 = addPhoto("DCIM/Camera", "a.png", 100);
        camera2 = addPhoto("DCIM/Camera", "b.png", 200);
        trip = addPhoto("Pictures/Trip", "c.png", 300);
    }

    /**
     * Starts the picker and opens the album named name from its list.
     */
    private static <T extends Activity> T openAlbum(Class<T> type, String name) throws InterruptedException {
        T picker = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        final ListView albums = (ListView) picker.findViewById(R.id.listView1);
        // Waits until the album list holds exactly the two folders the setup wrote, Camera and
        // Trip.
        await(() -> albums.getAdapter() != null && albums.getAdapter().getCount() == 2);
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            // Each row is built from the adapter so its title can be read; a matching row is
            // clicked with its position passed as both position and id.
            View row = albums.getAdapter().getView(i, null, albums);
            if (name.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                albums.performItemClick(row, i, i);
                // Lets the work posted by the click run before the grid is looked up.
                idle();
                return picker;
            }
        }
        throw new AssertionError("no album " + name);
    }

    private static GridView grid(Activity picker) {
        return (GridView) picker.findViewById(R.id.container).findViewById(R.id.gridView);
    }

    @Test
    public void albumThenPhotosThenOkOpensTheEditor() throws Exception {
        for (Class<? extends Activity> type : Arrays.asList(TemplateBMMultiPhotoSelectorActivity.class,
                FreeBMMultiPhotoSelectorActivity.class)) {
            Activity picker = openAlbum(type, "Camera");
            GridView grid = grid(picker);
            assertEquals(View.INVISIBLE, picker.findViewById(R.id.listView1).getVisibility());
            assertEquals(2, grid.getAdapter().getCount());
            // The grid lists b.png first and a.png second.
            assertEquals(camera2.getPath(), ((ImageMediaItem) grid.getAdapter().getItem(0)).getPath());
            assertEquals(camera1.getPath(), ((ImageMediaItem) grid.getAdapter().getItem(1)).getPath());
            // Picks cell 1 (a.png) and then cell 0 (b.png), so the expected "uris" follow the
            // click order, camera1 then camera2, rather than the grid order.
            clickCell(grid, 1);
            clickCell(grid, 0);

            picker.findViewById(R.id.btOK).performClick();

            Intent editor = shadowOf(picker).getNextStartedActivity();
            Class<?> expected = type == FreeBMMultiPhotoSelectorActivity.class
                    ? TemplateFreeCollageActivity.class : TemplateCollageActivity.class;
            assertEquals(expected.getName(), editor.getComponent().getClassName());
            assertEquals(Arrays.asList(Uri.fromFile(camera1).toString(), Uri.fromFile(camera2).toString()),
                    editor.getStringArrayListExtra("uris"));
            // Reset so that the second picker type starts from an empty selection.
            SelectionCounter.getInstance().reset();
        }
    }

    @Test
    public void aFullSelectionIsToldAndARemovedPhotoFreesItsPlace() throws Exception {
        Activity picker = openAlbum(TemplateBMMultiPhotoSelectorActivity.class, "Trip");
        GridView grid = grid(picker);
        assertEquals(1, grid.getAdapter().getCount());
        // Trip holds one photo, so each click adds it again. Nine clicks fill the bar, and the
        // tenth leaves the bar at nine and shows the toast.
        for (int i = 0; i < 10; i++) {
            clickCell(grid, 0);
        }
        PhotoChooseBarView bar = (PhotoChooseBarView) picker.findViewById(R.id.photoChooseBarView1);
        assertEquals(9, bar.getItemCount());
        assertEquals("9/9 selected", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) bar.getChildAt(0)).getChildAt(0).performClick();
        // Tapping the first thumbnail in the bar removes it, and the count shown drops to 8/9.
        assertEquals("8/9 selected", ((TextView) picker.findViewById(R.id.tx_middle)).getText().toString());
        clickCell(grid, 0);
        // The freed place takes the next click, which brings the bar back to 9.
        assertEquals(9, bar.getItemCount());
    }
}
