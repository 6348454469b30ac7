/*
 * Draws a free-form photo collage on a canvas of fixed pixel size and lets the user move, pinch,
 * turn and pick its photos by touch. setBitmapList wraps each photo in a Photo that holds its
 * source, its filtered and blended copies, its border frame and two matrices, and layoutPhotos
 * uses placePhoto to set each photo's matrix from the compose index and canvas size. onDraw and
 * exportBitmap both go through drawCollage, which paints white, then the background, each photo
 * with its frame in list order, then the foreground; the child sticker view draws over that.
 * Touches are scaled from view to canvas pixels, hit-tested from the top photo down, and change
 * only the selected photo's matrix.
 */
package com.garreza.maker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garreza.maker.activity.TemplateFreeCollageActivity.BgStyle;
import com.garreza.maker.widget.label.ISShowTextStickerView;
import com.garreza.maker.lib.filter.gpu.GPUFilterType;
import com.garreza.maker.sticker.StickerCanvasView;
import com.selvarel.bitslice.BaseMaterial;
import com.selvarel.bitslice.BorderItem;
import com.selvarel.bitslice.ComposeImageSpec;
import com.selvarel.bitslice.ComposeRatio;
import com.selvarel.bitslice.CropCalculator;
import com.selvarel.bitslice.FilterHelper;
import com.selvarel.bitslice.FilterLikeEntry;
import com.selvarel.bitslice.PendingSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The free collage's canvas. The photos lie on it freely: a layout (the compose index) places,
 * sizes and tilts them, and the user drags them, pinches them to scale and turn, and taps one to
 * edit it. Under the photos is a background (a preset, a blurred photo or an image), over them a
 * preset's foreground, and over all the sticker canvas with the stickers and texts.
 * <p>
 * The layout works in canvas pixels (setCanvasSize); the view shows the canvas stretched to its
 * own size and exportBitmap draws it at any size.
 */
public class FreeView extends FrameLayout {

    /**
     * Told when a photo is tapped (with a copy of it that the receiver owns) and when a tap
     * elsewhere lets go of the photo.
     */
    public interface PhotoListener {
        /**
         * Called on ACTION_UP only when the gesture began on a photo and neither dragged past the
         * touch slop nor pinched; uri is null when no Uri was given at that position.
         */
        void onPhotoSelected(Bitmap bitmap, Uri uri);

        /**
         * Called only when a down lands off every photo while one is selected.
         */
        void onPhotoEditorClosed();
    }

    public interface ExportCallback {
        /**
         * Called from within exportBitmap, before it returns; the view keeps no reference to the
         * new bitmap.
         */
        void onExported(Bitmap bitmap);
    }

    /**
     * Layouts for one photo; more photos have MULTI_LAYOUTS.
     */
    public static final int SINGLE_LAYOUTS = 3;
    /**
     * placePhoto handles indexes 1 to 5 by case and every other value, 0 included, as the grid, so
     * an index out of range still gets a layout.
     */
    public static final int MULTI_LAYOUTS = 6;

    /**
     * Filter strength is given in steps of 0 (none) to this (full).
     */
    private static final int FULL_STRENGTH = 10;

    /**
     * Number of photos handed over with setBitmapList, as the editor counted them.
     */
    public int bitmapCount;

    /**
     * Per-photo state; source and uri come from the caller, while shown (when it differs from
     * source), filtered and frame are made here and recycled by releasePhoto.
     */
    private static class Photo {
        Bitmap source;
        Uri uri;
        /**
         * The source with the filter at its strength; the source itself without a filter.
         */
        Bitmap shown;
        /**
         * The source with the filter at full strength, kept while the strength changes.
         */
        Bitmap filtered;
        /**
         * The type filtered was made with; applyFilter rebuilds filtered only when a different
         * type arrives, so a change of strength alone reuses it.
         */
        GPUFilterType filterType = GPUFilterType.NOFILTER;
        /**
         * Border image for this photo, stretched over the photo's source rectangle when drawn;
         * null without a border.
         */
        Bitmap frame;
        /**
         * Photo pixels to canvas pixels, set by the layout and by touches.
         */
        final Matrix matrix = new Matrix();
        /**
         * Flips and turns in photo pixels, applied before matrix; a new layout keeps them.
         */
        final Matrix turn = new Matrix();

