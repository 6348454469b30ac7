/*
 * getBackgrounds builds a fresh list of eight ComposeImageSpec objects on every call, named bg0 to
 * bg7. Each points at its numbered icon, square and full background assets. Presets 6 and 7 also
 * get foreground assets. Every preset gets the same bounds, derived from marginDivisor as a
 * fraction of the canvas.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The free collage's background presets, read from the assets under bg/free/: each has an icon, a
 * background for the square canvas and one for the 4:5 canvas, and some a foreground image that
 * is laid over the photos.
 */
public class BgOptions {

    /**
     * How a preset is put on the canvas; the presets here leave it unset.
     */
    public enum StrategyKind {
    }

    private static final int PRESET_COUNT = 8;
    /**
     * Presets from this one on have a foreground.
     */
    private static final int FIRST_FOREGROUND = 6;

    private final Context context;
    private final int marginDivisor;

    /**
     * @param marginDivisor the foreground is inset from each edge of the canvas by the canvas
     *                      side divided by this
     */
    public BgOptions(Context context, int marginDivisor) {
        this.context = context;
        this.marginDivisor = marginDivisor;
    }

    public List<ComposeImageSpec> getBackgrounds() {
        // With marginDivisor 10 the margin is 0.1, so the bounds run from 0.1 to 0.9 on each axis.
        // A divisor of zero or less gives the full 0 to 1 canvas.
        float margin = marginDivisor > 0 ? 1f / marginDivisor : 0f;
        List<ComposeImageSpec> list = new ArrayList<ComposeImageSpec>();
        for (int i = 0; i < PRESET_COUNT; i++) {
            ComposeImageSpec spec = new ComposeImageSpec(context);
            spec.setContext(context);
            spec.setName("bg" + i);
            // Both the images and the icon are read from assets.
            spec.setResourceType(FilterEntry.ResourceType.ASSERT);
            spec.setIconType(FilterEntry.ResourceType.ASSERT);
            spec.setPath("bg/free/icon/" + i + ".png");
            spec.setSquareBackground("bg/free/square/" + i + ".png");
            spec.setFullBackground("bg/free/full/" + i + ".png");
            if (i >= FIRST_FOREGROUND) {
                spec.setSquareImage("bg/free/fg/square_" + i + ".png");
                spec.setFullImage("bg/free/fg/full_" + i + ".png");
            } else {
                spec.setSquareImage("");
                spec.setFullImage("");
            }
            spec.setBounds(new RectF(margin, margin, 1f - margin, 1f - margin));
            list.add(spec);
        }
        return list;
    }
}
