/*
 * Walks RateManager.tryShowDialog through a full cycle on one activity. It returns false for the
 * first five uses and shows the like prompt on the sixth. No hides the prompt and restarts the
 * count, Yes swaps in the rate text, and rating opens the store page and silences later calls. Two
 * helpers assert the quiet calls and the shown prompt with its tips text.
 */
package com.selvarel.bitslice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

/**
 * The rate counter: no prompt for the first five uses, then the like prompt; its answers decide
 * when, and whether, a prompt comes again.
 */
@RunWith(RobolectricTestRunner.class)
public class RateManagerTest {

    /**
     * Each call counts as one use, so the message names the use that prompted when it should not
     * have.
     */
    private static void assertNoPromptFor(Activity activity, int uses) {
        for (int i = 0; i < uses; i++) {
            assertFalse("use " + (i + 1), RateManager.tryShowDialog(activity));
        }
    }

    /**
     * The shown dialog is found through ShadowDialog as the latest dialog created.
     */
    private static Dialog prompt(Activity activity, String tip) {
        assertTrue(RateManager.tryShowDialog(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(tip, ((TextView) dialog.findViewById(R.id.tips)).getText().toString());
        return dialog;
    }

    @Test
    public void promptsComeAfterTheThresholdAndFollowTheAnswers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Uses one to five stay quiet; the sixth call prompts.
        assertNoPromptFor(activity, 5);
        Dialog like = prompt(activity, "Do you like the app?");

        // "No" restarts the count; the like prompt comes back only after 20 more uses.
        like.findViewById(R.id.leftbutton).performClick();
        assertFalse(like.isShowing());
        assertNoPromptFor(activity, 20);
        like = prompt(activity, "Do you like the app?");

        // "Yes" turns it into the rate prompt; rating opens the store page and ends the prompts.
        like.findViewById(R.id.rightbutton).performClick();
        assertEquals("Enjoying the app? Rate it 5 stars", ((TextView) like.findViewById(R.id.tips)).getText().toString());
        like.findViewById(R.id.rightbutton).performClick();
        assertFalse(like.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), store.getData());
        assertNoPromptFor(activity, 30);
    }
}
