/*
 * Builds a fixed list of background entries once at construction and looks them up by position or
 * exact name. Eight bundled gradient assets come first, L01 to L08. After them comes one entry per
 * numbered image found in each subfolder of a directory on external storage.
 */
package com.selvarel.bitslice;

import android.content.Context;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public class BackgroundProvider implements ResourceProvider {
	private List<FilterEntry> items = new ArrayList<FilterEntry>();
    /**
     * Ends with a slash, so rootDir + name + "/" + name is the nested folder holding each
     * background set.
     */
    private String rootDir = Environment.getExternalStorageDirectory()
            + "/PhotoCollagePro/.Resource/Background/";
	private Context context;

	public BackgroundProvider(Context context) {
		this.context = context;		

		items.add(createItem(this.context, "L01", FilterEntry.ResourceType.ASSERT,
				"leak/gradient/gr1.jpg", FilterEntry.ResourceType.ASSERT));
		items.add(createItem(this.context, "L02", FilterEntry.ResourceType.ASSERT,
				"leak/gradient/gr2.jpg", FilterEntry.ResourceType.ASSERT));
		items.add(createItem(this.context, "L03", FilterEntry.ResourceType.ASSERT,
				"leak/gradient/gr3.jpg", FilterEntry.ResourceType.ASSERT));
		items.add(createItem(this.context, "L04", FilterEntry.ResourceType.ASSERT,
				"leak/gradient/gr4.jpg", FilterEntry.ResourceType.ASSERT));
		items.add(createItem(this.context, "L05", FilterEntry.ResourceType.ASSERT,
				"leak/gradient/gr5.jpg", FilterEntry.ResourceType.ASSERT));
		items.add(createItem(this.context, "L06", FilterEntry.ResourceType.ASSERT,
				"leak/gradient/gr6.jpg", FilterEntry.ResourceType.ASSERT));
		items.add(createItem(this.context, "L07", FilterEntry.ResourceType.ASSERT,
				"leak/gradient/gr7.jpg", FilterEntry.ResourceType.ASSERT));
		items.add(createItem(this.context, "L08", FilterEntry.ResourceType.ASSERT,
				"leak/gradient/gr8.jpg", FilterEntry.ResourceType.ASSERT));

        // Each listed path's last segment is taken as a set name, and its images are listed one
        // level deeper in a folder of that same name.
        List<String> dirs = FileUtils2.listImageFiles(rootDir, "");
        for (int i = 0; i < dirs.size(); i++) {
            int start = dirs.get(i).lastIndexOf("/");
            String thumbPath = dirs.get(i).substring(start + 1, dirs.get(i).length());
            List<String> files = FileUtils2.listImageFiles(rootDir + "/"
                    + thumbPath, "");
            files = FileUtils2.listImageFiles(rootDir + thumbPath + "/"
                    + thumbPath, "");
            // Entries are built from the index, not from the listed file names: with 4 files
            // found, 1.png, 2.png and 3.png are added.
            for (int j = 1; j < files.size(); j++) {
                // All images from one folder share its name, so findItem returns the first of
                // them.
                items.add(createItem(this.context,
                        thumbPath,
                        FilterEntry.ResourceType.LOCAL, rootDir + thumbPath + "/" + thumbPath + "/" + j + ".png",
                		FilterEntry.ResourceType.LOCAL));
            }
        }

	}

	private String nameOf(FilterEntry p) {
		return p.getName();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public FilterEntry getItem(int position) {
		return items.get(position);
	}

	@Override
	public FilterEntry findItem(String name) {
		// Linear search that returns the first entry with exactly this name. name must not be
		// null.
		for (int i = 0; i < items.size(); i++) {
			if (name.compareTo(items.get(i).getName()) == 0)
				return items.get(i);
		}
		return null;
	}

	@Override
	public boolean hasItem(String name) {
		for (int i = 0; i < items.size(); i++) {
			if (name.compareTo(items.get(i).getName()) == 0)
				return true;
		}
		return false;
	}

	/**
	 * Builds a ready ScreenBlendImage. rType becomes its resource type and type its icon type.
	 * path serves as both path and asset name, and subPath is read back from getName right after
	 * setName.
	 */
	private ToggleableEntry createItem(Context context, String name,
			FilterEntry.ResourceType rType, String path, FilterEntry.ResourceType type) {
		ScreenBlendImage item = new ScreenBlendImage();
		item.setContext(context);
		item.setName(name);
		item.setPath(path);
		item.setResourceType(rType);
		item.setAssetName(path);
		item.setIconType(type);
		item.setReady(true);
		item.setSubPath(nameOf(item));
		return item;
	}
}
