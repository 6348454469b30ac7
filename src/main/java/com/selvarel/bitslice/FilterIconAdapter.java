/*
 * Adapts an array of filter entries into rows with an icon, a like toggle and a label, and tracks
 * one selected row. getView inflates or reuses a row through an ItemHolder kept in the row's tag.
 * It shows a cached icon file from external storage, or else the entry's own bitmap while an
 * optional async load fills a second image view and writes the cache file. Likes are saved as one
 * comma-joined string in SharedPrefs. viewCache maps each position to the row last bound to it,
 * and selectItem reads it to recolor labels and run the expand animation.
 */
package com.selvarel.bitslice;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.maker.utils.template.RoundedCornerImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterIconAdapter extends ArrayAdapter<FilterEntry> {

	/**
	 * -1 means nothing has been selected yet; selectItem overwrites it even when the row is not in
	 * viewCache.
	 */
	public int selectedPosition = -1;
	private int highlightColor = Color.rgb(0,235,232);
	/**
	 * Position to row view as last bound by getView; a recycled row is moved from its old key to
	 * its new one.
	 */
	HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

	private Context context;

	private int iconWidth = 52;
	private int iconHeight = 52;
	private int labelHeight = 60;
	private int labelPadding = 0;
	/**
	 * Every holder ever inflated, kept so recycleBitmaps can clear all of them.
	 */
	private List<ItemHolder> holders = new ArrayList<>();
	/**
	 * Field initializers run after the superclass constructor, so getContext() already returns the
	 * context passed in.
	 */
	private LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	private int textColor = Color.WHITE;
	private int backgroundColor = Color.TRANSPARENT;
	private int selectedTextColor = Color.WHITE;
	private int selectedBackgroundColor = Color.TRANSPARENT;
	private boolean showLabels = false;
	private int labelGravity = 0;
	private ImageView.ScaleType iconScaleType = ImageView.ScaleType.FIT_CENTER;
	private ImageView.ScaleType selectedScaleType = ImageView.ScaleType.FIT_CENTER;
	private boolean showBorder = false;
	private boolean roundIcons = false;
	private boolean animateSelection = false;
	private int maxSelection = -1;
	private boolean multiSelect = false;
	private float maxImageSize = 500;
	private Bitmap placeholderBitmap;
	float cornerRadius = 5f;
	private boolean showShadow = false;
	private int shadowRadius = 6;
	int shadowOffset = 0;
	private boolean enableCache = false;
	private Bitmap defaultBitmap = null;
	private boolean loadImages = false;
	/**
	 * Holder and icon of the row currently shown as selected; selectItem compares against
	 * selectedIcon to decide whether the old row must be reset.
	 */
	ItemHolder selectedHolder;
	ImageView selectedIcon;
	/**
	 * Static, so the value set by the last constructed adapter is shared by all instances; getView
	 * compares it with the stored cache version.
	 */
	public static int ICON_VERSION = 3;
	public static final String ICON_FOLDER_NAME = "LidowFilterIcon";

	private int defaultBackground;
	private String packageName;

	public void setSelectionListener(OnSelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	OnSelectionListener selectionListener;

	public FilterIconAdapter(Context context, FilterEntry[] data, int defaultBackground) {
		super(context, R.layout.pc_recyclerview_filteritem_pro, data);
		this.context = context;

		this.defaultBackground = defaultBackground;
		packageName = context.getApplicationInfo().packageName;

		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			// E.g. versionCode 7 gives 70; if the lookup fails, the previous value stays.
			ICON_VERSION = pInfo.versionCode * 10;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public boolean isLoadImages() {
		return loadImages;
	}

	public void setLoadImages(boolean loadImages) {
		this.loadImages = loadImages;
	}


	public int getSelectedTextColor() {
		return selectedTextColor;
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
	}

	public int getSelectedBackgroundColor() {
		return selectedBackgroundColor;
	}

	public void setSelectedBackgroundColor(int selectedBackgroundColor) {
		this.selectedBackgroundColor = selectedBackgroundColor;
	}



	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// assign the view we are converting to a local variable
		final View v = convertView;

		try {
			final FilterEntry item = getItem(position);

			// Fallback image used when no cached icon file exists; it shadows the field of the
			// same name.
			final Bitmap defaultBitmap = item.loadBitmap();
			// The entry's key names the cache file; an item that is not a FilterLikeEntry throws
			// here and is handled by the outer catch.
			final String iconId = ((FilterLikeEntry) item).getKey().toString();

			final boolean isLiked;

			// Only ToggleableEntry items can start out liked; all others render unselected.
			if (item instanceof ToggleableEntry && ((ToggleableEntry) item).isLiked()) {
				isLiked = true;
			} else {
				isLiked = false;
			}

			// first check to see if the view is null. if so, we have to inflate it.
			// to inflate it basically means to render, or show, the view.
			// initialize the ui widgets.
			ItemHolder holder;
			if (v == null) {
				// This a new view we inflate the new layout
				final View row =
						inflater.inflate(R.layout.pc_recyclerview_filteritem_pro, parent, false);
				// Assigning convertView lets the steps below and the return use the row whether it
				// was inflated or reused.
				convertView = row;

				RoundedCornerImageView imgView = (RoundedCornerImageView) row.findViewById(R.id.item_icon);
				RoundedCornerImageView imgFilterIcon = (RoundedCornerImageView) row.findViewById(R.id.item_icon_filter);
				ImageView imageLike = (ImageView) row.findViewById(R.id.imageLike);
				TextView labelView = (TextView) row.findViewById(R.id.textView1);
				TextView selectView = (TextView) row.findViewById(R.id.item_icon_select_view);

				labelView.setTextColor(textColor);
				if (backgroundColor != Color.TRANSPARENT) {
					labelView.setBackgroundColor(backgroundColor);
				}

				// cache the views
				holder = new ItemHolder();
				holder.icon = imgView;
				holder.filterIcon = imgFilterIcon;
				holder.likeIcon = imageLike;
				holder.label = labelView;
				holder.selectView = selectView;
				// defaultBackground overrides the backgroundColor applied above, and the strip
				// starts invisible but still laid out, so its height can be read later.
				selectView.setBackgroundColor(defaultBackground);
				labelView.setBackgroundColor(defaultBackground);
				selectView.setVisibility(View.INVISIBLE);
				// set the view's tag to this holder
				row.setTag(holder);
				holders.add(holder);
			} else {
				// reuse the cached views and reset the label colors of the selected item
				holder = (ItemHolder) convertView.getTag();
				holder.icon.setTag(item);
				// A reused row may be the selected one, so the selected label is given the normal
				// colors before rebinding.
				if (selectedHolder != null) {
					selectedHolder.label.setTextColor(textColor);
					selectedHolder.label.setBackgroundColor(backgroundColor);
				}
			}

			// Recycles the bitmaps the row still shows before new ones are set; the filter overlay
			// stays hidden until an async load for this item finishes.
			holder.recycleImages();
			// The item is kept as the icon's tag so async callbacks can check whether the row
			// still shows this entry.
			holder.icon.setTag(item);
			holder.filterIcon.setVisibility(View.GONE);

			if (isLiked) {
				holder.likeIcon.setSelected(true);
			} else {
				holder.likeIcon.setSelected(false);
			}

			((FilterLikeEntry) item).getName();
			holder.likeIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					FilterLikeEntry likeEntry = (FilterLikeEntry) item;
					final String name = likeEntry.getName();
					final String id = likeEntry.getKey().toString();
					String path = likeEntry.getPath();

					// Likes are stored as one string of comma-separated name,id,path triples.
					String likedFilters = SharedPrefs.getString(context, "FilterLike", "IsFilterLike");

					if (name != null && id != null) {
						if (likedFilters != null && !"".equals(likedFilters)) {
							if (likedFilters.contains(name + "," + id + "," + path)) {
								// Three replacements cover where the triple sits: with a trailing
								// comma when first or in the middle, with a leading comma when
								// last, bare when it is the only entry. E.g. removing b,2,q from
								// a,1,p,b,2,q matches only the second form and leaves a,1,p.
								likedFilters = likedFilters.replace(name + "," + id + "," + path + ",", "")
										.replace("," + name + "," + id + "," + path, "")
										.replace(name + "," + id + "," + path, "");
								SharedPrefs.putString(context, "FilterLike", "IsFilterLike",
										likedFilters);
								likeEntry.setLiked(false);
								view.setSelected(false);
								notifyDataSetChanged();
							} else {
								// Appends with a leading comma, matching the forms removed above.
								SharedPrefs.putString(context, "FilterLike", "IsFilterLike",
										likedFilters + "," + name + "," + id + "," + path);
								likeEntry.setLiked(true);
								view.setSelected(true);
								notifyDataSetChanged();
							}
						} else {
							// Null or empty storage means no likes yet, so the triple is written
							// without a separator.
							SharedPrefs.putString(context, "FilterLike", "IsFilterLike",
									name + "," + id + "," + path);
							likeEntry.setLiked(true);
							view.setSelected(true);
							notifyDataSetChanged();
						}
					}

				}
			});


			holder.label.setText(item.getSubPath());


			// clear the cached icons when the app version changed
			final String version = SharedPrefs.getString(context, ICON_FOLDER_NAME, "FilterIconVersion");
			// Icons are cached under this folder on external storage, one file per icon key.
			final String path = Environment.getExternalStorageDirectory().getPath() + "/" + ICON_FOLDER_NAME;
			File folder = new File(path);
			// Each call reads the stored version; a missing or lower one deletes the whole cache
			// folder and records ICON_VERSION. A non-numeric stored value throws and is caught
			// below.
			if(version == null || Integer.valueOf(version) < ICON_VERSION) {
				deleteRecursively(folder);
				SharedPrefs.putString(context, ICON_FOLDER_NAME, "FilterIconVersion", ICON_VERSION + "");
			}
			if (!folder.exists()) {
				folder.mkdirs();
			}

			// A cache hit is shown directly and starts no async load.
			Bitmap bitmap = BitmapFileLoader.decodeFile(path + "/" + iconId + ".abc");
			if (bitmap != null) {
				holder.icon.setImageBitmap(bitmap);
			} else {
				holder.icon.setImageBitmap(defaultBitmap);

				if (loadImages) {
					final ItemHolder target = holder;
					item.loadAsync(new BitmapCallback() {
						@Override
						public void onBitmapReady(final Bitmap bitmap) {

							if (bitmap != null) {
								// Identity check on the tag: if the row was rebound to another
								// item meanwhile, the overlay is left alone, though the bitmap is
								// still saved.
								if (target.icon.getTag() == item) {
									target.filterIcon.setImageBitmap(bitmap);
									target.filterIcon.setVisibility(View.VISIBLE);
								}

								// Saving under the same name makes the next getView for this key a
								// cache hit; both save outcomes are ignored.
								BitmapSaver.save(context, bitmap, path, iconId + ".abc", Bitmap.CompressFormat.JPEG, new SaveCallback() {
									@Override
									public void onSaved(String filePath, Uri contentUri) {
									}

									@Override
									public void onSaveFailed(Exception e) {

									}
								});
							}


						}
					});
				}
			}
			// Drops the key this row view was stored under before, so a recycled row is reachable
			// only through its current position.
			viewCache.values().remove(convertView);
			viewCache.put(position, convertView);
		} catch (Exception e) {
			// Any failure while binding is printed, and convertView is returned as it stands,
			// which is null if the failure came before a new row was inflated.
			e.printStackTrace();
		}
		// return the view
		return convertView;
	}


	/**
	 * Deletes depth-first, removing children before their directory, since a non-empty directory
	 * cannot be deleted. A path that is neither a file nor a directory, such as one that does not
	 * exist, is left alone.
	 */
	public static void deleteRecursively(File file){
			if(file.isFile()){
				file.delete();
			}else if(file.isDirectory()){
				File[] list = file.listFiles();
				// listFiles gives null on an I/O error; null and empty both go straight to
				// deleting the directory.
				if(list == null || list.length==0){
					file.delete();
					return;
				}
				for (int i = 0; i < list.length; i++) {
					deleteRecursively(list[i]);
				}

				file.delete();
			}

	}


	/**
	 * Only rows present in viewCache can be highlighted; for other positions just selectedPosition
	 * changes.
	 */
	public void selectItem(int position) {
		RoundedCornerImageView icon;
		selectedPosition = position;
		View v = viewCache.get(position);

		if (v != null) {
			ItemHolder holder = (ItemHolder) v.getTag();
			icon = holder.icon;
			// Switching to a different row resets the old one: normal text color, a hidden strip,
			// and fill-after turned off so its label drops back from the raised position.
			if (icon != selectedIcon) {
				if (selectedIcon != null && selectedHolder != null) {
					selectedHolder.label.setTextColor(textColor);
					selectedHolder.label.setBackgroundColor(backgroundColor);
					selectedHolder.selectView.setVisibility(View.INVISIBLE);

					TranslateAnimation trans = (TranslateAnimation) selectedHolder.label.getAnimation();

					if (trans != null) {
						trans.setFillAfter(false);
					}
					// Replaces the backgroundColor set above with defaultBackground, the same
					// color new rows start with.
					selectedHolder.label.setBackgroundColor(defaultBackground);
				}
				selectedIcon = icon;
				selectedHolder = holder;

			}
			// Runs on every call, so selecting the same row again replays the animation.
			if (selectedIcon != null && selectedHolder != null) {
				selectedHolder.label.setTextColor(selectedTextColor);
				selectedHolder.label.setBackgroundColor(selectedBackgroundColor);
				 // The strip's current height is the target; it can be read because the strip was
				 // kept laid out while invisible.
				 animateExpand(selectedHolder.selectView, selectedHolder.label, selectedHolder.selectView.getHeight());
			}

		}
	}

	// animate label to show under image
	public void animateExpand(View selectView, View label, int targetHeight) {
		selectView.setVisibility(View.VISIBLE);
		int animTime = 500;
		// Grows selectView from the label's measured height to targetHeight over 500 ms.
		// selectView's layout params must be FrameLayout.LayoutParams or each update throws.
		ValueAnimator anim = ValueAnimator.ofInt(label.getMeasuredHeight(), targetHeight);
		anim.setDuration(animTime);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {

				int val = (Integer) valueAnimator.getAnimatedValue();
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) selectView.getLayoutParams();
				layoutParams.height = val;
				selectView.setLayoutParams(layoutParams);
			}
		});

		anim.start();
		// Raises the label by half the height gained, e.g. targetHeight 80 and label height 40
		// give -20 px; fill-after holds it there until selectItem turns fill-after off.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -((float) targetHeight - label.getHeight()) / 2.0f);
		label.setAnimation(translateAnimation);
		translateAnimation.setDuration(animTime);
		translateAnimation.start();
		translateAnimation.setFillAfter(true);
		label.setVisibility(View.VISIBLE);
		// Leaves the label with no background, replacing the selected background color that
		// selectItem set just before this call.
		label.setBackgroundDrawable(null);

	}

	public void setHighlightColor(int highlightColor) {
		this.highlightColor = highlightColor;
	}

	public int getHighlightColor() {
		return highlightColor;
	}

	/**
	 * Views of one row, stored in the row's tag; bitmap is read and cleared only by
	 * recycleBitmaps.
	 */
	class ItemHolder {
		public RoundedCornerImageView icon;
		public RoundedCornerImageView filterIcon;

		public ImageView likeIcon;
		public TextView label;
		public TextView selectView;
		public Bitmap bitmap;

		private ItemHolder() {
		}

		public void recycleImages() {


			recycleImage(icon);
			recycleImage(filterIcon);

		}


		/**
		 * Only a bitmap held by a BitmapDrawable is recycled, and only if it is not already
		 * recycled.
		 */
		private void recycleImage(ImageView imageView) {
			if (imageView == null) return;

			Drawable drawable = imageView.getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}

	/**
	 * Clears both image views of every holder ever inflated, then recycles and drops each holder's
	 * own bitmap if it is still live.
	 */
	public void recycleBitmaps() {

		for (int i = 0; i < holders.size(); i++) {
			ItemHolder holder = holders.get(i);

			holder.icon.setImageBitmap(null);
			holder.filterIcon.setImageBitmap(null);
			if (holder.bitmap != null && !holder.bitmap.isRecycled()) {
				holder.bitmap.recycle();
			}
			holder.bitmap = null;
		}
	}

	/**
	 * Callback type registered through setSelectionListener.
	 */
	public interface OnSelectionListener {
		public void onSelected(View v);
	}
}
