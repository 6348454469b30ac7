/*
 * Keeps an ordered list of Entry objects, each an EffectLayer with the Matrix placing it; list
 * order is drawing order, so the last entry is on top and is hit-tested first. onTouchEvent picks
 * a mode on ACTION_DOWN (a handle of the selected layer, a layer under the finger, or nothing),
 * then either scales and rotates through the bottom-right handle or feeds the move, rotate and
 * scale detectors, which all edit the selected entry's matrix in place. onDraw and drawLayers set
 * each layer's transform just before drawing it. Layers leaving through remove, removeLayer or
 * clear are released there.
 */
package com.garreza.maker.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.selvarel.bitslice.EffectLayer;
import com.selvarel.bitslice.MoveGestureDetector;
import com.selvarel.bitslice.RotateGestureDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker layer of an editor's picture. It holds EffectLayers (image stickers, texts, the free
 * collage's photos), each placed by its own matrix. A touch on a layer selects it and brings it
 * to the front; one finger then moves it, two fingers move, scale and rotate it, and the handles
 * at the selected layer's corners remove it (top left) or scale and rotate it with one finger
 * (bottom right). Touches that miss every layer are left to the views underneath. drawLayers
 * paints the layers onto another canvas, such as the saved picture.
 */
public class StickerCanvasView extends View {

    /**
     * No gesture: the rest of the touch is not handled.
     */
    private static final int MODE_NONE = 0;
    /**
     * A layer was hit on ACTION_DOWN; the rest of the gesture goes to the detectors.
     */
    private static final int MODE_DRAG = 1;
    /**
     * The bottom-right handle was hit; moves scale and rotate the selected layer with one finger.
     */
    private static final int MODE_HANDLE = 2;

    /** A layer and the matrix that places it on this view. */
    private static class Entry {
        final EffectLayer layer;
        /**
         * Maps the layer's own pixels (0..width, 0..height) onto this view; gestures change it in
         * place.
         */
        final Matrix matrix;

        Entry(EffectLayer layer, Matrix matrix) {
            this.layer = layer;
            this.matrix = matrix;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    /**
     * The layer with the frame and handles, and the only one gestures act on; null when none.
     */
    private Entry selected;
    private int mode = MODE_NONE;
    /**
     * Last finger position while the scale handle is dragged, the base of the next step.
     */
    private float lastX;
    private float lastY;

    private final float handleRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final MoveGestureDetector moveDetector;
    private final RotateGestureDetector rotateDetector;
    private final ScaleGestureDetector scaleDetector;

    public StickerCanvasView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Handles are 12 dp circles; near accepts touches within 1.5 times that.
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(Color.WHITE);
        framePaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
        framePaint.setShadowLayer(density, 0, 0, Color.BLACK);
        deletePaint.setColor(0xFFE53935);
        scalePaint.setColor(0xFF1E88E5);
        markPaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setStrokeCap(Paint.Cap.ROUND);

        moveDetector = new MoveGestureDetector(context, new MoveGestureDetector.OnMoveGestureListener() {
            @Override
            public boolean onMove(MoveGestureDetector detector) {
                // Asked when the finger first moves: true starts the move gesture.
                return selected != null;
            }

            @Override
            public boolean onMoveBegin(MoveGestureDetector detector) {
                // Asked for each later step: the delta since the last step moves the layer, and
                // true makes this step the base of the next delta.
                if (selected != null) {
                    selected.matrix.postTranslate(detector.getDelta().x, detector.getDelta().y);
                    invalidate();
                }
                return true;
            }

            @Override
            public void onMoveEnd(MoveGestureDetector detector) {
            }
        });
        rotateDetector = new RotateGestureDetector(context, new RotateGestureDetector.OnRotateGestureListener() {
            @Override
            public boolean onRotate(RotateGestureDetector detector) {
                return selected != null;
            }

            @Override
            public boolean onRotateBegin(RotateGestureDetector detector) {
                if (selected != null) {
                    float[] centre = centre(selected);
                    // The detector's angle is negated before use, and the turn is about the
                    // layer's mapped centre so the layer stays in place.
                    selected.matrix.postRotate(-detector.getRotationDegrees(), centre[0], centre[1]);
                    invalidate();
                }
                return true;
            }

            @Override
            public void onRotateEnd(RotateGestureDetector detector) {
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (selected != null) {
                    float[] centre = centre(selected);
                    // The factor is relative to the previous event, so steps compound: fingers
                    // going from 200 to 220 px apart give 1.1.
                    float factor = detector.getScaleFactor();
                    selected.matrix.postScale(factor, factor, centre[0], centre[1]);
                    invalidate();
                }
                return true;
            }
        });
    }

