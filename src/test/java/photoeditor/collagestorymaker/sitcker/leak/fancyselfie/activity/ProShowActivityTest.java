/*
 * Walks a background pack from the store list, through the detail screen's download, to Apply,
 * against the shared content server. The store is opened with the extras the editor's store icon
 * sends, and its list item starts the detail intent. That intent builds two detail activities in
 * turn, so the second sees what the first wrote to external storage. Apply closes both the detail
 * and the store and leaves the chosen tool in shared preferences for the editor.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.await;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.click;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.clickItem;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.started;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvarel.bitslice.SharedPrefUtils;

import java.io.File;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.ContentServerSetting;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

/**
 * The detail screen opened from the store the editor opened ("edit"): it shows the pack, downloads
 * and unpacks it where the editors' providers read packs, and Apply hands the tool back to the
 * editor. Conscrypt stays out (see ProStoreActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProShowActivityTest {

    @ClassRule
    public static final ContentServerSetting SERVER = new ContentServerSetting();

    @Test
    public void downloadUnpacksThePackAndApplyReturnsToTheEditorsTool() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent fromEditor = new Intent(RuntimeEnvironment.getApplication(), ProStoreActivity.class);
        fromEditor.putExtra("pageFlag", 3);
        fromEditor.putExtra("edit", "Background");
        ProStoreActivity store = Robolectric.buildActivity(ProStoreActivity.class, fromEditor).setup().get();
        RecyclerView packs = store.findViewById(R.id.rlv_bg);
        // Four items means the refresh header plus three packs, so position 1 is the first pack,
        // Sky.
        await(() -> packs.getAdapter() != null && packs.getAdapter().getItemCount() == 4);
        clickItem(packs, 1);
        Intent showIntent = started(store, ProShowActivity.class);

        ProShowActivity show = Robolectric.buildActivity(ProShowActivity.class, showIntent).setup().get();
        RecyclerView previews = show.findViewById(R.id.recyclerview);
        // The detail loads the pack's three previews before its type and buttons are checked.
        // Apply stays hidden while the pack is not on disk.
        await(() -> previews.getAdapter() != null && previews.getAdapter().getItemCount() == 3);
        assertEquals("Sky", ((TextView) show.findViewById(R.id.tv_type)).getText().toString());
        View apply = show.findViewById(R.id.tv_apply);
        assertEquals(View.GONE, apply.getVisibility());

        click(show, R.id.tv_down);
        // The download runs asynchronously. Apply turning visible marks its end, and by then the
        // button reads 100%.
        await(() -> apply.getVisibility() == View.VISIBLE);
        assertEquals("100%", ((TextView) show.findViewById(R.id.tv_down)).getText().toString());
        // The pack unpacks under PhotoCollagePro/.Resource/<title>/<type>, with a folder of the
        // same type name inside, and the zip is removed afterwards.
        File pack = new File(Environment.getExternalStorageDirectory(), "PhotoCollagePro/.Resource/Background/Sky");
        assertTrue(new File(pack, "Sky/Sky.png").isFile());
        assertTrue(new File(pack, "Sky/1.png").isFile());
        assertFalse(new File(pack, "Sky.zip").exists());

        // Opened again, the screen finds the pack and offers Apply at once.
        ProShowActivity again = Robolectric.buildActivity(ProShowActivity.class, showIntent).setup().get();
        // A fresh screen checks the disk when it starts, so it offers Apply and hides Download
        // without any click.
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_apply).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tv_down).getVisibility());

        // Apply finishes both the detail and the store that opened it and stores the tool name
        // under source. It starts no new screen, so control returns to the editor.
        click(show, R.id.tv_apply);
        assertTrue(show.isFinishing());
        assertTrue(store.isFinishing());
        assertEquals("Background", SharedPrefUtils.getString(show, "source", null));
        assertNull(shadowOf(show).getNextStartedActivity());
    }
}
