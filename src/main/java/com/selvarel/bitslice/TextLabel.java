/*
 * Holds a text label's string and paint settings and turns them into layout geometry: a line list,
 * per-character rects placed along each line, unplaced glyph bounds and an overall size. Setters
 * that change layout call refresh(), which rebuilds lines, text rects, bounds and char rects in
 * that order and then updates the overlay layer; setters that only store a value take effect at
 * the next refresh. Drawing paints an optional frame image, then the OverlayLayer, then the
 * TraceRenderer, and both renderers are built from this label. An optional bitmap shader fills the
 * glyphs, and the shadow and outline paints take their sizes from dimension resources.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextLabel {
    /**
     * Each value except NONE picks the signs of the shadow offset in setShadowPosition: LEFT and
     * TOP mean negative dx and dy, while BOTTOM and TOP have no horizontal offset.
     */
    public enum ShadowPosition {
        NONE, LEFT_TOP, LEFT_BOTTOM, BOTTOM, RIGHT_TOP, RIGHT_BOTTOM, TOP
    }

    public enum Alignment {
        LEFT, RIGHT, CENTER
    }

    public enum LineStyle {
        NONE, SINGLE, DOUBLE, DASHED, POINT_DASHED
    }

    @Deprecated
    private String[] splitLines;
    /**
     * Rebuilt by buildLines on every refresh, including empty entries for trailing newlines.
     */
    private String[] lines;
    private Rect[] multilineRects;
    /**
     * Glyph bounds relative to each glyph's own origin, unlike textRects, which are placed along
     * their lines.
     */
    private Rect[] charRects;
    private Rect[] textRects;
    private LineStyle lineStyle = LineStyle.NONE;
    private Alignment alignment = Alignment.LEFT;
    private Typeface typeface;
    private ShadowPosition shadowPosition = ShadowPosition.NONE;
    private String text = "";
    private Paint paint = new Paint();
    private int color = Color.WHITE;
    private Bitmap bitmap = null;
    public Drawable image = null;
    public boolean imageSet = false;
    public int width = 0;
    public int height = 0;
    public int marginLeft, marginTop, marginRight, marginBottom;

    private Rect bounds = new Rect();
    /**
     * When true, text containing newlines is measured and laid out as one line; the constructor
     * clears it for any non-negative s.
     */
    private boolean singleLine = true;
    /**
     * Set as a side effect of computeTextBounds, so it reflects the last refresh.
     */
    private boolean multiline = false;
    private boolean shadowEnabled = false;
    private boolean dirtyFlag = false;
    private int counter = 0;
    private TextPaint outlinePaint = new TextPaint();
    private int maxWidth = 0;
    private int totalHeight = 0;
    private int lineSpacing = 0;
    private int charSpacing = 0;
    private int baseline;
    private int offsetX = 0;
    private int strokeWidth;
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;
    private int offsetY = 0;
    private int letterSpacing = 0;
    private TraceRenderer traceRenderer;
    private OverlayLayer sideRenderer;
    private Context context;
    private boolean clipped = false;
    private int markerIndex = -1;
    private int markerLength = -1;
    private int gap;
    private int fontIndex = 0;

    public LabelFrame frame = null;


    public TextLabel(Context context, String text) {
        this(context, text, 2);
    }

    /**
     * Only the sign of s is used: zero or more allows multi-line layout, and a negative value
     * keeps the label single-line. Dimension resources are truncated to whole pixels.
     */
    public TextLabel(Context context, String text, int s) {
        this.context = context;
        this.text = text;

        paint.setAntiAlias(true);
        paint.setDither(true);
        typeface = Typeface.DEFAULT;
        paint.setColor(Color.WHITE);
        paint.setTypeface(typeface);
        if (s >= 0)
            singleLine = false;

        strokeWidth = (int) context.getResources().getDimension(R.dimen.side_traces_width);
        outlinePaint.setFakeBoldText(true);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStrokeWidth(strokeWidth);

        traceRenderer = new TraceRenderer(this);
        image = null;

        sideRenderer = new OverlayLayer(this);

        shadowRadius = (int) context.getResources().getDimension(R.dimen.shadow_radius);
        shadowDx = (int) context.getResources().getDimension(R.dimen.shadow_dx);
        shadowDy = (int) context.getResources().getDimension(R.dimen.shadow_dy);

        // refresh() comes last because it needs the paint settings above and calls updateBounds on
        // the OverlayLayer created just before.
        refresh();
    }

    @Deprecated
    private void updateBounds() {
        if (text.contains("\n") && !singleLine) {
            multiline = true;
            splitLines = text.split("\n");

            multilineRects = new Rect[splitLines.length];
            totalHeight = 0;
            maxWidth = 0;
            for (int i = 0; i < splitLines.length; i++) {

                multilineRects[i] = measureText(splitLines[i]);
                int _width = multilineRects[i].right - multilineRects[i].left;
                totalHeight += multilineRects[i].bottom - multilineRects[i].top + letterSpacing;
                if (maxWidth < _width)
                    maxWidth = _width;
            }
            int xMargin = 15;

            bounds.set(0, 0, maxWidth + xMargin, totalHeight + splitLines.length * lineSpacing);
        } else {
            multiline = false;
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            bounds.set(0, 0, rect.right - rect.left, rect.bottom - rect.top);
        }
    }

    /**
     * Paints in layer order, so later calls cover earlier ones: frame image, then overlay items,
     * then traces. The image uses its own drawable bounds; x and y go only to the two renderers.
     */
    public void draw(Canvas canvas, int x, int y) {

        if (image != null) {
            // A BitmapDrawable whose bitmap has been recycled is skipped, since Android throws
            // when a recycled bitmap is drawn.
            if (image instanceof BitmapDrawable) {
                if (!((BitmapDrawable) image).getBitmap().isRecycled())
                    image.draw(canvas);
            } else {
                image.draw(canvas);
            }
        }

        sideRenderer.draw(canvas, x, y);

        traceRenderer.draw(canvas, x, y);
    }



    public Rect[] getTextRects() {
        return textRects;
    }

    /**
     * For multi-line text each line is measured on its own, moved down by one line step per
     * earlier line and shifted across by alignment. After that, rects for the whole text as one
     * string are appended in every case, so multi-line output holds both sets.
     */
    private Rect[] buildTextRects() {
        List<Rect> rectList = new ArrayList<>();

        if (text.contains("\n") && !singleLine) {
            String[] lines = text.split("\n");
            switch (alignment) {
                // LEFT keeps the x positions from measureLineRects and only stacks the lines
                // vertically.
                case LEFT: {
                    Rect rect[][] = new Rect[lines.length][];
                    for (int i = 0; i < lines.length; ++i) {
                        rect[i] = measureLineRects(lines[i]);
                    }

                    int height = 0;
                    for (Rect[] lineRects : rect) {
                        for (Rect r : lineRects) {
                            r.top += height;
                            r.bottom += height;

                            rectList.add(r);
                        }

                        // The step is the paint's font spacing truncated to int plus lineSpacing:
                        // spacing 23.4 and lineSpacing 6 move each following line down 29 pixels.
                        height += (int) paint.getFontSpacing() + getLineSpacing();
                    }
                    break;
                }


                case CENTER: {
                    Rect rect[][] = new Rect[lines.length][];
                    int i = 0;
                    int[] rectsWidth = new int[lines.length];
                    // Widest measured line, including char spacing; every other line is placed
                    // relative to it.
                    int maxWidth = 0;
                    for (String _line : lines) {
                        Rect _tmp = new Rect();
                        paint.getTextBounds(_line, 0, _line.length(), _tmp);
                        int width = _tmp.right - _tmp.left + (getCharSpacing() * _line.length() - 1);
                        rectsWidth[i] = width;
                        if (maxWidth < width)
                            maxWidth = width;
                        ++i;
                    }

                    for (int j = 0; j < lines.length; ++j)
                        rect[j] = measureLineRects(lines[j]);

                    int j = 0;
                    int height = 0;
                    for (Rect[] lineRects : rect) {
                        int padding = (maxWidth - rectsWidth[j]) / 2;
                        for (Rect r : lineRects) {
                            r.left += padding;
                            r.right += padding;
                            r.top += height;
                            r.bottom += height;
                            rectList.add(r);
                        }
                        height += (int) paint.getFontSpacing() + getLineSpacing();
                        ++j;
                    }

                    break;
                }

                case RIGHT: {
                    Rect rect[][] = new Rect[lines.length][];
                    int i = 0;
                    int[] rectsWidth = new int[lines.length];
                    int maxWidth = 0;
                    for (String _line : lines) {
                        Rect _tmp = new Rect();
                        paint.getTextBounds(_line, 0, _line.length(), _tmp);
                        int width = _tmp.right - _tmp.left + (getCharSpacing() * _line.length() - 1);
                        rectsWidth[i] = width;
                        if (maxWidth < width)
                            maxWidth = width;
                        ++i;
                    }

                    for (int j = 0; j < lines.length; ++j)
                        rect[j] = measureLineRects(lines[j]);

                    int j = 0;
                    int height = 0;
                    for (Rect[] lineRects : rect) {
                        // Moves the line so its right edge meets the widest line's: widths 120 and
                        // 80 give a shift of 40.
                        int correction = maxWidth - rectsWidth[j];
                        for (Rect r : lineRects) {
                            r.left += correction;
                            r.right += correction;
                            r.top += height;
                            r.bottom += height;

                            rectList.add(r);
                        }

                        height += (int) paint.getFontSpacing() + getLineSpacing();

                        ++j;
                    }
                    break;
                }
            }
        }


        // Runs for single-line and multi-line text alike.
        Rect[] lineRects = measureLineRects(text);
        for (Rect r : lineRects)
            rectList.add(r);

        return rectList.toArray(new Rect[rectList.size()]);
    }


    /**
     * Returns one rect per char of str, placed as if str were drawn with the top-left of the
     * label's full text bounds at 0,0. The correction comes from getText(), not from str, so every
     * line of a multi-line label gets the same origin shift.
     */
    private Rect[] measureLineRects(String str) {
        Rect tmp = new Rect();
        Rect textBounds = new Rect();
        getPaint().getTextBounds(getText(), 0, getText().length(), textBounds);

        float xCorr = -textBounds.left;
        float yCorr = -textBounds.top;

        float x0;
        float y0;
        x0 = xCorr;

        char[] chars = str.toCharArray();

        Rect[] rects = new Rect[chars.length];

        for (int i = 0, n = chars.length; i < n; ++i) {
            char ch = chars[i];
            // Bounds of the lone glyph relative to its own drawing origin; tmp is reused for each
            // char.
            paint.getTextBounds(ch + "", 0, 1, tmp);

            // Every char gets the same vertical shift, so glyph tops stay relative to a shared
            // baseline.
            y0 = yCorr;

            rects[i] = new Rect((int) x0 + tmp.left, (int) y0 + tmp.top, (int) x0 + tmp.left + tmp.width(), (int) y0 + tmp.bottom);
            // Measuring a prefix and subtracting one char's advance keeps the pair kerning in the
            // position; each measure is truncated separately, e.g. a prefix advance of 47 and a
            // next-char advance of 12 put the next char at 35 plus the correction.
            if (i + 1 < n) {
                // start of the next char: width of the text through it, minus its own width
                x0 = xCorr + (int) paint.measureText(str, 0, i + 2) - (int) paint.measureText(str, i + 1, i + 2);
            }
        }

        // Applies char spacing cumulatively: with charSpacing 3 the first rect moves 0, the second
        // 3, the third 6.
        int xOffset = 0;

        for (Rect r : rects) {
            r.left += xOffset;
            r.right += xOffset;
            xOffset += getCharSpacing();
        }

        return rects;
    }

    public Rect getBounds() {
        return bounds;
    }

    public Rect getShadowRect() {
        return sideRenderer.getBounds();
    }

    public Rect getDrawnBounds() {
        // With an image the size is the text bounds plus the frame area; the terms reduce to
        // bounds plus width minus marginRight. Example: bounds 100 wide, width 200, margins 10 and
        // 10 give 100 + 10 + 180 = 290.
        if (image != null)
            return new Rect(0, 0, bounds.width() + (marginLeft + (width - marginLeft - marginRight)),
                    bounds.height() + (marginTop + (height - marginTop - marginBottom)));

        int left;
        int top;
        int right;
        int bottom;

        // Compares how far the overlay reaches past the left and top with how far past the right
        // and bottom, keeping the larger overhang as the smaller value; a negative result grows
        // the size by twice that amount so the text stays centred. Example: text 0..100, overlay
        // left -8 and right 105 give right -5, left stays -8, width 116.
        left = sideRenderer.getBounds().left;
        top = sideRenderer.getBounds().top;
        right = bounds.right - sideRenderer.getBounds().right;
        bottom = bounds.bottom - sideRenderer.getBounds().bottom;

        if (left >= right)
            left = right;
        if (top >= bottom)
            top = bottom;

        int w = bounds.width();
        int h = bounds.height();

        if (left < 0)
            w += left * (-2);
        if (top < 0)
            h += top * (-2);

        return new Rect(0, 0, w, h);
    }

    public String[] getLines() {
        return lines;
    }

    /**
     * String.split drops trailing empty strings, so trailing newlines are counted and the array
     * padded. Example: "a\nb\n\n" splits to [a, b], two trailing newlines are found, and the
     * result is [a, b, "", ""].
     */
    private String[] buildLines() {
        String[] _lines = getText().split("\n");

        char[] chars = getText().toCharArray();
        int n = 0;
        for (int i = chars.length - 1; i >= 0; --i)
            if (chars[i] == '\n')
                ++n;
            else
                break;

        // copyOf pads with null, replaced by empty strings just below.
        _lines = Arrays.copyOf(_lines, _lines.length + n);
        for (int i = 0; i < _lines.length; ++i)
            if (_lines[i] == null)
                _lines[i] = "";

        return _lines;
    }

    /**
     * Returns a new rect at 0,0, so any shift from offsetBounds is dropped on refresh. Multi-line
     * height reads getLines(), so buildLines must have run first.
     */
    private Rect computeTextBounds() {
        Rect rect = new Rect();

        if (text.contains("\n") && !singleLine) {
            multiline = true;

            int height = 0;
            int width = 0;
            String[] lines = getLines();
            Rect tmp;
            for (String _line : lines) {
                tmp = new Rect();
                paint.getTextBounds(_line, 0, _line.length(), tmp);
                int _width = tmp.right - tmp.left + getCharSpacing() * (_line.length() - 1);
                if (width < _width)
                    width = _width;
                // The compound assignment truncates the float sum at each step: font spacing 20.5
                // with lineSpacing 4 gives 24, 48, 72 over three lines.
                height += (paint.getFontSpacing() + getLineSpacing());
            }

            rect.set(0, 0, width, height);
        } else {
            multiline = false;

            Rect tmp = new Rect();
            paint.getTextBounds(text, 0, text.length(), tmp);
            // Single-line width adds charSpacing between glyphs: a 50-pixel run of 5 chars with
            // spacing 2 measures 58.
            rect.set(0, 0, tmp.right - tmp.left + getCharSpacing() * (text.length() - 1), tmp.height());
        }

        return rect;
    }

    public Rect[] getCharRects() {
        return charRects;
    }

    /**
     * Concatenates unplaced glyph bounds line by line; in multi-line mode newline chars produce no
     * rect, while single-line mode measures them like any other char.
     */
    private Rect[] buildCharRects() {
        List<Rect> _rect = new ArrayList<>();

        if (text.contains("\n") && !singleLine) {
            String[] _lines = text.split("\n");

            for (String line : _lines) {
                Rect[] line_rects = measureChars(line);

                for (Rect r : line_rects)
                    _rect.add(r);
            }
        } else {
            Rect[] line_rects = measureChars(text);
            for (Rect r : line_rects)
                _rect.add(r);
        }

        return _rect.toArray(new Rect[_rect.size()]);
    }

    /**
     * Each rect is relative to that glyph's own drawing origin, so chars are not placed along the
     * line as in measureLineRects.
     */
    private Rect[] measureChars(String str) {
        char[] chars = str.toCharArray();

        List<Rect> charBounds = new ArrayList<>();

        for (char c : chars) {
            Rect tmp = new Rect();
            paint.getTextBounds(c + "", 0, 1, tmp);
            charBounds.add(tmp);
        }
        return charBounds.toArray(new Rect[charBounds.size()]);
    }

    /**
     * Order matters: buildLines feeds getLines() in computeTextBounds, and the overlay is updated
     * last, after the label's own bounds are replaced.
     */
    public void refresh() {
        lines = buildLines();
        textRects = buildTextRects();
        bounds = computeTextBounds();
        charRects = buildCharRects();
        sideRenderer.updateBounds();
    }

    public boolean isMultiline() {
        return multiline;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
        refresh();
    }

    public int getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(int letterSpacing) {
        // Only stores the value and runs no refresh; letterSpacing is read by the deprecated
        // updateBounds.
        this.letterSpacing = letterSpacing;
    }

    @Deprecated
    public String[] getSplitLines() {
        return splitLines;
    }

    @Deprecated
    public Rect[] getMultilineRects() {
        return multilineRects;
    }

    /**
     * Horizontal extent comes from the glyph bounds of text, but top and bottom come from font
     * metrics, so every string measured with the same paint gets the same height.
     */
    public Rect measureText(String text) {
        Rect bounds = new Rect();

        Paint.FontMetrics fm = paint.getFontMetrics();
        paint.getTextBounds(text, 0, text.length(), bounds);
        bounds.top = (int) fm.top;
        bounds.bottom = (int) fm.bottom;

        return bounds;
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(this.color);
    }

    /**
     * The label owns the bitmap it holds: replacing it with another recycles the previous one, so
     * callers must not keep using it. Passing null clears the shader without a refresh.
     */
    public void setBitmap(Bitmap bitmap) {
        paint.setShader(null);
        // Passing the bitmap already held skips the recycle, so it stays usable.
        if (this.bitmap != null && this.bitmap != bitmap) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        this.bitmap = bitmap;
        if (bitmap != null) {
            // MIRROR tiling repeats the bitmap flipped in both directions when the text is larger
            // than the image.
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));
            refresh();
        }
    }


    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        paint.setTypeface(this.typeface);
        outlinePaint.setTypeface(this.typeface);
        refresh();
    }

    public void setText(String text) {
        this.text = text;
        refresh();
    }

    /**
     * Both paints get the size so the outline stroke stays aligned with the filled glyphs.
     */
    public void setTextSize(float size) {
        paint.setTextSize(size);
        outlinePaint.setTextSize(size);
        refresh();
    }

    /**
     * Moves the live bounds rect in place, so isInside and getBounds see the shift until the next
     * refresh swaps in a fresh rect at 0,0.
     */
    public void offsetBounds(int x, int y) {
        bounds.left += x;
        bounds.top += y;
        bounds.right += x;
        bounds.bottom += y;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return paint != null ? color : Color.WHITE;
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public Paint getPaint() {
        return paint;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * refresh() runs afterwards so the overlay bounds are recomputed with the new items.
     */
    public void setSides(OverlayLayer.ImageItem imageItem, OverlayLayer.VerticalTextItem
            verticalTextItem, OverlayLayer.ReflectionItem reflectionItem, OverlayLayer.TextItem textItem, OverlayLayer.FooterImageItem footerImageItem) {
        sideRenderer.addItems(imageItem, verticalTextItem, reflectionItem, textItem, footerImageItem);
        refresh();
    }

    public void addScaledItem (OverlayLayer.ScaledImageItem scaledImageItem) {
        sideRenderer.addScaledItem(scaledImageItem);
        refresh();
    }

    public boolean isInside(int x, int y) {
        return bounds.contains(x, y);
    }

    /**
     * Truncates toward zero: 10 dp at density 2.625 gives 26 px.
     */
    public int dpToPx(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Sets the shadow directly without changing shadowPosition.
     */
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        this.paint.setShadowLayer(radius, dx, dy, color);
    }

    /**
     * Radius and offsets come from dimension resources read in the constructor; NONE sets a zero
     * radius, which turns the shadow off.
     */
    public void setShadowPosition(ShadowPosition position) {
        this.shadowPosition = position;

        switch (position) {
            case NONE:
                paint.setShadowLayer(0, 0, 0, 0);
                break;
            case LEFT_TOP:
                paint.setShadowLayer(shadowRadius, -shadowDx, -shadowDy, Color.BLACK);
                break;
            case LEFT_BOTTOM:
                paint.setShadowLayer(shadowRadius, -shadowDx, shadowDy, Color.BLACK);
                break;
            case BOTTOM:
                paint.setShadowLayer(shadowRadius, 0, shadowDy, Color.BLACK);
                break;
            case RIGHT_TOP:
                paint.setShadowLayer(shadowRadius, shadowDx, -shadowDy, Color.BLACK);
                break;
            case RIGHT_BOTTOM:
                paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, Color.BLACK);
                break;
            case TOP:
                paint.setShadowLayer(shadowRadius, 0, -shadowDy, Color.BLACK);
                break;
            default:
                break;
        }
    }

    public ShadowPosition getShadowPosition() {
        return shadowPosition;
    }

    /**
     * Returns the same value as getShadowPosition.
     */
    public ShadowPosition getShadowSide() {
        return shadowPosition;
    }

    /**
     * Leaves shadowPosition unchanged, so getShadowPosition can still report a side while the
     * paint draws no shadow.
     */
    public void clearShadow() {
        paint.clearShadowLayer();
    }

    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getOutlineColor() {
        return outlinePaint.getColor();
    }

    /**
     * Changes only the stroke paint used for outlines; the fill colour stays as set by setColor.
     */
    public void setOutlineColor(int color) {
        outlinePaint.setColor(color);
    }

    public Paint getOutlinePaint() {
        return outlinePaint;
    }

    public LineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(LineStyle lineStyle) {
        this.lineStyle = lineStyle;
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public int getAlpha() {
        return paint.getAlpha();
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        refresh();
    }

    public int getCharSpacing() {
        return charSpacing;
    }

    public void setCharSpacing(int charSpacing) {
        this.charSpacing = charSpacing;
        refresh();
    }

    public void clearSides() {
        sideRenderer.release();
    }

    public int getMarkerIndex() {
        return markerIndex;
    }

    public void setMarkerIndex(int markerIndex) {
        this.markerIndex = markerIndex;
    }

    public int getMarkerLength() {
        return markerLength;
    }

    public void setMarkerLength(int markerLength) {
        this.markerLength = markerLength;
    }

    public int getBaseline() {
        return baseline;
    }

    public void setBaseline(int baseline) {
        this.baseline = baseline;
    }

    public int getSideAlpha() {
        return sideRenderer.getAlpha();
    }

    public void setSideAlpha (int alpha) {
        sideRenderer.setAlpha(alpha);
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public Context getContext() {
        return context;
    }

    public boolean isClipped() {
        return clipped;
    }

    public void setClipped(boolean clipped) {
        this.clipped = clipped;
    }


    public boolean isSingleLine() {
        return singleLine;
    }

    /**
     * Only stores the flag; the layout built from it changes at the next refresh, run by any
     * layout setter.
     */
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    /**
     * imageSet follows whether image is non-null; the stored width, height and margins feed
     * getDrawnBounds, getWidth and getHeight.
     */
    public void setFrame(Drawable image, LabelFrame frame, int width, int height, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        if (image != null)
            this.imageSet = true;
        else
            this.imageSet = false;
        this.frame = frame;
        this.image = image;
        this.width = width;
        this.height = height;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }

    public int getWidth() {
        // With a frame image the stored width is returned; otherwise the size comes from
        // getDrawnBounds, recomputed on each call.
        return imageSet ? width : getDrawnBounds().width();
    }

    public int getHeight() {
        return imageSet ? height : getDrawnBounds().height();
    }

    public void setImageSet(boolean imageSet) {
        this.imageSet = imageSet;
    }

    public boolean isImageSet() {
        return this.imageSet;
    }

    /**
     * Returns an empty string for every key.
     */
    public String getLabel(int auxFontKey) {
        return "";
    }

    /**
     * Index of the label's typeface in the editor's font list.
     */
    public int getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }
}
