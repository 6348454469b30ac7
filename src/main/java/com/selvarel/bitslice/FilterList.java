/*
 * Builds an in-memory catalog of GPU filter entries for an Android context and serves it through
 * the ResourceProvider interface. The constructor calls createFilter once per filter, and
 * createFilter fills a FilterLikeEntry with its lookup name, group path, GPU filter type, ready
 * flag and a localized label. That label comes from getLabel, which reads the context's resources
 * and passes its result back through the shared filterName field. After construction no shown
 * method changes the list, and getCount, getItem and findItem only read it.
 */
package com.selvarel.bitslice;

import android.content.Context;

import com.garreza.maker.lib.filter.gpu.GPUFilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed catalog of 34 filters, built once in the constructor; list order is the index order that
 * getCount() and getItem() expose.
 */
public class FilterList implements ResourceProvider
{
	/**
	 * Read by createFilter and getLabel, so the constructor must assign it before the first
	 * createFilter call.
	 */
	private Context context;
	/**
	 * Filled only in the constructor, and getItem hands its elements out typed as FilterEntry.
	 */
	private List<FilterLikeEntry> filters;
	/**
	 * Scratch field that getLabel writes and then returns. It starts as null and afterwards holds
	 * the label of the last matched type.
	 */
	private String filterName;

	@Override
	public int getCount()
	{
		// After construction this is 34: chic 5, cyberpunk 6, foodie 6, lomo 5, travel 6 and
		// vintage 6.
		return filters.size();
	}

	@Override
	public FilterEntry getItem(int index)
	{
		// Index must be within 0..getCount()-1, otherwise the list throws IndexOutOfBoundsException.
		return filters.get(index);
	}

	@Override
	public FilterEntry findItem(String name)
	{
		// Scans the list linearly in index order and returns the first entry whose name matches.
		FilterEntry f;
		for (int i = 0; i < filters.size(); i++)
		{
			f = filters.get(i);
			// A compareTo result of 0 means an exact, case-sensitive match, so "Dusk" does not
			// find "dusk". A null name makes compareTo throw NullPointerException on the first
			// entry.
			if (f.getName().compareTo(name) == 0)
			{
				return f;
			}
		}
		// Reached when no entry matches, for example for "sepia" or "DUSK".
		return null;
	}

	@Override
	public boolean hasItem(String name)
	{
		return false;
	}

