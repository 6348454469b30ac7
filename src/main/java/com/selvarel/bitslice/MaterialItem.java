/*
 * Material entry whose bitmap comes from one of three sources, chosen by its resource type: an app
 * resource, an asset, or a downloaded file under the app's private files folder. It also carries
 * six plain integer settings that are read and written through getters and setters.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class MaterialItem extends BaseMaterial {
    private int resId;

    @Override
    public Bitmap getBitmap() {
        // A null resource type, or any type other than the three handled, yields null instead of a
        // bitmap.
        if (resourceType == null)
            return null;
        if (resourceType == FilterEntry.ResourceType.RES) {
            return BitmapFileLoader.decodeResource(getResources(), resId);
        } else if (resourceType == FilterEntry.ResourceType.ASSERT) {
            return BitmapFileLoader.decodeAsset(getResources(), assetName);
        } else if (resourceType == FilterEntry.ResourceType.ONLINE) {
            String path = getMaterialPath(context);
            return BitmapFactory.decodeFile(path);
        } else
            return null;
    }

    /**
     * Creates files/material if it is missing. It returns files/material/<name>/<name> only when
     * both that folder and the nested entry exist; for example, name "star" needs
     * .../material/star/star. Otherwise it returns null.
     */
    private String getMaterialPath(Context context) {

        String path = context.getFilesDir().getAbsolutePath();
        String materialPath = path + "/material";
        File file = new File(materialPath);
        if (!file.exists()) {
            file.mkdir();
        }
        String newPath = path + "/material/" + getName();
        file = new File(newPath);
        if (file.exists()) {
            newPath = path + "/material/" + getName() + "/" + getName();
            file = new File(newPath);
            if (file.exists()) {
                return newPath;
            }
        }
        return null;
    }

    /**
     * Start values default to 0 and end values to 255. The setters store whatever they receive,
     * with no range check.
     */
    private int startA = 0;
    private int startB = 0;
    private int endA = 255;

    private int startC = 0;
    private int startD = 0;
    private int endD = 255;

    public int getStartA() {
        return startA;
    }

    public void setStartA(int startA) {
        this.startA = startA;
    }

    public int getStartB() {
        return startB;
    }

    public void setStartB(int startB) {
        this.startB = startB;
    }

    public int getEndA() {
        return endA;
    }

    public void setEndA(int endA) {
        this.endA = endA;
    }

    public int getStartC() {
        return startC;
    }

    public void setStartC(int startC) {
        this.startC = startC;
    }

    public int getStartD() {
        return startD;
    }

    public void setStartD(int startD) {
        this.startD = startD;
    }

    public int getEndD() {
        return endD;
    }

    public void setEndD(int endD) {
        this.endD = endD;
    }
}
