/*
 * Builds a horizontal background picker inside an inflated layout. Its first list shows a built-in
 * gradient thumbnail, followed by one thumbnail for each storage folder under resourceDir that
 * holds a PNG with the folder's own name. Tapping a thumbnail swaps the same RecyclerView to a
 * BackgroundAdapter of matching BackgroundProvider entries. Picks, cancel, OK and the store button
 * all report through BackgroundListener. bitmaps and folderNames are filled together, so bitmaps
 * index k (k ≥ 1) pairs with folderNames index k − 1. Tapping the visible ll_outer header returns
 * to the folder list.
 */
package com.garreza.maker.activity.part;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.maker.adapter.BackgroundAdapter;
import com.garreza.maker.adapter.NewBackgroundAdapter;
import com.garreza.maker.utils.RecyclerItemDecoration;
import com.selvarel.bitslice.BackgroundProvider;
import com.selvarel.bitslice.EventLogger2;
import com.selvarel.bitslice.FileUtils2;
import com.selvarel.bitslice.ToggleableEntry;
import com.selvarel.bitslice.FilterEntry;

import java.util.ArrayList;
import java.util.List;

public class BestBGBarView extends LinearLayout implements View.OnClickListener {

	private int maxVisible = 8;
	private RecyclerView recyclerView;
	private HorizontalScrollView scrollMenu;
	private LinearLayout scrollLayout;
	private BackgroundAdapter backgroundAdapter;
	/**
	 * Entries currently shown by BackgroundAdapter; cleared or replaced whenever a thumbnail is
	 * tapped, and the item listeners read from it by adapter position.
	 */
	private ArrayList<FilterEntry> items;
	/**
	 * Every entry BackgroundProvider offers, copied once in initView; items is always filtered
	 * from this array.
	 */
	private FilterEntry[] backgrounds;
	private ImageView bgImageView;
	private ImageView imageView;
	BackgroundListener listener;
	/**
	 * Thumbnails for NewBackgroundAdapter: index 0 is the bg_gradient drawable, and each later
	 * index is a decoded folder PNG.
	 */
	private ArrayList<Bitmap> bitmaps;
	private TextView titleView;
	private RelativeLayout rootLayout;

	private LinearLayout outerLayout;
	private Activity activity;

	private List<String> paths;
	private String resourceDir = Environment.getExternalStorageDirectory()
			+ "/PhotoCollagePro/.Resource/Background/";
	/**
	 * Folder names in the order their thumbnails were appended to bitmaps, one per bitmap after
	 * index 0.
	 */
	private ArrayList<String> folderNames;
	private NewBackgroundAdapter newBackgroundAdapter;
	private FrameLayout frameLayout;

