/*
 * Lets the user drag two handle images up and down to mark two horizontal lines, stored as
 * fractions topRatio and bottomRatio of the view height and drawn in white across the view.
 * onSizeChanged records the size and calls layoutLines, which turns the ratios into top margins
 * for the handles. Each handle's VerticalTouchListener moves it with the finger, recomputes its
 * ratio and swaps the two ratios when the handles cross, so that topRatio normally stays the
 * smaller one. Tags 1 and 0 on the handles decide when a dragged handle changes role.
 */
package com.garreza.maker.stretch;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;


public class StretchMashVerView extends FrameLayout {
    private Context context;

    ImageView upView;
    ImageView downView;

    private Bitmap upBitmap;
    private Bitmap downBitmap;

    /**
     * Fractions of the view height in the range 0 to 1; initViews sets the defaults 0.4 and 0.6.
     */
    private float topRatio;
    private float bottomRatio;

    /**
     * Offsets each handle from its line by half this length: the up handle centre moves up by half
     * and the down handle centre moves down by half.
     */
    private float gintLength;

    public StretchMashVerView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public StretchMashVerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public StretchMashVerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setWillNotDraw(false);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_stretch, this, true);

        upView = findViewById(R.id.iv_up);
        downView = findViewById(R.id.iv_down);

        upView.setTag(1);
        downView.setTag(0);

        upBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_up);
        downBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_down);

        if (upBitmap != null && !upBitmap.isRecycled()) {
            upView.setImageBitmap(upBitmap);
        }
        if (downBitmap != null && !downBitmap.isRecycled()) {
            downView.setImageBitmap(downBitmap);
        }

        upView.setOnTouchListener(new VerticalTouchListener());
        downView.setOnTouchListener(new VerticalTouchListener());

        topRatio = 0.4f;
        bottomRatio = 0.6f;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a canvas height of 1000, for example, the lines fall at y 400 and 600 and run from
        // the left edge to the width minus the up handle's layout width.
        int topRatioY = (int) (canvas.getHeight() * topRatio);
        int bottomRatioY = (int) (canvas.getHeight() * bottomRatio);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);

        LayoutParams params = (LayoutParams) upView.getLayoutParams();

        canvas.drawLine(0, topRatioY, canvas.getWidth() - params.width, topRatioY, paint);
        canvas.drawLine(0, bottomRatioY, canvas.getWidth() - params.width, bottomRatioY, paint);
    }

    int viewWidth;
    int viewHeight;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewHeight = h;
        viewWidth = w;

        layoutLines(false);
    }

    public void layoutLines(boolean update) {
        // Let g be gintLength. With viewHeight 1000, the default ratios and ratio 1, the up handle
        // centre is 400 - g/2 and the down handle centre 600 + g/2; a 60 px tall handle then gets
        // topMargin 370 - g/2 or 570 + g/2.
        int topRatioY = (int) (viewHeight * topRatio);
        int bottomRatioY = (int) (viewHeight * bottomRatio);

        LayoutParams params = (LayoutParams) upView.getLayoutParams();
        LayoutParams paramsDown = (LayoutParams) downView.getLayoutParams();
        // The width divided by itself, so 1 for any nonzero width.
        float ratio = (viewWidth * 1.0f / (viewWidth * 1.0f));
        int upLayoutParamsY = (int) ((topRatioY * 1.0f - gintLength / 2) * ratio);
        int downLayoutParamsY = viewHeight - (int) ((viewHeight - gintLength / 2 - bottomRatioY) * ratio);

        // update puts the handles back in their default roles: up on the top line and down on the
        // bottom line, with tags and images restored and a new layout requested.
        if (update) {
            paramsDown.topMargin = downLayoutParamsY - paramsDown.height / 2;
            params.topMargin = upLayoutParamsY - params.height / 2;
            upView.setTag(1);
            downView.setTag(0);
            upView.setImageBitmap(upBitmap);
            downView.setImageBitmap(downBitmap);
            upView.requestLayout();
            downView.requestLayout();

        } else {
            // Otherwise the handle that is currently lower keeps the bottom line, so a resize does
            // not undo a crossing; equal margins fall to the second branch, which puts the down
            // handle on the top line.
            if (paramsDown.topMargin > params.topMargin) {
                paramsDown.topMargin = downLayoutParamsY - paramsDown.height / 2;
                params.topMargin = upLayoutParamsY - params.height / 2;
            } else {
                paramsDown.topMargin = upLayoutParamsY - paramsDown.height / 2;
                params.topMargin = downLayoutParamsY - params.height / 2;
            }
        }
    }

    class VerticalTouchListener implements OnTouchListener {

        int downX;
        int downY;
        Point startPoint;
        float startRatio;
        boolean topFirst = true;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN: {
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();

                    LayoutParams layoutParams = (LayoutParams) v.getLayoutParams();
                    // Remembers the handle's starting top margin; each move is applied as an
                    // offset from this margin and the raw down position.
                    startPoint = new Point(0, layoutParams.topMargin);

                    // compare the current positions of both handles
                    LayoutParams params = (LayoutParams) upView.getLayoutParams();
                    LayoutParams paramsDown = (LayoutParams) downView.getLayoutParams();

                    // topFirst records whether the touched handle currently drives topRatio. The
                    // higher handle does, and when the margins are equal either handle counts as
                    // the top one.
                    topFirst = true;
                    if (v == upView) {
                        if (params.topMargin <= paramsDown.topMargin) {
                            startRatio = topRatio;
                        } else {
                            startRatio = bottomRatio;
                            topFirst = false;
                        }
                    } else {
                        if (params.topMargin < paramsDown.topMargin) {
                            startRatio = bottomRatio;
                            topFirst = false;
                        } else {
                            startRatio = topRatio;
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    int moveX = (int) event.getRawX();
                    int moveY = (int) event.getRawY();

                    int distanceX = moveX - downX;
                    int distanceY = moveY - downY;

                    LayoutParams layoutParams = (LayoutParams) v.getLayoutParams();
                    // Raw screen coordinates are used, so the handle moving under the finger does
                    // not shift the offset. Vertical drags are kept inside the view.
                    layoutParams.topMargin = Math.max(0, Math.min(startPoint.y + distanceY,
                            viewHeight - layoutParams.height));

                    // Ratio of the handle centre to the view height; topMargin 470 with a height
                    // of 60 in a 1000 px view, for example, gives 0.5.
                    float ratio = (float) (layoutParams.topMargin + layoutParams.height / 2) / viewHeight;

                    // Dragging the up handle down from the defaults 0.4/0.6: a move to 0.7 sets
                    // topRatio to 0.7 and its tag to 0. The next move, to 0.72, finds topRatio
                    // above bottomRatio, so topRatio becomes 0.6, bottomRatio becomes 0.72 and the
                    // handle switches to the bottom line. For one redraw the lines are at 0.7 and
                    // 0.6.
                    if (topFirst) {
                        if (topRatio > bottomRatio) {
                            topRatio = bottomRatio;
                            bottomRatio = ratio;
                            if ((v.getTag().equals(0))) {
                                topFirst = false;
                                v.setTag(1);
                            }
                        } else {
                            topRatio = ratio;
                            if ((v.getTag().equals(1))) {
                                v.setTag(0);
                            }
                        }
                    } else {
                        if (ratio > topRatio) {
                            bottomRatio = ratio;
                            if ((v.getTag().equals(0))) {
                                v.setTag(1);
                            }
                        } else {
                            bottomRatio = topRatio;
                            topRatio = ratio;
                            if ((v.getTag().equals(1))) {
                                topFirst = true;
                                v.setTag(0);
                            }
                        }
                    }
                    // requestLayout applies the new margin, and invalidate redraws the lines at
                    // the updated ratios.
                    v.requestLayout();
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                    invalidate();
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
