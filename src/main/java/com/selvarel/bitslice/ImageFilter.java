/*
 * Adds an intensity to a GPUImage filter group. Stages are fixed at construction, and before each
 * render bindSource adds or removes the blend with the source to match the current alpha. release
 * clears bitmap references without removing any stage.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * The project's GPU filter: a GPUImage filter group whose stages run in order. Its alpha is the
 * filter's intensity; below 1 the source image is mixed back over the result as a last stage.
 */
public class ImageFilter extends GPUImageFilterGroup {
    private float alpha = 1f;
    /**
     * One blend instance is reused across renders and sits in the group only while alpha is below
     * 1.
     */
    private final GPUImageAlphaBlendFilter mixStage = new GPUImageAlphaBlendFilter();

    /**
     * A pass-through filter: the image comes out unchanged.
     */
    public ImageFilter() {
        // A plain GPUImageFilter draws its input unchanged, so the group is never empty.
        this(new GPUImageFilter());
    }

    public ImageFilter(GPUImageFilter... stages) {
        super();
        for (GPUImageFilter stage : stages) {
            addFilter(stage);
        }
    }

    /**
     * 1 (the default) gives the full filter, 0 the source image; values outside are clamped.
     */
    public void setAlpha(float alpha) {
        this.alpha = Math.max(0f, Math.min(1f, alpha));
    }

    /**
     * Called by FilterRenderer before each render with the image about to be filtered. With
     * alpha below 1 the mix stage (source weight 1 - alpha) is appended, otherwise it is taken
     * out.
     */
    void bindSource(Bitmap source) {
        List<GPUImageFilter> stages = getFilters();
        // Removing the blend first means repeated binds never add it twice, and a return to alpha
        // 1 drops it.
        stages.remove(mixStage);
        if (alpha < 1f) {
            // The source is the blend's second input, at weight 1 - alpha. For example, alpha 0.75
            // keeps 25% of the source.
            mixStage.setMix(1f - alpha);
            mixStage.setBitmap(source);
            stages.add(mixStage);
        }
        // Rebuilds the flattened list the group draws from, so the added or removed blend takes
        // effect.
        updateMergedFilters();
    }

    /**
     * Drops the bitmaps the stages were given. The blend images are recycled when recycle is
     * true; the source bound for the mix stage belongs to the caller and is never recycled.
     */
    void release(boolean recycle) {
        // The source is only dereferenced, never recycled; the loop below also skips this stage.
        mixStage.setBitmap(null);
        for (GPUImageFilter stage : getMergedFilters()) {
            // Only two-input stages hold a blend image. With recycle false nothing is recycled,
            // and the bitmaps stay with their stages.
            if (stage != mixStage && stage instanceof GPUImageTwoInputFilter && recycle) {
                ((GPUImageTwoInputFilter) stage).recycleBitmap();
            }
        }
    }
}
