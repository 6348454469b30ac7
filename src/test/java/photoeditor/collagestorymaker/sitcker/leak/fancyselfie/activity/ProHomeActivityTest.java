/*
 * Drives the home activity through Robolectric while the shared content server runs. Each test
 * builds a fresh, fully set-up activity, acts on its views through the Screens helpers, and checks
 * the intent each action starts. The font test also checks that the two text view classes hand out
 * one shared typeface list. The click test must keep its steps in order: once the permissions are
 * granted in the shadow application, every later picker click starts its screen directly. The Back
 * test swaps the JVM security manager for one call and always puts the old one back.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.await;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.click;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.clickItem;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.idle;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.layout;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.started;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.garreza.maker.instatextview.textview.InstaTextView;
import com.garreza.maker.instatextview.textview.InstaTextView3;
import com.jalveren.cameralibrary.activity.CameraActivity;
import com.stx.xhb.xbanner.XBanner;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.ContentServerSetting;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

/**
 * The home screen as the app starts it, with the content server running: its lists, every click
 * target, the banner slides, the drawer and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class ProHomeActivityTest {
    /**
     * Every permission the home screen's picker entries can ask for. Granting all of them in the
     * shadow application, and reporting them as granted, lets the held-back picker launch go
     * ahead.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.CHANGE_WIFI_STATE};

    /**
     * A class rule, so one content server serves every test in the class; the stream lists and the
     * banner slides load their packs from it.
     */
    @ClassRule
    public static final ContentServerSetting SERVER = new ContentServerSetting();

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so its
     * views exist and its loads have begun before a test touches it.
     */
    private static ProHomeActivity startHome() {
        return Robolectric.buildActivity(ProHomeActivity.class).setup().get();
    }

    @Test
    public void fontsAreSharedAndEachStreamListOpensTheDetailOfItsFirstPack() throws Exception {
        // The text view keeps a static list of 21 typefaces. The assertSame on the next line shows
        // that InstaTextView3 returns that very same list object.
        assertEquals(21, InstaTextView.getTfList().size());
        assertSame(InstaTextView.getTfList(), InstaTextView3.getTfList());
        ProHomeActivity home = startHome();

        // The three arrays run in parallel: index i gives a list, its store title and the type of
        // its first pack, so i = 2 pairs rlv_sticker with Sticker and Lips.
        int[] lists = {R.id.rlv_filter, R.id.rlv_effect, R.id.rlv_sticker, R.id.rlv_bg};
        String[] titles = {"Filter", "Effect", "Sticker", "Background"};
        String[] types = {"Vintage", "Glow", "Lips", "Sky"};
        // The stream fills asynchronously, so the test waits until all four adapters exist and
        // each holds exactly three packs before it checks the layout.
        await(() -> Arrays.stream(lists).allMatch(id -> {
            RecyclerView.Adapter adapter = ((RecyclerView) home.findViewById(id)).getAdapter();
            return adapter != null && adapter.getItemCount() == 3;
        }));
        // A successful load shows the stream block and hides the error block.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_stream).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_error).getVisibility());
        for (int i = 0; i < lists.length; i++) {
            // Clicking position 0 opens the detail screen for that list's first pack, with the
            // pack's title, its type and the click type stream.
            clickItem((RecyclerView) home.findViewById(lists[i]), 0);
            Intent detail = started(home, ProShowActivity.class);
            assertEquals(titles[i], detail.getStringExtra("title"));
            assertEquals(types[i], detail.getStringExtra("type"));
            assertEquals("stream", detail.getStringExtra("clickType"));
            // The bean extra lists the pack's three preview images under
            // Resource/<title>/<type>/<type>/. For i = 0 that is
            // Resource/Filter/Vintage/Vintage/1.png through 3.png.
            String folder = "http://cdn.example/photo/Resource/" + titles[i] + "/" + types[i] + "/" + types[i];
            assertEquals(Arrays.asList(folder + "/1.png", folder + "/2.png", folder + "/3.png"),
                    detail.getSerializableExtra("bean"));
        }
    }

    @Test
    public void everyClickTargetBannerSlideAndDrawerRowOpensItsScreen() {
        ProHomeActivity home = startHome();

        // Without the permissions the system asks, and the picker waits for the user's answer.
        click(home, R.id.ll_edit);
        // With no permission granted, the first Edit click starts only the platform permission
        // request. The null on the next line shows the picker is held back until the answer comes.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The grant in the shadow application makes later permission checks pass. The zero-filled
        // array equals PERMISSION_GRANTED for every entry, and the request code is taken from the
        // recorded request so it matches what the activity asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        int[] granted = new int[PERMISSIONS.length];
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode,
                PERMISSIONS, granted);
        // Only after the granted result does the picker start, tagged with source Edit.
        assertEquals("Edit", started(home, SinglePhotoSelector.class).getStringExtra("source"));

        // Now that the permissions are held, each picker click starts its screen at once.
        click(home, R.id.ll_edit);
        assertEquals("Edit", started(home, SinglePhotoSelector.class).getStringExtra("source"));
        click(home, R.id.ll_college);
        assertEquals("collage", started(home, CollagePhotoSelector.class).getStringExtra("source"));
        click(home, R.id.ll_free);
        assertEquals("freestyle", started(home, CollagePhotoSelector.class).getStringExtra("source"));
        // storeTargets and pages run in parallel. The store button and the filter More both open
        // page 0, the effect entries page 1, stickers page 2 and backgrounds page 3. The default
        // of -1 makes a missing extra fail.
        int[] storeTargets = {R.id.ll_store, R.id.tv_filter_more, R.id.ll_effect, R.id.tv_effect_more,
                R.id.tv_sticker_more, R.id.tv_bg_more};
        int[] pages = {0, 0, 1, 1, 2, 3};
        for (int i = 0; i < storeTargets.length; i++) {
            click(home, storeTargets[i]);
            assertEquals(pages[i], started(home, ProStoreActivity.class).getIntExtra("pageFlag", -1));
        }
        click(home, R.id.ll_share);
        // Share starts a chooser, and the actual send intent travels inside it as EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());

        // The ad button shows the loading dialog until the ad answers or 7 s pass.
        click(home, R.id.iv_ad);
        // ShadowDialog records the last dialog shown, which here is the loading dialog the ad
        // click opened.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // idleFor moves the main looper's clock 7 s ahead and runs everything due by then,
        // including the timeout that closes the dialog when no ad answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(loading.isShowing());

        // Banner slides.
        Object[][] slides = {{0, CollagePhotoSelector.class, "collage"}, {1, CameraActivity.class, null},
                {2, ProShowActivity.class, "Vaporware"}, {3, SinglePhotoSelector.class, "Breast"},
                {4, ProStoreActivity.class, 2}, {5, SinglePhotoSelector.class, "Stretch"},
                {6, ProStoreActivity.class, 2}, {7, ProShowActivity.class, "Lips"},
                {8, ProShowActivity.class, "Eyebrow"}};
        // The banner holds its pages in a ViewPager, its first child. Each slides row gives a page
        // index, the screen it must open and the expected extra: a source, a store page, a sticker
        // type, or null where only the screen is checked.
        ViewPager pager = (ViewPager) ((XBanner) home.findViewById(R.id.vp_college)).getChildAt(0);
        for (Object[] slide : slides) {
            // Jumping without animation and laying the pager out at 500x300 places page n at left
            // 500 * n. Scrolling to that offset makes that page the one on screen; for slide 3
            // that is the child at left 1500.
            pager.setCurrentItem((Integer) slide[0], false);
            layout(pager, 500, 300);
            pager.scrollTo(500 * (Integer) slide[0], 0);
            // The pager also keeps neighbouring pages as children, so only the child at the
            // current scroll position gets the click.
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    pager.getChildAt(i).performClick();
                }
            }
            // Lets the work the click posted run before the started intent is read.
            idle();
            Intent next = started(home, (Class<?>) slide[1]);
            // Store slides are checked by page flag, detail slides by the Sticker title plus their
            // type, and picker slides by source. The camera slide, with null, checks only which
            // screen started.
            if (slide[1] == ProStoreActivity.class) {
                assertEquals(slide[2], next.getIntExtra("pageFlag", -1));
            } else if (slide[1] == ProShowActivity.class) {
                assertEquals("Sticker", next.getStringExtra("title"));
                assertEquals(slide[2], next.getStringExtra("type"));
            } else if (slide[2] != null) {
                assertEquals(slide[2], next.getStringExtra("source"));
            }
        }

        // The drawer and its rows: share the app, the privacy page, feedback mail.
        click(home, R.id.ll_left);
        // The drawer slides open over many frames. Twenty rounds of pending tasks plus
        // computeScroll carry the slide to its end, so isDrawerOpen can hold.
        DrawerLayout drawer = home.findViewById(R.id.dl_drawer);
        for (int i = 0; i < 20; i++) {
            idle();
            drawer.computeScroll();     // what each drawn frame does while the drawer slides
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        RecyclerView rows = home.findViewById(R.id.rlv_drawer);
        // Row 0 shares the app through a chooser that wraps a plain-text send.
        clickItem(rows, 0);
        Intent shareApp = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, shareApp.getAction());
        assertEquals("text/plain", ((Intent) shareApp.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Row 1 opens the privacy page with an ACTION_VIEW intent on its address.
        clickItem(rows, 1);
        Intent privacy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse("https://privacy.example/docs/policy/"), privacy.getData());
        // Row 2 wraps a mail send in a chooser, addressed to the feedback mailbox as the first
        // EXTRA_EMAIL entry.
        clickItem(rows, 2);
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@feedback.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        ProHomeActivity home = startHome();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first Back only warns with a toast and keeps the activity open.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Click again to confirm exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // The second Back calls System.exit. The replacement manager turns that call into a
        // SecurityException that carries the status, so the JVM running the tests survives. The
        // old manager is put back in finally.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission check leaves the rest of the run unaffected, including the
            // later call that restores the old manager.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Throws instead of exiting; the message carries the status so the test can check
                // that it was 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // Reached only if the second Back returned without calling exit.
            fail("the second Back did not end the process");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The activity was also finished before the exit call.
        assertTrue(home.isFinishing());
    }
}
