/*
 * Base for selectable filter entries. Each entry records where its image comes from (a resource
 * id, an asset path or a preset bitmap, chosen by resourceType) and its display state: position,
 * pressed, opacity, scale, and the filtered, loaded and ready flags. A context must be set with
 * setContext before getResources or loadBitmap can reach app resources. loadBitmap picks its
 * source by resourceType, and the state fields are plain storage that callers read and write.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

public abstract class FilterEntry {
    /**
     * Tells loadBitmap where the image lives; only RES and ASSERT are read from resources here,
     * and every other value falls back to the preset bitmap.
     */
    public enum ResourceType
    {   RES,
        ASSERT,
        FILTERED,
        ONLINE,
        CACHE,
        LOCAL
    }

    protected Context context;
    /**
     * Opacity starts at 0 and scale at 1, and neither setter clamps its value.
     */
    private int opacity = 0;
    private int position = 0;
    private boolean filtered = false;
    private String path;
    private String name;
    private int resId;
    private Bitmap fallbackBitmap;
    protected ResourceType resourceType;
    protected Boolean selectable = false;
    private boolean loaded = false;

    public String getTypeTag()
    {
        // Constant tag for this base class; it does not depend on resourceType.
        return "TRes";
    }

    public String getAssetName() {
        return this.assetName;
    }

    public void setAssetName(String value) {
        this.assetName = value;
    }

    public void setContext(Context value) {
        this.context = value;
    }

    /**
     * Returns null until setContext has supplied a context, so every resource lookup depends on
     * that call.
     */
    public Resources getResources() {
        Resources res = null;
        if (this.context != null) {
            res = this.context.getResources();
        }
        return res;
    }

    /**
     * Does nothing here and never invokes the callback.
     */
    public void loadAsync(BitmapCallback callback) {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean getFiltered() {
        return this.filtered;
    }

    public void setFiltered(boolean value) {
        this.filtered = value;
    }

    protected String assetName;

    public String getPath() {
        return this.path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public int getResId() {
        return this.resId;
    }

    public void setResId(int value) {
        this.resId = value;
    }

    public ResourceType getResourceType() {
        return this.resourceType;
    }

    public void setResourceType(ResourceType value) {
        this.resourceType = value;
    }

    private boolean pressed = false;

    public Boolean getSelectable() {
        return this.selectable;
    }
    /**
     * A null path returns null except for RES entries, which load by resId. ASSERT loads by path.
     * Any other type returns fallbackBitmap.
     */
    public Bitmap loadBitmap()
    {
        if(this.path == null && this.resourceType != ResourceType.RES) return null;

        // RES entries use resId and ignore path, so resId must be set for them.
        if( this.resourceType == ResourceType.RES){
            return BitmapFileLoader.decodeResource(getResources(), this.resId);
        }
        else if( this.resourceType == ResourceType.ASSERT) {
            return BitmapFileLoader.decodeAsset(getResources(), this.path);

        }

        return this.fallbackBitmap;
    }

    /**
     * The bitmap loadBitmap returns for entries that are neither RES nor ASSERT.
     */
    public void setIcon(Bitmap value) {
        this.fallbackBitmap = value;
    }

    public boolean getLoaded() {
        return this.loaded;
    }

    public void setLoaded(boolean value) {
        this.loaded = value;
    }

    private boolean ready = false;

    public void setReady(boolean value) {
        this.ready = value;
    }

    /**
     * Returns the primitive ready flag boxed, so it is never null.
     */
    public Boolean getReady() {
        return this.ready;
    }

    /**
     * Setting a position through here also marks the entry pressed; use setPositionState to set a
     * position and clear pressed in one call.
     */
    public void setPosition(int value) {
        this.setPositionState(value, true);
    }

    public void setPositionState(int value, boolean pressed) {
        this.position = value;
        this.pressed = pressed;
    }

    public boolean getPressed() {
        return this.pressed;
    }

    public int getPosition() {
        return this.position;
    }

    protected String subPath;

    public void setSubPath(String value) {
        this.subPath = value;
    }

    public String getSubPath() {
        return this.subPath;
    }

    public void setOpacity(int value) {
        this.opacity = value;
    }

    public int getOpacity() {
        return this.opacity;
    }

    private float scale = 1;

    public float getScale() {
        return this.scale;
    }

    public void setScale(float value) {
        this.scale = value;
    }

}
