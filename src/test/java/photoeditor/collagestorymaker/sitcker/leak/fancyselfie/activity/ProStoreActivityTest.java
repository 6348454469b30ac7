/*
 * Drives the store activity as the editor opens it, against the shared content server, and reads
 * each tab's state from its list. A list counts as loaded only when it is visible and holds the
 * refresh header plus three packs. The tab test walks all four tabs in order, opens a pack from
 * each, and then pulls the background list to refresh it. Two failure tests break one load and
 * reload: one by pointing the https proxy port at a port with no listener, the other by swapping
 * the private base URL by reflection. Each test restores what it changed before retrying.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.await;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.click;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.clickItem;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.started;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.selvarel.bitslice.SharedPrefUtils;

import java.lang.reflect.Field;
import java.net.ServerSocket;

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
 * The store opened as the editor's store icon opens it (a tab and "edit"): its four tabs load from
 * the content server, refresh, and open the detail of a pack; a failed load offers a reload.
 * Conscrypt stays out: as the first security provider it breaks the JDK TLS of the server's https.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProStoreActivityTest {
    /**
     * List ids in tab order. Index 3, the background list, is the tab that pageFlag 3 opens.
     */
    private static final int[] LISTS = {R.id.rlv_filter, R.id.rlv_effect, R.id.rlv_sticker, R.id.rlv_bg};

    /**
     * One server for the class; every tab's list loads from it.
     */
    @ClassRule
    public static final ContentServerSetting SERVER = new ContentServerSetting();

    /**
     * The same extras the editor's store icon sends: the tab to show and the edit marker. With
     * them set, opening a pack also records storeEdit and the source preference.
     */
    private static ProStoreActivity startStore(int pageFlag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProStoreActivity.class);
        intent.putExtra("pageFlag", pageFlag);
        intent.putExtra("edit", "Background");
        return Robolectric.buildActivity(ProStoreActivity.class, intent).setup().get();
    }

    /**
     * The tab's list is on screen with its refresh header and three packs.
     */
    private static boolean loaded(ProStoreActivity store, int tab) {
        // All three conditions are needed: the list is hidden during a reload, and until the load
        // answers the adapter is missing or short of items.
        RecyclerView list = store.findViewById(LISTS[tab]);
        return list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getItemCount() == 4;
    }

    @Test
    public void eachTabLoadsRefreshesAndOpensTheDetailOfItsPacks() throws Exception {
        // Page 3 opens on the background tab, which must finish loading before the tab strip is
        // used.
        ProStoreActivity store = startStore(3);
        await(() -> loaded(store, 3));

        String[] titles = {"Filter", "Effect", "Sticker", "Background"};
        String[] firstTypes = {"Vintage", "Glow", "Lips", "Sky"};
        RecyclerView tabs = store.findViewById(R.id.rlv_title);
        for (int tab = 0; tab < 4; tab++) {
            final int t = tab;
            // Clicking a tab shows only that tab's list; the inner loop checks that the other
            // three are hidden.
            clickItem(tabs, tab);
            await(() -> loaded(store, t));
            for (int other = 0; other < 4; other++) {
                assertEquals(other == tab, store.findViewById(LISTS[other]).getVisibility() == View.VISIBLE);
            }
            // Position 1 is the first pack after the refresh header. The detail carries the tab's
            // title both as title and as storeEdit, and the same title is saved as source.
            clickItem((RecyclerView) store.findViewById(LISTS[tab]), 1);
            Intent detail = started(store, ProShowActivity.class);
            assertEquals(titles[tab], detail.getStringExtra("title"));
            assertEquals(firstTypes[tab], detail.getStringExtra("type"));
            assertEquals(titles[tab], detail.getStringExtra("storeEdit"));
            assertEquals(titles[tab], SharedPrefUtils.getString(store, "source", null));
        }
        // The native ad row (second pack) opens its pack too.
        LRecyclerView backgrounds = store.findViewById(R.id.rlv_bg);
        // In the background list, position 2 is the pack named Wood.
        clickItem(backgrounds, 2);
        assertEquals("Wood", started(store, ProShowActivity.class).getStringExtra("type"));

        // Pulling the list down reloads the tab.
        RecyclerView.Adapter before = backgrounds.getAdapter();
        // The drag goes from y = 10 to y = 900 in a single move, 890 px down, which is far enough
        // that the release starts a refresh.
        long now = SystemClock.uptimeMillis();
        backgrounds.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        backgrounds.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 900, 0));
        backgrounds.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 900, 0));
        // The list is hidden while it reloads. The wait also needs a new adapter instance, so the
        // old list cannot satisfy it.
        assertEquals(View.GONE, backgrounds.getVisibility());
        await(() -> loaded(store, 3) && backgrounds.getAdapter() != before);
    }

    @Test
    public void aFailedLoadShowsTheErrorAndReloadRetries() throws Exception {
        // Binding port 0 yields a free port, and closing the socket at the end of the try leaves
        // nothing listening there. The store's https requests through that proxy port are then
        // refused.
        String port = System.getProperty("https.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        ProStoreActivity store;
        try {
            // The sticker tab's first load fails, shows the error block and leaves the list
            // hidden. The proxy port is restored before the reload so the retry reaches the
            // server.
            store = startStore(2);
            await(() -> store.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        assertEquals(View.GONE, store.findViewById(R.id.rlv_sticker).getVisibility());

        // Reload retries the current tab and hides the error block once the list has loaded.
        click(store, R.id.tv_reload);
        await(() -> loaded(store, 2));
        assertEquals(View.GONE, store.findViewById(R.id.ll_error).getVisibility());

        // The left button closes the store.
        click(store, R.id.ll_left);
        assertTrue(store.isFinishing());
    }

    @Test
    public void aServerErrorShowsTheErrorAndReloadRetries() throws Exception {
        ProStoreActivity store = startStore(2);
        await(() -> loaded(store, 2));
        // The server answers 404 for a folder it does not have.
        Field baseUrl = ProStoreActivity.class.getDeclaredField("baseUrl");
        baseUrl.setAccessible(true);
        String served = (String) baseUrl.get(store);
        baseUrl.set(store, "https://resources.example/photo/Resource/Missing/");
        // Switching to tab 3 loads from the swapped base and fails, so the error shows in place of
        // the list.
        clickItem((RecyclerView) store.findViewById(R.id.rlv_title), 3);
        await(() -> store.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, store.findViewById(R.id.rlv_bg).getVisibility());

        // With the served base back, reload fills the background tab again.
        baseUrl.set(store, served);
        click(store, R.id.tv_reload);
        await(() -> loaded(store, 3));
        assertEquals(View.GONE, store.findViewById(R.id.ll_error).getVisibility());
    }
}
