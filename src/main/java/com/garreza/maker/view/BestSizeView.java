package com.garreza.maker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garreza.maker.widget.label.ISShowTextStickerView;
import com.garreza.maker.sticker.StickerCanvasView;
import com.selvarel.bitslice.BitmapFileLoader;
import com.selvarel.bitslice.BlurUtils;
import com.selvarel.bitslice.BorderItem;
import com.selvarel.bitslice.FilterCallback;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.FilterPipeline;
import com.selvarel.bitslice.HueFilters;
import com.selvarel.bitslice.ToggleableEntry;

/**
 * The single-photo editor's canvas. It keeps the photo, renders it with the chosen filter or
 * effect, border and overlays (the "photo"), and composes that photo over a square background
 * with its rotation, zoom and scale, the light leak and the stickers (the "result").
 * <p>
 * getBitmap(false) returns the rendered photo; getBitmap(true) returns the composed result and
 * hands it to the GetResultBitmapListener.
 */
public class BestSizeView extends FrameLayout {
    /**
     * Side of the bitmap the blurred square background is made from.
     */
    private static final int BACKGROUND_SIZE = 300;

    private Bitmap photo;
    private Bitmap rendered;
    private int renderGeneration;

    private FilterEntry filter;
    private BorderItem border;
    private BorderItem checkedBorder;

    private Bitmap overlapping;
    private Bitmap blurOverlay;
    private Bitmap overlay;
    private Bitmap feather;
    private Bitmap shadow;

    private Drawable squareBackground;
    private int hueValue;
    private float photoScale = 1f;
    /**
     * -1: normal; 0: the light leak is shown over the whole square.
     */
    private int backGroundState = -1;
    private Bitmap lightBitmap;

    private float rotation;
    private float zoom = 1f;
    private float checkedRotation;
    private float checkedZoom = 1f;
    private boolean showGridLine;

    private StickerCanvasView stickerCanvasView;
    private ISShowTextStickerView textView;
    private GetResultBitmapListener resultListener;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint screenPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BestSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        screenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStrokeWidth(2);
        stickerCanvasView = new StickerCanvasView(context);
        addView(stickerCanvasView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public interface GetResultBitmapListener {
        void onGetResultBitmap(Bitmap bitmap);
    }

    public void setOnGetResultBitmapListener(GetResultBitmapListener listener) {
        this.resultListener = listener;
    }

    // ---------------------------------------------------------------- photo

    /**
     * A new photo: filter, border, overlays, rotation and zoom start over.
     */
    public void setBitmap(Bitmap bitmap) {
        photo = bitmap;
        filter = null;
        border = null;
        checkedBorder = null;
        overlapping = blurOverlay = overlay = feather = shadow = null;
        rotation = checkedRotation = 0f;
        zoom = checkedZoom = 1f;
        render(null);
    }

    /**
     * Replaces the photo's pixels (a tool's result); the filter and border stay and are applied
     * to the new pixels.
     */
    public void setPhotoBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        photo = bitmap;
        render(null);
    }

