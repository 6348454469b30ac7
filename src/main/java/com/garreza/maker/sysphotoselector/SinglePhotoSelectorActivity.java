/*
 * Adapts the multi-photo picker's callbacks to a single pick. A grid tap and a camera shot both
 * arrive in onPhotoSelected, and the two-uri callback passes on only the MediaStore uri through
 * onUriSelected. Camera and picker failures both go to onError. Subclasses supply the remaining
 * load, permission and state callbacks. setFullScreen adds or clears the window's fullscreen flag.
 */
package com.garreza.maker.sysphotoselector;

import android.net.Uri;
import android.view.WindowManager;

import com.garreza.maker.service.ImageMediaItem;

import java.util.List;

/**
 * The single photo picker: a tapped photo or a camera shot arrives in onPhotoSelected, failures
 * of the camera or the system picker in onError.
 */
public abstract class SinglePhotoSelectorActivity extends CollagePhotoSelectorActivity {

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The file uri of the photo tapped in the grid.
     */
    @Override
    public void onPhotoUri(Uri uri) {
        // Grid taps and camera shots share onPhotoSelected, so subclasses handle them the same
        // way.
        onPhotoSelected(uri);
    }

    /**
     * The same photo as its file uri and its MediaStore uri.
     */
    @Override
    public void onPhotoUris(Uri fileUri, Uri contentUri) {
        // fileUri is not used; only the content uri is passed on.
        onUriSelected(contentUri);
    }

    /**
     * A photo taken with the camera button.
     */
    @Override
    public void onPicked(Uri uri) {
        onPhotoSelected(uri);
    }

    /**
     * Each pick leaves the picker (whose grid then starts a new count), so the grid's limit only
     * refuses the tap.
     */
    @Override
    public void onSelectionFull() {
    }

    @Override
    public void onCaptureError(String error) {
        onError(error);
    }

    @Override
    public void onPickError(String error) {
        // Picker errors take the same path as camera errors, so subclasses cannot tell the two
        // apart.
        onError(error);
    }

    public abstract void onPhotoSelected(Uri photoUri);

    public abstract void onUriSelected(Uri uri);

    public abstract void onError(String error);

    public abstract void onLoadStart();

    public abstract void onPathSelected(String path);

    public abstract void onImageLoaded(Uri uri);

    public abstract void onPhotosLoaded(List<Uri> photos);

    public abstract void onPhotosSelected(List<Uri> selectedPhotos, List<ImageMediaItem> photoList);

    public abstract void onLoadFinish();

    public abstract void onEmpty();

    public abstract void onCancel();

    public abstract void onRetry();

    public abstract void onPermissionDenied();

    public abstract void onDataReady();

    public abstract void onReset();
}
