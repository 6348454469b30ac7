/*
 * Describes one background choice, which can be a solid color, a two-color gradient or a
 * background image, together with text fields for display and an effect type. gradientType selects
 * which stored value toDrawable uses: color for NORMAL and the colors list for GRADIENT.
 * Orientation defaults to LEFT_RIGHT and gradientType to NORMAL, so a fresh item renders as a
 * solid fill of color.
 */
package com.selvarel.bitslice;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.List;

public class GradientItem extends ToggleableEntry {

    public enum GradientType
    {
        /**
         * Chooses the rendering path in toDrawable; BGIMAGE yields no drawable there.
         */
        NORMAL,
        GRADIENT,
        BGIMAGE
    }

    /**
     * Shared by both kinds of drawable that toDrawable builds.
     */
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation. LEFT_RIGHT;
    private int color;
    private String iconPath;
    private String hint;
    private String subtitle;
    private String title;
    private String highlight;
    private String label;
    private String description;
    private String extra;
    private BaseMaterial.ContentType effect;
    private GradientType gradientType = GradientType.NORMAL;
    /**
     * Only read for GRADIENT, where it must hold at least two entries; entries after the second
     * are ignored.
     */
    private List<Integer> colors;
    private String tag;

    public GradientDrawable.Orientation getOrientation() {
        return this.orientation;
    }

    public void setOrientation(GradientDrawable.Orientation value) {
        this.orientation = value;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int value) {
        this.color = value;
    }

    public String getHighlight() {
        return this.highlight;
    }

    public void setHighlight(String value) {
        this.highlight = value;
    }

    public String getHint() {
        return this.hint;
    }

    public void setHint(String value) {
        this.hint = value;
    }

    public String getIconPath() {
        return this.iconPath;
    }

    public void setIconPath(String value) {
        this.iconPath = value;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String value) {
        this.subtitle = value;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String value) {
        this.extra = value;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public BaseMaterial.ContentType getEffect() {
        return this.effect;
    }

    public void setEffect(BaseMaterial.ContentType value) {
        this.effect = value;
    }

    public GradientType getGradientType() {
        return this.gradientType;
    }

    public void setGradientType(GradientType value) {
        this.gradientType = value;
    }

    public List<Integer> getColors() {
        return this.colors;
    }

    public void setColors(List<Integer> value) {
        this.colors = value;
    }

    public Drawable toDrawable() {
        Drawable d = null;
        // NORMAL repeats color in both gradient stops, so a color c gives stops {c, c} and the
        // linear gradient draws one flat fill.
        if (this.gradientType == GradientType.NORMAL) {
            GradientDrawable gd;
            int[] colors2 = new int[]{this.color, this.color};
            d = gd = new GradientDrawable(this.orientation, colors2);
            gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        } else if (this.gradientType == GradientType.GRADIENT) {
            GradientDrawable gd;
            // A null colors list, or one with fewer than two entries, throws here because both get
            // calls run unconditionally.
            int[] colors3 = new int[]{this.colors.get(0), this.colors.get(1)};
            d = gd = new GradientDrawable(this.orientation, colors3);
            gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        }
        // Null for BGIMAGE and for a null gradientType, so callers must handle a missing drawable.
        return d;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String value) {
        this.tag = value;
    }

    @Override
    public Bitmap loadBitmap() {
        // Delegates unchanged to the superclass loading.
        return super.loadBitmap();
    }
}
