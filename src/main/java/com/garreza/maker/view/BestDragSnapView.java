/*
 * Every touch passes through DragSnapTouchListener into one GestureDetector. onDown picks the
 * caption under the finger with findTextViewAt, and the later scroll, long-press and double-tap
 * callbacks act on that caption, so onDown must run first in each gesture. Dragging changes only a
 * caption's topMargin, and drawSnapViews reads those margins back to paint each caption, with its
 * inline stickers, onto a canvas of another size.
 */
package com.garreza.maker.view;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvarel.bitslice.ScreenUtils;
import com.selvarel.bitslice.StickerHandler;
import com.selvarel.bitslice.StickerHandlerFactory;
import com.selvarel.bitslice.StickerItem;

/**
 * Holds single-line captions that can be dragged vertically. A long press offers deletion, a
 * double tap is reported to the listener and asks it for the caption editor, and drawSnapViews
 * paints the captions scaled onto another canvas.
 */
public class BestDragSnapView extends RelativeLayout {
    /**
     * Receives deletion and double-tap events; it may be null, so each use is guarded.
     */
    private DragSnapListener snapListener;
    /**
     * The caption added most recently; removeSelectedView removes this one, not the one under the
     * finger.
     */
    private DragSnapTextView textView;
    private GestureDetector gestureDetector;
    private Context context;
    private int bottomMargin;

