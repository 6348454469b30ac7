/*
 * Builds a frame bitmap from an ImageItem's eight pieces. createBitmap measures the four edge
 * pieces to fix the border sizes, then draws the edges and corners into the matching rectangles
 * through draw, which scales each piece to its rectangle and recycles it. Every piece is loaded
 * fresh and recycled after use, so no piece outlives the call.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws a frame from its eight pieces (ImageItem paths: default left edge, selected right edge,
 * disabled top edge, scale bottom edge, focus upper left, normal upper right, hover lower left and
 * checked lower right corner): corners at their own size, edges stretched between them, the
 * middle left clear.
 */
public class ItemBitmapLoader {

    /**
     * A width x height frame (height 0 makes it square); paint may be null. Missing pieces are
     * left out; a width of 0 gives null.
     */
    public static Bitmap createBitmap(Context context, int width, int height, ImageItem item, Paint paint) {
        // The height is fixed before the width check, so width 100 with height 0 gives a 100 x 100
        // frame.
        if (height <= 0) {
            height = width;
        }
        if (width <= 0) {
            return null;
        }
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }
        Bitmap left = item.loadDefaultBitmap();
        Bitmap right = item.loadSelectedBitmap();
        Bitmap top = item.loadDisabledBitmap();
        Bitmap bottom = item.loadScaleBitmap();
        // Border sizes come only from the edge pieces. A missing edge gives 0, so that side and
        // the two corners on it get empty rectangles and are not drawn.
        int l = left != null ? left.getWidth() : 0;
        int r = right != null ? right.getWidth() : 0;
        int t = top != null ? top.getHeight() : 0;
        int b = bottom != null ? bottom.getHeight() : 0;

        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // For example, in a 100 x 100 frame with 10 px wide side pieces and 8 px high top and
        // bottom pieces, the left edge fills (0,8)-(10,92), the top edge fills (10,0)-(90,8), and
        // the upper left corner fills (0,0)-(10,8).
        draw(canvas, paint, left, new Rect(0, t, l, height - b));
        draw(canvas, paint, right, new Rect(width - r, t, width, height - b));
        draw(canvas, paint, top, new Rect(l, 0, width - r, t));
        draw(canvas, paint, bottom, new Rect(l, height - b, width - r, height));
        draw(canvas, paint, item.loadFocusBitmap(), new Rect(0, 0, l, t));
        draw(canvas, paint, item.loadNormalBitmap(), new Rect(width - r, 0, width, t));
        draw(canvas, paint, item.loadHoverBitmap(), new Rect(0, height - b, l, height));
        draw(canvas, paint, item.loadCheckedBitmap(), new Rect(width - r, height - b, width, height));
        return frame;
    }

    private static void draw(Canvas canvas, Paint paint, Bitmap piece, Rect dst) {
        if (piece == null) {
            return;
        }
        // Borders wider than the frame give a rectangle of negative size, which is skipped rather
        // than drawn.
        if (dst.width() > 0 && dst.height() > 0) {
            // A null source rectangle scales the whole piece into dst.
            canvas.drawBitmap(piece, null, dst, paint);
        }
        // The piece is recycled even when it is skipped, so no caller may use it afterwards.
        piece.recycle();
    }
}