    /**
     * Adds layer on top, placed by scaleM, then rotateM, then transM, and selects it.
     */
    public void addSticker(EffectLayer layer, Matrix scaleM, Matrix transM, Matrix rotateM) {
        // postConcat puts each later matrix after the earlier ones, so points are scaled, then
        // rotated, then translated.
        Matrix matrix = new Matrix(scaleM);
        matrix.postConcat(rotateM);
        matrix.postConcat(transM);
        Entry entry = new Entry(layer, matrix);
        entries.add(entry);
        selected = entry;
        invalidate();
    }

    public int getStickersCount() {
        return entries.size();
    }

    /**
     * Number of layers that are not photos of the free collage: every layer, as the free collage
     * draws its photos itself.
     */
    public int getStickersNoFreePuzzleCount() {
        return entries.size();
    }

    /**
     * Redraws, also when called off the UI thread.
     */
    public void refresh() {
        postInvalidate();
    }

    /**
     * Takes layer off the canvas and releases it. False when it was not on the canvas.
     */
    public boolean removeLayer(EffectLayer layer) {
        // Matches by identity; returning at once means the list is not changed under a running
        // loop.
        for (Entry entry : entries) {
            if (entry.layer == layer) {
                remove(entry);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes and releases every layer.
     */
    public void clear() {
        for (Entry entry : entries) {
            entry.layer.release();
        }
        entries.clear();
        selected = null;
        invalidate();
    }

    /**
     * Paints every layer onto canvas, scaled from this view's size to the canvas's size, without
     * the selection frame.
     */
    public void drawLayers(Canvas canvas) {
        // A 540 x 960 view drawn onto a 1080 x 1920 bitmap gives 2 and 2; a view with no size
        // draws at scale 1.
        float sx = getWidth() > 0 ? (float) canvas.getWidth() / getWidth() : 1f;
        float sy = getHeight() > 0 ? (float) canvas.getHeight() / getHeight() : 1f;
        for (Entry entry : entries) {
            Matrix matrix = new Matrix(entry.matrix);
            matrix.postScale(sx, sy);
            // The layer keeps this scaled transform, but onDraw sets the on-screen matrix again
            // before every frame.
            entry.layer.setTransform(matrix);
            entry.layer.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Entry entry : entries) {
            entry.layer.setTransform(entry.matrix);
            entry.layer.draw(canvas);
        }
        if (selected != null) {
            // Corner order is top left, top right, bottom right, bottom left, so c[0],c[1] is the
            // delete handle and c[4],c[5] the scale handle; the frame follows any rotation.
            float[] c = corners(selected);
            Path frame = new Path();
            frame.moveTo(c[0], c[1]);
            frame.lineTo(c[2], c[3]);
            frame.lineTo(c[4], c[5]);
            frame.lineTo(c[6], c[7]);
            frame.close();
            canvas.drawPath(frame, framePaint);
            float r = handleRadius;
            canvas.drawCircle(c[0], c[1], r, deletePaint);
            canvas.drawLine(c[0] - r / 2, c[1] - r / 2, c[0] + r / 2, c[1] + r / 2, markPaint);
            canvas.drawLine(c[0] + r / 2, c[1] - r / 2, c[0] - r / 2, c[1] + r / 2, markPaint);
            canvas.drawCircle(c[4], c[5], r, scalePaint);
            canvas.drawCircle(c[4], c[5], r / 2, markPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            mode = MODE_NONE;
            // Handles are checked before layers, so a handle lying over another layer still wins.
            if (selected != null) {
                float[] c = corners(selected);
                if (near(c[0], c[1], x, y)) {
                    // Deletion acts on the down itself; the rest of this touch finds mode none and
                    // is not handled.
                    remove(selected);
                    return true;
                }
                if (near(c[4], c[5], x, y)) {
                    mode = MODE_HANDLE;
                    lastX = x;
                    lastY = y;
                    return true;
                }
            }
            Entry hit = findEntryAt(x, y);
            if (hit == null) {
                if (selected != null) {
                    selected = null;
                    invalidate();
                }
                // Returning false on a down lets the views underneath take this touch; this view
                // then gets no more of its events.
                return false;
            }
            selected = hit;
            // Moving the hit entry to the end draws it on top and makes it the first one
            // hit-tested next time.
            entries.remove(hit);
            entries.add(hit);
            mode = MODE_DRAG;
            invalidate();
        }
        if (mode == MODE_HANDLE) {
            if (action == MotionEvent.ACTION_MOVE) {
                scaleAndRotateBy(lastX, lastY, x, y);
                lastX = x;
                lastY = y;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mode = MODE_NONE;
            }
            return true;
        }
        if (mode != MODE_DRAG) {
            return false;
        }
        // The down that selected the layer falls through to here, so the detectors see the gesture
        // from its start.
        moveDetector.onTouchEvent(event);
        rotateDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mode = MODE_NONE;
        }
        return true;
    }

    /**
     * Scales and turns the selected layer about its centre so that the handle follows the finger
     * from (fromX, fromY) to (toX, toY).
     */
    private void scaleAndRotateBy(float fromX, float fromY, float toX, float toY) {
        float[] centre = centre(selected);
        double fromLength = Math.hypot(fromX - centre[0], fromY - centre[1]);
        double toLength = Math.hypot(toX - centre[0], toY - centre[1]);
        // A finger within 1 px of the centre gives no usable ratio or direction, so that step is
        // skipped.
        if (fromLength < 1 || toLength < 1) {
            return;
        }
        // Centre (100, 100), finger from (150, 100) to (100, 200): lengths 50 and 100 give factor
        // 2, and the angle goes from 0 to 90 degrees, so the layer doubles and turns 90 degrees.
        float factor = (float) (toLength / fromLength);
        float degrees = (float) Math.toDegrees(Math.atan2(toY - centre[1], toX - centre[0])
                - Math.atan2(fromY - centre[1], fromX - centre[0]));
        selected.matrix.postScale(factor, factor, centre[0], centre[1]);
        selected.matrix.postRotate(degrees, centre[0], centre[1]);
        invalidate();
    }

    private void remove(Entry entry) {
        // Mode is reset as well, so a running gesture stops acting on the removed layer.
        entries.remove(entry);
        entry.layer.release();
        if (selected == entry) {
            selected = null;
        }
        mode = MODE_NONE;
        invalidate();
    }

    /**
     * The top-most layer under (x, y), or null.
     */
    private Entry findEntryAt(float x, float y) {
        Matrix inverse = new Matrix();
        float[] point = new float[2];
        // From the end, because later entries are drawn over earlier ones.
        for (int i = entries.size() - 1; i >= 0; i--) {
            Entry entry = entries.get(i);
            // A matrix that cannot be inverted, such as one scaled to zero, has no inside and is
            // skipped.
            if (!entry.matrix.invert(inverse)) {
                continue;
            }
            point[0] = x;
            point[1] = y;
            // The touch is mapped back into the layer's own pixels, so a rotated or scaled layer
            // is tested against its true outline; edges count as inside.
            inverse.mapPoints(point);
            if (point[0] >= 0 && point[1] >= 0 && point[0] <= entry.layer.getWidth()
                    && point[1] <= entry.layer.getHeight()) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The layer's corners on this view: top left, top right, bottom right, bottom left.
     */
    private static float[] corners(Entry entry) {
        float w = entry.layer.getWidth();
        float h = entry.layer.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        entry.matrix.mapPoints(points);
        return points;
    }

    private static float[] centre(Entry entry) {
        // The middle of the layer mapped onto the view: the point that pinch, rotation and the
        // handle turn about.
        float[] point = {entry.layer.getWidth() / 2f, entry.layer.getHeight() / 2f};
        entry.matrix.mapPoints(point);
        return point;
    }

    private boolean near(float cx, float cy, float x, float y) {
        // At density 2 the handle radius is 24 px, so a touch up to 36 px from a handle's centre
        // hits it.
        return Math.hypot(x - cx, y - cy) <= handleRadius * 1.5f;
    }
}
