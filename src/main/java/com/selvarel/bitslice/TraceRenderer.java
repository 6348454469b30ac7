/*
 * draw gets the label's lines and picks a first baseline. It then lays out every line against the
 * widest one: CENTER shifts a narrower line by half the width gap and RIGHT by all of it. Each
 * line is drawn whole, or one char at a time when char spacing is set, and is then underlined
 * across its own width.
 */
package com.selvarel.bitslice;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the glyphs of a TextLabel: each line in the label's paint (typeface, colour, alpha,
 * shadow), placed by the label's alignment, char spacing and line spacing, with the label's
 * underline style. The text starts at the (x, y) given to draw.
 */
public class TraceRenderer {

    private final TextLabel owner;
    /**
     * One stroke paint is reused for every underline; its colour, alpha, width and dash are reset
     * on each call.
     */
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TraceRenderer(TextLabel owner) {
        this.owner = owner;
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void draw(Canvas canvas, int x, int y) {
        String text = owner.getText();
        // Nothing is drawn without a canvas, or when the text is null or empty.
        if (canvas == null || text == null || text.length() == 0) {
            return;
        }
        Paint paint = owner.getPaint();
        String[] lines = owner.isMultiline() ? owner.getLines() : new String[]{text};

        // One line is placed by its ink, as the label measures it; several lines by the font's
        // ascent, one font spacing plus the line spacing apart.
        Rect ink = new Rect();
        float baseline;
        float step = 0;
        if (owner.isMultiline()) {
            // ascent is negative, so subtracting it puts the baseline below y. With ascent -20 and
            // y 100, the first baseline is at 120.
            baseline = y - paint.getFontMetrics().ascent;
            step = paint.getFontSpacing() + owner.getLineSpacing();
        } else {
            paint.getTextBounds(text, 0, text.length(), ink);
            // ink.top is negative for text that rises above the baseline, so the top of the ink
            // lands on y. step stays 0 here because there is only one line.
            baseline = y - ink.top;
        }

        int maxWidth = 0;
        for (String line : lines) {
            maxWidth = Math.max(maxWidth, lineWidth(paint, line));
        }

        for (String line : lines) {
            int width = lineWidth(paint, line);
            // ink.left shifts single-line text so its ink starts at x. In the multiline branch ink
            // is never measured and stays all zeros, so lines start at x.
            float left = x - ink.left;
            if (owner.getAlignment() == TextLabel.Alignment.CENTER) {
                // Example: with the widest line at 200 and this line at 120, CENTER adds 40 and
                // RIGHT adds 80.
                left += (maxWidth - width) / 2f;
            } else if (owner.getAlignment() == TextLabel.Alignment.RIGHT) {
                left += maxWidth - width;
            }
            drawLine(canvas, paint, line, left, baseline);
            drawUnderline(canvas, paint, left, left + width, baseline);
            baseline += step;
        }
    }

    /**
     * Advance width of a line with the label's char spacing between its chars.
     */
    private int lineWidth(Paint paint, String line) {
        if (line.length() == 0) {
            return 0;
        }
        // Spacing goes only between chars, so 5 chars at spacing 3 add 12 px. The measured width
        // is cut to an int before the spacing is added.
        return (int) paint.measureText(line) + owner.getCharSpacing() * (line.length() - 1);
    }

    private void drawLine(Canvas canvas, Paint paint, String line, float left, float baseline) {
        int spacing = owner.getCharSpacing();
        // With no spacing, a single drawText keeps the font's own kerning and shaping.
        if (spacing == 0) {
            canvas.drawText(line, left, baseline, paint);
            return;
        }
        float pos = left;
        for (int i = 0; i < line.length(); i++) {
            String ch = line.substring(i, i + 1);
            canvas.drawText(ch, pos, baseline, paint);
            // Each char moves the pen by its own measured width plus the spacing.
            pos += paint.measureText(ch) + spacing;
        }
    }

    private void drawUnderline(Canvas canvas, Paint paint, float from, float to, float baseline) {
        TextLabel.LineStyle style = owner.getLineStyle();
        // The to <= from test skips empty lines, whose width is 0.
        if (style == null || style == TextLabel.LineStyle.NONE || to <= from) {
            return;
        }
        // Thickness is 1/18 of the text size, but at least 1 px; 36 px text gives a 2 px line.
        float thickness = Math.max(1f, paint.getTextSize() / 18f);
        // The line sits two thicknesses below the baseline.
        float y = baseline + thickness * 2;
        linePaint.setColor(paint.getColor());
        linePaint.setAlpha(paint.getAlpha());
        linePaint.setStrokeWidth(thickness);
        // Cleared on every call so a dash effect from the previous style does not carry over.
        linePaint.setPathEffect(null);
        switch (style) {
            case DOUBLE:
                canvas.drawLine(from, y, to, y, linePaint);
                // The second line is drawn two thicknesses lower; the early return skips the
                // shared drawLine below.
                canvas.drawLine(from, y + thickness * 2, to, y + thickness * 2, linePaint);
                return;
            case DASHED:
                // Dashes 4 thicknesses long with gaps of 2.
                linePaint.setPathEffect(new DashPathEffect(new float[]{thickness * 4, thickness * 2}, 0));
                break;
            case POINT_DASHED:
                // Dash 4, gap 2, dot 1, gap 2, all measured in thicknesses.
                linePaint.setPathEffect(new DashPathEffect(
                        new float[]{thickness * 4, thickness * 2, thickness, thickness * 2}, 0));
                break;
            default:
                // Any other style draws one solid line.
                break;
        }
        canvas.drawLine(from, y, to, y, linePaint);
    }
}
