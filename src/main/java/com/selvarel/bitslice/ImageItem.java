/*
 * Image entry read from app assets, with a separate asset path for each visual state (default,
 * selected, disabled, focus, normal, hover, checked) and one for scaling. The context given to the
 * constructor is kept and used by every load method. Each load method decodes its path through
 * decodeBitmap on every call, without caching the result. Layout values (edges, size, corner
 * radius), a shape and a scale mode are stored alongside for whoever draws the image, and the
 * scale mode falls back to SCALE when unset.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageItem extends BaseImageItem {
    /**
     * <p>Defines the different types of supported image scaling modes. Possible values are <strong>scale
     * </strong> and <strong>tile</strong>.</p>
     */
    public enum ScaleMode {
        /**
         * SCALE is what getScaleMode reports when no mode was set.
         */
        SCALE, TILE
    }

    /**
     * Kept from the constructor for all asset reads; no setter replaces it.
     */
    private Context context;
    private ScaleMode scaleMode;
    /**
     * Each state path is null until set, and a null path makes its load method return null without
     * touching the assets.
     */
    private String defaultPath;
    private String selectedPath;
    private String disabledPath;
    private String focusPath;
    private String normalPath;
    private String hoverPath;
    private String checkedPath;
    private String scalePath;
    private int top;
    private int left;
    private int right;
    private int bottom;
    private int width;
    private int height;
    /**
     * Corner radius, edge and size values are only stored; nothing here applies them to the
     * decoded bitmap.
     */
    private int cornerRadius;

    /**
     * Uses the shared content-type enum and starts null.
     */
    private BaseMaterial.ContentType shape;


    public ImageItem(Context context) {
        this.context = context;
    }

    /**
     * Decodes anew on each call; the result is null when the path is unset, the asset is missing
     * or decoding fails.
     */
    public Bitmap loadScaleBitmap() {
        if (this.scalePath != null) {
            return this.decodeBitmap(this.context,this.scalePath);
        }
        return null;
    }

    public Bitmap loadDisabledBitmap() {
        if (this.disabledPath != null) {
            return this.decodeBitmap(this.context,this.disabledPath);
        }
        return null;
    }

    public Bitmap loadDefaultBitmap() {
        if (this.defaultPath != null) {
            return this.decodeBitmap(this.context,this.defaultPath);
        }
        return null;
    }

    public Bitmap loadSelectedBitmap() {
        if (this.selectedPath != null) {
            return this.decodeBitmap(this.context,this.selectedPath);
        }
        return null;
    }

    public Bitmap loadFocusBitmap() {
        if (this.focusPath != null) {
            return this.decodeBitmap(this.context,this.focusPath);
        }
        return null;
    }

    public Bitmap loadNormalBitmap() {
        if (this.normalPath != null) {
            return this.decodeBitmap(this.context,this.normalPath);
        }
        return null;
    }

    public Bitmap loadHoverBitmap() {
        if (this.hoverPath != null) {
            return this.decodeBitmap(this.context,this.hoverPath);
        }
        return null;
    }

    public Bitmap loadCheckedBitmap() {
        if (this.checkedPath != null) {
            return this.decodeBitmap(this.context,this.checkedPath);
        }
        return null;
    }

    /**
     * Unlike the state loaders, this also rejects an empty path, returning null for both null and
     * empty strings.
     */
    public Bitmap loadBitmap(String path) {
        if (path != null && path.length() > 0) {
            return this.decodeBitmap(this.context,path);
        }
        return null;
    }

    public String getDefaultPath() {
        return this.defaultPath;
    }

    public void setDefaultPath(String value) {
        this.defaultPath = value;
    }

    public String getSelectedPath() {
        return this.selectedPath;
    }

    public void setSelectedPath(String value) {
        this.selectedPath = value;
    }

    public String getDisabledPath() {
        return this.disabledPath;
    }

    public void setDisabledPath(String value) {
        this.disabledPath = value;
    }

    public String getFocusPath() {
        return this.focusPath;
    }

    public void setFocusPath(String value) {
        this.focusPath = value;
    }

    public String getNormalPath() {
        return this.normalPath;
    }

    public void setNormalPath(String value) {
        this.normalPath = value;
    }

    public String getHoverPath() {
        return this.hoverPath;
    }

    public void setHoverPath(String value) {
        this.hoverPath = value;
    }

    public String getCheckedPath() {
        return this.checkedPath;
    }

    public void setCheckedPath(String value) {
        this.checkedPath = value;
    }

    public String getScalePath() {
        return this.scalePath;
    }

    public void setScalePath(String value) {
        this.scalePath = value;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int value) {
        this.width = value;

    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int value) {
        this.height = value;

    }

    /**
     * Writes SCALE into the field on first read when no mode was set, so this getter never returns
     * null.
     */
    public ScaleMode getScaleMode() {
        if (this.scaleMode == null) {
            this.scaleMode = ScaleMode.SCALE;
        }
        return this.scaleMode;
    }

    public void setScaleMode(ScaleMode value) {
        this.scaleMode = value;
    }

    public int getLeft() {
        return this.left;
    }

    public void setLeft(int value) {
        this.left = value;
    }

    public int getTop() {
        return this.top;
    }

    public void setTop(int value) {
        this.top = value;
    }

    public int getRight() {
        return this.right;
    }

    public void setRight(int value) {
        this.right = value;
    }

    public int getBottom() {
        return this.bottom;
    }

    public void setBottom(int value) {
        this.bottom = value;
    }

    public int getCornerRadius() {
        return this.cornerRadius;
    }

    public void setCornerRadius(int value) {
        this.cornerRadius = value;
    }

    public BaseMaterial.ContentType getShape() {
        return this.shape;
    }

    public void setShape(BaseMaterial.ContentType value) {
        this.shape = value;
    }

}
