/*
 * Adds an id and exposes the inherited effect as the content type, which decides between drawing
 * the one image and drawing the pieces.
 */
package com.selvarel.bitslice;

/**
 * A frame of the free collage: a GradientItem whose eight image paths are the frame's pieces and
 * whose effect says whether it is one whole image (IMAGE) or drawn from the pieces.
 */
public class FreeGradientItem extends GradientItem {

    private int id;

    public int getId() {
        return this.id;
    }

    public BaseMaterial.ContentType getContentType() {
        return getEffect();
    }
}
