/*
 * Keeps an EditText's sticker markers drawn as images. The constructor hooks a TextWatcher and
 * draws once for the text already in the field. After every edit, showStickers drops all image
 * spans and lays new ones over each marker whose number the StickerData knows. dispose unhooks the
 * watcher; until then every edit redraws.
 */
package com.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.selvarel.bitslice.CenteredImageSpan;
import com.selvarel.bitslice.StickerItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the sticker markers "[aurona_NNN_aurona]" of a tag caption's text as the stickers they
 * name (sticker NNN of the StickerData), one line high, while the caption is typed.
 */
public class TagHelper {

    /**
     * Takes exactly three digits, so "[aurona_007_aurona]" yields group "007", read as sticker 7,
     * while a two- or four-digit number is not a marker.
     */
    private static final Pattern MARKER = Pattern.compile("\\[aurona_(\\d{3})_aurona]");

    private final Context context;
    private final EditText editText;
    private final StickerData stickerData;
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            showStickers(s);
        }
    };

    public TagHelper(Context context, EditText editText, StickerData stickerData) {
        this.context = context;
        this.editText = editText;
        this.stickerData = stickerData;
        editText.addTextChangedListener(watcher);
        showStickers(editText.getText());
    }

    private void showStickers(Editable text) {
        if (text == null) {
            return;
        }
        // Every image span is removed first, so each pass starts from the current text and a
        // marker broken by an edit keeps no stale image.
        for (CenteredImageSpan span : text.getSpans(0, text.length(), CenteredImageSpan.class)) {
            text.removeSpan(span);
        }
        Matcher matcher = MARKER.matcher(text);
        while (matcher.find()) {
            if (text.getSpans(matcher.start(), matcher.end(), CenteredImageSpan.class).length > 0) {
                continue;
            }
            // Numbers the StickerData has no sticker for stay as plain text.
            StickerItem sticker = stickerData.getSticker(Integer.parseInt(matcher.group(1)));
            if (sticker == null) {
                continue;
            }
            // Uses the field's line height, at least 1 pixel, so the bitmap is never requested at
            // zero size.
            int size = Math.max(1, editText.getLineHeight());
            Bitmap bitmap = sticker.getBitmap(size, size);
            if (bitmap == null) {
                continue;
            }
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawable.setBounds(0, 0, size, size);
            // The span covers the whole marker, so the image stands in for its characters;
            // exclusive ends keep text typed beside it out of the span.
            text.setSpan(new CenteredImageSpan(drawable), matcher.start(), matcher.end(),
                    Editable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Stops following the caption's text.
     */
    public void dispose() {
        editText.removeTextChangedListener(watcher);
    }
}
