package com.garreza.maker.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.garreza.maker.activity.TemplateCollageActivity;
import com.garreza.maker.lib.filter.gpu.GPUFilterType;
import com.garreza.maker.resource.widget.WBHorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import static org.junit.Assert.*;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.await;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.click;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.startCollage;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.tap;
import static photoeditor.collagestorymaker.sitcker.leak.fancyselfie.Screens.writePng;

/**
 * The grid editor's cell filter strip: tapping a cell opens its bar, whose filter list hands the
 * picked filter to that cell.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageFilterSelectorTest {

    @Test
    public void pickedFilterGoesToTheTappedCell() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = writePng("cell.png", bitmap);
        ArrayList<String> uris = new ArrayList<>();
        uris.add(Uri.fromFile(file).toString());
        TemplateCollageActivity activity = startCollage(TemplateCollageActivity.class, uris);
        await(() -> ReflectionHelpers.getField(activity, "bitmaps") != null);

        View canvas = activity.findViewById(R.id.templateView);
        tap(canvas, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        click(activity, R.id.item_filter);

        WBHorizontalListView list = activity.findViewById(R.id.hrzFilterList);
        assertEquals(34, list.getAdapter().getCount());
        list.performItemClick(null, 3, 3);

        Object photo = ReflectionHelpers.callInstanceMethod(canvas, "selectedPhoto");
        assertEquals(GPUFilterType.VOGUEFADE, ReflectionHelpers.getField(photo, "filterType"));
    }
}
