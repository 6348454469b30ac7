/*
 * Draws a scan frame: a thin rectangle with thick L-shaped marks at its four corners, all in one
 * colour. setBounds widens the given rectangle by half the corner inset on every side, and draw
 * pulls the same half inset back in, so the thin border lands on the rectangle the caller asked
 * for. The inset is 50 dp, converted to pixels through ScreenUtils on each use, so it follows the
 * context's display density.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class ScanFrameDrawable extends Drawable {

    /**
     * Thin 1 px stroke for the rectangle; the setColor call at the end replaces the whole ARGB
     * value set earlier, alpha included.
     */
    private Paint borderPaint;
    private Paint cornerPaint;
    /**
     * Corner inset in dp; draw, setBounds and both getters convert it with ScreenUtils.dpToPx on
     * every use rather than caching pixels.
     */
    private int cornerSize = 50;
    private Context context;

    public ScanFrameDrawable(Context context) {
        borderPaint = new Paint();
        borderPaint.setARGB(200, 50, 50, 50); // set the color
        borderPaint.setStrokeWidth(1); // set the width of border line
        borderPaint.setStyle(Paint.Style.STROKE); // set border as hollow
        borderPaint.setAntiAlias(true); // make border smooth
        borderPaint.setColor(Color.parseColor("#FF6B95"));

        cornerPaint = new Paint();
        cornerPaint.setARGB(200, 50, 50, 50); // set the color
        cornerPaint.setStrokeWidth(10); // set the width of corner lines
        cornerPaint.setStyle(Paint.Style.STROKE); // set border as hollow
        cornerPaint.setAntiAlias(true); // make border smooth
        cornerPaint.setColor(Color.parseColor("#FF6B95"));

        this.context = context;
    }

    /**
     * Full inset in pixels, twice the margin that setBounds adds on each side; getStrokeInset
     * returns the same value.
     */
    public int getInset() {
        return ScreenUtils.dpToPx(context, cornerSize);
    }

    public int getStrokeInset() {
        return ScreenUtils.dpToPx(context, cornerSize);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int left = getBounds().left;
        int top = getBounds().top;
        int right = getBounds().right;
        int bottom = getBounds().bottom;

        // Because setBounds subtracted the same integer half, this rectangle is exactly the one
        // the caller passed to setBounds(Rect), whether the pixel inset is odd or even.
        canvas.drawRect(new Rect(left + ScreenUtils.dpToPx(context, cornerSize) / 2, top + ScreenUtils.dpToPx(context, cornerSize) / 2, right - ScreenUtils.dpToPx(context, cornerSize) / 2, bottom - ScreenUtils.dpToPx(context, cornerSize) / 2), borderPaint);


        // Length of each vertical corner arm in raw pixels, not converted from dp, while the
        // horizontal arms scale with the inset.
        float length = 60;

        // Top-left corner. Example with an inset of 150 px and caller bounds (100,100)-(500,500):
        // stored bounds start at 25, so the horizontal arm runs x 96.5 to 167 at y 100 and the
        // vertical arm y 100 to 160 at x 100; the extra 3.5 px carries the horizontal arm past the
        // corner point.
        canvas.drawLine(left + ScreenUtils.dpToPx(context, cornerSize) / 2 - 3.5f, top + ScreenUtils.dpToPx(context, cornerSize) / 2, left + ScreenUtils.dpToPx(context, cornerSize) - 8, top + ScreenUtils.dpToPx(context, cornerSize) / 2, cornerPaint);
        canvas.drawLine(left + ScreenUtils.dpToPx(context, cornerSize) / 2, top + ScreenUtils.dpToPx(context, cornerSize) / 2, left + ScreenUtils.dpToPx(context, cornerSize) / 2, top + ScreenUtils.dpToPx(context, cornerSize) / 2 + length, cornerPaint);

        // Top-right mirrors the top-left, except that here the vertical arm starts 3.5 px above
        // the corner instead of the horizontal arm reaching past it.
        canvas.drawLine(right - ScreenUtils.dpToPx(context, cornerSize) + 8, top + ScreenUtils.dpToPx(context, cornerSize) / 2, right - ScreenUtils.dpToPx(context, cornerSize) / 2, top + ScreenUtils.dpToPx(context, cornerSize) / 2, cornerPaint);
        canvas.drawLine(right - ScreenUtils.dpToPx(context, cornerSize) / 2, top + ScreenUtils.dpToPx(context, cornerSize) / 2 - 3.5f, right - ScreenUtils.dpToPx(context, cornerSize) / 2, top + ScreenUtils.dpToPx(context, cornerSize) / 2 + length, cornerPaint);

        // Bottom corners repeat the top pair, with the vertical arms running upward from the
        // bottom edge by the same length.
        canvas.drawLine(left + ScreenUtils.dpToPx(context, cornerSize) / 2 - 3.5f, bottom - ScreenUtils.dpToPx(context, cornerSize) / 2, left + ScreenUtils.dpToPx(context, cornerSize) - 8, bottom - ScreenUtils.dpToPx(context, cornerSize) / 2, cornerPaint);
        canvas.drawLine(left + ScreenUtils.dpToPx(context, cornerSize) / 2, bottom - ScreenUtils.dpToPx(context, cornerSize) / 2, left + ScreenUtils.dpToPx(context, cornerSize) / 2, bottom - ScreenUtils.dpToPx(context, cornerSize) / 2 - length, cornerPaint);

        canvas.drawLine(right - ScreenUtils.dpToPx(context, cornerSize) + 8, bottom - ScreenUtils.dpToPx(context, cornerSize) / 2, right - ScreenUtils.dpToPx(context, cornerSize) / 2, bottom - ScreenUtils.dpToPx(context, cornerSize) / 2, cornerPaint);
        canvas.drawLine(right - ScreenUtils.dpToPx(context, cornerSize) / 2, bottom - ScreenUtils.dpToPx(context, cornerSize) / 2 - length, right - ScreenUtils.dpToPx(context, cornerSize) / 2, bottom - ScreenUtils.dpToPx(context, cornerSize) / 2 + 3.5f, cornerPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        // Stores the widened rectangle, so getBounds later returns the larger one and draw offsets
        // back inward; the int overload setBounds(int, int, int, int) is not overridden and stores
        // its values without this widening.
        super.setBounds(new Rect(bounds.left - ScreenUtils.dpToPx(context, cornerSize) / 2, bounds.top - ScreenUtils.dpToPx(context, cornerSize) / 2, bounds.right + ScreenUtils.dpToPx(context, cornerSize) / 2, bounds.bottom + ScreenUtils.dpToPx(context, cornerSize) / 2));

    }
}
