/*
 * Builds one Swatch per ColorPalette colour in a horizontal LinearLayout inside the scroll view.
 * Each swatch is a tall cell: a square of its colour plus a band for the pointer. The fields
 * pointerSize, itemSize, spacing, pointerOnTop and selected are shared by the gallery's layout and
 * every swatch's onDraw. A tap first moves the pointer with setPointTo, then passes the colour and
 * this gallery to the OnColorSelectedListener; setPointTo alone moves the pointer silently.
 */
package com.garreza.maker.widget.colorgallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.selvarel.bitslice.ColorPalette;
import com.selvarel.bitslice.OnColorSelectedListener;
import com.selvarel.bitslice.ScreenUtils;

/**
 * A scrolling row of the ColorPalette swatches. A tapped swatch gets the pointer, a bar in the
 * band beside the row, and is reported to the listener.
 */
public class ColorGalleryView extends HorizontalScrollView {

    private final LinearLayout row;
    private OnColorSelectedListener listener;
    /**
     * Index of the swatch with the pointer; -1, the start value, matches no swatch, so no pointer
     * shows until one is chosen.
     */
    private int selected = -1;
    private int pointerSize;
    private int itemSize;
    private int spacing;
    private boolean pointerOnTop = true;

    public ColorGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
        pointerSize = ScreenUtils.dpToPx(context, 8);
        itemSize = ScreenUtils.dpToPx(context, 40);
        for (int i = 0; i < ColorPalette.count; i++) {
            final int index = i;
            Swatch swatch = new Swatch(context, ColorPalette.getColor(i));
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPointTo(index);
                    if (listener != null) {
                        listener.onColorSelected(ColorPalette.getColor(index), ColorGalleryView.this);
                    }
                }
            });
            row.addView(swatch);
        }
        // Spacing is still 0 here, so the swatches touch until setGalleryItemSize gives a gap.
        layoutSwatches();
    }

    public void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Sizes in dp: the pointer band, the swatch side and the space between swatches; the band
     * lies above the swatches when pointerOnTop, below them otherwise.
     */
    public void setGalleryItemSize(int pointerSize, int itemSize, int spacing, boolean pointerOnTop) {
        this.pointerSize = ScreenUtils.dpToPx(getContext(), pointerSize);
        this.itemSize = ScreenUtils.dpToPx(getContext(), itemSize);
        this.spacing = ScreenUtils.dpToPx(getContext(), spacing);
        this.pointerOnTop = pointerOnTop;
        layoutSwatches();
    }

    private void layoutSwatches() {
        for (int i = 0; i < row.getChildCount(); i++) {
            // Each cell is itemSize wide and itemSize + pointerSize tall, the band added to the
            // square; the right margin also follows the last swatch.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize, itemSize + pointerSize);
            lp.rightMargin = spacing;
            row.getChildAt(i).setLayoutParams(lp);
        }
    }

    /**
     * Puts the pointer on the swatch at index and scrolls it into view, without telling the
     * listener.
     */
    public void setPointTo(int index) {
        selected = index;
        for (int i = 0; i < row.getChildCount(); i++) {
            // Every swatch is redrawn because the previous pointer index is not kept; each one
            // compares its own index with selected while drawing. An index with no swatch clears
            // the pointer and skips the scroll.
            row.getChildAt(i).invalidate();
        }
        final View swatch = row.getChildAt(index);
        if (swatch != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the swatch in the view, clamped at 0: left 400, swatch 80 and view
                    // 300 wide scroll to 400 - 110 = 290. Posting moves this reading of positions
                    // to a later turn of the UI thread.
                    smoothScrollTo(Math.max(0, swatch.getLeft() - (getWidth() - swatch.getWidth()) / 2), 0);
                }
            });
        }
    }

    private class Swatch extends View {
        private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint pointer = new Paint(Paint.ANTI_ALIAS_FLAG);

        Swatch(Context context, int color) {
            super(context);
            fill.setColor(color);
            pointer.setColor(Color.rgb(255, 152, 0));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int top = pointerOnTop ? pointerSize : 0;
            canvas.drawRect(0, top, getWidth(), top + itemSize, fill);
            if (row.indexOfChild(this) == selected) {
                int bandTop = pointerOnTop ? 0 : itemSize;
                // The pointer fills the middle half of the band both ways: with an 80 px wide
                // swatch and a 16 px band on top, it spans x 20 to 60 and y 4 to 12.
                canvas.drawRect(getWidth() / 4f, bandTop + pointerSize / 4f, getWidth() * 3 / 4f,
                        bandTop + pointerSize * 3 / 4f, pointer);
            }
        }
    }
}
