/*
 * Hands its two GPUImage filters to ImageFilter in order, blur then brighten, and keeps references
 * to them. setLevel can then retune both filters in place.
 */
package com.selvarel.bitslice;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

/**
 * Skin smoothing: an edge-keeping bilateral blur followed by a slight brightening, both growing
 * with the level.
 */
public class BeautyFilter extends ImageFilter {
    private final GPUImageBilateralBlurFilter smooth;
    private final GPUImageBrightnessFilter brighten;

    public BeautyFilter() {
        this(new GPUImageBilateralBlurFilter(), new GPUImageBrightnessFilter());
    }

    private BeautyFilter(GPUImageBilateralBlurFilter smooth, GPUImageBrightnessFilter brighten) {
        super(smooth, brighten);
        this.smooth = smooth;
        this.brighten = brighten;
        // Level 1 gives a normalization factor of 10 and a brightness of 0.01.
        setLevel(1);
    }

    /**
     * 1 (light) to 10 (strong). A higher level lets the blur cross larger colour differences
     * (a smaller distance normalization factor) and brightens by 0.01 per step.
     */
    public void setLevel(int level) {
        // The level is clamped, so 0 becomes 1 and 15 becomes 10. Level 10 gives factor 1 and
        // brightness 0.1.
        level = Math.max(1, Math.min(10, level));
        smooth.setDistanceNormalizationFactor(11f - level);
        brighten.setBrightness(0.01f * level);
    }
}
