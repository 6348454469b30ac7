/*
 * Describes one image entry: its url, path, ordering, caching flags, expiry and selection state,
 * plus a helper that decodes an app asset into a Bitmap. Fields are public and set directly;
 * isValid combines the caching fields, and decodeBitmap serves subclasses that know which asset to
 * read.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BaseImageItem extends ToggleableEntry {

    public String url;
    protected SourceType source;
    public long cacheTime;
    public int kind;
    public int index;
    public String path;
    public boolean cacheEnabled;
    public Boolean selected;
    public long expiresAt;
    public boolean online;
    public int sortOrder;

    public boolean checked = false;

    public BaseImageItem() {

    }

    public SourceType getSource() {
        return this.source;
    }

    public void setSource(SourceType value) {
        this.source = value;
    }

    /**
     * Valid while caching is enabled and the expiry time (in seconds) has not passed.
     */
    public boolean isValid() {
        // expiresAt is in seconds and the clock is in milliseconds, hence the ×1000; for example
        // expiresAt 100 stays valid up to clock time 100000, while zero or a negative value is
        // never valid.
        boolean valid = this.cacheEnabled &&
                this.expiresAt > 0 &&
                this.expiresAt * 1000 >= System.currentTimeMillis();
        return valid;
    }

    private String displayName;
    private long timestamp;

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String value) {
        this.displayName = value;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    /**
     * Returns null when the asset cannot be opened, after printing the stack trace, and also when
     * BitmapFactory cannot decode the stream.
     */
    protected Bitmap decodeBitmap(Context context, String fileName){
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = context.getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


}
