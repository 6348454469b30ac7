/*
 * Base view that refreshes its own size and a full-view rectangle on every draw, then passes the
 * canvas to a subclass through drawContent. Before each call, onDraw copies the current width and
 * height into viewWidth and viewHeight and sets bounds to (0, 0, width, height). Subclasses can
 * therefore rely on these fields inside drawContent, but they are zero before the first draw. The
 * shared paint and the prebuilt Porter-Duff transfer modes are there for subclasses to use.
 */
package com.garreza.maker.view.redraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public abstract class ReDrawView extends View {

    protected int viewHeight = 0;
    protected Rect bounds = new Rect();
    protected int viewWidth = 0;
    protected PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    protected PorterDuffXfermode dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    protected PorterDuffXfermode dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    protected Paint paint = new Paint();
    protected PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    protected PorterDuffXfermode srcOutMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    protected PorterDuffXfermode xorMode = new PorterDuffXfermode(PorterDuff.Mode.XOR);

    public ReDrawView(Context context) {
        super(context);
        initPaint();
    }

    public ReDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ReDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Without this, the view can skip onDraw, and drawContent would never run.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = getWidth();
        viewHeight = getHeight();
        bounds.set(0, 0, viewWidth, viewHeight);
        drawContent(canvas);
    }

    public abstract void drawContent(Canvas canvas);

}
