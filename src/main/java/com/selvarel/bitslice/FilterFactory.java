/*
 * Maps each GPUFilterType to an ImageFilter made of GPUImage filters with fixed settings. In
 * GPUImage, saturation and contrast of 1 and brightness of 0 leave the picture unchanged, so each
 * number shows how far a filter pushes. Tone-curve steps are loaded from assets on every call
 * through curve, and vignettes come from vignette; both return plain GPUImageFilter objects for
 * the chain. createFilter keeps no state and builds new filter objects on each call.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.PointF;

import com.garreza.maker.lib.filter.gpu.GPUFilterType;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Builds the GPU filter for a GPUFilterType: the 34 filters of FilterList, the two lens filters
 * and the overlay blend of the effects. Each is a chain of GPUImage filters; tone curves are read
 * from the Photoshop curve files under assets/filter/curves/.
 */
public class FilterFactory {

    /**
     * Asset folder for the .acv tone curves; curve appends the name and extension, so dusk becomes
     * filter/curves/dusk.acv.
     */
    private static final String CURVE_DIR = "filter/curves/";

    /**
     * Returns null for a type this factory does not build.
     */
    public static ImageFilter createFilter(Context context, GPUFilterType type) {
        // A null type throws NullPointerException here, as switching on a null enum always does.
        switch (type) {
            case NOFILTER:
                // An ImageFilter built from no GPUImage filters: the unfiltered choice.
                return new ImageFilter();
            // chic
            case DUSK:
                return new ImageFilter(curve(context, "dusk"), vignette(0.3f, 0.75f));
            case HONEY:
                // GPUImageWhiteBalanceFilter takes a temperature and a tint; values above its
                // neutral 5000 warm the picture, as 6000 does here, and lower ones such as
                // CHILLY's 4000 cool it.
                return new ImageFilter(new GPUImageWhiteBalanceFilter(6000f, 0f), new GPUImageSaturationFilter(1.15f));
            case LUMINOUS:
                return new ImageFilter(new GPUImageBrightnessFilter(0.08f), new GPUImageContrastFilter(1.1f),
                        new GPUImageHighlightShadowFilter(0.3f, 1f));
            case VOGUEFADE:
                return new ImageFilter(curve(context, "voguefade"), new GPUImageSaturationFilter(0.75f));
            case WISTFUL:
                // GPUImageRGBFilter scales the red, green and blue channels, so 1, 1, 1.1 lifts
                // blue by a tenth while the other channels stay.
                return new ImageFilter(new GPUImageSaturationFilter(0.6f), new GPUImageRGBFilter(1f, 1f, 1.1f),
                        new GPUImageBrightnessFilter(0.04f));
            // cyberpunk
            case CHILLY:
                return new ImageFilter(new GPUImageWhiteBalanceFilter(4000f, 0f), new GPUImageContrastFilter(1.15f));
            case DRAMATIC:
                return new ImageFilter(new GPUImageContrastFilter(1.5f), new GPUImageSaturationFilter(1.2f),
                        vignette(0.25f, 0.7f));
            case FANCY:
                // The hue filter's argument is an angle in degrees.
                return new ImageFilter(new GPUImageHueFilter(330f), new GPUImageSaturationFilter(1.3f));
            case MINT:
                return new ImageFilter(new GPUImageRGBFilter(0.9f, 1.05f, 1f), new GPUImageSaturationFilter(1.1f));
            case MISTY:
                return new ImageFilter(new GPUImageHazeFilter(0.2f, 0f), new GPUImageSaturationFilter(0.8f));
            case PINKY:
                return new ImageFilter(new GPUImageRGBFilter(1.1f, 0.9f, 1.05f), new GPUImageBrightnessFilter(0.03f));
            // foodie
            case COLD:
                return new ImageFilter(new GPUImageWhiteBalanceFilter(3800f, 0f), new GPUImageSaturationFilter(1.05f));
            case CUTE:
                return new ImageFilter(curve(context, "cute"), new GPUImageRGBFilter(1.05f, 0.98f, 1.02f));
            case ROMANTIC:
                return new ImageFilter(new GPUImageRGBFilter(1.1f, 0.95f, 1f), new GPUImageSaturationFilter(1.05f),
                        vignette(0.35f, 0.8f));
            case SUNSET:
                return new ImageFilter(new GPUImageWhiteBalanceFilter(7000f, 0f), new GPUImageRGBFilter(1.1f, 1f, 0.85f));
            case SWEET:
                return new ImageFilter(curve(context, "sweet"), new GPUImageSaturationFilter(1.1f));
            case WHITENING:
                // Exposure multiplies colours by 2 to the power of its value, here about 1.23,
                // before saturation drops to 0.9.
                return new ImageFilter(new GPUImageExposureFilter(0.3f), new GPUImageSaturationFilter(0.9f));
            // lomo
            case GRAY:
                return new ImageFilter(new GPUImageGrayscaleFilter());
            case QUIET:
                return new ImageFilter(new GPUImageSaturationFilter(0.5f), new GPUImageContrastFilter(0.9f));
            case SENSE:
                return new ImageFilter(new GPUImageContrastFilter(1.3f), new GPUImageSaturationFilter(1.1f),
                        vignette(0.2f, 0.7f));
            case SHADOW:
                // In GPUImage, gamma above 1 darkens midtones, as 1.4 does here, while SHINING's
                // 0.85 lightens them.
                return new ImageFilter(new GPUImageGammaFilter(1.4f), vignette(0.2f, 0.65f));
            case WARM:
                return new ImageFilter(new GPUImageWhiteBalanceFilter(6500f, 0f));
            // travel
            case ABSTRACT:
                // Vibrance raises the saturation of muted colours more than that of strong ones; 0
                // leaves the picture unchanged.
                return new ImageFilter(new GPUImageVibranceFilter(0.8f), new GPUImageContrastFilter(1.2f));
            case FILM:
                return new ImageFilter(curve(context, "film"), vignette(0.3f, 0.75f));
            case FRESH:
                return new ImageFilter(new GPUImageVibranceFilter(0.5f), new GPUImageBrightnessFilter(0.05f),
                        new GPUImageSaturationFilter(1.1f));
            case WOOD:
                // Sepia intensity runs from 0, no change, to 1, full sepia, so 0.6 keeps part of
                // the original colour.
                return new ImageFilter(new GPUImageSepiaToneFilter(0.6f), new GPUImageContrastFilter(1.1f));
            case NEON:
                return new ImageFilter(new GPUImageSaturationFilter(1.6f), new GPUImageContrastFilter(1.2f));
            case STREET:
                return new ImageFilter(new GPUImageContrastFilter(1.3f), new GPUImageSaturationFilter(0.8f),
                        new GPUImageSharpenFilter(0.5f));
            // vintage
            case ARTIST:
                return new ImageFilter(curve(context, "artist"), new GPUImageSaturationFilter(0.85f));
            case DECADENCE:
                return new ImageFilter(new GPUImageSepiaToneFilter(0.5f), new GPUImageContrastFilter(1.1f),
                        vignette(0.3f, 0.75f));
            case RETRO:
                return new ImageFilter(curve(context, "retro"), vignette(0.3f, 0.75f));
            case SHINING:
                return new ImageFilter(new GPUImageBrightnessFilter(0.1f), new GPUImageSaturationFilter(1.1f),
                        new GPUImageGammaFilter(0.85f));
            case TOKYO:
                return new ImageFilter(new GPUImageRGBFilter(0.95f, 1f, 1.1f), new GPUImageContrastFilter(1.1f));
            case VAGUE:
                // A blur size below the library default of 1 gives a light blur, which the lowered
                // saturation and contrast then flatten further.
                return new ImageFilter(new GPUImageGaussianBlurFilter(0.5f), new GPUImageSaturationFilter(0.7f),
                        new GPUImageContrastFilter(0.85f));
            // lens
            case DAT_FENNEN:
                // DAT_FENNEN and Y1975 are the two lens filters: the first is a channel tint with
                // a small brightness lift, the second a tone curve softened with light sepia.
                return new ImageFilter(new GPUImageRGBFilter(1.08f, 0.96f, 1.04f), new GPUImageBrightnessFilter(0.05f));
            case Y1975:
                return new ImageFilter(curve(context, "y1975"), new GPUImageSepiaToneFilter(0.3f));
            // effects
            case BLEND_OVERLAY:
                // The only case that returns a BlendImageFilter; its GPUImageOverlayBlendFilter
                // blends the picture with a second image.
                return new BlendImageFilter(new GPUImageOverlayBlendFilter());
            default:
                // Any GPUFilterType constant without a case gets null, so callers must check the
                // result.
                return null;
        }
    }

    /**
     * A tone curve read from assets/filter/curves/NAME.acv.
     */
    private static GPUImageFilter curve(Context context, String name) {
        // A new tone-curve filter is made on each call, so two filters with the same curve never
        // share state.
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        String path = CURVE_DIR + name + ".acv";
        try {
            InputStream in = context.getAssets().open(path);
            // The parsed .acv data sets this filter's curves.
            filter.setFromCurveFileInputStream(in);
        } catch (IOException e) {
            // A missing or unreadable curve asset makes createFilter throw rather than return
            // null, so every curve named in the switch must exist under CURVE_DIR.
            throw new IllegalStateException("Missing tone curve " + path, e);
        }
        return filter;
    }

    /**
     * A black vignette around the centre, fading in from start to end (fractions of the radius).
     */
    private static GPUImageFilter vignette(float start, float end) {
        // The centre (0.5, 0.5) is the middle of the picture in texture coordinates and the colour
        // is black; vignette(0.3f, 0.75f), for example, starts darkening at 0.3 and reaches full
        // black at 0.75.
        return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, start, end);
    }
}
