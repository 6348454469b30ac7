/*
 * Writes camera settings and the caller's listeners into the shared CameraConfig object and then
 * launches CameraActivity. Each setter writes to that shared object at once, not to the builder,
 * and returns the same builder for chaining, so two builders share and overwrite the same
 * settings. start must come last so the camera screen finds everything already set.
 */
package com.selvarel.bitslice;

import android.app.Activity;
import android.content.Intent;

import com.jalveren.cameralibrary.activity.CameraActivity;

/**
 * Opens the camera screen. The setters put the ratio and the caller's listeners into CameraConfig,
 * where the camera screens read them; start() opens CameraActivity.
 * <pre>
 * PhotoPicker.with(activity).setAspectRatio(AspectRatio.RATIO_4_3)
 *         .setMediaCallback(...).setBitmapCallback(...).start();
 * </pre>
 */
public final class PhotoPicker {

    private final Activity activity;
    /**
     * The same instance the camera screens read, which is how settings reach them without Intent
     * extras.
     */
    private final CameraConfig config = CameraConfig.getInstance();

    private PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public static PhotoPicker with(Activity activity) {
        return new PhotoPicker(activity);
    }

    /**
     * The ratio the camera opens with.
     */
    public PhotoPicker setAspectRatio(AspectRatio ratio) {
        config.setAspectRatio(ratio);
        return this;
    }

    /**
     * Whether a picker shows a camera entry. The camera screen is the camera itself, so it has
     * none and does not read this.
     */
    public PhotoPicker setShowCamera(boolean show) {
        return this;
    }

    /**
     * Whether a picker shows the gallery. The camera screen has no gallery and does not read this.
     */
    public PhotoPicker setShowGallery(boolean show) {
        return this;
    }

    /**
     * Told when the pose panel is opened.
     */
    public PhotoPicker setPoseClickListener(PoseClickListener listener) {
        // Listeners are assigned directly, so passing null replaces one set earlier.
        config.poseClickListener = listener;
        return this;
    }

    /**
     * Told when the filter panel is opened.
     */
    public PhotoPicker setFilterClickListener(FilterClickListener listener) {
        config.filterClickListener = listener;
        return this;
    }

    /**
     * Gets the path of each picture taken.
     */
    public PhotoPicker setMediaCallback(MediaSelectListener listener) {
        config.mediaSelectListener = listener;
        return this;
    }

    /**
     * Gets the picture when Save is pressed on the preview screen.
     */
    public PhotoPicker setBitmapCallback(SaveClickListener listener) {
        config.saveClickListener = listener;
        return this;
    }

    /**
     * Told when the preview screen's picture is thrown away (Back or Delete).
     */
    public PhotoPicker setDelClickListener(DelClickListener listener) {
        config.delClickListener = listener;
        return this;
    }

    public void start() {
        // The Intent carries no extras; all the screen needs is already in CameraConfig.
        activity.startActivity(new Intent(activity, CameraActivity.class));
    }
}
