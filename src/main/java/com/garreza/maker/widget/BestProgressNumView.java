/*
 * Draws an integer progress value as white text centred in the view, with the text size taken from
 * the view's width. setProgress stores the value and invalidates the view, and onDraw measures the
 * text again on every pass so it stays centred.
 */
package com.garreza.maker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selvarel.bitslice.ScreenUtils;

public class BestProgressNumView extends View {
    private Paint ringPaint;
    private Rect textBounds;
    private Paint textPaint;
    private int progress;
    private RectF ringRect;
    private int sizeDp = 7;//圆圈大小

    public BestProgressNumView(Context context) {
        super(context);
        sizeDp = ScreenUtils.dpToPx(getContext(), sizeDp);
        ringPaint = new Paint();
        ringPaint.setColor(Color.WHITE);
        ringPaint.setAlpha(180);
        ringPaint.setStrokeWidth(5);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        ringRect = new RectF();
        textBounds = new Rect();
    }

    public BestProgressNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sizeDp = ScreenUtils.dpToPx(getContext(), sizeDp);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        ringRect = new RectF();
        textBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division sets the text size to a third of the width, so a view 100 pixels wide
        // gets size 33.
        textPaint.setTextSize(getWidth() / 3);
        String progressStr = progress + "";
        textPaint.getTextBounds(progressStr, 0, progressStr.length(), textBounds);
        // textBounds is measured from the baseline origin, so subtracting left and top turns a
        // centred box into a drawing origin. For a 90x90 view whose bounds are 34 wide with left
        // 2, and 22 high with top -22, x = (90-34)/2-2 = 26 and the baseline y = (90-22)/2+22 =
        // 56.
        canvas.drawText(progressStr, (getWidth() - textBounds.width()) / 2 - textBounds.left, (getHeight() - textBounds.height()) / 2 - textBounds.top, textPaint);
    }

    /**
     * 设置进度
     */

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
