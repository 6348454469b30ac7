/*
 * Holds one photo's MediaStore fields and decodes the photo straight from its file path. getUri
 * prefers a content uri built from the MediaStore id and falls back to a file uri. getThumbnail
 * and loadBitmap read the file twice, once for its size and once for subsampled pixels, with all
 * stream handling in decode.
 */
package com.garreza.maker.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One photo of the device's MediaStore, or the camera tile of a picker grid (which has no photo).
 */
public class ImageMediaItem {
    private String imageId;
    private String path;
    private String bucketId;
    private String bucketName;
    private long dateAdded;
    /**
     * Changed only by setCameraItem; both constructors leave it false.
     */
    private boolean cameraItem;

    public ImageMediaItem() {
    }

    public ImageMediaItem(String imageId, String path, String bucketId, String bucketName, long dateAdded) {
        this.imageId = imageId;
        this.path = path;
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.dateAdded = dateAdded;
    }

    public String getImageId() {
        return imageId;
    }

    public String getPath() {
        return path;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    /**
     * Seconds since the epoch, as MediaStore stores DATE_ADDED.
     */
    public long getDateAdded() {
        return dateAdded;
    }

    /**
     * The MediaStore content uri of the photo, or its file uri when it has no MediaStore id.
     */
    public Uri getUri() {
        if (imageId != null) {
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
        }
        return path == null ? null : Uri.fromFile(new File(path));
    }

    public boolean isCameraItem() {
        return cameraItem;
    }

    public void setCameraItem(boolean cameraItem) {
        this.cameraItem = cameraItem;
    }

    /**
     * Decodes the photo at about size px wide, on the calling thread. Null for the camera tile or
     * an unreadable file.
     */
    public Bitmap getThumbnail(Context context, int size) {
        // The context is not used; RGB_565 takes half the memory of ARGB_8888 and has no alpha.
        return path == null ? null : loadBitmap(path, size, Bitmap.Config.RGB_565);
    }

    /**
     * Decodes the file at path, subsampled by a power of two while the result stays at least
     * reqWidth wide.
     */
    public Bitmap loadBitmap(String path, int reqWidth, Bitmap.Config config) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size; no pixels are allocated.
        options.inJustDecodeBounds = true;
        decode(path, options);
        // A missing or undecodable file gives no positive size, so null is returned before the
        // second pass.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles while the next halving still stays at least reqWidth wide: 4000 px with reqWidth
        // 300 stops at 8 (500 px), since 16 would give 250. A reqWidth of 0 or less decodes at
        // full size.
        while (reqWidth > 0 && options.outWidth / (sampleSize * 2) >= reqWidth) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = config;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
