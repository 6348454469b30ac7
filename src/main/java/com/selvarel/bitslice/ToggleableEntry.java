/*
 * Extends FilterEntry with a second image source and a few simple flags. getBitmap picks the
 * decoder from the asset type, or from the inherited resource type when no asset path is set, and
 * load wraps that in a callback that fires before it returns. download writes the remote file
 * under files/material, named after the entry. It then points the asset path at that file on the
 * main thread, so later getBitmap calls read the local copy.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A list entry that also carries a full-size image next to its icon, can be selected, liked or
 * hidden, and, for ONLINE entries, downloaded. The icon comes from the FilterEntry path and type;
 * the image from the asset path and asset type, falling back to the icon's source.
 */
public class ToggleableEntry extends FilterEntry {

    /**
     * How the image is fitted where it is used: TITLE as laid out, SCALE stretched to fill.
     */
    public enum ItemKind {
        TITLE,
        SCALE
    }

    public interface ImageCallback {
        void onImageLoaded(Bitmap bitmap);

        void onImageError();
    }

    public interface DownloadCallback {
        void onSuccess(String filePath);

        void onFailure();
    }

    /**
     * Null means there is no separate image, and getBitmap then reads the icon's own source.
     */
    private String assetPath;
    private ResourceType assetType;
    private ResourceType iconType;
    /**
     * Kept only as data; getBitmap uses the inherited getResId, not this field.
     */
    private int iconResId;
    private ItemKind itemKind = ItemKind.TITLE;
    /**
     * Read only by download, so it must be set before download is called.
     */
    private String url;
    private boolean liked = false;

    public void setAssetPath(String value) {
        this.assetPath = value;
    }

    public void setAssetType(ResourceType value) {
        this.assetType = value;
    }

    public ResourceType getImageResourceType() {
        return this.assetType;
    }

    public void setIconType(ResourceType value) {
        this.iconType = value;
    }

    public ResourceType getIconType() {
        return this.iconType;
    }

    public void setIconResId(int value) {
        this.iconResId = value;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    public void setItemKind(ItemKind value) {
        this.itemKind = value;
    }

    public ItemKind getItemKind() {
        return this.itemKind;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    /**
     * No entry starts out selected; the list adapter keeps the selection.
     */
    public boolean isSelected() {
        return false;
    }

    /**
     * Every entry is shown.
     */
    public boolean isVisible(Context context) {
        return true;
    }

    public boolean isLiked() {
        return this.liked;
    }

    public void setLiked(boolean value) {
        this.liked = value;
    }

    public String getThumbnailPath() {
        return getPath();
    }

    /**
     * The icon: the entry's path read as its resource type says.
     */
    public Bitmap getThumbnail() {
        return loadBitmap();
    }

    /**
     * The full image: the asset path read as the asset type says, or the icon's source when no
     * asset path is set.
     */
    public Bitmap getBitmap() {
        if (this.assetPath == null) {
            // RES decodes the inherited resource id, ASSERT reads the path from assets, and any
            // other type treats the path as a file on disk.
            if (getResourceType() == ResourceType.RES) {
                return BitmapFileLoader.decodeResource(getResources(), getResId());
            }
            return getResourceType() == ResourceType.ASSERT ? BitmapFileLoader.decodeAsset(getResources(), getPath())
                    : BitmapFileLoader.decodeFile(getPath());
        }
        // With an asset path set, only ASSERT reads from assets; every other asset type, including
        // null and LOCAL, is decoded as a file path.
        if (this.assetType == ResourceType.ASSERT) {
            return BitmapFileLoader.decodeAsset(getResources(), this.assetPath);
        }
        return BitmapFileLoader.decodeFile(this.assetPath);
    }

    /**
     * Reads the full image and reports it before returning.
     */
    public void load(Context context, ImageCallback callback) {
        setContext(context);
        // Decoding runs on the calling thread before the callback is checked, so even a null
        // callback pays for the decode.
        Bitmap bitmap = getBitmap();
        if (callback == null) {
            return;
        }
        // A null result from any decoder is reported as onImageError.
        if (bitmap != null) {
            callback.onImageLoaded(bitmap);
        } else {
            callback.onImageError();
        }
    }

    private File downloadFile(Context context) {
        // For example, an entry named 12 downloads to filesDir/material/12; entries with the same
        // name share one file.
        return new File(new File(context.getFilesDir(), "material"), getName());
    }

    public boolean isDownloaded(Context context) {
        // True when the target file exists; a failed download deletes it, so it then reads as not
        // downloaded.
        return downloadFile(context).exists();
    }

    /**
     * Fetches the URL set with setUrl into the app's files on a worker thread. On success the
     * file becomes the entry's image (asset type LOCAL); the callback runs on the main thread.
     */
    public void download(final Context context, final DownloadCallback callback) {
        final File file = downloadFile(context);
        // The handler is created here so results always go to the main looper, whatever thread the
        // worker runs on.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    // Creates the material folder on the first download.
                    file.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        // Copies in 8 KB chunks until read signals the end of the stream.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        // The connection is closed whether the copy finishes or throws.
                        connection.disconnect();
                    }
                    ok = true;
                } catch (IOException e) {
                    // Any I/O failure removes the partial file, so isDownloaded stays false.
                    file.delete();
                }
                // Copied into a final local so the main-thread runnable can read it.
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // The fields are updated on the main thread before the callback runs,
                            // so the callback already sees the new local image.
                            setAssetPath(file.getAbsolutePath());
                            setAssetType(ResourceType.LOCAL);
                            callback.onSuccess(file.getAbsolutePath());
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }).start();
    }
}
