/*
 * Builds a fixed, ordered catalogue of background choices (plain colors, two-color gradients and
 * numbered image assets) and serves it by position or by name through the ResourceProvider
 * methods. The constructor fills the list once via loadDefaultItems, so getCount and getItem see
 * one stable order: index 0-1 white and black, 2-4 the auto colors, 5 the auto gradient, 6-21
 * gradient1 to gradient16, and 22-54 the image assets "1" to "33". Each factory method stamps the
 * shared Context onto the entry it builds. Gradient colors are resolved from resources when the
 * entry is built, not when it is drawn.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.List;

public class BackgroundManager implements ResourceProvider {
    public static final int FIRST_ID = 0xFF00;
    public static final int SECOND_ID = 0xFF01;
    /**
     * Backing list for the provider methods. A list position is the position getItem uses, so
     * inserting an entry early in loadDefaultItems shifts every later index.
     */
    List<FilterEntry> items = new ArrayList<FilterEntry>();
    private static BackgroundManager instance;
    private Context context;

    public BackgroundManager(Context context) {
        this.context = context;
        loadDefaultItems();
    }

    /**
     * Lazily creates one shared manager from the application Context, so a passed-in Activity is
     * not held. Later calls return that same instance and ignore their argument.
     */
    public static BackgroundManager getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Builds an image entry whose resource type and asset type are both fixed to ASSERT. path is
     * the thumbnail location and assetPath the full image.
     */
    private ToggleableEntry createAssetItem(String name, ToggleableEntry.ItemKind kind, String path, String assetPath) {
        ToggleableEntry item = new ToggleableEntry();
        item.setContext(this.context);
        item.setName(name);
        item.setPath(path);
        item.setResourceType(FilterEntry.ResourceType.ASSERT);
        item.setAssetPath(assetPath);
        item.setAssetType(FilterEntry.ResourceType.ASSERT);
        item.setItemKind(kind);
        return item;
    }

    /**
     * Same as createAssetItem, except that the caller chooses the asset type and the asset name is
     * set to "ImageManager".
     */
    protected ToggleableEntry createImageItem(String name, ToggleableEntry.ItemKind kind, String path, String assetPath, FilterEntry.ResourceType assetType) {
        ToggleableEntry item = new ToggleableEntry();
        item.setContext(this.context);
        item.setName(name);
        item.setPath(path);
        item.setResourceType(FilterEntry.ResourceType.ASSERT);
        item.setAssetPath(assetPath);
        item.setAssetType(assetType);
        item.setAssetName("ImageManager");
        item.setItemKind(kind);
        return item;

    }

    private ColorItem createColorItem(String name, int c) {
        ColorItem colorItem = new ColorItem();
        colorItem.setContext(this.context);
        colorItem.setName(name);
        colorItem.setColor(c);
        return colorItem;
    }

    /**
     * Both color ids are looked up here and stored as a two-element array, with the first id as
     * the first color. The entry therefore holds resolved color values, not resource ids. Every
     * caller in this class passes gradientType 0.
     */
    private GradientSpec createGradientItem(String name, String res, int colorId1, int colorId2, GradientDrawable.Orientation orientation, int gradientType) {
        int[] colors = {context.getResources().getColor(colorId1), context.getResources().getColor(colorId2)};
        GradientSpec item = new GradientSpec();
        item.setContext(this.context);
        item.setName(name);
        item.setPath(res);
        item.setResourceType(FilterEntry.ResourceType.ASSERT);
        item.setColors(colors);
        item.setOrientation(orientation);
        item.setGradientType(gradientType);
        return item;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FilterEntry getItem(int position) {
        return items.get(position);
    }

    @Override
    public boolean hasItem(String itemName) {
        return false;
    }

    /**
     * Linear scan for the first entry whose name equals name exactly, since compareTo returns 0
     * only for identical strings. Returns null when nothing matches. A null name makes compareTo
     * throw.
     */
    @Override
    public FilterEntry findItem(String name) {
        for (int i = 0; i < items.size(); i++) {
            FilterEntry item = items.get(i);
            if (item.getName().compareTo(name) == 0)
                return item;
        }
        return null;
    }

    private void loadDefaultItems() {
        // Clearing first means a repeat call rebuilds the list instead of appending duplicates.
        items.clear();
        items.add(createColorItem("white", Color.WHITE));
        items.add(createColorItem("black", Color.BLACK));

        items.add(createColorItem("auto_bg1", context.getResources().getColor(R.color.size_p1)));
        items.add(createColorItem("auto_bg2", context.getResources().getColor(R.color.size_p2)));
        items.add(createColorItem("auto_bg3", context.getResources().getColor(R.color.size_p3)));
        items.add(createGradientItem("auto_gradient", "", R.color.com_bg_gradient_26_2, R.color.com_bg_gradient_26_1, GradientDrawable.Orientation.TL_BR, 0));

        items.add(createGradientItem("gradient1", "", R.color.bg_gradient_1_1, R.color.bg_gradient_1_2, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem("gradient2", "", R.color.bg_gradient_2_1, R.color.bg_gradient_2_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        items.add(createGradientItem("gradient3", "", R.color.bg_gradient_3_1, R.color.bg_gradient_3_2, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem("gradient4", "", R.color.bg_gradient_4_1, R.color.bg_gradient_4_2, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem("gradient5", "", R.color.bg_gradient_5_1, R.color.bg_gradient_5_2, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem("gradient6", "", R.color.bg_gradient_6_1, R.color.bg_gradient_6_2, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem("gradient7", "", R.color.bg_gradient_7_1, R.color.bg_gradient_7_2, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem("gradient8", "", R.color.bg_gradient_8_1, R.color.bg_gradient_8_2, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem("gradient9", "", R.color.bg_gradient_9_1, R.color.bg_gradient_9_2, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem("gradient10", "", R.color.bg_gradient_10_1, R.color.bg_gradient_10_2, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem("gradient11", "", R.color.bg_gradient_11_1, R.color.bg_gradient_11_2, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem("gradient12", "", R.color.bg_gradient_12_1, R.color.bg_gradient_12_2, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem("gradient13", "", R.color.bg_gradient_13_1, R.color.bg_gradient_13_2, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem("gradient14", "", R.color.bg_gradient_14_1, R.color.bg_gradient_14_2, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem("gradient15", "", R.color.bg_gradient_15_1, R.color.bg_gradient_15_2, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem("gradient16", "", R.color.bg_gradient_16_1, R.color.bg_gradient_16_2, GradientDrawable.Orientation.TR_BL, 0));

        // Runs for i = 1 to 33 and adds 33 entries. For example, i = 5 gives name "5", thumbnail
        // "bg/icon/5.jpg" and image "bg/img/5.jpg".
        for (int i = 1; i < 34; i++) {
            items.add(createAssetItem("" + i, ToggleableEntry.ItemKind.SCALE, "bg/icon/" + String.valueOf(i) + ".jpg", "bg/img/" + String.valueOf(i) + ".jpg"));
        }

    }
}