        /**
         * A new matrix each call, so callers can change it freely; turn maps first in photo pixels
         * about the source centre, then matrix takes the result to canvas pixels.
         */
        Matrix drawMatrix() {
            Matrix m = new Matrix(turn);
            m.postConcat(matrix);
            return m;
        }
    }

    /**
     * List order is draw order, last on top; ACTION_DOWN moves the touched photo to the end, so it
     * draws above the rest and is found first by photoAt.
     */
    private final List<Photo> photos = new ArrayList<Photo>();
    /**
     * Either null or one of photos; dropPhotos and releaseResources clear it whenever they empty
     * the list.
     */
    private Photo selected;
    private PhotoListener photoListener;

    /**
     * Zero until setCanvasSize; while either side is zero, layout, drawing and touches do nothing.
     */
    private int canvasWidth;
    private int canvasHeight;
    private int cropSize;
    private int composeIndex;

    private ComposeImageSpec background;
    private ComposeImageSpec foreground;
    private Bitmap backgroundBitmap;
    /**
     * When set, drawn in place of backgroundBitmap, whose size still decides where it goes.
     */
    private BitmapDrawable backgroundDrawable;
    /**
     * True when the background image is shown whole (the cut result), false when it covers the
     * canvas.
     */
    private boolean backgroundFitted;
    private Bitmap foregroundBitmap;
    /**
     * In canvas pixels, worked out from the width and height handed to setForeground.
     */
    private RectF foregroundRect;
    private BaseMaterial border;
    private PendingSource pendingSource;

    private final StickerCanvasView stickerCanvasView;
    private ISShowTextStickerView textView;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * In view pixels, compared with raw event deltas before they are scaled to the canvas.
     */
    private final int touchSlop;
    /**
     * Last finger position in view pixels, unlike the pinch values below, which are in canvas
     * pixels.
     */
    private float lastX, lastY;
    private boolean moved;
    private float startDistance, startAngle, startMidX, startMidY;
    /**
     * The selected photo's matrix when the second finger went down; each move rebuilds from it, so
     * scale and turn do not compound from one move to the next.
     */
    private final Matrix startMatrix = new Matrix();
    private boolean pinching;

    public FreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this call the collage would never be
        // painted.
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setColor(Color.WHITE);
        // The dark shadow keeps the white selection outline visible over light photos.
        selectPaint.setShadowLayer(2, 0, 0, Color.BLACK);
        stickerCanvasView = new StickerCanvasView(context);
        // A child draws after this view's onDraw, so stickers and texts always lie over the
        // collage.
        addView(stickerCanvasView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewFreePhotoEditorBarOnClickListener(PhotoListener listener) {
        this.photoListener = listener;
    }

    // ---------------------------------------------------------------- photos and layout

    /**
     * The photos to lay out, in order, with the Uri each came from (the lists are matched by
     * position). The view draws them but does not recycle them.
     */
    public void setBitmapList(List<Bitmap> bitmaps, List<Uri> uris) {
        // The old photos' derived bitmaps are recycled and the selection cleared before the new
        // list is read.
        dropPhotos();
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            // A skipped bitmap leaves no gap, so later photos move down and getStickerFreeCount
            // can be below bitmaps.size(); the Uri is still taken by the original position i.
            if (bitmap == null || bitmap.isRecycled()) {
                continue;
            }
            Photo photo = new Photo();
            photo.source = bitmap;
            photo.shown = bitmap;
            photo.uri = uris != null && i < uris.size() ? uris.get(i) : null;
            // The frame uses the border in force, so a chosen border carries over to new photos.
            photo.frame = createFrame(bitmap);
            photos.add(photo);
        }
        // Laid out by the number of photos kept after skipping, not by bitmaps.size().
        layoutPhotos();
        invalidate();
    }

    /**
     * The side the photos were decoded to; an export without a size of its own is made at least
     * this large.
     */
    public void setCropSize(int size) {
        this.cropSize = size;
    }

    /**
     * The canvas size in pixels; the photos are laid out anew for it.
     */
    public void setCanvasSize(int width, int height) {
        this.canvasWidth = width;
        this.canvasHeight = height;
        // layoutPhotos resets every matrix, so the user's moves, scales and turns by touch are
        // lost; flips in turn are kept.
        layoutPhotos();
        invalidate();
    }

