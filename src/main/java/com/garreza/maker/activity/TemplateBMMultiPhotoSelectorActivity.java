/*
 * Photo picker variant that limits the selection to nine images and opens TemplateCollageActivity
 * with the chosen URIs, as strings, in the "uris" extra.
 */
package com.garreza.maker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.garreza.maker.sysphotoselector.MultiPhotoSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class TemplateBMMultiPhotoSelectorActivity extends MultiPhotoSelectorActivity {
    static String TAG="CollageMultiPhotoSelectorActivity";
    Button doneButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The limit is handed to the base selector after its own setup.
        setMaxSelection(9);
    }

    @Override
    public void onUrisConfirmed(List<Uri> photos) {
        ArrayList<String> image_path=new ArrayList<String>();
        Intent intent=new Intent(this, TemplateCollageActivity.class);
        // Each Uri is converted with toString, keeping the selection order, because the extra
        // carries strings.
        for(int i=0;i<photos.size();i++){
            image_path.add(photos.get(i).toString());
        }
        intent.putStringArrayListExtra("uris",image_path);
        startActivity(intent);
        Log.v(TAG,"choosedClick");
    }
}