	public BestBGBarView(Activity activity) {
		super(activity);
		this.activity = activity;
		initView(activity);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.fl_1) {
			toggleList();
		}
	}

	/**
	 * Flips the RecyclerView and the iv_1_ view together between VISIBLE and GONE, then scrolls
	 * the menu back to x = 0.
	 */
	private void toggleList() {
		boolean visible = this.recyclerView.getVisibility() != View.VISIBLE;

		if (visible) {
			this.recyclerView.setVisibility(VISIBLE);
			findViewById(R.id.iv_1_).setVisibility(VISIBLE);
		} else {
			this.recyclerView.setVisibility(GONE);
			findViewById(R.id.iv_1_).setVisibility(GONE);
		}
		int index = 0;
		postScroll(index);
	}

	/**
	 * Posting runs the scroll from the scroll view's message queue instead of inside the click
	 * handling that changed the visibility.
	 */
	private void postScroll(final int index) {
		this.scrollMenu.post(new Runnable() {
			@Override
			public void run() {
				scrollMenuTo(index);
			}
		});
	}

	private void scrollMenuTo(int index) {
		this.scrollMenu.scrollTo(index, (int) this.scrollMenu.getY());
	}

	public void setOnLeakChangeListener(BackgroundListener listener) {
		this.listener = listener;
	}

	private void initView(Activity context) {

		this.activity = context;
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_square_background, this,
				true);

		BackgroundProvider provider = new BackgroundProvider(activity);
		int count = provider.getCount();
		backgrounds = new FilterEntry[count];
		for (int i = 0; i < count; i++) {
			backgrounds[i] = provider.getItem(i);
		}

		folderNames = new ArrayList<String>();

		bitmaps = new ArrayList<>();

		// items starts with at most the first 8 entries, so 10 backgrounds give indices 0–7.
		items = new ArrayList<FilterEntry>();
		for (int i = 0; i < backgrounds.length; i++) {
			if (i < 8) {
				items.add(backgrounds[i]);
			}
		}
		// Index 0 of bitmaps is always the gradient, so adapter position 0 never maps to a folder.
		bitmaps.add(drawableToBitmap(getResources().getDrawable(R.drawable.bg_gradient)));

		this.bgImageView = (ImageView) findViewById(R.id.iv_1);
		this.outerLayout = (LinearLayout) findViewById(R.id.ll_outer);
		this.recyclerView = (RecyclerView) findViewById(R.id.rlv_1);

		// ll_outer stays hidden while the folder thumbnails are shown; it becomes visible only
		// after a thumbnail is picked.
		this.outerLayout.setVisibility(GONE);

		// For a path ".../Background/Summer" the folder name is "Summer", and the scan looks in
		// ".../Background/Summer/Summer" for "Summer.png". Folders without that file add nothing
		// to either list.
		paths = FileUtils2.listImageFiles(resourceDir, "");
		for (int i = 0; i < paths.size(); i++) {
			int index = paths.get(i).lastIndexOf("/");
			String folderName = paths.get(i).substring(index + 1,
					paths.get(i).length());
			List<String> itemFiles = (FileUtils2.listImageFiles(resourceDir
					+ folderName + "/" + folderName, ""));
			for (int j = 0; j < itemFiles.size(); j++) {
				int index2 = itemFiles.get(j).lastIndexOf("/");
				String itemName = itemFiles.get(j).substring(index2 + 1,
						itemFiles.get(j).length());
				// The bitmap and the name are appended in the same step, keeping bitmaps.size()
				// equal to folderNames.size() + 1.
				if (itemName.equals(folderName + ".png")) {
					bitmaps.add(BitmapFactory.decodeFile(itemFiles.get(j)));
					folderNames.add(folderName);
				}
			}
		}

		int leftMargin = 10;
		int topMargin = 10;
		int rightMargin = 10;
		int bottomMargin = 10;

		recyclerView.addItemDecoration(new RecyclerItemDecoration(leftMargin,
				topMargin, rightMargin, bottomMargin));

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				activity);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		// Installs the folder thumbnail adapter; getData is called again later to come back from a
		// folder's item list.
		getData();

		// Tapping the header while it shows hides it and rebuilds the thumbnail adapter, undoing
		// the earlier pick.
		this.outerLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (outerLayout.getVisibility() == View.VISIBLE) {
					outerLayout.setVisibility(GONE);
					getData();
				}

			}
		});

		findViewById(R.id.ll_tool_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelClicked(v);
			}
		});

		findViewById(R.id.ll_tool_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkClicked(v);
			}
		});
		findViewById(R.id.iv_store).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openStore(activity, v);
			}
		});

		TextView textView = (TextView) findViewById(R.id.tv_tool_title);
		textView.setText(getResources().getText(R.string.square_background));

		this.scrollMenu = (HorizontalScrollView) findViewById(R.id.scroll_menu);
		this.scrollLayout = (LinearLayout) findViewById(R.id.ll_scroll);
	}

	private void onCancelClicked(View view) {

		if (null != listener) {
			listener.onToggled(false);
		}
	}

	private void onOkClicked(View view) {
		if (null != listener) {
			listener.onToggled(true);
		}
	}


	/**
	 * Starts ProStoreActivity by class name with pageFlag 3 and edit "Background", logs the source
	 * event, then reports onToggled(true) just as OK does.
	 */
	private void openStore(Activity activity, View view) {
		Intent intent = new Intent();
		intent.setClassName(this.activity, "photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity.ProStoreActivity");
		intent.putExtra("pageFlag", 3);
		intent.putExtra("edit", "Background");
		EventLogger2.logEvent(activity, "source", "Background");
		this.activity.startActivity(intent);
		if (null != listener) {
			listener.onToggled(true);
		}
	}

	/**
	 * A new NewBackgroundAdapter and listener are made on every call, so no thumbnail selection
	 * carries over when returning from an item list.
	 */
	private void getData() {

		newBackgroundAdapter = new NewBackgroundAdapter(activity, bitmaps);
		recyclerView.setAdapter(newBackgroundAdapter);
		newBackgroundAdapter
				.setListener(new NewBackgroundAdapter.NewBackgroundItemListener() {
					@Override
					public void onItemSelected(int position) {
						// position 0 is the built-in gradient entry; later positions map to the folders found on storage
						if (position == 0) {
							// For the gradient, items is rebuilt from the first 6 backgrounds (8
							// entries give indices 0–5), and the header shows bg_gradient.
							items.clear();
							items = new ArrayList<FilterEntry>();
							for (int i = 0; i < backgrounds.length; i++) {
								if (i < 6) {
									items.add(backgrounds[i]);
								}
							}
							outerLayout.setVisibility(VISIBLE);
							bgImageView.setImageResource(R.drawable.bg_gradient);
							backgroundAdapter = new BackgroundAdapter(activity,
									items);
							recyclerView.setAdapter(backgroundAdapter);
							backgroundAdapter
									.setListener(new BackgroundAdapter.BackgroundItemListener() {
										@Override
										public void onItemSelected(int position) {
											backgroundAdapter
													.setSelectedPosition(position);
											// The cast needs every entry in items to be a
											// ToggleableEntry; the listener gets the position
											// within items, not within backgrounds.
											ToggleableEntry background = (ToggleableEntry) items
													.get(position);
											if (null != listener) {
												listener.onBackgroundSelected(
														background, position);
											}
										}
									});
						} else {
							outerLayout.setVisibility(VISIBLE);
							// Keeps only backgrounds whose name equals the folder at position − 1,
							// so position 3 matches folderNames.get(2).
							items.clear();
							for (int j = 0; j < backgrounds.length; j++) {
								if (folderNames.size() > 0 && backgrounds[j].getName().equals(folderNames.get(position - 1))) {
									items.add(backgrounds[j]);
								}
							}

							// The header image becomes bitmaps.get(position), the thumbnail that
							// was tapped.
							for (int i = 1; i < bitmaps.size(); i++) {
								bgImageView.setImageBitmap((bitmaps
										.get(position)));
							}
							backgroundAdapter = new BackgroundAdapter(activity,
									items);
							recyclerView.setAdapter(backgroundAdapter);
							backgroundAdapter
									.setListener(new BackgroundAdapter.BackgroundItemListener() {
										@Override
										public void onItemSelected(int position) {
											backgroundAdapter
													.setSelectedPosition(position);
											ToggleableEntry background = (ToggleableEntry) items
													.get(position);
											if (null != listener) {
												listener.onBackgroundSelected(
														background, position);
											}
										}
									});
						}
					}
				});
	}

	public interface BackgroundListener {
		public void onToggled(boolean active);

		public void onBackgroundSelected(ToggleableEntry background, int position);
	}

	/**
	 * Detaches and drops the RecyclerView and lets the item adapter recycle its holders, so it
	 * must come after all other use of this view.
	 */
	public void release() {
		if (recyclerView != null) {
			recyclerView.setAdapter(null);
			recyclerView = null;
		}
		if (backgroundAdapter != null) {
			backgroundAdapter.recycleHolders();
			backgroundAdapter = null;
		}
	}


	/**
	 * Renders the drawable at its intrinsic size, using ARGB_8888 unless the drawable reports
	 * itself opaque, in which case RGB_565 halves the bytes per pixel. Bitmap.createBitmap rejects
	 * zero or negative sizes, so the drawable needs a positive intrinsic width and height.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();

		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
		drawable.draw(canvas);
		return bitmap;
	}

}
