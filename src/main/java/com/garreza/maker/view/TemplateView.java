package com.garreza.maker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garreza.maker.widget.label.ISShowTextStickerView;
import com.garreza.maker.lib.filter.gpu.GPUFilterType;
import com.garreza.maker.sticker.StickerCanvasView;
import com.selvarel.bitslice.BitmapCallback;
import com.selvarel.bitslice.BitmapFileLoader;
import com.selvarel.bitslice.CollageTemplate;
import com.selvarel.bitslice.FilterHelper;
import com.selvarel.bitslice.FilterLikeEntry;
import com.selvarel.bitslice.GradientItem;
import com.selvarel.bitslice.HueFilters;
import com.selvarel.bitslice.Template;
import com.selvarel.bitslice.ToggleableEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The canvas of the template collage: the background, the template's cells each showing one of
 * the photos (cropped to fill the cell, flipped, turned and filtered per photo, spaced by the
 * inner and outer border, rounded by the corner radius, tilted by the rotation and optionally
 * shadowed), the frame over them and the stickers and texts on top. Cells are given on a 3060 by
 * 3060 grid and stretched to the canvas size. A tap selects a cell, a long press starts swapping
 * its photo with the next cell tapped.
 */
public class TemplateView extends RelativeLayout {

    public interface OnImageClickListener {
        /**
         * A cell was tapped; imagePath is null, the photos being held as bitmaps.
         */
        void onImageClick(View view, String imagePath);
    }

    public interface OnExchangeListener {
        /**
         * A long press chose the cell at position as the first of two to swap (gestureType 1), or
         * the swap was made (gestureType 2). plantName is the template's name.
         */
        void onExchange(int gestureType, int position, String plantName);
    }

    public interface LayoutChangeListener {
        /**
         * A cell became selected; layout is this view.
         */
        void onLayoutAdded(RelativeLayout layout);

        /**
         * The selection was dropped by a tap on it or outside every cell.
         */
        void onLayoutRemoved(RelativeLayout layout);
    }

    public interface SubLayoutListener {
        void onAddLayout(RelativeLayout layout);

        void onRemoveLayout(RelativeLayout layout);
    }

    private static final float GRID = 3060f;
    private static final int SELECT_COLOR = 0xFFFF9800;

    /**
     * The photos as the activity loaded them.
     */
    public List<Bitmap> bitmaps;
    /**
     * The number of photos the activity lays into the template.
     */
    public int collageImageCount;
    public OnImageClickListener onImageClickListener;
    public OnExchangeListener onExchangeListener;
    public LayoutChangeListener onLayoutChangeListener;
    private SubLayoutListener subLayoutListener;

    private Template style;
    private final List<Photo> photos = new ArrayList<Photo>();
    /**
     * order.get(i) is the index in photos of the photo shown in cell i.
     */
    private final List<Integer> order = new ArrayList<Integer>();
    private final Map<CollageTemplate, Bitmap> masks = new HashMap<CollageTemplate, Bitmap>();
    private int canvasWidth;
    private int canvasHeight;
    private int selected = -1;
    private int exchangeFrom = -1;

    private int innerWidth = -1;
    private int outerWidth = -1;
    private int outerMargin = -1;
    private float radius = 0;
    private int rotationDegree = 0;
    private boolean shadow = false;
    private int shadowValue = 10;
    private int shadowColor = Color.rgb(249, 234, 0);

    private int backgroundColor = Color.WHITE;
    private Drawable backgroundDrawable;
    private Bitmap backgroundImage;
    private boolean backgroundTiled;
    private float hueValue = 0;
    private ColorFilter hueFilter;

    private final FramesViewProcess frameView;
    private final StickerCanvasView stickerCanvasView;
    private ISShowTextStickerView textView;
    private final GestureDetector gestureDetector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * A photo with what was done to it; it keeps these when it moves to another cell.
     */
    private static class Photo {
        Bitmap source;
        Bitmap filtered;
        GPUFilterType filterType = GPUFilterType.NOFILTER;
        boolean flipVertical;
        boolean flipHorizontal;
        int turn;

