/*
 * Picks photos for a collage. When the superclass reports the confirmed uris, they are turned into
 * strings, the source is logged under "key", and the grid or free collage editor is started with
 * the strings as "uris".
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garreza.maker.CollagePhotoSelectorActivity2;
import com.garreza.maker.activity.TemplateCollageActivity;
import com.garreza.maker.activity.TemplateFreeCollageActivity;
import com.selvarel.bitslice.EventLogger2;

import java.util.ArrayList;
import java.util.List;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

/**
 * The collage picker, opened with "source" "collage" or "freestyle": OK opens the chosen photos
 * (up to 9) in the grid collage editor, or in the free collage editor for "freestyle".
 */
public class CollagePhotoSelector extends CollagePhotoSelectorActivity2 {

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        findViewById(R.id.back_container).setOnClickListener(new FinishClickListener());
    }

    @Override
    public void onUrisConfirmed(List<Uri> uris) {
        // When no photos are confirmed, nothing is logged and no editor opens.
        if (uris.isEmpty()) {
            return;
        }
        ArrayList<String> uriStrings = new ArrayList<String>();
        // The editors read "uris" as a string list, so each Uri is stored in its toString form, in
        // the order it was confirmed.
        for (Uri uri : uris) {
            uriStrings.add(uri.toString());
        }
        // The free editor reads the kind of collage back from "key".
        EventLogger2.logEvent(this, "key", source);
        // Written as "freestyle".equals(source) so that a null source still works; null, "collage"
        // and any other value open the grid editor.
        Intent intent = new Intent(this, "freestyle".equals(source)
                ? TemplateFreeCollageActivity.class : TemplateCollageActivity.class);
        intent.putStringArrayListExtra("uris", uriStrings);
        startActivity(intent);
    }
}
