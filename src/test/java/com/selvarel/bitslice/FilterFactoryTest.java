/*
 * Checks FilterFactory against a table of the GPUImage stages each filter type is built from.
 * Every type carried by the filter list, the lens list, the first effect and a default
 * FilterLikeEntry must produce an ImageFilter whose stages match the table in class and order. The
 * other tests read stage fields by reflection. They check parameters and curves loaded from
 * assets, that an alpha below one appends a blend stage mixing the bound source back in, and that
 * FilterHelper's overlay filter recycles only its own texture.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.garreza.maker.lib.filter.gpu.GPUFilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.filter.*;

import static com.garreza.maker.lib.filter.gpu.GPUFilterType.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FilterFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Short aliases for the stage classes that recur in the table.
     */
    private static final Class<?> CURVE = GPUImageToneCurveFilter.class, VIGNETTE = GPUImageVignetteFilter.class,
            WB = GPUImageWhiteBalanceFilter.class, SAT = GPUImageSaturationFilter.class, CON = GPUImageContrastFilter.class,
            BRI = GPUImageBrightnessFilter.class, RGB = GPUImageRGBFilter.class, SEPIA = GPUImageSepiaToneFilter.class,
            GAMMA = GPUImageGammaFilter.class, VIB = GPUImageVibranceFilter.class;

    /** The stages each type the app names is built from, in order. */
    private static Map<GPUFilterType, Class<?>[]> expectedStages() {
        // A LinkedHashMap keeps the table in insertion order; lookups go by type, so the order
        // only aids reading.
        Map<GPUFilterType, Class<?>[]> m = new LinkedHashMap<>();
        // No filter is a single plain GPUImageFilter, a pass-through stage.
        m.put(NOFILTER, new Class<?>[]{GPUImageFilter.class});
        m.put(DUSK, new Class<?>[]{CURVE, VIGNETTE});
        m.put(HONEY, new Class<?>[]{WB, SAT});
        m.put(LUMINOUS, new Class<?>[]{BRI, CON, GPUImageHighlightShadowFilter.class});
        m.put(VOGUEFADE, new Class<?>[]{CURVE, SAT});
        m.put(WISTFUL, new Class<?>[]{SAT, RGB, BRI});
        m.put(CHILLY, new Class<?>[]{WB, CON});
        m.put(DRAMATIC, new Class<?>[]{CON, SAT, VIGNETTE});
        m.put(FANCY, new Class<?>[]{GPUImageHueFilter.class, SAT});
        m.put(MINT, new Class<?>[]{RGB, SAT});
        m.put(MISTY, new Class<?>[]{GPUImageHazeFilter.class, SAT});
        m.put(PINKY, new Class<?>[]{RGB, BRI});
        m.put(COLD, new Class<?>[]{WB, SAT});
        m.put(CUTE, new Class<?>[]{CURVE, RGB});
        m.put(ROMANTIC, new Class<?>[]{RGB, SAT, VIGNETTE});
        m.put(SUNSET, new Class<?>[]{WB, RGB});
        m.put(SWEET, new Class<?>[]{CURVE, SAT});
        m.put(WHITENING, new Class<?>[]{GPUImageExposureFilter.class, SAT});
        m.put(GRAY, new Class<?>[]{GPUImageGrayscaleFilter.class});
        m.put(QUIET, new Class<?>[]{SAT, CON});
        m.put(SENSE, new Class<?>[]{CON, SAT, VIGNETTE});
        m.put(SHADOW, new Class<?>[]{GAMMA, VIGNETTE});
        m.put(WARM, new Class<?>[]{WB});
        m.put(ABSTRACT, new Class<?>[]{VIB, CON});
        m.put(FILM, new Class<?>[]{CURVE, VIGNETTE});
        m.put(FRESH, new Class<?>[]{VIB, BRI, SAT});
        m.put(WOOD, new Class<?>[]{SEPIA, CON});
        m.put(NEON, new Class<?>[]{SAT, CON});
        m.put(STREET, new Class<?>[]{CON, SAT, GPUImageSharpenFilter.class});
        m.put(ARTIST, new Class<?>[]{CURVE, SAT});
        m.put(DECADENCE, new Class<?>[]{SEPIA, CON, VIGNETTE});
        m.put(RETRO, new Class<?>[]{CURVE, VIGNETTE});
        m.put(SHINING, new Class<?>[]{BRI, SAT, GAMMA});
        m.put(TOKYO, new Class<?>[]{RGB, CON});
        m.put(VAGUE, new Class<?>[]{GPUImageGaussianBlurFilter.class, SAT, CON});
        m.put(DAT_FENNEN, new Class<?>[]{RGB, BRI});
        m.put(Y1975, new Class<?>[]{CURVE, SEPIA});
        m.put(BLEND_OVERLAY, new Class<?>[]{GPUImageOverlayBlendFilter.class});
        return m;
    }

    /** Every type the filter lists, the lens list and the effects carry, and the entry default. */
    private List<GPUFilterType> typesTheAppNames() {
        // Built in the order default, filter list, lens list, first effect; duplicates are kept.
        List<GPUFilterType> types = new ArrayList<>();
        // A fresh FilterLikeEntry's type is the default an entry starts with.
        types.add(new FilterLikeEntry().getFilterType());
        FilterList filters = new FilterList(context);
        for (int i = 0; i < filters.getCount(); i++) {
            types.add(((FilterLikeEntry) filters.getItem(i)).getFilterType());
        }
        LensFilterRepository lens = new LensFilterRepository(context);
        for (int i = 0; i < lens.getCount(); i++) {
            types.add(((LensFilterItem) lens.getItem(i)).getFilterType());
        }
        types.add(((FilterLikeEntry) new EffectManager(context).getItem(0)).getFilterType());
        return types;
    }

    @Test
    public void everyNamedTypeIsBuiltFromItsStages() {
        Map<GPUFilterType, Class<?>[]> expected = expectedStages();
        List<GPUFilterType> named = typesTheAppNames();
        // 38 names come from the default, every filter row, every lens row and one effect. The
        // table also has 38 entries, but this count is of named types, so a repeated name would
        // take one of the places.
        assertEquals(38, named.size());
        for (GPUFilterType type : named) {
            ImageFilter filter = FilterFactory.createFilter(context, type);
            assertNotNull(type.name(), filter);
            List<GPUImageFilter> stages = filter.getFilters();
            // A named type missing from the table leaves want null, and the next line fails on it.
            Class<?>[] want = expected.get(type);
            assertEquals(type.name(), want.length, stages.size());
            for (int i = 0; i < want.length; i++) {
                // Classes are compared exactly, so a subclass in a stage does not match.
                assertEquals(type + " stage " + i, want[i], stages.get(i).getClass());
            }
        }
        // AMARO has no recipe, and createFilter returns null for it.
        assertNull(FilterFactory.createFilter(context, GPUFilterType.AMARO));
    }

    @Test
    public void stagesCarryTheirParametersAndCurvesComeFromTheAssets() {
        List<GPUImageFilter> warm = FilterFactory.createFilter(context, WARM).getMergedFilters();
        // WARM's white-balance stage carries 6500 as its temperature; COLD's must be below 5000.
        assertEquals(6500f, (float) ReflectionHelpers.getField(warm.get(0), "temperature"), 0f);
        List<GPUImageFilter> cold = FilterFactory.createFilter(context, COLD).getMergedFilters();
        assertTrue((float) ReflectionHelpers.getField(cold.get(0), "temperature") < 5000f);
        List<GPUImageFilter> gray = FilterFactory.createFilter(context, WOOD).getMergedFilters();
        // WOOD begins with sepia at intensity 0.6.
        assertEquals(0.6f, (float) ReflectionHelpers.getField(gray.get(0), "intensity"), 0f);

        // dusk.acv: composite curve (0,0) (64,70) (128,140) (255,240), red lifted, blue lowered
        GPUImageFilter dusk = FilterFactory.createFilter(context, DUSK).getMergedFilters().get(0);
        // Curve points are scaled from 0..255 to 0..1. The second point (64,70) becomes about
        // (0.251, 0.275), and the last composite y, 240, becomes about 0.941.
        PointF[] rgb = ReflectionHelpers.getField(dusk, "rgbCompositeControlPoints");
        assertEquals(4, rgb.length);
        assertEquals(64 / 255f, rgb[1].x, 1e-4);
        assertEquals(70 / 255f, rgb[1].y, 1e-4);
        assertEquals(240 / 255f, rgb[3].y, 1e-4);
        PointF[] red = ReflectionHelpers.getField(dusk, "redControlPoints");
        // The red curve starts at y 10/255 rather than 0, and the blue curve ends at 230/255
        // rather than 1.
        assertEquals(10 / 255f, red[0].y, 1e-4);
        PointF[] blue = ReflectionHelpers.getField(dusk, "blueControlPoints");
        assertEquals(230 / 255f, blue[blue.length - 1].y, 1e-4);
    }

    @Test
    public void intensityBelowOneMixesTheSourceBackInAsTheLastStage() {
        Bitmap source = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ImageFilter filter = FilterFactory.createFilter(context, GRAY);
        // An alpha of 0.3 shows up once a source is bound: the blend stage after the gray stage
        // mixes 1 - 0.3 = 0.7 of the source bitmap back in.
        filter.setAlpha(0.3f);
        filter.bindSource(source);
        List<GPUImageFilter> stages = filter.getMergedFilters();
        assertEquals(2, stages.size());
        GPUImageAlphaBlendFilter mix = (GPUImageAlphaBlendFilter) stages.get(1);
        assertEquals(0.7f, (float) ReflectionHelpers.getField(mix, "mix"), 1e-6);
        // The blend stage holds the very bitmap passed to bindSource, not a copy.
        assertSame(source, mix.getBitmap());

        filter.setAlpha(1f);
        filter.bindSource(source);
        // At alpha 1, binding again drops the blend stage and leaves gray alone.
        assertEquals(1, filter.getMergedFilters().size());
    }

    @Test
    public void overlayEffectTakesItsImageAndReleaseRecyclesOnlyThat() {
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Bitmap texture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The overlay filter is built around the texture passed in, held as its blend stage's
        // bitmap.
        ImageFilter filter = FilterHelper.createFilterWithImage(context, BLEND_OVERLAY, texture);
        GPUImageOverlayBlendFilter overlay = (GPUImageOverlayBlendFilter) filter.getMergedFilters().get(0);
        assertSame(texture, overlay.getBitmap());

        filter.setAlpha(0.5f);
        filter.bindSource(photo);
        // Release recycles the texture the filter was made with, while the bound photo stays
        // usable.
        FilterHelper.releaseFilter(filter);
        assertTrue(texture.isRecycled());
        assertFalse(photo.isRecycled());

        // a recycled effect image gives a plain pass-through filter
        ImageFilter plain = FilterHelper.createFilterWithImage(context, BLEND_OVERLAY, texture);
        assertFalse(plain instanceof BlendImageFilter);
    }
}
