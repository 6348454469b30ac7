/*
 * Lets the user drag two handle images left and right to mark two vertical lines, stored as
 * fractions topRatio and bottomRatio of the view width. The lines are drawn in white from below
 * the handles down to the bottom edge. onSizeChanged records the width and calls layoutLines,
 * which turns the ratios into left margins. Each handle's HorizontalTouchListener moves it with
 * the finger, ignores moves that leave the allowed range, recomputes its ratio and swaps the two
 * ratios when the handles cross. Tags 1 and 0 on the handles decide when a dragged handle changes
 * role.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;


public class StretchMashView extends FrameLayout {
    private Context context;
    ImageView upView;
    ImageView downView;

    private Bitmap upBitmap;
    private Bitmap downBitmap;

    /**
     * Fractions of the view width in the range 0 to 1; initViews sets the defaults 0.4 and 0.6.
     */
    private float topRatio;
    private float bottomRatio;

    int viewWidth;
    /**
     * Created once in initViews and reused by every draw.
     */
    Paint linePaint;

    public StretchMashView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public StretchMashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public StretchMashView(Context context, AttributeSet attrs, int defStyle) {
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

        upView.setOnTouchListener(new HorizontalTouchListener());
        downView.setOnTouchListener(new HorizontalTouchListener());

        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);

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
        // With a width of 1000, for example, the lines fall at x 400 and 600; each starts at y
        // equal to the up handle's layout height and runs to the bottom.
        int topRatioY = (int) (canvas.getWidth() * topRatio);
        int bottomRatioY = (int) (canvas.getWidth() * bottomRatio);

        LayoutParams params = (LayoutParams) upView.getLayoutParams();

        canvas.drawLine(topRatioY, params.height, topRatioY, canvas.getHeight(), linePaint);
        canvas.drawLine(bottomRatioY, params.height, bottomRatioY, canvas.getHeight(), linePaint);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the width is recorded, because the handles move horizontally and the ratios are
        // fractions of the width.
        viewWidth = w;

        layoutLines(false);
    }

    public void layoutLines(boolean update) {
        int topRatioX = (int) (viewWidth * topRatio);
        int bottomRatioY = (int) (viewWidth * bottomRatio);

        LayoutParams params = (LayoutParams) upView.getLayoutParams();
        LayoutParams paramsDown = (LayoutParams) downView.getLayoutParams();

        // Left gravity makes leftMargin count from the left edge, which the margin sums below rely
        // on.
        params.gravity = Gravity.LEFT;
        paramsDown.gravity = Gravity.LEFT;

        if (update) {
            // update puts the handles back in their default roles. With width 1000 and 80 px wide
            // handles, the down handle gets leftMargin 560 and the up handle 360, and tags and
            // images are reset.
            paramsDown.leftMargin = bottomRatioY - paramsDown.width / 2;
            params.leftMargin = topRatioX - params.width / 2;
            upView.setTag(1);
            downView.setTag(0);
            upView.setImageBitmap(upBitmap);
            downView.setImageBitmap(downBitmap);
            upView.requestLayout();
            downView.requestLayout();

        } else {
            // Otherwise the handle that is currently further right keeps the right line, so a
            // resize does not undo a crossing; with equal margins the up handle takes the left
            // line.
            if (params.leftMargin > paramsDown.leftMargin) {
                paramsDown.leftMargin = topRatioX - paramsDown.width / 2;
                params.leftMargin = bottomRatioY - params.width / 2;
            } else {
                paramsDown.leftMargin = bottomRatioY - paramsDown.width / 2;
                params.leftMargin = topRatioX - params.width / 2;
            }
        }
    }

    class HorizontalTouchListener implements OnTouchListener {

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
                    // Remembers the handle's starting left margin; each move is applied as an
                    // offset from this margin and the raw down position.
                    startPoint = new Point(layoutParams.leftMargin, 0);

                    // compare the current positions of both handles
                    LayoutParams params = (LayoutParams) upView.getLayoutParams();
                    LayoutParams paramsDown = (LayoutParams) downView.getLayoutParams();

                    // topFirst records whether the touched handle drives topRatio. The handle
                    // further left does, and when the margins are equal either handle counts as
                    // the left one.
                    topFirst = true;
                    if (v == upView) {
                        if (params.leftMargin <= paramsDown.leftMargin) {
                            startRatio = topRatio;
                        } else {
                            startRatio = bottomRatio;
                            topFirst = false;
                        }
                    } else {
                        if (params.leftMargin < paramsDown.leftMargin) {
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

                    // Moves that would put leftMargin above viewWidth - width/2 or below 0 are
                    // ignored rather than clamped, so the handle stays where it last was; with
                    // width 1000 and an 80 px handle, margins 0 to 960 are accepted.
                    if (startPoint.x + distanceX > viewWidth - layoutParams.width / 2) {
                        return true;
                    }
                    if (startPoint.x + distanceX < 0) {
                        return true;
                    }

                    layoutParams.leftMargin = startPoint.x + distanceX;

                    // Ratio of the handle centre to the view width; leftMargin 460 with width 80
                    // in a 1000 px view, for example, gives 0.5.
                    float ratio = (float) (layoutParams.leftMargin + layoutParams.width / 2) / viewWidth;

                    // Dragging the up handle right from the defaults 0.4/0.6: a move to 0.65 sets
                    // topRatio to 0.65 and its tag to 0. The next move, to 0.68, finds topRatio
                    // above bottomRatio, so topRatio becomes 0.6, bottomRatio becomes 0.68 and,
                    // because the tag is 0, the handle now drives the right line.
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
