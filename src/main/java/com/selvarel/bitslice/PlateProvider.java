/*
 * Builds one icon entry per free-collage layout and draws each icon on demand. setup fills the
 * list with PlateEntry items, one per compose index, sized to the canvas shape; the list later
 * calls loadBitmap, which asks FreeView.placePhoto where each photo goes and paints a framed
 * rectangle there. setup must run before getCount or getPlate return anything, and calling it
 * again replaces the list.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.garreza.maker.activity.TemplateFreeCollageActivity;
import com.garreza.maker.view.FreeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The free collage's layouts for a number of photos, each shown as a small drawing of where the
 * layout puts the photos on a canvas of the current shape. Position i is FreeView's compose
 * index i.
 */
public class PlateProvider {

    /**
     * Icons are always this high; only the width follows the canvas shape.
     */
    private static final int ICON_HEIGHT = 120;

    private final Context context;
    private final List<FilterEntry> plates = new ArrayList<FilterEntry>();

    public PlateProvider(Context context) {
        this.context = context;
    }

    /**
     * Builds the list for photoCount photos on a canvas of the given style (BG_11 square, else
     * 4 wide by 5 high).
     */
    public void setup(int photoCount, TemplateFreeCollageActivity.BgStyle style) {
        plates.clear();
        // One photo and several photos have different layout counts.
        int count = photoCount > 1 ? FreeView.MULTI_LAYOUTS : FreeView.SINGLE_LAYOUTS;
        // A non-square canvas gets 120 * 4 / 5 = 96 pixels, a 96 by 120 icon.
        int width = style == TemplateFreeCollageActivity.BgStyle.BG_11 ? ICON_HEIGHT : ICON_HEIGHT * 4 / 5;
        for (int i = 0; i < count; i++) {
            // A count of 0 or less draws one photo, so every icon shows a rectangle.
            PlateEntry entry = new PlateEntry(i, Math.max(1, photoCount), width, ICON_HEIGHT);
            entry.setContext(context);
            entry.setName("plate" + i);
            plates.add(entry);
        }
    }

    public int getCount() {
        return plates.size();
    }

    public FilterEntry getPlate(int index) {
        return plates.get(index);
    }

    /**
     * A layout's icon, drawn afresh on every load (the list recycles what it is given).
     */
    private static class PlateEntry extends FilterEntry {
        private final int composeIndex;
        private final int photoCount;
        private final int width;
        private final int height;

        PlateEntry(int composeIndex, int photoCount, int width, int height) {
            this.composeIndex = composeIndex;
            this.photoCount = photoCount;
            this.width = width;
            this.height = height;
        }

        @Override
        public Bitmap loadBitmap() {
            Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(icon);
            canvas.drawColor(Color.rgb(236, 239, 241));
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            fill.setColor(Color.rgb(96, 125, 139));
            Paint edge = new Paint(Paint.ANTI_ALIAS_FLAG);
            edge.setStyle(Paint.Style.STROKE);
            edge.setStrokeWidth(2);
            edge.setColor(Color.WHITE);
            for (int i = 0; i < photoCount; i++) {
                // As used below, place holds centre x, centre y, size and rotation in degrees.
                float[] place = FreeView.placePhoto(composeIndex, i, photoCount, width, height);
                float half = place[2] / 2f;
                // The box is place[2] wide and three quarters as high, centred on the origin so
                // rotation turns it about its centre; size 40 gives 40 by 30.
                RectF box = new RectF(-half, -half * 0.75f, half, half * 0.75f);
                // restore undoes translate and rotate so each photo is placed from the icon's
                // origin.
                canvas.save();
                canvas.translate(place[0], place[1]);
                canvas.rotate(place[3]);
                canvas.drawRect(box, fill);
                canvas.drawRect(box, edge);
                canvas.restore();
            }
            return icon;
        }
    }
}