	public FilterList(Context context)
	{
		this.filters = new ArrayList<>();
		// This assignment has to come before the add calls below, because each createFilter call
		// passes the context to the entry and getLabel reads resources through it.
		this.context = context;

		// The order of these calls fixes the indexes that getItem sees, so "dusk" is index 0 and
		// "vague" is index 33. Inserting or reordering a line shifts every later index. Entries in
		// one group share the same path string, which ends with a slash.
		filters.add(createFilter("dusk", "chic/", GPUFilterType.DUSK));
		filters.add(createFilter("honey", "chic/", GPUFilterType.HONEY));
		filters.add(createFilter("luminous", "chic/", GPUFilterType.LUMINOUS));
		filters.add(createFilter("voguefade", "chic/", GPUFilterType.VOGUEFADE));
		filters.add(createFilter("wistful", "chic/", GPUFilterType.WISTFUL));

		filters.add(createFilter("chilly", "cyberpunk/", GPUFilterType.CHILLY));
		filters.add(createFilter("dramatic", "cyberpunk/", GPUFilterType.DRAMATIC));
		filters.add(createFilter("fancy", "cyberpunk/", GPUFilterType.FANCY));
		filters.add(createFilter("mint", "cyberpunk/", GPUFilterType.MINT));
		filters.add(createFilter("misty", "cyberpunk/", GPUFilterType.MISTY));
		filters.add(createFilter("pinky", "cyberpunk/", GPUFilterType.PINKY));

		filters.add(createFilter("cold", "foodie/", GPUFilterType.COLD));
		filters.add(createFilter("cute", "foodie/", GPUFilterType.CUTE));
		filters.add(createFilter("romantic", "foodie/", GPUFilterType.ROMANTIC));
		filters.add(createFilter("sunset", "foodie/", GPUFilterType.SUNSET));
		filters.add(createFilter("sweet", "foodie/", GPUFilterType.SWEET));
		filters.add(createFilter("whitening", "foodie/", GPUFilterType.WHITENING));

		filters.add(createFilter("gray", "lomo/", GPUFilterType.GRAY));
		filters.add(createFilter("quiet", "lomo/", GPUFilterType.QUIET));
		filters.add(createFilter("sense", "lomo/", GPUFilterType.SENSE));
		filters.add(createFilter("shadow", "lomo/", GPUFilterType.SHADOW));
		filters.add(createFilter("warm", "lomo/", GPUFilterType.WARM));

		filters.add(createFilter("abstract", "travel/", GPUFilterType.ABSTRACT));
		filters.add(createFilter("film", "travel/", GPUFilterType.FILM));
		filters.add(createFilter("fresh", "travel/", GPUFilterType.FRESH));
		// The lookup name "hollywood" differs from the type WOOD and its label resource, so
		// findItem() needs "hollywood", not "wood".
		filters.add(createFilter("hollywood", "travel/", GPUFilterType.WOOD));
		filters.add(createFilter("neon", "travel/", GPUFilterType.NEON));
		filters.add(createFilter("street", "travel/", GPUFilterType.STREET));

		filters.add(createFilter("artist", "vintage/", GPUFilterType.ARTIST));
		filters.add(createFilter("decadence", "vintage/", GPUFilterType.DECADENCE));
		filters.add(createFilter("retro", "vintage/", GPUFilterType.RETRO));
		filters.add(createFilter("shining", "vintage/", GPUFilterType.SHINING));
		filters.add(createFilter("tokyo", "vintage/", GPUFilterType.TOKYO));
		filters.add(createFilter("vague", "vintage/", GPUFilterType.VAGUE));
	}

	/**
	 * The name argument is the key findItem matches, the path is the group string, and the type
	 * selects both the GPU filter and the label.
	 */
	private FilterLikeEntry createFilter(String name, String path, GPUFilterType type)
	{
		FilterLikeEntry entry;
		entry = new FilterLikeEntry();
		entry.setContext(context);
		entry.setName(name);
		entry.setPath(path);
		// Every entry in this catalog gets the FILTERED resource type.
		entry.setResourceType(FilterEntry.ResourceType.FILTERED);
		entry.setFilterType(type);
		// Entries are marked ready as soon as they are built, with no later loading step in this
		// class.
		entry.setReady(true);
		// The localized label, not the name, goes into the sub-path, so for WOOD the sub-path is
		// the filter_wood string while the name stays "hollywood".
		entry.setSubPath(this.getLabel(type));
		return entry;
	}

