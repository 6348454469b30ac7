/*
 * Starts ShareActivity with a "SAVE" path, as the editors do, and checks the preview, each share
 * button, the home button and the failure path. Robolectric's shadows record the started intents
 * and install packages. The last test checks that the older HomeActivity's free collage button
 * opens the free picker.
 */
package com.garreza.maker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.click;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.started;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.writePng;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvarel.bitslice.SharedPrefs;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity.ProHomeActivity;

/**
 * The share screen started as the editors start it ("SAVE" = the saved picture's path), and the
 * older home screen's one button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    /**
     * Passing null gives the missing-picture case.
     */
    private static ShareActivity start(String save) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("SAVE", save);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSavedPictureAndEachButtonSendsIt() throws Exception {
        // Written under external storage so the screen can load the picture from its path.
        File saved = new File(Environment.getExternalStorageDirectory(), "PhotoCollagePro/saved.png");
        saved.getParentFile().mkdirs();
        // 1800 square, so the 900 preview shows that the picture is scaled while the shared file
        // keeps the full 1800.
        writePng(saved, Bitmap.createBitmap(1800, 1800, Bitmap.Config.ARGB_8888));
        ShareActivity share = start(saved.getPath());

        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.picture_show)).getDrawable()).getBitmap();
        assertEquals(900, shown.getWidth());          // sampled down to the 900x900 preview
        assertEquals(900, shown.getHeight());
        assertEquals("Picture saved", text(share, R.id.tv_notification));
        // Tapping the preview shows the large view; tapping the large view hides it again.
        click(share, R.id.picture_show);
        assertEquals(android.view.View.VISIBLE, share.findViewById(R.id.iv_share_big_bmp_preview).getVisibility());
        click(share, R.id.iv_share_big_bmp_preview);
        assertEquals(android.view.View.GONE, share.findViewById(R.id.iv_share_big_bmp_preview).getVisibility());

        // An app that is not installed: its store page opens.
        click(share, R.id.rl_instagram);
        Intent market = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.instagram.android"), market.getData());

        // Parallel arrays: button i shares to package apps[i]. Each package is installed just
        // before its button is clicked, so the click now sends the picture instead of opening the
        // store.
        int[] buttons = {R.id.rl_instagram, R.id.rl_facebook, R.id.rl_twitter};
        String[] apps = {"com.instagram.android", "com.facebook.katana", "com.twitter.android"};
        for (int i = 0; i < buttons.length; i++) {
            PackageInfo app = new PackageInfo();
            app.packageName = apps[i];
            shadowOf(share.getPackageManager()).installPackage(app);
            click(share, buttons[i]);
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            // A content Uri rather than a file path; opening it through the resolver has to give
            // the original 1800-wide picture.
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            try (InputStream in = share.getContentResolver().openInputStream(stream)) {
                assertEquals(1800, BitmapFactory.decodeStream(in).getWidth());
            }
        }

        // "More" wraps the send in a system chooser instead of naming a package; the inner
        // intent's stream Uri carries the saved file's path.
        click(share, R.id.rl_more);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent more = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, more.getAction());
        assertEquals(saved.getPath(), ((Uri) more.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        // Home starts ProHomeActivity and finishes the share screen.
        click(share, R.id.ll_home);
        started(share, ProHomeActivity.class);
        assertTrue(share.isFinishing());
    }

    @Test
    public void aMissingPictureIsReportedAndEveryVisitIsCounted() {
        // With no path, the screen shows the failure text and finishes at once.
        ShareActivity share = start(null);

        assertTrue(share.isFinishing());
        assertEquals("Saving the picture failed", text(share, R.id.tv_notification));
        // After the first visit, the stored count reads "0".
        assertEquals("0", SharedPrefs.getString(share, "collage_maker_plus_share", "collage_maker_plus_share_into_num"));
        start(null);
        // The second ShareActivity writes to the same preferences, so the count read back is now
        // "1".
        assertEquals("1", SharedPrefs.getString(share, "collage_maker_plus_share", "collage_maker_plus_share_into_num"));
    }

    @Test
    public void oldHomeButtonOpensTheFreeCollagePicker() {
        // Built with no intent extras; only the button's target is checked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(R.id.homebt_freecollage).performClick();

        started(home, FreeBMMultiPhotoSelectorActivity.class);
    }
}