    public BestDragSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new DragSnapTouchListener());
        this.context = context;
        gestureDetector = new GestureDetector(getContext(), new DragSnapGestureListener());
        bottomMargin = ScreenUtils.dpToPx(context, 30.0F);
    }

    /**
     * Each call adds a new full-width caption pinned to the top edge and offset by the top bar
     * height; only topMargin positions it, which is what dragging and drawSnapViews rely on.
     */
    public void addTextView(CharSequence text, int textColor, int backColor, float sizeSP) {
        textView = new DragSnapTextView(context, textColor, backColor, sizeSP);
        textView.setText(text);
        textView.setTextSize(sizeSP);
        textView.setTextColor(textColor);
        textView.setBackgroundResource(backColor);
        textView.setTextSize(ScreenUtils.scaleTextSize(context, sizeSP));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        LayoutParams params =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = (int) context.getResources().getDimension(R.dimen.top_bar_height);
        addView(textView, params);
    }

    /**
     * Nothing changes until the user confirms, and the listener hears about a deletion only on
     * Yes.
     */
    protected void showDeleteDialog(final TextView view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.dialog_snap_message);
        builder.setTitle(R.string.tips);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeView(view);

                if (snapListener != null) {
                    snapListener.onTextDeleted();
                }

                dialog.dismiss();
                invalidate();
            }
        });

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Hit-tests captions by their layout margins and size rather than their laid-out position,
     * using a box 10dp narrower and 10dp taller than the caption; at density 3, a caption at
     * topMargin 100 that is 40px high matches y from 100 to 170. Returns the first match or null.
     */
    public DragSnapTextView findTextViewAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                DragSnapTextView caption = (DragSnapTextView) child;

                LayoutParams params = (LayoutParams) caption.getLayoutParams();

                int margin = ScreenUtils.dpToPx(getContext(), 10.0F);
                RectF rect = new RectF(params.leftMargin, params.topMargin, params.leftMargin
                        + caption.getWidth() - margin, params.topMargin + caption.getHeight() + margin);

                if (rect.contains(x, y)) {
                    return caption;
                }
            }
        }
        return null;
    }

    /**
     * Paints every caption onto a canvas of any size by scaling from this view's coordinates. Each
     * caption takes two passes: the first measures the total width of its text and stickers, and
     * the second draws the pieces left to right from an offset that centres that total.
     */
    public void drawSnapViews(Canvas canvas) {
        float sizeSp = ScreenUtils.dpToPx(context, 25.0F);
        Bitmap bitmap = null;
        Matrix mtx = new Matrix();

        // Separate x and y ratios let the target canvas have a different aspect; a 540-wide view
        // drawn onto a 1080-wide canvas gives wPRatio 2.
        float wPRatio = (float) canvas.getWidth() / this.getWidth();
        float hPRatio = (float) canvas.getHeight() / this.getHeight();
        mtx.setScale(wPRatio, hPRatio);
        StickerHandler stickerhandler =
                StickerHandlerFactory.getHandler(context, StickerHandlerFactory.StickerType.STICKERALL);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof DragSnapTextView) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();

                float currentViewRect[] = new float[]{
                        params.leftMargin,
                        params.topMargin,
                        params.leftMargin
                                + child.getWidth(),
                        params.topMargin
                                + child.getHeight()};
                // Maps the caption box [left, top, right, bottom] from view to canvas coordinates
                // in place.
                mtx.mapPoints(currentViewRect);
                Paint paint = new Paint();
                DragSnapTextView textView = (DragSnapTextView) child;
                paint.setColor(textView.getDragSnapTextViewTextColor());
                paint.setAntiAlias(true);
                int textSize = (int) textView.getmTextSize();
                // The text size goes from the caption's sp size to pixels, then through mapRadius
                // to get one scaled length.
                paint.setTextSize(mtx.mapRadius(ScreenUtils.spToPx(getContext(), textSize)));
                paint.setTextAlign(Paint.Align.CENTER);

                Paint bgPaint = new Paint();
                bgPaint.setStyle(Paint.Style.FILL);
                bgPaint.setColor(textView.getDragSnapTextViewTextBackgroundColor());
                bgPaint.setAntiAlias(true);
                Rect rect = new Rect((int) currentViewRect[0], (int) currentViewRect[1],
                        (int) currentViewRect[2], (int) currentViewRect[3]);
                canvas.drawRect(rect, bgPaint);

                Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                // Centres the text vertically: with top 100, height 60, font top -40 and bottom
                // 10, the baseline is 100 + 5 + 40 = 145, so the glyphs span 105 to 155 inside 100
                // to 160.
                int baseline = rect.top
                        + (rect.height() + fontMetrics.top
                        - fontMetrics.bottom) / 2
                        - fontMetrics.top;
                String stravl = (textView.getText() + "");
                int paintWidtht = 0;
                // Sticker markers look like "[aurona_NNN" followed by "_aurona]"
                String[] textValL = stravl.split("_aurona]");
                // Splitting on the closing tag leaves each sticker marker at the end of its piece,
                // so text after a sticker starts the next piece; "hi[aurona_012_aurona]yo" gives
                // "hi[aurona_012" and "yo".
                if (textValL != null && textValL.length > 0) {
                    for (int j = 0; j < textValL.length; j++) {
                        String strLn = textValL[j];
                        if (strLn.contains("[aurona_")) {
                            // A piece with a marker counts its leading text (the piece minus the
                            // 11 characters of opening tag and id) plus one sticker width;
                            // "[aurona_xxx" only supplies that length.
                            if (strLn.length() > "[aurona_xxx".length()) {
                                String showLn =
                                        strLn.substring(0,
                                                strLn.length() - "[aurona_xxx".length());
                                float widthDrawL = paint.measureText(showLn);
                                // The sticker width is 25dp scaled by the canvas-to-view width
                                // ratio, roughly matching the size used when drawing; with ratio 2
                                // it is dpToPx(50).
                                paintWidtht = (int) (paintWidtht + widthDrawL)
                                        + ScreenUtils.dpToPx(getContext(), (int) (rect.width()
                                        * 25.0F / child.getWidth()));
                            } else {
                                paintWidtht += ScreenUtils.dpToPx(getContext(), (int) (rect.width()
                                        * 25.0F / child.getWidth()));
                            }
                        }
                        else {
                            float widthDrawL = paint.measureText(strLn);
                            paintWidtht += widthDrawL;
                        }
                    }
                }
                // Left start that centres the measured content; with Align.CENTER each piece is
                // drawn at its midpoint, sumDraw plus half its width, so its left edge lands on
                // sumDraw.
                float sumDraw = (rect.width() - paintWidtht) / 2.000f;
                if (textValL != null && textValL.length > 0) {
                    for (int j = 0; j < textValL.length; j++) {
                        String strLn = textValL[j];
                        int markerStart = 0;
                        if (strLn.contains("[aurona_")) {
                            try {
                                markerStart = strLn.indexOf("[aurona_");
                            } catch (Exception e) {
                                continue;
                            }

                            // Text before the marker is drawn only when the marker is not at the
                            // start of the piece.
                            if (markerStart > 0) {
                                try {
                                    String showLn = strLn.substring(0, markerStart);
                                    float widthDrawL = paint.measureText(showLn);
                                    canvas.drawText(showLn,
                                            sumDraw + widthDrawL / 2.f, baseline, paint);
                                    sumDraw += widthDrawL;
                                } catch (Exception e) {
                                    continue;
                                }
                            }
                            try {
                                // The sticker id is the last three characters of the piece, parsed
                                // as a decimal number; any exception while loading or drawing the
                                // sticker skips the rest of this piece.
                                int stickerId = Integer.parseInt(strLn.substring(strLn.length() - 3, strLn.length()));
                                StickerItem sticker =
                                        stickerhandler.getSticker(stickerId);
                                // A square sticker whose side is 25dp scaled by the width ratio;
                                // sizeSp holds 25dp in pixels.
                                int h =
                                        (int) (rect.width() * sizeSp / child.getWidth());
                                int w = h;
                                bitmap = sticker.getBitmap(w, h);
                                int topOffset = (int) (rect.height() - bitmap.getHeight()) / 2;
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    int stickerWidth = bitmap.getWidth();
                                    canvas.drawBitmap(bitmap, sumDraw,
                                            (rect.top + topOffset)
                                            , null);
                                    // Advance the pen past the sticker so the next piece follows
                                    // it.
                                    sumDraw += stickerWidth;
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        bitmap.recycle();
                                        bitmap = null;
                                    }
                                }
                            } catch (Exception e) {
                                continue;
                            }
                            // Draws any text left after the id within the same piece.
                            if (markerStart + "[aurona_xxx".length() < strLn.length()) {
                                try {
                                    String showLn = strLn.substring(markerStart + "[aurona_xxx".length(), strLn.length() - 1);
                                    float widthDrawL = paint.measureText(showLn);
                                    canvas.drawText(showLn,
                                            widthDrawL / 2.f + sumDraw, baseline, paint);
                                    sumDraw += widthDrawL;
                                } catch (Exception e) {

                                }
                            }
                        } else {
                            float widthDrawL = paint.measureText(strLn);
                            canvas.drawText(strLn,
                                    widthDrawL / 2.f + sumDraw, baseline, paint);
                            sumDraw += widthDrawL;
                        }

                    }
                }
            }
        }
    }

    public DragSnapListener getOnSnapListener() {
        return snapListener;
    }

    public void setOnSnapListener(DragSnapListener listener) {
        this.snapListener = listener;
    }

    /**
     * Removes the last caption added by addTextView, even if a different caption is the one being
     * dragged.
     */
    public void removeSelectedView() {
        if (textView != null) {
            removeView(textView);
        }
    }

    /**
     * Matches by identity, removes the first hit and reports whether anything was removed; null
     * gives false.
     */
    public boolean removeTextView(DragSnapTextView textView) {
        if (textView != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof DragSnapTextView) {
                    DragSnapTextView currentView = (DragSnapTextView) child;
                    if (textView == currentView) {
                        removeView(currentView);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean containsTextView(DragSnapTextView textView) {
        if (textView != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof DragSnapTextView) {
                    DragSnapTextView currentTextView = (DragSnapTextView) child;
                    if (textView == currentTextView) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public interface DragSnapListener {

        void onTextDeleted();

        void onDoubleTapped(DragSnapTextView textView);

        void onTextEditRequested();

        void onPhotoTapped();

    }

    class DragSnapGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Caption found at touch-down, kept so the later callbacks of the same gesture act on it;
         * null means the gesture began off every caption, and those callbacks then do nothing.
         */
        private DragSnapTextView selectedView;

        private DragSnapGestureListener() {}

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            if (selectedView != null) {
                LayoutParams params = (LayoutParams) selectedView.getLayoutParams();

                // distanceY is the previous y minus the current y, so subtracting it moves the
                // caption with the finger; the int field keeps the truncated result.
                params.topMargin -= distanceY;

                // Clamp to the view: with height 1000 and a bottomMargin of 90 (30dp at density
                // 3), topMargin stays within 0 to 910.
                if (params.topMargin < 0) {
                    params.topMargin = 0;
                }

                if (params.topMargin > BestDragSnapView.this.getHeight() - bottomMargin) {
                    params.topMargin = BestDragSnapView.this.getHeight() - bottomMargin;
                }

                // Setting the params again requests a new layout at the moved position.
                selectedView.setLayoutParams(params);

                invalidate();
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (selectedView != null) {
                showDeleteDialog((TextView) selectedView);
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Both listener calls fire together, first with the double-tapped caption and then the
            // edit request.
            if (selectedView != null && snapListener != null) {
                snapListener.onDoubleTapped(selectedView);
                snapListener.onTextEditRequested();
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Runs first in every gesture and chooses the target for scroll, long press and double
            // tap; returning false does not stop the detector from tracking the gesture.
            selectedView = findTextViewAt(e.getX(), e.getY());
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

    }

    class DragSnapTouchListener implements OnTouchListener {
        private DragSnapTouchListener() {}

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Computed before the detector runs: an event counts as consumed only when it lands on
            // a caption, so touches elsewhere fall through to this view's normal handling.
            boolean result = findTextViewAt(event.getX(), event.getY()) != null;

            // Every event, on a caption or not, still goes to the detector so it can time long
            // presses and double taps.
            gestureDetector.onTouchEvent(event);

            return result;
        }
    }

}