    /**
     * Chooses the layout: 0 to SINGLE_LAYOUTS - 1 for one photo, 0 to MULTI_LAYOUTS - 1 for more.
     */
    public void setComposeIndex(int index) {
        this.composeIndex = index;
        // As with a new canvas size, touch edits are lost and turn is kept.
        layoutPhotos();
        invalidate();
    }

    public int getComposeIndex() {
        return composeIndex;
    }

    /**
     * Number of photos on the canvas.
     */
    public int getStickerFreeCount() {
        return photos.size();
    }

    /**
     * Centres each source on the place point, fits its longer side to place[2] and tilts it by
     * place[3]. Example: a 400 x 300 photo with place {500, 400, 200, 10} gets scale 200 / 400 =
     * 0.5, so its centre (200, 150) moves to the origin, it shrinks to 200 x 150, turns 10 degrees
     * about its centre and lands centred at (500, 400).
     */
    private void layoutPhotos() {
        if (canvasWidth <= 0 || canvasHeight <= 0) {
            return;
        }
        for (int i = 0; i < photos.size(); i++) {
            Photo photo = photos.get(i);
            float[] place = placePhoto(composeIndex, i, photos.size(), canvasWidth, canvasHeight);
            float w = photo.source.getWidth();
            float h = photo.source.getHeight();
            float scale = place[2] / Math.max(w, h);
            photo.matrix.reset();
            photo.matrix.postTranslate(-w / 2f, -h / 2f);
            photo.matrix.postScale(scale, scale);
            photo.matrix.postRotate(place[3]);
            photo.matrix.postTranslate(place[0], place[1]);
        }
    }

    /**
     * Where the layout puts photo index of count on a width x height canvas: {centre x, centre y,
     * the side of the square the photo is fitted into, tilt in degrees}.
     * <ul>
     * <li>0: a grid, each photo tilted a little to alternate sides</li>
     * <li>1: a diagonal cascade from upper left to lower right</li>
     * <li>2: a ring round the centre (one photo: nearly the whole canvas)</li>
     * <li>3: a pile in the middle, fanned out</li>
     * <li>4: a row across the middle</li>
     * <li>5: a column down the middle</li>
     * </ul>
     */
    public static float[] placePhoto(int composeIndex, int index, int count, float width, float height) {
        float min = Math.min(width, height);
        // The step between photos along a layout, with count - 1 floored at 1 so one photo does
        // not divide by zero. With three photos the step is 0.5 and t runs 0, 0.5, 1; a single
        // photo gets t = 0.5.
        float side = 1f / Math.max(1, count - 1);
        float t = count > 1 ? index * side : 0.5f;
        // Even indexes lean one way and odd ones the other; a lone photo stays upright.
        float tilt = count > 1 ? (index % 2 == 0 ? -1f : 1f) : 0f;
        switch (composeIndex) {
            case 1:
                if (count == 1) {
                    return new float[]{width / 2f, height / 2f, min * 0.75f, -8f};
                }
                // Example: three photos, index 2, t = 1: centre at 0.7 width and 0.72 height, side
                // min * max(0.35, 0.55) = 0.55 min, tilt +10 degrees.
                return new float[]{width * (0.3f + 0.4f * t), height * (0.28f + 0.44f * t),
                        min * Math.max(0.35f, 0.7f - 0.05f * count), -10f + 20f * t};
            case 2:
                if (count == 1) {
                    return new float[]{width / 2f, height / 2f, min * 0.95f, 0f};
                }
                // Starts at -90 degrees so index 0 sits above the centre, since canvas y grows
                // downward; four photos go top, right, bottom, left.
                double angle = Math.toRadians(-90 + 360.0 * index / count);
                float radius = min * 0.28f;
                // Boxes shrink as the ring fills: half of min up to three photos, 0.4 up to six,
                // 0.32 beyond.
                float box = min * (count <= 3 ? 0.5f : count <= 6 ? 0.4f : 0.32f);
                return new float[]{width / 2f + radius * (float) Math.cos(angle),
                        height / 2f + radius * (float) Math.sin(angle), box, 6f * tilt};
            case 3:
                // The sine and cosine offsets scatter the pile within 0.08 of min around the
                // centre, and the tilts fan from -15 to +15 degrees.
                return new float[]{width / 2f + min * 0.08f * (float) Math.sin(index * 2.1),
                        height / 2f + min * 0.08f * (float) Math.cos(index * 1.7), min * 0.62f,
                        count > 1 ? -15f + 30f * t : 0f};
            case 4:
                // Evenly spaced centres: width 1000 and four photos give x = 125, 375, 625, 875,
                // and side min(0.5 height, 1600 / 4.6, about 348); alternate photos sit 6% of the
                // height above or below the middle.
                return new float[]{width * (index + 0.5f) / count, height / 2f + tilt * height * 0.06f,
                        Math.min(height * 0.5f, width * 1.6f / (count + 0.6f)), 5f * tilt};
            case 5:
                return new float[]{width / 2f + tilt * width * 0.06f, height * (index + 0.5f) / count,
                        Math.min(width * 0.5f, height * 1.6f / (count + 0.6f)), 5f * tilt};
            default:
                // The grid is as wide as the square root of count rounded up; five photos give 3
                // columns and 2 rows.
                int cols = (int) Math.ceil(Math.sqrt(count));
                int rows = (int) Math.ceil(count / (float) cols);
                int row = index / cols;
                int col = index % cols;
                int inRow = Math.min(cols, count - row * cols);
                float cellW = width / cols;
                float cellH = height / rows;
                // A short last row is centred: with five photos the last row holds two, and index
                // 3 lands at width / 3 and index 4 at 2 width / 3.
                float x = (width - inRow * cellW) / 2f + (col + 0.5f) * cellW;
                return new float[]{x, (row + 0.5f) * cellH, Math.min(cellW, cellH) * 0.86f, 4f * tilt};
        }
    }

