package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Builds a nine-piece border frame for a photo of a given size: the four corner images sit in the
 * corners, the four edge images are stretched along the sides between them, and the middle stays
 * transparent. The border's sizes are pixels on a 720 px reference side and are scaled to the
 * photo's shorter side.
 */
public class CropCalculator {
    private static final float REFERENCE_SIDE = 720f;

    /**
     * Returns the frame bitmap (width x height) with its left, top, right and bottom insets.
     */
    public static BitmapHolder calculate(Context context, int width, int height, BorderItem border) {
        float scale = Math.min(width, height) / REFERENCE_SIDE;
        int left = Math.round(border.getLeftSize() * scale);
        int top = Math.round(border.getTopSize() * scale);
        int right = Math.round(border.getRightSize() * scale);
        int bottom = Math.round(border.getBottomSize() * scale);

        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        drawPiece(context, canvas, paint, border.getLeftTopPath(), new Rect(0, 0, left, top));
        drawPiece(context, canvas, paint, border.getRightTopPath(), new Rect(width - right, 0, width, top));
        drawPiece(context, canvas, paint, border.getLeftBottomPath(), new Rect(0, height - bottom, left, height));
        drawPiece(context, canvas, paint, border.getRightBottomPath(),
                new Rect(width - right, height - bottom, width, height));

        drawPiece(context, canvas, paint, border.getTopPath(), new Rect(left, 0, width - right, top));
        drawPiece(context, canvas, paint, border.getBottomPath(), new Rect(left, height - bottom, width - right, height));
        drawPiece(context, canvas, paint, border.getLeftPath(), new Rect(0, top, left, height - bottom));
        drawPiece(context, canvas, paint, border.getRightPath(), new Rect(width - right, top, width, height - bottom));

        return new BitmapHolder(frame, left, top, right, bottom);
    }

    /**
     * Stretches one asset image over dst. Empty paths, empty rects and unreadable assets draw
     * nothing.
     */
    private static void drawPiece(Context context, Canvas canvas, Paint paint, String assetPath, Rect dst) {
        if (assetPath == null || assetPath.length() == 0 || dst.width() <= 0 || dst.height() <= 0) {
            return;
        }
        Bitmap piece = BitmapFileLoader.decodeAsset(context.getResources(), assetPath);
        if (piece != null) {
            canvas.drawBitmap(piece, null, dst, paint);
            piece.recycle();
        }
    }
}