        Bitmap shown() {
            return filtered != null && !filtered.isRecycled() ? filtered : source;
        }
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Shadow layers are drawn in software only.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        frameView = new FramesViewProcess(context);
        addView(frameView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frameView.setVisibility(GONE);
        stickerCanvasView = new StickerCanvasView(context);
        addView(stickerCanvasView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onCellTapped(findCell(e.getX(), e.getY()));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onCellLongPressed(findCell(e.getX(), e.getY()));
            }
        });
    }

    // ---------------------------------------------------------------- template and photos

    /**
     * Lays the template out on a width x height canvas. A null template only changes the size.
     * Border widths chosen earlier carry over to the new template.
     */
    public void setCollageStyle(Template style, int height, int width) {
        canvasWidth = width;
        canvasHeight = height;
        if (style != null && style != this.style) {
            this.style = style;
            masks.clear();
            selected = -1;
            exchangeFrom = -1;
            applyBorder();
        }
        invalidate();
    }

    public void setBitmapList(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    /**
     * The photos the cells show, photo i in cell i (cycling when there are more cells). reset
     * false keeps the current cell order when the number of photos is unchanged.
     */
    public void setCollageImages(List<Bitmap> images, boolean reset) {
        boolean keepOrder = !reset && images.size() == photos.size();
        recycleFiltered();
        photos.clear();
        for (Bitmap image : images) {
            Photo photo = new Photo();
            photo.source = image;
            photos.add(photo);
        }
        if (!keepOrder) {
            order.clear();
            for (int i = 0; i < photos.size(); i++) {
                order.add(i);
            }
        }
        invalidate();
    }

    private List<CollageTemplate> cells() {
        List<CollageTemplate> cells = style != null ? style.getCollages() : null;
        return cells != null ? cells : new ArrayList<CollageTemplate>();
    }

    private Photo photoOfCell(int cell) {
        if (order.isEmpty()) {
            return null;
        }
        return photos.get(order.get(cell % order.size()));
    }

    /**
     * Lays the current template out again at the current size.
     */
    public void refreshLayout() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        canvasWidth = w;
        canvasHeight = h;
    }

    // ---------------------------------------------------------------- adjust

    /**
     * Spaces the cells. width is the value of the slider being moved, kept for the getter of the
     * border it changes; innerWidth, unless -1, is how far each cell edge moves in (on the 3060
     * grid), and outerWidth, unless -1, the margin round the whole template.
     */
    public void setBorder(int width, int innerWidth, int outerWidth) {
        if (innerWidth >= 0) {
            this.innerWidth = innerWidth;
        }
        if (outerWidth >= 0) {
            this.outerWidth = width;
            this.outerMargin = outerWidth;
        }
        applyBorder();
        invalidate();
    }

    private void applyBorder() {
        for (CollageTemplate cell : cells()) {
            if (innerWidth >= 0) {
                cell.setGap(innerWidth);
            }
            if (outerMargin >= 0) {
                cell.setOffset(outerMargin);
            }
        }
    }

    /**
     * The outer border as its slider shows it: half the margin of the template's first cell until
     * one is chosen.
     */
    public float getOuterWidth() {
        if (outerWidth >= 0) {
            return outerWidth;
        }
        List<CollageTemplate> cells = cells();
        return cells.isEmpty() ? 0 : cells.get(0).getOffset() / 2f;
    }

    public float getInnerWidth() {
        if (innerWidth >= 0) {
            return innerWidth;
        }
        List<CollageTemplate> cells = cells();
        return cells.isEmpty() ? 0 : cells.get(0).getGap();
    }

    /**
     * The corner radius of the cells, in pixels.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Tilts every cell about its own centre.
     */
    public void setRotationDegree(int degree) {
        this.rotationDegree = degree;
        invalidate();
    }

    public int getRotaitonDegree() {
        return rotationDegree;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
        invalidate();
    }

    public void setShadow(boolean shadow, int color) {
        this.shadowColor = color;
        setShadow(shadow);
    }

    /**
     * The shadow's blur radius in pixels.
     */
    public void setShadowValue(int value) {
        this.shadowValue = value;
        invalidate();
    }

    // ---------------------------------------------------------------- the selected cell

    /**
     * Flips the selected cell's photo: 0 top to bottom, any other value left to right.
     */
    public void flip(int degree) {
        Photo photo = selectedPhoto();
        if (photo == null) {
            return;
        }
        if (degree == 0) {
            photo.flipVertical = !photo.flipVertical;
        } else {
            photo.flipHorizontal = !photo.flipHorizontal;
        }
        invalidate();
    }

    /**
     * Turns the selected cell's photo clockwise by degree (a multiple of 90).
     */
    public void rotate(int degree) {
        Photo photo = selectedPhoto();
        if (photo == null) {
            return;
        }
        photo.turn = ((photo.turn + degree) % 360 + 360) % 360;
        invalidate();
    }

    /**
     * Filters the selected cell's photo; NOFILTER shows it unfiltered again.
     */
    public void setFilter(FilterLikeEntry entry) {
        Photo photo = selectedPhoto();
        if (photo == null || entry == null || photo.source == null) {
            return;
        }
        GPUFilterType type = entry.getFilterType();
        if (type == photo.filterType) {
            return;
        }
        if (photo.filtered != null && photo.filtered != photo.source && !photo.filtered.isRecycled()) {
            photo.filtered.recycle();
        }
        photo.filtered = type == GPUFilterType.NOFILTER ? null
                : FilterHelper.applyFilter(getContext(), photo.source, type);
        photo.filterType = type;
        invalidate();
    }

    private Photo selectedPhoto() {
        if (selected < 0 || selected >= cells().size()) {
            return null;
        }
        return photoOfCell(selected);
    }

    public void clearSelection() {
        selected = -1;
        invalidate();
    }

    /**
     * Drops the selection and any swap under way.
     */
    public void reset() {
        exchangeFrom = -1;
        clearSelection();
    }

    public void setFilterOnClickListener(SubLayoutListener listener) {
        this.subLayoutListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private void onCellTapped(int cell) {
        if (exchangeFrom >= 0) {
            if (cell >= 0 && cell != exchangeFrom && !order.isEmpty()) {
                int a = exchangeFrom % order.size();
                int b = cell % order.size();
                Integer first = order.get(a);
                order.set(a, order.get(b));
                order.set(b, first);
                if (onExchangeListener != null) {
                    onExchangeListener.onExchange(2, cell, style != null ? style.getName() : null);
                }
            }
            exchangeFrom = -1;
            selected = -1;
            invalidate();
            if (onImageClickListener != null) {
                onImageClickListener.onImageClick(this, null);
            }
            return;
        }
        if (cell < 0 || cell == selected) {
            if (selected >= 0) {
                selected = -1;
                invalidate();
                if (onLayoutChangeListener != null) {
                    onLayoutChangeListener.onLayoutRemoved(this);
                }
            }
            return;
        }
        selected = cell;
        invalidate();
        if (onImageClickListener != null) {
            onImageClickListener.onImageClick(this, null);
        }
        if (onLayoutChangeListener != null) {
            onLayoutChangeListener.onLayoutAdded(this);
        }
    }

    private void onCellLongPressed(int cell) {
        if (cell < 0) {
            return;
        }
        exchangeFrom = cell;
        selected = cell;
        invalidate();
        if (onExchangeListener != null) {
            onExchangeListener.onExchange(1, cell, style != null ? style.getName() : null);
        }
    }

    /**
     * The cell under (x, y), tilt included, or -1.
     */
    private int findCell(float x, float y) {
        List<CollageTemplate> cells = cells();
        for (int i = cells.size() - 1; i >= 0; i--) {
            List<Point> points = cellPoints(cells.get(i));
            if (points.size() < 3) {
                continue;
            }
            RectF bounds = boundsOf(points);
            float[] p = {x, y};
            Matrix inverse = new Matrix();
            inverse.setRotate(-rotationDegree, bounds.centerX(), bounds.centerY());
            inverse.mapPoints(p);
            if (contains(points, p[0], p[1])) {
                return i;
            }
        }
        return -1;
    }

    private static boolean contains(List<Point> points, float x, float y) {
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            Point a = points.get(i);
            Point b = points.get(j);
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (float) (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    // ---------------------------------------------------------------- background

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        backgroundDrawable = null;
        backgroundImage = null;
        invalidate();
    }

    /**
     * A gradient (or any drawable) stretched over the canvas.
     */
    public void setViewGradientBackground(Drawable drawable) {
        backgroundDrawable = drawable;
        backgroundImage = null;
        invalidate();
    }

    /**
     * The blurred photo background: drawable stretched over the canvas; bitmap is its image.
     */
    public void setBackgroundBitmapDrawable(BitmapDrawable drawable, Bitmap bitmap) {
        setViewGradientBackground(drawable);
    }

    /**
     * The template's background image, stretched, or repeated when tiled. null takes an image
     * background away (white shows) and leaves a colour or gradient as it is.
     */
    public void setBackgroundImageBitmap(Bitmap bitmap, boolean tiled) {
        if (bitmap == null) {
            if (backgroundImage != null) {
                backgroundImage = null;
                backgroundColor = Color.WHITE;
            }
        } else {
            backgroundImage = bitmap;
            backgroundTiled = tiled;
            backgroundDrawable = null;
        }
        invalidate();
    }

    /**
     * An image background read from the entry; type 1 repeats it unless the entry's kind is
     * SCALE, any other type stretches it.
     */
    public void setBackground(int type, ToggleableEntry entry) {
        Bitmap bitmap = entry.getBitmap();
        if (bitmap != null) {
            setBackgroundImageBitmap(bitmap, type == 1 && entry.getItemKind() != ToggleableEntry.ItemKind.SCALE);
        }
    }

    /**
     * The hue turn, in degrees, applyHue gives the background.
     */
    public void setHueValue(float hue) {
        this.hueValue = hue;
    }

    public void applyHue() {
        if (hueValue == 0) {
            hueFilter = null;
        } else {
            hueFilter = HueFilters.createHueFilter(hueValue);
        }
        invalidate();
    }

    // ---------------------------------------------------------------- frame, stickers, text

    /**
     * Draws the frame's pieces round the canvas.
     */
    public void applyFrame(GradientItem frame) {
        resizeFrame(frame, canvasWidth, canvasHeight);
    }

    public void resizeFrame(GradientItem frame, int width, int height) {
        frameView.width = width;
        frameView.height = height;
        frameView.setCurrentRes(frame);
        frameView.setVisibility(frame != null ? VISIBLE : GONE);
    }

    public StickerCanvasView getSfcView_faces() {
        return stickerCanvasView;
    }

    public void setTextView(ISShowTextStickerView textView) {
        this.textView = textView;
    }

    public void addSticker(Bitmap bitmap) {
        textView.addImageSticker(bitmap);
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCollage(canvas, canvasWidth, canvasHeight, true);
    }

    private void drawCollage(Canvas canvas, int width, int height, boolean onScreen) {
        if (width <= 0 || height <= 0) {
            return;
        }
        drawBackground(canvas, width, height);
        List<CollageTemplate> cells = cells();
        for (int i = 0; i < cells.size(); i++) {
            drawCell(canvas, cells.get(i), photoOfCell(i), width, height, onScreen && i == selected);
        }
    }

    private void drawBackground(Canvas canvas, int width, int height) {
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        bgPaint.setColorFilter(hueFilter);
        if (backgroundImage != null && !backgroundImage.isRecycled()) {
            if (backgroundTiled) {
                bgPaint.setShader(new BitmapShader(backgroundImage, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                canvas.drawRect(0, 0, width, height, bgPaint);
            } else {
                canvas.drawBitmap(backgroundImage, null, new Rect(0, 0, width, height), bgPaint);
            }
        } else if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, width, height);
            backgroundDrawable.setColorFilter(hueFilter);
            backgroundDrawable.draw(canvas);
        } else {
            bgPaint.setColor(backgroundColor);
            canvas.drawRect(0, 0, width, height, bgPaint);
        }
    }

    /**
     * The cell's corners in canvas pixels, border spacing included.
     */
    private List<Point> cellPoints(CollageTemplate cell) {
        return cellPoints(cell, canvasWidth, canvasHeight);
    }

    private static List<Point> cellPoints(CollageTemplate cell, int width, int height) {
        List<Point> points = new ArrayList<Point>();
        if (width <= 0 || height <= 0) {
            return points;
        }
        float f = width / GRID;
        for (Point p : cell.getScaledPoints(height / (float) width)) {
            points.add(new Point(Math.round(p.x * f), Math.round(p.y * f)));
        }
        return points;
    }

    private static RectF boundsOf(List<Point> points) {
        RectF bounds = new RectF(points.get(0).x, points.get(0).y, points.get(0).x, points.get(0).y);
        for (Point p : points) {
            bounds.union(p.x, p.y);
        }
        return bounds;
    }

    private void drawCell(Canvas canvas, CollageTemplate cell, Photo photo, int width, int height, boolean highlight) {
        float f = width / GRID;
        Path path = cell.toCurvePath(f, f, 0, 0, height / (float) width);
        List<Point> points = cellPoints(cell, width, height);
        if (path == null || points.size() < 3) {
            return;
        }
        RectF bounds = boundsOf(points);
        canvas.save();
        canvas.rotate(rotationDegree, bounds.centerX(), bounds.centerY());
        CornerPathEffect corners = radius > 0 ? new CornerPathEffect(radius) : null;
        Bitmap mask = maskOf(cell);

        if (shadow && cell.isShown()) {
            Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadowPaint.setColor(Color.WHITE);
            shadowPaint.setPathEffect(corners);
            shadowPaint.setShadowLayer(Math.max(1, shadowValue), 0, 0, shadowColor);
            canvas.drawPath(path, shadowPaint);
        }

        Bitmap image = photo != null ? photo.shown() : null;
        if (image != null && !image.isRecycled()) {
            int layer = mask != null ? canvas.saveLayer(bounds, null) : -1;
            paint.setShader(new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.getShader().setLocalMatrix(photoMatrix(photo, image, bounds, cell.isFilled()));
            paint.setPathEffect(corners);
            canvas.drawPath(path, paint);
            paint.setShader(null);
            if (mask != null) {
                Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(mask, null, bounds, maskPaint);
                canvas.restoreToCount(layer);
            }
        }

        if (highlight) {
            Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            selectPaint.setStyle(Paint.Style.STROKE);
            selectPaint.setStrokeWidth(4);
            selectPaint.setColor(SELECT_COLOR);
            selectPaint.setPathEffect(corners);
            canvas.drawPath(path, selectPaint);
        }
        canvas.restore();
    }

    /**
     * Maps the photo, turned and flipped, centred on the cell: covering it when filled, inside it
     * otherwise.
     */
    private static Matrix photoMatrix(Photo photo, Bitmap image, RectF bounds, boolean filled) {
        Matrix matrix = new Matrix();
        matrix.postTranslate(-image.getWidth() / 2f, -image.getHeight() / 2f);
        matrix.postScale(photo.flipHorizontal ? -1 : 1, photo.flipVertical ? -1 : 1);
        matrix.postRotate(photo.turn);
        boolean sideways = photo.turn % 180 != 0;
        float w = sideways ? image.getHeight() : image.getWidth();
        float h = sideways ? image.getWidth() : image.getHeight();
        float sx = bounds.width() / w;
        float sy = bounds.height() / h;
        float scale = filled ? Math.max(sx, sy) : Math.min(sx, sy);
        matrix.postScale(scale, scale);
        matrix.postTranslate(bounds.centerX(), bounds.centerY());
        return matrix;
    }

    /**
     * The cell's mask, read as the cell reads it or else from the assets path it names.
     */
    private Bitmap maskOf(CollageTemplate cell) {
        if (cell.getImageName() == null) {
            return null;
        }
        if (!masks.containsKey(cell)) {
            Bitmap mask = cell.loadBitmap(getContext());
            if (mask == null) {
                mask = BitmapFileLoader.decodeAsset(getResources(), cell.getImageName());
            }
            masks.put(cell, mask);
        }
        return masks.get(cell);
    }

    // ---------------------------------------------------------------- output and cleanup

    /**
     * Draws the collage with its frame, stickers and texts into a new bitmap of the canvas's
     * shape, 1600 pixels on its longer side (1080 when quality is not 0), and hands it to the
     * callback before returning.
     */
    public void saveBitmap(int quality, BitmapCallback callback) {
        int width = canvasWidth;
        int height = canvasHeight;
        if (width <= 0 || height <= 0) {
            callback.onBitmapReady(null);
            return;
        }
        float scale = (quality == 0 ? 1600f : 1080f) / Math.max(width, height);
        Bitmap output = Bitmap.createBitmap(Math.round(width * scale), Math.round(height * scale),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.save();
        canvas.scale(scale, scale);
        drawCollage(canvas, width, height, false);
        Bitmap frame = frameView.getBitmap();
        if (frameView.getVisibility() == VISIBLE && frame != null && !frame.isRecycled()) {
            canvas.drawBitmap(frame, null, new Rect(0, 0, width, height), paint);
        }
        canvas.restore();
        // The sticker canvas covers this view and scales its layers to the output itself.
        stickerCanvasView.drawLayers(canvas);
        callback.onBitmapReady(output);
    }

    private void recycleFiltered() {
        for (Photo photo : photos) {
            if (photo.filtered != null && photo.filtered != photo.source && !photo.filtered.isRecycled()) {
                photo.filtered.recycle();
            }
            photo.filtered = null;
            photo.filterType = GPUFilterType.NOFILTER;
        }
    }

    /**
     * Frees the bitmaps this view made: filtered photos, masks and the frame.
     */
    public void recycleAll() {
        recycleFiltered();
        for (Bitmap mask : masks.values()) {
            if (mask != null && !mask.isRecycled()) {
                mask.recycle();
            }
        }
        masks.clear();
        frameView.clear();
    }

    /**
     * Lets go of the template, the photos, the stickers and the texts.
     */
    public void release() {
        if (textView != null) {
            textView.releaseResources();
            textView = null;
        }
        stickerCanvasView.clear();
        photos.clear();
        order.clear();
        style = null;
        subLayoutListener = null;
    }
}