    /**
     * Turns the chosen photo over: it is flipped upside down and then rotated by degrees, so 0
     * flips it top to bottom and 180 mirrors it left to right.
     */
    public void rotate(float degrees) {
        if (selected == null) {
            return;
        }
        // Turns are made about the source centre, so the photo keeps its place on the canvas.
        float cx = selected.source.getWidth() / 2f;
        float cy = selected.source.getHeight() / 2f;
        // Both steps are post-concatenated onto earlier turns, so calls compose: rotate(0) twice
        // flips and flips back.
        selected.turn.postScale(1f, -1f, cx, cy);
        selected.turn.postRotate(degrees, cx, cy);
        invalidate();
    }

    public void clearSelection() {
        selected = null;
        invalidate();
    }

    public void setPendingSource(PendingSource source) {
        this.pendingSource = source;
    }

    // ---------------------------------------------------------------- filters

    /**
     * Filters the chosen photo; strength runs from 0 (none) to 10 (full).
     */
    public void setFilter(FilterLikeEntry entry, int strength) {
        // Without a selection, or without an entry, nothing changes.
        if (selected != null && entry != null) {
            applyFilter(selected, entry.getFilterType(), strength);
            invalidate();
        }
    }

    /**
     * Filters every photo; strength runs from 0 (none) to 10 (full).
     */
    public void setFilterAll(FilterLikeEntry entry, int strength) {
        if (entry == null) {
            return;
        }
        for (Photo photo : photos) {
            applyFilter(photo, entry.getFilterType(), strength);
        }
        invalidate();
    }

    /**
     * Keeps three bitmaps per photo: source, filtered at full strength, and shown, a blend of the
     * two. filtered is rebuilt only when the type changes, and shown is rebuilt on every call.
     */
    private void applyFilter(Photo photo, GPUFilterType type, int strength) {
        if (type != photo.filterType) {
            // source is spared should the old filtered be that same object.
            recycle(photo.filtered, photo.source);
            photo.filtered = type == GPUFilterType.NOFILTER ? null
                    : FilterHelper.applyFilter(getContext(), photo.source, type);
            photo.filterType = type;
        }
        if (photo.shown != photo.source) {
            // The old blend is recycled unless it is the source or the full-strength filtered
            // bitmap itself.
            recycle(photo.shown, photo.filtered);
        }
        // NOFILTER or a strength of 0 or less shows the source itself without making a copy.
        if (photo.filtered == null || strength <= 0) {
            photo.shown = photo.source;
            return;
        }
        Bitmap blend = photo.source.copy(Bitmap.Config.ARGB_8888, true);
        Paint blendPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Integer steps: strength 3 gives 255 * 3 / 10 = 76, and anything above 10 is held at full
        // alpha 255.
        blendPaint.setAlpha(255 * Math.min(strength, FULL_STRENGTH) / FULL_STRENGTH);
        // The filtered bitmap is stretched to the copy's size, so the blend keeps the source's
        // dimensions.
        new Canvas(blend).drawBitmap(photo.filtered, null,
                new Rect(0, 0, blend.getWidth(), blend.getHeight()), blendPaint);
        photo.shown = blend;
    }

