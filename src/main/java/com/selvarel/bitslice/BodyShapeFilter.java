/*
 * Wraps GPUImage's bulge distortion as an ImageFilter stage; its setters change the live filter in
 * place.
 */
package com.selvarel.bitslice;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;

/**
 * Body shaper: GPUImage's bulge distortion around a centre. Radius and centre are fractions of
 * the image (0..1); zoom above 0 swells the area, below 0 pinches it.
 */
public class BodyShapeFilter extends ImageFilter {
    private final GPUImageBulgeDistortionFilter bulge;

    public BodyShapeFilter(float radius, float zoom, PointF center) {
        this(new GPUImageBulgeDistortionFilter(radius, zoom, center));
    }

    /**
     * Private, so the same bulge object is both the stage given to super and the field the setters
     * change.
     */
    private BodyShapeFilter(GPUImageBulgeDistortionFilter bulge) {
        super(bulge);
        this.bulge = bulge;
    }

    public void setRadius(float radius) {
        bulge.setRadius(radius);
    }

    /**
     * The zoom value is passed to the filter's scale.
     */
    public void setZoom(float zoom) {
        bulge.setScale(zoom);
    }

    public void setCenter(PointF center) {
        bulge.setCenter(center);
    }
}
