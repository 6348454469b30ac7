/*
 * Draws the image as ImageView normally does and then, while showBorder is on, a gray stroked
 * rectangle 2 pixels wide around it.
 */
package com.garreza.maker.view.custome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BorderImageView extends ImageView {

    int borderColor = Color.GRAY;
    float borderWidth = 2.0f;
    Paint borderPaint = new Paint();
    RectF borderRect = new RectF();
    boolean showBorder = false;
    public BorderImageView(Context context) {
        super(context);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    /**
     * Only stores the flag; the border appears or disappears at the view's next draw.
     */
    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(showBorder){
            // The stroke is centred on the rect's edges, so right and bottom are pulled in by
            // borderWidth: in a 100x50 view the rect is 0,0,98,48 and the 2-pixel stroke spans x
            // from -1 to 99, so the outer halves on the left and top are cut off.
            borderRect.left = 0;
            borderRect.top = 0;
            borderRect.right = getWidth() - borderWidth;
            borderRect.bottom = getHeight() - borderWidth;

            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);

            canvas.drawRect(borderRect, borderPaint);
        }
    }
}