    // ---------------------------------------------------------------- border

    /**
     * The border drawn round every photo; null for none. A BorderItem is built from its pieces,
     * any other material's image is stretched over the photo.
     */
    public void setStickerBorderRes(BaseMaterial material) {
        this.border = material;
        for (Photo photo : photos) {
            recycle(photo.frame, null);
            // Every frame is rebuilt with the new border; a null border leaves every frame null.
            photo.frame = createFrame(photo.source);
        }
        invalidate();
    }

    /**
     * The border in force, to be given back to setStickerBorderRes later.
     */
    public BaseMaterial getBorderResCopy() {
        return border;
    }

    private Bitmap createFrame(Bitmap photo) {
        if (border == null) {
            return null;
        }
        // A BorderItem whose content is not a plain image is assembled by CropCalculator for each
        // photo's own size.
        if (border instanceof BorderItem && border.getContentType() != BaseMaterial.ContentType.IMAGE) {
            return CropCalculator.calculate(getContext(), photo.getWidth(), photo.getHeight(),
                    (BorderItem) border).getBitmap();
        }
        border.setContext(getContext());
        return border.getBitmap();
    }

    // ---------------------------------------------------------------- background and foreground

    /**
     * A preset's background for the canvas shape: its square one for BG_11, else its 4:5 one.
     */
    public void setBackground(ComposeImageSpec spec, BgStyle style) {
        this.background = spec;
        backgroundDrawable = null;
        backgroundFitted = false;
        // A preset background replaces any drawable and covers the canvas rather than fitting
        // inside it.
        backgroundBitmap = spec == null ? null : spec.loadBackground(ratioOf(style));
        invalidate();
    }

    /**
     * A preset's foreground over the photos, inset by the preset's bounds on a width x height
     * canvas; BG_NOFG (or no preset) takes the foreground away.
     */
    public void setForeground(ComposeImageSpec spec, int width, int height, BgStyle style) {
        this.foreground = spec;
        // The old foreground bitmap is recycled before the new one is loaded.
        recycle(foregroundBitmap, null);
        foregroundBitmap = spec == null || style == BgStyle.BG_NOFG ? null : spec.loadImage(ratioOf(style));
        // Bounds are fractions of the canvas; none means the whole canvas. Bounds (0.1, 0.1, 0.9,
        // 0.9) on 1000 x 1250 give (100, 125, 900, 1125).
        RectF bounds = spec != null && spec.getBounds() != null ? spec.getBounds() : new RectF(0, 0, 1, 1);
        foregroundRect = new RectF(bounds.left * width, bounds.top * height, bounds.right * width,
                bounds.bottom * height);
        invalidate();
    }

    /**
     * The preset whose background was set last, or null.
     */
    public ComposeImageSpec getDefaultBackground(Context context) {
        return background;
    }

    /**
     * The preset whose foreground was set last, or null.
     */
    public ComposeImageSpec getDefaultForeground(Context context) {
        return foreground;
    }

    /**
     * A picture (the blurred photo) covering the canvas as the background; the caller keeps
     * ownership of bitmap.
     */
    public void setBackgroundBitmapDrawable(BitmapDrawable drawable, Bitmap bitmap) {
        backgroundDrawable = drawable;
        backgroundBitmap = bitmap;
        // Covers the canvas, cut off centrally on the longer axis.
        backgroundFitted = false;
        invalidate();
    }

