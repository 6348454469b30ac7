/*
 * Fills a swatch list in a fixed order and draws each entry as a colour or a gradient in getView;
 * dispose empties the list.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The colour and gradient backgrounds of the background panel: first the given number of plain
 * white entries, then the ColorPalette colours (ColorItem) and the GradientProvider gradients
 * (GradientConfig), shown as swatches.
 */
public class BottomBgAdapter extends BgSwatchAdapter<FilterEntry> {

    public BottomBgAdapter(Context context, int whiteCount) {
        super(context, 40);
        // The whites take positions 0 to whiteCount - 1 and are all named "white"; with whiteCount
        // 2, position 2 is color0.
        for (int i = 0; i < whiteCount; i++) {
            items.add(colorItem(context, "white", Color.WHITE));
        }
        for (int i = 0; i < ColorPalette.count; i++) {
            items.add(colorItem(context, "color" + i, ColorPalette.getColor(i)));
        }
        items.addAll(new GradientProvider(context).getGradientItems());
    }

    private static ColorItem colorItem(Context context, String name, int color) {
        ColorItem item = new ColorItem();
        item.setContext(context);
        item.setName(name);
        item.setColor(color);
        return item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The padding is 3 dp plus half of the base's margin, both converted to pixels.
        ImageView view = swatch(position, convertView,
                ScreenUtils.dpToPx(context, 3) + ScreenUtils.dpToPx(context, margin) / 2);
        FilterEntry item = items.get(position);
        if (item instanceof ColorItem) {
            view.setImageDrawable(new ColorDrawable(((ColorItem) item).getColor()));
        } else {
            view.setImageDrawable(((GradientConfig) item).toDrawable());
        }
        return view;
    }

    public void dispose() {
        // Notifying after clearing makes the attached list redraw empty.
        items.clear();
        notifyDataSetChanged();
    }
}
