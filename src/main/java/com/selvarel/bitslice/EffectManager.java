/*
 * Collects overlay effects: six built-in asset effects first, then per-pack entries found under
 * the Effect folder on external storage. Every entry is tagged with the BLEND_OVERLAY filter type.
 * Entries stay in discovery order, which is the index getItem uses. Name lookups compare exactly
 * and return the first hit.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.os.Environment;

import com.garreza.maker.lib.filter.gpu.GPUFilterType;

import java.util.ArrayList;
import java.util.List;

public class EffectManager implements ResourceProvider {
    private List<FilterLikeEntry> effects = new ArrayList<>();
    private String effectDirectory = "";
    private Context context;

    public EffectManager(Context context) {
        this.context = context;
        effectDirectory = Environment.getExternalStorageDirectory() + "/PhotoCollagePro/.Resource/" + "Effect/";
        effects.add(createEffect("E1", "effect/art/ic_27.png", FilterEntry.ResourceType.ASSERT));
        effects.add(createEffect("E2", "effect/art/ic_28.png", FilterEntry.ResourceType.ASSERT));
        effects.add(createEffect("E3", "effect/art/ic_33.png", FilterEntry.ResourceType.ASSERT));
        effects.add(createEffect("E4", "effect/art/ic_35.png", FilterEntry.ResourceType.ASSERT));
        effects.add(createEffect("E5", "effect/art/ic_40.png", FilterEntry.ResourceType.ASSERT));
        effects.add(createEffect("E6", "effect/art/ic_45.png", FilterEntry.ResourceType.ASSERT));

        // For each listed path, the pack name is the text after the last '/'. Entries are added
        // only when the pack folder lists something. The nested folder of the same name sets the
        // count. Example: 4 files in Effect/foo/foo give k = 1 to 3, which adds three entries all
        // named "foo" with paths .../foo/foo/1.png to 3.png. findItem("foo") then returns only the
        // first of them.
        List<String> files = FileUtils2.listImageFiles(effectDirectory, "");
        for (int i = 0; i < files.size(); i++) {
            int lastIndex = files.get(i).lastIndexOf("/");
            String name = files.get(i).substring(lastIndex + 1, files.get(i).length());
            List<String> packFiles = FileUtils2.listImageFiles(effectDirectory + name, "");
            List<String> localFiles = FileUtils2.listImageFiles(effectDirectory + name + "/" + name, "");

            for (int k = 1; k < localFiles.size(); k++) {
                if (packFiles.size() > 0) {
                    effects.add(createEffect(name, effectDirectory + name + "/" + name + "/" + k + ".png", FilterEntry.ResourceType.LOCAL));
                }
            }
        }

    }

    @Override
    public int getCount() {
        return effects.size();
    }

    @Override
    public FilterEntry getItem(int position) {
        return effects.get(position);
    }

    @Override
    public boolean hasItem(String itemName) {
        // Exact, case-sensitive match that stops at the first hit. A null itemName throws.
        for (int i = 0; i < effects.size(); i++) {
            FilterEntry item = effects.get(i);
            if (itemName.compareTo(item.getName()) == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public FilterEntry findItem(String name) {
        for (int i = 0; i < effects.size(); i++) {
            FilterEntry item = effects.get(i);
            if (name.compareTo(item.getName()) == 0) {
                return item;
            }
        }
        return null;
    }

    private FilterLikeEntry createEffect(String name, String path, FilterEntry.ResourceType resourceType) {
        FilterLikeEntry item = new FilterLikeEntry();
        item.setContext(this.context);
        item.setName(name);
        item.setPath(path);
        item.setResourceType(resourceType);
        item.setFilterType(GPUFilterType.BLEND_OVERLAY);
        return item;
    }

}