    /**
     * Shows bitmap whole as the background. Without keepLayers the photos and the foreground go,
     * for bitmap already holds them (the cut collage).
     */
    public void setBackgroundImageBitmap(Bitmap bitmap, boolean keepLayers) {
        backgroundDrawable = null;
        backgroundBitmap = bitmap;
        backgroundFitted = true;
        // Without keepLayers the photos' derived bitmaps are recycled and the list emptied, and
        // the foreground is dropped, so only the image lies under the stickers.
        if (!keepLayers) {
            dropPhotos();
            recycle(foregroundBitmap, null);
            foregroundBitmap = null;
            foreground = null;
        }
        invalidate();
    }

    private static ComposeRatio ratioOf(BgStyle style) {
        // Every style other than BG_11, BG_NOFG and null included, uses the 4:5 ratio.
        return style == BgStyle.BG_11 ? ComposeRatio.COMPOSE_11 : ComposeRatio.COMPOSE_54;
    }

    // ---------------------------------------------------------------- stickers and text

    public StickerCanvasView getSfcView_faces() {
        return stickerCanvasView;
    }

    /**
     * The text layer that puts its texts on this view's sticker canvas.
     */
    public void addTextView(ISShowTextStickerView view) {
        this.textView = view;
    }

    public int getStickerCount() {
        return stickerCanvasView.getStickersCount();
    }

    public void addSticker(Bitmap bitmap) {
        // Stickers go through the text layer, so addTextView must have been called first.
        textView.addImageSticker(bitmap);
    }

    public void clearStickers() {
        stickerCanvasView.clear();
        stickerCanvasView.invalidate();
    }

    // ---------------------------------------------------------------- drawing and export