    /**
     * Drops the filter or effect and any unconfirmed rotation or zoom, and shows bitmap.
     */
    public void restoreBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            photo = bitmap;
        }
        filter = null;
        rotation = checkedRotation;
        zoom = checkedZoom;
        render(null);
    }

    /**
     * Confirms the filter or effect shown: it stays applied over bitmap.
     */
    public void setFEBitmap(Bitmap bitmap) {
        if (bitmap != null && bitmap != photo) {
            photo = bitmap;
            render(null);
        }
    }

    /**
     * Shows the photo with a filter or an effect (a FilterLikeEntry); done runs once it shows.
     */
    public void setFilter(FilterEntry entry, Runnable done) {
        filter = entry;
        render(done);
    }

    /**
     * Effect strength from the effect bar, 0 to 10.
     */
    public void setEffectAlpha(int intensity) {
        if (filter == null) {
            return;
        }
        filter.setScale(intensity / 10f);
        render(null);
    }

    /**
     * Frames the photo with a nine-piece border; done (may be null) runs once it shows.
     */
    public void setBorder(BorderItem item, Runnable done) {
        border = item;
        render(done);
    }

    /**
     * true keeps the border shown; false goes back to the last kept one.
     */
    public void setCheckBorder(boolean check) {
        if (check) {
            checkedBorder = border;
        } else {
            border = checkedBorder;
            render(null);
        }
    }

    /**
     * Removes the border and the overlays.
     */
    public void clearEffects() {
        border = null;
        checkedBorder = null;
        overlapping = blurOverlay = overlay = feather = shadow = null;
        render(null);
    }

    public void setOverlapping(boolean enabled, Bitmap bitmap) {
        overlapping = enabled ? bitmap : null;
        render(null);
    }

    public void setBlurOverlay(boolean enabled, Bitmap bitmap) {
        blurOverlay = enabled ? bitmap : null;
        render(null);
    }

    public void setOverlay(boolean enabled, Bitmap bitmap) {
        overlay = enabled ? bitmap : null;
        render(null);
    }

    public void setFeatherBitmap(boolean enabled, Bitmap bitmap) {
        feather = enabled ? bitmap : null;
        render(null);
    }

    public void setShadow(boolean enabled, Bitmap bitmap) {
        shadow = enabled ? bitmap : null;
        render(null);
    }

    /**
     * Filter/effect and border run through FilterPipeline on a worker thread; the overlays are
     * drawn on the result here. Only the latest request is shown.
     */
    private void render(final Runnable done) {
        final int generation = ++renderGeneration;
        if (photo == null) {
            rendered = null;
            invalidate();
            if (done != null) {
                done.run();
            }
            return;
        }
        if (filter == null && border == null) {
            onRendered(generation, photo, done);
            return;
        }
        FilterPipeline.apply(getContext(), photo, filter, null, border, new FilterCallback() {
            @Override
            public void postFiltered(final Bitmap bitmap) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onRendered(generation, bitmap, done);
                    }
                });
            }
        });
    }

    private void onRendered(int generation, Bitmap base, Runnable done) {
        if (generation == renderGeneration && base != null) {
            rendered = drawOverlays(base);
            requestLayout();
            invalidate();
        }
        if (done != null) {
            done.run();
        }
    }

    private Bitmap drawOverlays(Bitmap base) {
        Bitmap[] layers = {overlapping, blurOverlay, overlay, feather, shadow};
        Bitmap result = base;
        for (Bitmap layer : layers) {
            if (layer == null || layer.isRecycled()) {
                continue;
            }
            if (result == base) {
                result = base.copy(Bitmap.Config.ARGB_8888, true);
            }
            new Canvas(result).drawBitmap(layer, null,
                    new Rect(0, 0, result.getWidth(), result.getHeight()), bitmapPaint);
        }
        return result;
    }

    // ---------------------------------------------------------------- square background

    /**
     * Makes the square background a blurred copy of the photo; blurAlpha 0..1 sets the blur
     * radius (55 px at 1 on a 300 px copy).
     */
    public void setBlurBackground(float blurAlpha) {
        if (photo == null || photo.isRecycled()) {
            return;
        }
        Bitmap small = Bitmap.createScaledBitmap(photo, BACKGROUND_SIZE, BACKGROUND_SIZE, true);
        Bitmap blurred = BlurUtils.blur(small, (int) (blurAlpha * 55), true);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), blurred);
        drawable.setDither(true);
        setSquareBackground(drawable);
    }

    public void setSquareBackground(Drawable drawable) {
        squareBackground = drawable;
        applyHue();
        requestLayout();
        invalidate();
    }

    /**
     * Hue shift of the square background in degrees; 0 shows it as it is.
     */
    public void setHueValue(int hue) {
        hueValue = hue;
        applyHue();
        invalidate();
    }

    private void applyHue() {
        if (squareBackground == null) {
            return;
        }
        squareBackground.setColorFilter(hueValue == 0 ? null : HueFilters.createHueFilter(hueValue));
    }

    /**
     * Size of the photo inside the square, 1 filling it.
     */
    public void setScale(float scale) {
        photoScale = scale;
        invalidate();
    }

    /**
     * Shows the photo at its original size in the square again.
     */
    public void setOrignial() {
        photoScale = 1f;
        invalidate();
    }

    /**
     * -1 hides the light leak; 0 shows it over the whole square.
     */
    public void setBackGroundState(int state) {
        backGroundState = state;
        invalidate();
    }

    /**
     * Loads the light-leak image of a background entry (an asset or a file path).
     */
    public void setLightBitmap(ToggleableEntry entry) {
        lightBitmap = null;
        if (entry != null && entry.getPath() != null) {
            if (entry.getResourceType() == FilterEntry.ResourceType.ASSERT) {
                lightBitmap = BitmapFileLoader.decodeAsset(getResources(), entry.getPath());
            } else {
                lightBitmap = BitmapFactory.decodeFile(entry.getPath());
            }
        }
        invalidate();
    }

    // ---------------------------------------------------------------- rotation and zoom

    public void resetRotation() {
        rotation = 0f;
        zoom = 1f;
        invalidate();
    }

    public void rotateBy(float degrees) {
        rotation += degrees;
        invalidate();
    }

    public void rotateTo(float degrees) {
        rotation = degrees;
        invalidate();
    }

    public void scaleBy(float factor) {
        zoom *= factor;
        invalidate();
    }

    /**
     * true keeps the rotation and zoom shown; false goes back to the last kept ones.
     */
    public void setCheckRotate(boolean check) {
        if (check) {
            checkedRotation = rotation;
            checkedZoom = zoom;
        } else {
            rotation = checkedRotation;
            zoom = checkedZoom;
            invalidate();
        }
    }

    public void setShowGridLine(boolean show) {
        showGridLine = show;
        invalidate();
    }

    // ---------------------------------------------------------------- stickers and text

    public StickerCanvasView getStickerCanvasView() {
        return stickerCanvasView;
    }

    public void setTextView(ISShowTextStickerView view) {
        this.textView = view;
    }

    public int getStickerCount() {
        return stickerCanvasView.getStickersCount();
    }

    public void addSticker(Bitmap bitmap) {
        textView.addImageSticker(bitmap);
    }

    public void resetStickers() {
        stickerCanvasView.clear();
        stickerCanvasView.invalidate();
    }

    // ---------------------------------------------------------------- output

    /**
     * false: the rendered photo (filter, border, overlays). true: the composed result at the
     * photo's resolution, which also goes to the GetResultBitmapListener.
     */
    public Bitmap getBitmap(boolean result) {
        Bitmap source = rendered != null ? rendered : photo;
        if (!result || source == null) {
            return source;
        }
        RectF compose = composeSize(source);
        int width = Math.round(compose.width());
        int height = Math.round(compose.height());
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.WHITE);
        drawComposition(canvas, source, width, height);

        // The sticker canvas covers the composition on screen, so its layers scale onto the
        // output as they are.
        if (stickerCanvasView.getWidth() > 0) {
            stickerCanvasView.drawLayers(canvas);
        }
        if (resultListener != null) {
            resultListener.onGetResultBitmap(output);
        }
        return output;
    }

    /**
     * A square with the photo's longer side when there is a square background, else the photo's
     * own size.
     */
    private RectF composeSize(Bitmap source) {
        if (squareBackground != null) {
            int side = Math.max(source.getWidth(), source.getHeight());
            return new RectF(0, 0, side, side);
        }
        return new RectF(0, 0, source.getWidth(), source.getHeight());
    }

    private RectF composeRectInView(Bitmap source) {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        RectF compose = composeSize(source);
        float scale = Math.min(getWidth() / compose.width(), getHeight() / compose.height());
        float w = compose.width() * scale;
        float h = compose.height() * scale;
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        return new RectF(left, top, left + w, top + h);
    }

    /**
     * Background, then the photo fitted, scaled, zoomed and rotated about the centre, then the
     * light leak, all inside width x height.
     */
    private void drawComposition(Canvas canvas, Bitmap source, int width, int height) {
        canvas.save();
        canvas.clipRect(0, 0, width, height);
        if (squareBackground != null) {
            Rect oldBounds = new Rect(squareBackground.getBounds());
            squareBackground.setBounds(0, 0, width, height);
            squareBackground.draw(canvas);
            squareBackground.setBounds(oldBounds);
        }
        float fit = Math.min(width / (float) source.getWidth(), height / (float) source.getHeight());
        canvas.save();
        canvas.translate(width / 2f, height / 2f);
        canvas.rotate(rotation);
        float scale = fit * photoScale * zoom;
        canvas.scale(scale, scale);
        canvas.drawBitmap(source, -source.getWidth() / 2f, -source.getHeight() / 2f, bitmapPaint);
        canvas.restore();
        if (backGroundState == 0 && lightBitmap != null && !lightBitmap.isRecycled()) {
            canvas.drawBitmap(lightBitmap, null, new Rect(0, 0, width, height), screenPaint);
        }
        canvas.restore();
    }

    /**
     * The sticker canvas is laid over the composition only, not the whole view.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Bitmap source = rendered != null ? rendered : photo;
        RectF onScreen = source == null ? null : composeRectInView(source);
        if (onScreen != null) {
            stickerCanvasView.layout(Math.round(onScreen.left), Math.round(onScreen.top),
                    Math.round(onScreen.right), Math.round(onScreen.bottom));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap source = rendered != null ? rendered : photo;
        if (source == null || source.isRecycled()) {
            return;
        }
        RectF onScreen = composeRectInView(source);
        if (onScreen == null) {
            return;
        }
        RectF compose = composeSize(source);
        canvas.save();
        canvas.translate(onScreen.left, onScreen.top);
        canvas.scale(onScreen.width() / compose.width(), onScreen.height() / compose.height());
        drawComposition(canvas, source, Math.round(compose.width()), Math.round(compose.height()));
        canvas.restore();
        if (showGridLine) {
            for (int i = 1; i < 3; i++) {
                float x = onScreen.left + onScreen.width() * i / 3f;
                float y = onScreen.top + onScreen.height() * i / 3f;
                canvas.drawLine(x, onScreen.top, x, onScreen.bottom, gridPaint);
                canvas.drawLine(onScreen.left, y, onScreen.right, y, gridPaint);
            }
        }
    }
}
