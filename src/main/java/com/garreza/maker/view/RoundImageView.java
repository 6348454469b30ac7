/*
 * Draws the view's drawable as a bitmap that fills the whole view with rounded corners of radius
 * 10, through a BitmapShader on a shared Paint. onDraw turns the drawable into a bitmap with
 * drawableToBitmap, scales it so it covers the view, and paints one rounded rectangle.
 * super.onDraw is not called, so ImageView's own drawing and scale type take no part. The
 * ActivityLifecycle callbacks are all empty.
 */
package com.garreza.maker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selvarel.bitslice.ActivityLifecycle;

public class RoundImageView extends ImageView implements ActivityLifecycle {


    // 画笔
    private Paint paint;

    /**
     * Reused on every draw; setScale replaces its earlier contents, so no reset is needed between
     * frames.
     */
    private Matrix matrix;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);


    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (null == getDrawable()) {
            return;
        }
        Bitmap b = drawableToBitmap(getDrawable());
        if (b == null) {
            return;
        }
        BitmapShader bitmapShader = new BitmapShader(b, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        // Example: a 100x100 bitmap in a 200x100 view gives scale max(2.0, 1.0) = 2, so the bitmap
        // becomes 200x200; the matrix has no translation, so its lower 100 pixels fall outside the
        // view.
        float scale = 1.0f;
        // 如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定要大于我们view的宽高；所以我们这里取大值；
        if (b.getWidth() != getWidth() || b.getHeight() != getHeight()) {
            // 获取scale
            scale = Math.max(getWidth() * 1.0f / b.getWidth(), getHeight()
                    * 1.0f / b.getHeight());
        }
        // shader的变换矩阵，我们这里主要用于放大或者缩小
        matrix.setScale(scale, scale);
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);

        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        // The radii are 10 pixels on both axes, whatever the screen density.
        canvas.drawRoundRect(rect, 10, 10, paint);

    }

    /**
     * drawable转bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are rendered into a new ARGB_8888 bitmap on each call, at intrinsic
        // size, or at the view size when the drawable reports 0 or less; createBitmap throws if
        // the width or height that results is 0.
        int w = drawable.getIntrinsicWidth() <= 0 ? getWidth()
                : drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight() <= 0 ? getHeight()
                : drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }


    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRefresh() {

    }
}
