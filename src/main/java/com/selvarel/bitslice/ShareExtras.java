/*
 * Bundles the share subject and text, both built from the app's name string.
 */
package com.selvarel.bitslice;

import android.content.Context;

/**
 * The subject and text that go with a shared picture.
 */
public class ShareExtras {
    final String subject;
    final String text;

    private ShareExtras(String subject, String text) {
        this.subject = subject;
        this.text = text;
    }

    /**
     * The app's name as the subject and as a tag in the text.
     */
    public static ShareExtras create(Context context) {
        String appName = context.getString(R.string.app_name);
        // Spaces are stripped so the tag stays one word: "My App" gives "#MyApp".
        return new ShareExtras(appName, "#" + appName.replace(" ", ""));
    }
}
