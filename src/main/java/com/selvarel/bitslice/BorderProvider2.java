/*
 * Supplies a fixed list of asset-backed frame borders, built once in the constructor, with lookup
 * by position or by exact name. Each border has an icon, four edge and four corner images in a
 * folder named after it, four edge sizes, and a tag kept as subPath. The first entry, none, has an
 * icon but empty strings for every edge and corner image. The others, 01 to 20, follow the same
 * folder layout and mostly use 35 for each size.
 */
package com.selvarel.bitslice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BorderProvider2 implements ResourceProvider {

	/**
	 * Kept in construction order: getItem(0) is none, and getItem(n) is border n for n from 1 to
	 * 20.
	 */
	private List<BorderItem> items = new ArrayList<BorderItem>();
	private Context context;

	/**
	 * this.context is assigned before any createBorder call because createBorder sets each item's
	 * context from the field, not from its argument.
	 */
	public BorderProvider2(Context context) {
        this.context = context;

        // none keeps 35 for all four sizes even though every image path is empty.
        items.add(createBorder(context, "none", "border/icon/0.png", "", "",
                "", "", "", "", "", "", 35, 35, 35, 35,
                "B1"));

        // After the icon, arguments go left, right, top, bottom, then corners left-top, right-top,
        // left-bottom, right-bottom. Sizes follow as left, top, right, bottom, and the tag comes
        // last.
        items.add(createBorder(context, "01", "border/icon/01.png",
                "border/01/l.png", "border/01/r.png", "border/01/t.png",
                "border/01/b.png", "border/01/l_t.png", "border/01/r_t.png",
                "border/01/l_b.png", "border/01/r_b.png", 35, 35, 35, 35,
                "B2"));

        items.add(createBorder(context, "02", "border/icon/02.png",
                "border/02/l.png", "border/02/r.png", "border/02/t.png",
                "border/02/b.png", "border/02/l_t.png", "border/02/r_t.png",
                "border/02/l_b.png", "border/02/r_b.png", 35, 35, 35, 35,
                "B3"));

        items.add(createBorder(context, "03", "border/icon/03.png",
                "border/03/l.png", "border/03/r.png", "border/03/t.png",
                "border/03/b.png", "border/03/l_t.png", "border/03/r_t.png",
                "border/03/l_b.png", "border/03/r_b.png", 35, 35, 35, 35,
                "B4"));

        items.add(createBorder(context, "04", "border/icon/04.png",
                "border/04/l.png", "border/04/r.png", "border/04/t.png",
                "border/04/b.png", "border/04/l_t.png", "border/04/r_t.png",
                "border/04/l_b.png", "border/04/r_b.png", 35, 35, 35, 35,
                "B5"));

        items.add(createBorder(context, "05", "border/icon/05.png",
                "border/05/l.png", "border/05/r.png", "border/05/t.png",
                "border/05/b.png", "border/05/l_t.png", "border/05/r_t.png",
                "border/05/l_b.png", "border/05/r_b.png", 35, 35, 35, 35,
                "B6"));

        items.add(createBorder(context, "06", "border/icon/06.png", "border/06/l.png",
                "border/06/r.png", "border/06/t.png", "border/06/b.png",
                "border/06/l_t.png", "border/06/r_t.png", "border/06/l_b.png",
                "border/06/r_b.png", 35, 35, 35, 35,
                "B7"));

        items.add(createBorder(context, "07", "border/icon/07.png", "border/07/l.png",
                "border/07/r.png", "border/07/t.png", "border/07/b.png",
                "border/07/l_t.png", "border/07/r_t.png", "border/07/l_b.png",
                "border/07/r_b.png", 35, 35, 35, 35,
                "B8"));

        items.add(createBorder(context, "08", "border/icon/08.png", "border/08/l.png",
                "border/08/r.png", "border/08/t.png", "border/08/b.png",
                "border/08/l_t.png", "border/08/r_t.png", "border/08/l_b.png",
                "border/08/r_b.png", 35, 35, 35, 35,
                "B9"));

        items.add(createBorder(context, "09", "border/icon/09.png", "border/09/l.png",
                "border/09/r.png", "border/09/t.png", "border/09/b.png",
                "border/09/l_t.png", "border/09/r_t.png", "border/09/l_b.png",
                "border/09/r_b.png", 35, 35, 35, 35,
                "B10"));

        items.add(createBorder(context, "10", "border/icon/10.png", "border/10/l.png",
                "border/10/r.png", "border/10/t.png", "border/10/b.png",
                "border/10/l_t.png", "border/10/r_t.png", "border/10/l_b.png",
                "border/10/r_b.png", 35, 35, 35, 35,
                "B11"));

        items.add(createBorder(context, "11", "border/icon/11.png", "border/11/l.png",
                "border/11/r.png", "border/11/t.png", "border/11/b.png",
                "border/11/l_t.png", "border/11/r_t.png", "border/11/l_b.png",
                "border/11/r_b.png", 35, 35, 35, 35,
                "B12"));

        items.add(createBorder(context, "12", "border/icon/12.png", "border/12/l.png",
                "border/12/r.png", "border/12/t.png", "border/12/b.png",
                "border/12/l_t.png", "border/12/r_t.png", "border/12/l_b.png",
                "border/12/r_b.png", 35, 35, 35, 35,
                "B13"));

        items.add(createBorder(context, "13", "border/icon/13.png", "border/13/l.png",
                "border/13/r.png", "border/13/t.png", "border/13/b.png",
                "border/13/l_t.png", "border/13/r_t.png", "border/13/l_b.png",
                "border/13/r_b.png", 35, 35, 35, 35,
                "B13"));

        // Border 14 uses 30 on every side, and 15 and 16 below use 40, unlike the 35 of most
        // others.
        items.add(createBorder(context, "14", "border/icon/14.png", "border/14/l.png",
                "border/14/r.png", "border/14/t.png", "border/14/b.png",
                "border/14/l_t.png", "border/14/r_t.png", "border/14/l_b.png",
                "border/14/r_b.png", 30, 30, 30, 30,
                "B14"));

        items.add(createBorder(context, "15", "border/icon/15.png", "border/15/l.png",
                "border/15/r.png", "border/15/t.png", "border/15/b.png",
                "border/15/l_t.png", "border/15/r_t.png", "border/15/l_b.png",
                "border/15/r_b.png", 40, 40, 40, 40,
                "B15"));

        items.add(createBorder(context, "16", "border/icon/16.png", "border/16/l.png",
                "border/16/r.png", "border/16/t.png", "border/16/b.png",
                "border/16/l_t.png", "border/16/r_t.png", "border/16/l_b.png",
                "border/16/r_b.png", 40, 40, 40, 40,
                "B16"));

        items.add(createBorder(context, "17", "border/icon/17.png", "border/17/l.png",
                "border/17/r.png", "border/17/t.png", "border/17/b.png",
                "border/17/l_t.png", "border/17/r_t.png", "border/17/l_b.png",
                "border/17/r_b.png", 35, 35, 35, 35,
                "B17"));

        items.add(createBorder(context, "18", "border/icon/18.png", "border/18/l.png",
                "border/18/r.png", "border/18/t.png", "border/18/b.png",
                "border/18/l_t.png", "border/18/r_t.png", "border/18/l_b.png",
                "border/18/r_b.png", 35, 35, 35, 35,
                "B18"));

        items.add(createBorder(context, "19", "border/icon/19.png", "border/19/l.png",
                "border/19/r.png", "border/19/t.png", "border/19/b.png",
                "border/19/l_t.png", "border/19/r_t.png", "border/19/l_b.png",
                "border/19/r_b.png", 35, 35, 35, 35,
                "B19"));

        // Border 20 sets only a left size of 20; top, right and bottom are 0.
        items.add(createBorder(context, "20", "border/icon/20.png", "border/20/l.png",
                "border/20/r.png", "border/20/t.png", "border/20/b.png",
                "border/20/l_t.png", "border/20/r_t.png",
                "border/20/l_b.png", "border/20/r_b.png", 20, 0, 0, 0,
                "B20"));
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
		for (int i = 0; i < items.size(); i++) {
			BorderItem item = items.get(i);
			if (item.getName().compareTo(name) == 0)
				return item;
		}
		return null;
	}

	/**
	 * Returns false for every name, including names findItem would find.
	 */
	@Override
	public boolean hasItem(String name) {
		return false;
	}

	/**
	 * Every border is an ASSET resource with asset resource and icon types, marked ready. The
	 * corner setters run in a different order from the parameters, but each value reaches the
	 * setter of the same name.
	 */
	private BorderItem createBorder(Context context, String name,
			String iconPath, String leftPath, String rightPath,
			String topPath, String bottomPath, String leftTopPath,
			String rightTopPath, String leftBottomPath, String rightBottomPath,
			int leftSize, int topSize, int rightSize, int bottomSize,
			String tag) {
		BorderItem item = new BorderItem(context);
		// Uses the provider's context field rather than the parameter. The constructor passes that
		// same field, so both are the same object there.
		item.setContext(this.context);
		item.setResourceKind(ResourceKind.ASSET);
		item.setName(name);
		item.setPath(iconPath);
		item.setResourceType(FilterEntry.ResourceType.ASSERT);
		item.setIconType(FilterEntry.ResourceType.ASSERT);
		item.setLeftPath(leftPath);
		item.setRightPath(rightPath);
		item.setTopPath(topPath);
		item.setBottomPath(bottomPath);
		item.setLeftTopPath(leftTopPath);
		item.setLeftBottomPath(leftBottomPath);
		item.setRightTopPath(rightTopPath);
		item.setRightBottomPath(rightBottomPath);
		item.setLeftSize(leftSize);
		item.setTopSize(topSize);
		item.setRightSize(rightSize);
		item.setBottomSize(bottomSize);
		item.setSubPath(tag);
		item.setReady(true);
		return item;
	}

	/**
	 * Builds a border drawn from a single image. It has content type IMAGE, the whole border image
	 * is given as the asset name, and no per-edge paths are set, unlike createBorder.
	 */
	private BorderItem createBorderIcon(Context context, String name,
			String iconPath, String borderPath, int leftSize, int topSize,
			int rightSize, int bottomSize, String tag) {
		BorderItem item = new BorderItem(context);
		item.setContext(context);
		item.setResourceKind(ResourceKind.ASSET);
		item.setName(name);
		item.setPath(iconPath);
		item.setResourceType(FilterEntry.ResourceType.ASSERT);
		item.setIconType(FilterEntry.ResourceType.ASSERT);

		item.setContentType(BaseMaterial.ContentType.IMAGE);

		item.setLeftSize(leftSize);
		item.setTopSize(topSize);
		item.setRightSize(rightSize);
		item.setBottomSize(bottomSize);

		// borderPath becomes the asset name, while iconPath stays the path used for the icon.
		item.setAssetName(borderPath);

		item.setSubPath(tag);
		item.setReady(true);
		return item;
	}

}