    /**
     * Draws the collage with its longer side size pixels (0 or less: the canvas size, at least
     * the photos' decode size) and hands it over before returning.
     */
    public void exportBitmap(int size, ExportCallback callback) {
        // Before setCanvasSize the view's own size stands in for the canvas.
        int width = canvasWidth > 0 ? canvasWidth : getWidth();
        int height = canvasHeight > 0 ? canvasHeight : getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        int longer = Math.max(width, height);
        // Example: canvas 1080 x 1350, size 0 and cropSize 1600 give scale 1600 / 1350, about
        // 1.185, and a 1280 x 1600 result; size 2000 gives 1600 x 2000.
        float scale = (size > 0 ? size : Math.max(cropSize, longer)) / (float) longer;
        Bitmap result = Bitmap.createBitmap(Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.save();
        // Scaled per axis from the rounded result size, so the collage fills the bitmap exactly.
        canvas.scale(result.getWidth() / (float) width, result.getHeight() / (float) height);
        drawCollage(canvas, width, height);
        canvas.restore();
        // Drawn after restore, so the collage's scale does not apply to the sticker layers.
        stickerCanvasView.drawLayers(canvas);
        if (callback != null) {
            callback.onExported(result);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until both the canvas size and the view's size are known.
        if (canvasWidth <= 0 || canvasHeight <= 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        canvas.save();
        // Each axis is scaled on its own, so the canvas is stretched to the view's shape.
        canvas.scale(getWidth() / (float) canvasWidth, getHeight() / (float) canvasHeight);
        drawCollage(canvas, canvasWidth, canvasHeight);
        if (selected != null) {
            // The outline is drawn in source pixels through drawMatrix, so it follows flips, tilt
            // and scale.
            RectF box = new RectF(0, 0, selected.source.getWidth(), selected.source.getHeight());
            Matrix m = selected.drawMatrix();
            // mapRadius(1) gives the matrix's mean scale, so dividing keeps the stroke near 2
            // canvas pixels: a photo shown at 0.5 gets a stroke of 4 source pixels.
            selectPaint.setStrokeWidth(2f / m.mapRadius(1f));
            canvas.save();
            canvas.concat(m);
            canvas.drawRect(box, selectPaint);
            canvas.restore();
        }
        canvas.restore();
    }

    private void drawCollage(Canvas canvas, int width, int height) {
        // White lies under everything, filling the bars a fitted background leaves and the canvas
        // when there is no background.
        canvas.drawColor(Color.WHITE);
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            // Fitted takes the smaller factor, so the whole image shows; otherwise the larger, so
            // it covers the canvas. A 1000 x 500 image on a 1000 x 1000 canvas fits at scale 1
            // with its top at 250, or covers at scale 2 with its left at -500.
            float scale = backgroundFitted
                    ? Math.min(width / (float) backgroundBitmap.getWidth(), height / (float) backgroundBitmap.getHeight())
                    : Math.max(width / (float) backgroundBitmap.getWidth(), height / (float) backgroundBitmap.getHeight());
            float w = backgroundBitmap.getWidth() * scale;
            float h = backgroundBitmap.getHeight() * scale;
            RectF dst = new RectF((width - w) / 2f, (height - h) / 2f, (width + w) / 2f, (height + h) / 2f);
            if (backgroundDrawable != null) {
                backgroundDrawable.setBounds(Math.round(dst.left), Math.round(dst.top), Math.round(dst.right),
                        Math.round(dst.bottom));
                backgroundDrawable.draw(canvas);
            } else {
                canvas.drawBitmap(backgroundBitmap, null, dst, paint);
            }
        }
        for (Photo photo : photos) {
            Matrix m = photo.drawMatrix();
            if (photo.shown != null && !photo.shown.isRecycled()) {
                canvas.save();
                canvas.concat(m);
                // shown is drawn into the source rectangle, so the matrices, made from source
                // sizes, hold whatever size shown has.
                canvas.drawBitmap(photo.shown, null,
                        new Rect(0, 0, photo.source.getWidth(), photo.source.getHeight()), paint);
                if (photo.frame != null && !photo.frame.isRecycled()) {
                    canvas.drawBitmap(photo.frame, null,
                            new Rect(0, 0, photo.source.getWidth(), photo.source.getHeight()), paint);
                }
                canvas.restore();
            }
        }
        if (foregroundBitmap != null && !foregroundBitmap.isRecycled() && foregroundRect != null) {
            // The foreground is stretched to its rectangle whatever its own shape.
            canvas.drawBitmap(foregroundBitmap, null, foregroundRect, paint);
        }
    }

    // ---------------------------------------------------------------- touches

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a canvas, touches are left for other views.
        if (canvasWidth <= 0 || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // View to canvas factors: with canvas 1080 wide and view 540 wide, sx is 2.
        float sx = canvasWidth / (float) getWidth();
        float sy = canvasHeight / (float) getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Photo hit = photoAt(event.getX() * sx, event.getY() * sy);
                if (hit == null) {
                    if (selected != null) {
                        clearSelection();
                        if (photoListener != null) {
                            photoListener.onPhotoEditorClosed();
                        }
                    }
                    // Returning false on a miss gives up the rest of this gesture.
                    return false;
                }
                selected = hit;
                photos.remove(hit);
                // Moving the photo to the end puts it on top for drawing and hit tests.
                photos.add(hit);
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                pinching = false;
                invalidate();
                // True on the down so the rest of the gesture arrives here.
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only as the second finger lands on a selected photo; a third
                // finger starts nothing.
                if (selected != null && event.getPointerCount() == 2) {
                    pinching = true;
                    // Setting moved keeps the release from counting as a tap.
                    moved = true;
                    startDistance = distance(event, sx, sy);
                    startAngle = angle(event, sx, sy);
                    startMidX = (event.getX(0) + event.getX(1)) / 2f * sx;
                    startMidY = (event.getY(0) + event.getY(1)) / 2f * sy;
                    // Only matrix is pinched; flips and turns in turn stay as they were.
                    startMatrix.set(selected.matrix);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    return false;
                }
                if (pinching && event.getPointerCount() >= 2) {
                    // The ratio of finger distances; fingers 100 apart at the start and 150 now
                    // give 1.5. A zero start distance leaves the scale at 1.
                    float scale = startDistance > 0 ? distance(event, sx, sy) / startDistance : 1f;
                    float midX = (event.getX(0) + event.getX(1)) / 2f * sx;
                    float midY = (event.getY(0) + event.getY(1)) / 2f * sy;
                    selected.matrix.set(startMatrix);
                    selected.matrix.postScale(scale, scale, startMidX, startMidY);
                    selected.matrix.postRotate(angle(event, sx, sy) - startAngle, startMidX, startMidY);
                    // Scaling and turning about the starting midpoint, then following the
                    // midpoint's shift, keeps the photo under the fingers.
                    selected.matrix.postTranslate(midX - startMidX, midY - startMidY);
                } else if (!pinching) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    // The slop is measured only before the first move; lastX and lastY stay put
                    // until then, so small jitters add up until they pass it.
                    if (moved || Math.hypot(dx, dy) > touchSlop) {
                        moved = true;
                        selected.matrix.postTranslate(dx * sx, dy * sy);
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the lifting finger, so two or fewer means at most one
                // remains: if pointer 0 lifts, pointer 1 takes over, else pointer 0. Taking its
                // position avoids a jump when dragging resumes.
                if (event.getPointerCount() <= 2) {
                    pinching = false;
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (selected != null && !moved && photoListener != null) {
                    Bitmap shown = selected.shown;
                    // The receiver gets a copy of the shown, filtered bitmap, and recycling it
                    // leaves the view's bitmaps alone.
                    photoListener.onPhotoSelected(shown.copy(Bitmap.Config.ARGB_8888, false), selected.uri);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The topmost photo under the canvas point, or null.
     */
    private Photo photoAt(float x, float y) {
        // Searching from the end finds the topmost photo first.
        for (int i = photos.size() - 1; i >= 0; i--) {
            Photo photo = photos.get(i);
            Matrix inverse = new Matrix();
            // A matrix that cannot be inverted, such as one scaled to zero, is skipped.
            if (photo.drawMatrix().invert(inverse)) {
                float[] point = {x, y};
                inverse.mapPoints(point);
                // The test uses the source rectangle with its edges included, so transparent parts
                // of a photo still catch touches.
                if (point[0] >= 0 && point[1] >= 0 && point[0] <= photo.source.getWidth()
                        && point[1] <= photo.source.getHeight()) {
                    return photo;
                }
            }
        }
        return null;
    }

    private static float distance(MotionEvent event, float sx, float sy) {
        // Distance in canvas pixels, each axis scaled on its own.
        return (float) Math.hypot((event.getX(0) - event.getX(1)) * sx, (event.getY(0) - event.getY(1)) * sy);
    }

    private static float angle(MotionEvent event, float sx, float sy) {
        // Direction from pointer 0 to pointer 1 in degrees; the pinch uses the change since the
        // second finger landed.
        return (float) Math.toDegrees(Math.atan2((event.getY(1) - event.getY(0)) * sy,
                (event.getX(1) - event.getX(0)) * sx));
    }

    // ---------------------------------------------------------------- life cycle

    public void resumeView() {
        invalidate();
        stickerCanvasView.invalidate();
    }

    /**
     * Recycles what the view made from the photos (filtered copies, borders); the photos
     * themselves belong to the caller.
     */
    public void recycleBitmaps() {
        // The photos stay in the list, reset to their unfiltered, unframed source.
        for (Photo photo : photos) {
            releasePhoto(photo);
        }
        recycle(foregroundBitmap, null);
        foregroundBitmap = null;
    }

    /**
     * Lets go of the text layer, the listener and the photo list; no bitmap is recycled here.
     */
    public void releaseResources() {
        if (textView != null) {
            textView.releaseResources();
            textView = null;
        }
        photoListener = null;
        photos.clear();
        selected = null;
    }

    private void dropPhotos() {
        for (Photo photo : photos) {
            releasePhoto(photo);
        }
        photos.clear();
        selected = null;
    }

    private static void releasePhoto(Photo photo) {
        // The blend goes first unless it is the source, and it is spared when it is filtered;
        // filtered is then spared when it is the source.
        if (photo.shown != photo.source) {
            recycle(photo.shown, photo.filtered);
        }
        recycle(photo.filtered, photo.source);
        recycle(photo.frame, null);
        // Resetting the fields makes the photo read as unfiltered, so a later applyFilter rebuilds
        // from scratch.
        photo.shown = photo.source;
        photo.filtered = null;
        photo.filterType = GPUFilterType.NOFILTER;
        photo.frame = null;
    }

    /**
     * Recycles bitmap unless it is keep.
     */
    private static void recycle(Bitmap bitmap, Bitmap keep) {
        // Null, the kept bitmap and one already recycled are skipped, so calling again on the same
        // bitmap does nothing.
        if (bitmap != null && bitmap != keep && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