	// Looks up the localized label; an unknown type keeps the previous label.
	private String getLabel(GPUFilterType type)
	{
		// The branches compare enum constants by identity. Each of the 34 types passed by the
		// constructor has its own branch. If a new type is added to the constructor without a
		// branch here, it silently takes the label of the entry built just before it; for example,
		// a type added after "vague" would show the vague label.
		if (type == GPUFilterType.DUSK)
		{
			filterName = context.getResources().getString(R.string.filter_dusk);
		}
		else if (type == GPUFilterType.HONEY)
		{
			filterName = context.getResources().getString(R.string.filter_honey);
		}
		else if (type == GPUFilterType.LUMINOUS)
		{
			filterName = context.getResources().getString(R.string.filter_luminous);
		}
		else if (type == GPUFilterType.VOGUEFADE)
		{
			filterName = context.getResources().getString(R.string.filter_voguefade);
		}
		else if (type == GPUFilterType.WISTFUL)
		{
			filterName = context.getResources().getString(R.string.filter_wistful);
		}

		else if (type == GPUFilterType.CHILLY)
		{
			filterName = context.getResources().getString(R.string.filter_chilly);
		}
		else if (type == GPUFilterType.DRAMATIC)
		{
			filterName = context.getResources().getString(R.string.filter_dramatic);
		}
		else if (type == GPUFilterType.FANCY)
		{
			filterName = context.getResources().getString(R.string.filter_fancy);
		}
		else if (type == GPUFilterType.MINT)
		{
			filterName = context.getResources().getString(R.string.filter_mint);
		}
		else if (type == GPUFilterType.MISTY)
		{
			filterName = context.getResources().getString(R.string.filter_misty);
		}
		else if (type == GPUFilterType.PINKY)
		{
			filterName = context.getResources().getString(R.string.filter_pinky);
		}
		else if (type == GPUFilterType.COLD)
		{
			filterName = context.getResources().getString(R.string.filter_cold);
		}
		else if (type == GPUFilterType.CUTE)
		{
			filterName = context.getResources().getString(R.string.filter_cute);
		}
		else if (type == GPUFilterType.ROMANTIC)
		{
			filterName = context.getResources().getString(R.string.filter_romantic);
		}
		else if (type == GPUFilterType.SUNSET)
		{
			filterName = context.getResources().getString(R.string.filter_sunset);
		}
		else if (type == GPUFilterType.SWEET)
		{
			filterName = context.getResources().getString(R.string.filter_sweet);
		}
		else if (type == GPUFilterType.WHITENING)
		{
			filterName = context.getResources().getString(R.string.filter_whitening);
		}
		else if (type == GPUFilterType.GRAY)
		{
			filterName = context.getResources().getString(R.string.filter_gray);
		}
		else if (type == GPUFilterType.QUIET)
		{
			filterName = context.getResources().getString(R.string.filter_quiet);
		}
		else if (type == GPUFilterType.SENSE)
		{
			filterName = context.getResources().getString(R.string.filter_sense);
		}
		else if (type == GPUFilterType.SHADOW)
		{
			filterName = context.getResources().getString(R.string.filter_shadow);
		}
		else if (type == GPUFilterType.WARM)
		{
			filterName = context.getResources().getString(R.string.filter_warm);
		}

		else if (type == GPUFilterType.ABSTRACT)
		{
			filterName = context.getResources().getString(R.string.filter_abstract);
		}
		else if (type == GPUFilterType.FILM)
		{
			filterName = context.getResources().getString(R.string.filter_film);
		}
		else if (type == GPUFilterType.FRESH)
		{
			filterName = context.getResources().getString(R.string.filter_fresh);
		}
		else if (type == GPUFilterType.WOOD)
		{
			filterName = context.getResources().getString(R.string.filter_wood);
		}
		else if (type == GPUFilterType.NEON)
		{
			filterName = context.getResources().getString(R.string.filter_neon);
		}
		else if (type == GPUFilterType.STREET)
		{
			filterName = context.getResources().getString(R.string.filter_street);
		}
		else if (type == GPUFilterType.ARTIST)
		{
			filterName = context.getResources().getString(R.string.filter_artist);
		}

		else if (type == GPUFilterType.DECADENCE)
		{
			filterName = context.getResources().getString(R.string.filter_decadence);
		}
		else if (type == GPUFilterType.RETRO)
		{
			filterName = context.getResources().getString(R.string.filter_retro);
		}
		else if (type == GPUFilterType.SHINING)
		{
			filterName = context.getResources().getString(R.string.filter_shining);
		}
		else if (type == GPUFilterType.TOKYO)
		{
			filterName = context.getResources().getString(R.string.filter_tokyo);
		}
		else if (type == GPUFilterType.VAGUE)
		{
			filterName = context.getResources().getString(R.string.filter_vague);
		}

		// The constructor calls this method only through createFilter, one call at a time, so the
		// shared field holds the label just looked up when it is returned.
		return filterName;
	}
}
