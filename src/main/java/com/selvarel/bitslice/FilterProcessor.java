/*
 * Chooses the CPU filter for a FilterType and passes it the application's Resources. CLASSICSKETCH
 * is the only case called without them; it is called with false.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * Runs the Canvas/Bitmap filter of a FilterType: the pencil sketches and the paper and film
 * texture looks. Types without such a filter here (NOFILTER included) return the source.
 */
public class FilterProcessor {

    /**
     * For a filtered type the result is a new bitmap. In the default case it is the same source
     * instance, so a caller must check identity before recycling either bitmap.
     */
    public static Bitmap process(Context context, Bitmap source, FilterType type) {
        Resources res = context.getResources();
        switch (type) {
            case SKETCH:
                return SketchFilter.applyPaperSketch(res, source);
            case CLASSICSKETCH:
                return SketchEffect.apply(source, false);
            case COLORSKETCH:
                return ColorSketchFilter.applyColorSketch(res, source);
            case KRAFT:
                return KraftFilter.applyKraft(res, source);
            case OLDPHOTO:
                return OldPhotoFilter.applyOldPhoto(res, source);
            case OLDMOVIE:
                return OldMovieFilter.applyOldMovie(res, source);
            default:
                return source;
        }
    }
}
