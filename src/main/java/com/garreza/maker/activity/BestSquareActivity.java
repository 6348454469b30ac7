/*
 * Runs a photo-editing screen: it loads one image from the "uri" intent extra into a BestSizeView
 * and lets the user open one tool panel at a time over it. A tool tap goes through selectTool,
 * which clears every highlight and hides the title and menu, and then through a show or toggle
 * method that first calls hideAllBars. Each panel reports back through a listener that closes it
 * and calls showToolbar. currentBitmap is the shared working image: the body, cut and beauty tools
 * replace it, while the filter, effect, border and rotate panels change only what photoView shows
 * until confirmed. Saving asks photoView for a result bitmap, writes it as PNG and leads to
 * ShareActivity.
 */
package com.garreza.maker.activity;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.maker.activity.part.BestBGBarView;
import com.garreza.maker.activity.part.BestBlurAdjustView;
import com.garreza.maker.activity.part.BestBorderBarView;
import com.garreza.maker.activity.part.BestCutBarView;
import com.garreza.maker.activity.part.BestDoubleBlurAdjustView;
import com.garreza.maker.activity.part.BestEffectBarView;
import com.garreza.maker.activity.part.BestMosaicAdjustView;
import com.garreza.maker.activity.part.BestRotateBarView;
import com.garreza.maker.activity.part.BestStretchBarView;
import com.garreza.maker.activity.part.BestTagBarView;
import com.garreza.maker.breast.BodyShaperBar;
import com.garreza.maker.filter.BestFilterBarView;
import com.garreza.maker.instatextview.textview.InstaTextView3;
import com.garreza.maker.slimbody.SlimBodyBar;
import com.garreza.maker.sticker.BestStickerBarView;
import com.garreza.maker.view.BestDragSnapView;
import com.garreza.maker.view.BestSizeView;
import com.garreza.maker.view.DragSnapTextView;
import com.garreza.maker.widget.CropImageView;
import com.gigamole.library.ShadowLayout;
import com.selvarel.bitslice.WifiSwitchFloatView;
import com.selvarel.bitslice.ImageConfig;
import com.selvarel.bitslice.AppConfig;
import com.selvarel.bitslice.AdSdkInitializer;
import com.selvarel.bitslice.AdManager;
import com.selvarel.bitslice.BitmapLoader;
import com.selvarel.bitslice.BitmapUtils;
import com.selvarel.bitslice.BitmapFileLoader;
import com.selvarel.bitslice.SaveLocation;
import com.selvarel.bitslice.SaveCallback;
import com.selvarel.bitslice.BitmapSaver;
import com.selvarel.bitslice.FilterHelper;
import com.selvarel.bitslice.ActivityHelper;
import com.selvarel.bitslice.BorderItem;
import com.selvarel.bitslice.BlurUtils;
import com.selvarel.bitslice.ToggleableEntry;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.BarViewControlListener;
import com.selvarel.bitslice.BeautyFilter;
import com.selvarel.bitslice.StickerRepository;
import com.selvarel.bitslice.StickerItem;
import com.selvarel.bitslice.ScreenUtils;
import com.selvarel.bitslice.EventLogger2;

import java.util.ArrayList;

/**
 * Abstract editing screen that acts as the click listener for the tool buttons, as the
 * DragSnapListener for text and photo taps, and as photoView's listener for the finished result
 * bitmap.
 */
public abstract class BestSquareActivity extends BestFullSizeScreenActivity
		implements View.OnClickListener, BestDragSnapView.DragSnapListener,
		BestSizeView.GetResultBitmapListener {
	/**
	 * The editing canvas. It holds the displayed image, stickers, text, border, background and
	 * rotation, and it sends the final composed bitmap to onGetResultBitmap.
	 */
	protected BestSizeView photoView;
	/**
	 * Pixel height of the common bar dimension, set in measureLayout and added into animOffset.
	 */
	public int commonBarHeight;
	/**
	 * Lower bound on the decode size used by loadEditBitmap. As a static int it starts at 0, which
	 * leaves the ImageConfig size unchanged.
	 */
	public static int minSize;

	/**
	 * Start offset for panel slide-in animations: the common bar height plus the bottom bar
	 * height, set in measureLayout. getAnima runs it through dpToPx.
	 */
	private int animOffset;
	/**
	 * The working image shared by all tools. The filter and effect panels are built from it.
	 * Stretch, slim, breast, cut and beauty replace it, and the blur and mosaic backgrounds are
	 * resized copies of it.
	 */
	public Bitmap currentBitmap;

	/**
	 * Kept between showStickerBar calls and reused when the new sticker bar has no layout params
	 * of its own.
	 */
	private FrameLayout.LayoutParams stickerParams;
	private TextView beautyText;
	private CropImageView cropView;
	private InstaTextView3 instaTextView;
	/**
	 * Name of the tool to open as soon as the image is shown, for example "Effect" or "Sticker".
	 * It is read from the intent, or from the stored "source" value in onResume.
	 */
	private String source;
	/**
	 * At most one progress fragment is tracked here. showProcessDialog removes the old one before
	 * showing a new one, and dismissProcessDialog clears the field.
	 */
	protected ProcessDialogFragment processDialog;
	private FrameLayout photoLayout;
	private WifiSwitchFloatView exitDialog;
	/**
	 * Top margin for the tag edit field. It is the top bar height plus half of any extra height
	 * the photo area has over its width, computed in measureLayout before initTagEditor reads it.
	 */
	private int topOffset;
	/**
	 * Current level, 1 to 3, of the active blur, mosaic or double blur mode. A mode change resets
	 * it to 0 so that the following increment starts at 1.
	 */
	private int effectLevel;
	/**
	 * Zoom factor tracked by the rotate panel's zoom actions (8 and 9). Starts at 1, meaning no
	 * zoom.
	 */
	private float scale;
	/**
	 * Created in the constructor, so it posts to the looper of the thread that builds the
	 * activity. It is used to hide the grid 200 ms after a zoom step.
	 */
	private Handler handler;

	/**
	 * These three flags are passed to the body-shaping panel constructors. onClick sets each one
	 * to false after its panel is opened, so only the first open from the menu passes true.
	 */
	private boolean slimBodyEnabled = true;
	private boolean stretchEnabled = true;
	private boolean breastEnabled = true;
	/**
	 * True means the next beauty tap applies the filter. False means the next tap restores
	 * originalBitmap.
	 */
	private boolean beautyOn = true;
	/**
	 * Read in onResume when AppConfig.shareFlag is set. True opens ShareActivity with savedPath,
	 * and false finishes the screen. onSaved sets it to true; onExitConfirmed sets it to false
	 * when ads are enabled.
	 */
	private boolean shareOnReturn = true;

	/**
	 * Within this class it is only ever set to false, in the constructor and in hideAllBars.
	 */
	boolean barShowing;
	/**
	 * Becomes true once showBitmap receives a non-null bitmap. After that, loadEditBitmap skips
	 * decoding on every later onResume.
	 */
	protected boolean imageLoaded;
	/**
	 * True while a panel in toolLayout is open. The back key closes panels instead of showing the
	 * exit dialog while it is set. The body-shaping panels in rootLayout never set it.
	 */
	private boolean barOpen;
	/**
	 * Set when the tag bar opens and cleared by hideAllBars or hideTagEditor. The back key is
	 * consumed with no action while it is true.
	 */
	private boolean tagEditing;

	/**
	 * Which of the three background buttons (blur, mosaic, double blur) is active.
	 * resetBlurSelection puts it back to NONE.
	 */
	public enum EditMode {
		NONE, BLUR, MOSAIC, DOUBLEBLUR
	}

	public EditMode editMode = EditMode.NONE;
	public StickerRepository stickerManager;
	/**
	 * Every sticker in the repository, indexed as the repository returns them.
	 */
	private StickerItem[] stickers;
	protected Uri photo_uri;
	/**
	 * At most the first 23 entries of stickers. This list is handed to the sticker bar together
	 * with the full array.
	 */
	private ArrayList<StickerItem> stickerList;
	private BestStickerBarView stickerBar;
	private ImageView stickerButton;
	private ImageView effectButton;
	private BestEffectBarView effectBar;
	private ImageView stretchButton;
	private BestStretchBarView stretchBar;
	private ImageView slimbodyButton;
	private SlimBodyBar slimBodyBar;
	private ImageView breastButton;
	private BodyShaperBar bodyShaperBar;
	private RelativeLayout titleBar;
	private ImageView cutButton;
	private ImageView backgroundButton;
	private BestBGBarView backgroundBar;
	private ImageView filterButton;
	private BestFilterBarView filterBar;
	private ImageView borderButton;
	private BestBorderBarView borderBar;
	private ImageView textButton;
	/**
	 * Current tag styling. showTagEditor resets all three when it is not cancelable, and
	 * onColorSelected stores a colour resource id in tagTextColor.
	 */
	private int tagTextColor;
	private int tagBackgroundRes;
	private float tagTextSize;
	private ImageView rotateButton;
	private BestRotateBarView rotateBar;
	private BestCutBarView cutBar;
	/**
	 * Host for the bottom tool panels. hideAllBars empties it and makes it invisible.
	 */
	FrameLayout toolLayout;
	/**
	 * Overlay edit field for tag text. Its visibility, focus and keyboard are handled by
	 * showTagEditor, openSoftInput and hideTagEditor.
	 */
	EditText tagEditText;
	private InputMethodManager inputMethodManager;
	private BestTagBarView tagBar;
	private ImageView blurImg;
	private ImageView mosaicImg;
	private ImageView doubleBlurImg;
	private BestBlurAdjustView blurAdjustView;
	private BestMosaicAdjustView mosaicAdjustView;
	private BestDoubleBlurAdjustView doubleBlurAdjustView;
	private ImageView beautyButton;

	/**
	 * File path from the latest successful save. onResume passes it to ShareActivity when sharing
	 * is deferred.
	 */
	private String savedPath;
	/**
	 * This is the image before the beauty filter, set each time the filter is applied.
	 */
	private Bitmap originalBitmap;
	/**
	 * The result bitmap held while BitmapSaver runs. It is recycled and cleared only on a failed
	 * save.
	 */
	private Bitmap pendingBitmap;
	/**
	 * Host for the full-screen body-shaping panels. These panels are added here rather than to
	 * toolLayout, so hideAllBars does not remove them.
	 */
	public FrameLayout rootLayout;
	/**
	 * Sets the starting state before onCreate: no image loaded, no panel open, zoom 1 and no saved
	 * beauty original.
	 */
	protected BestSquareActivity() {
		barShowing = false;
		imageLoaded = false;
		barOpen = false;
		topOffset = 0;
		tagEditing = false;
		scale = 1;
		handler = new Handler();

		originalBitmap = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The later steps depend on each other's order: initButtons finds the button views that
		// showToolbar (called from initPhotoViews) resets, initPhotoViews finds photoView, which
		// initTagEditor uses, and measureLayout sets topOffset before initTagEditor applies it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_besquare);
		ActivityHelper.setTranslucentStatus(this);
		// The extra is URL-decoded before parsing. When it is missing, finish() does not leave
		// onCreate, so setup still runs with photo_uri null and loadEditBitmap later shows its own
		// toast.
		String localpath = getIntent().getStringExtra("uri");
		EventLogger2.logEvent(this, "EDITURL", localpath);
		EventLogger2
				.logEvent(this, "if_edit", "edit");
		if (localpath != null) {
			photo_uri = Uri.parse(Uri.decode(localpath));
			EventLogger2.putBoolean(this, "isSelect", true);
		} else {
			Toast.makeText(this, "load image failed", Toast.LENGTH_LONG).show();
			finish();
		}
		// Stores "YES" under FLAG. onResume reads the same key back through getEventFromSP and
		// rebuilds the sticker data only when it finds "NO".
		EventLogger2.logEvent(this, "FLAG", "YES");
		stickerManager = new StickerRepository(this);

		// Copies every sticker out of the repository by index. A count of 0 gives an empty array
		// and an empty list.
		int length = stickerManager.getCount();
		stickers = new StickerItem[length];
		for (int i = 0; i < length; i++) {
			stickers[i] = stickerManager.getSticker(i);
		}
		stickerList = new ArrayList<StickerItem>();

		// Keeps indices 0 to 22. With 30 stickers the list gets 23 of them, and with 10 it gets
		// all 10.
		for (int i = 0; i < stickers.length; i++) {
			if (i < 23) {
				stickerList.add(stickers[i]);
			}
		}

		// The views must exist before measureLayout and initTagEditor run, because both use them.
		initButtons();
		initPhotoViews();

		measureLayout();
		initTagEditor();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The flag is read once and cleared, so it acts on a single resume. The branch either
		// opens the share screen for the saved file or, after an exit was confirmed with ads
		// enabled, closes this screen.
		if (AppConfig.shareFlag) {
			AppConfig.shareFlag = false;
			if (shareOnReturn) {
				Intent shareIntent = new Intent(this, ShareActivity.class);
				shareIntent.putExtra("SAVE", savedPath);
				startActivity(shareIntent);
			} else {
				finish();
			}
		}

		// Same sticker rebuild as in onCreate, done again only when the stored FLAG says "NO". It
		// then writes "YES" back so the rebuild does not repeat.
		if (EventLogger2.getEventFromSP(this, "FLAG", "NO").equals("NO")) {
			stickerManager = new StickerRepository(this);

			int length = stickerManager.getCount();
			stickers = new StickerItem[length];
			for (int i = 0; i < length; i++) {
				stickers[i] = stickerManager.getSticker(i);
			}
			stickerList = new ArrayList<StickerItem>();

			for (int i = 0; i < stickers.length; i++) {
				if (i < 23) {
					stickerList.add(stickers[i]);
				}
			}
			EventLogger2.logEvent(this, "FLAG", "YES");
		}
		// A stored "source" of "0" means no tool is pending, so the intent extra is used. Any
		// other stored value opens that tool now and is reset to "0" so it fires only once.
		if (EventLogger2.getEventFromSP(this, "source", "0").equals("0")) {
			source = getIntent().getStringExtra("source");
		} else {
			source = EventLogger2.getEventFromSP(this, "source", "0");
			if (source == null) {
				dismissProcessDialog();
			} else if (source.equals("Effect")) {
				selectTool(effectButton);
				showEffectBar();

			} else if (source.equals("Sticker")) {
				selectTool(stickerButton);
				showStickerBar();
			} else if (source.equals("Filter")) {
				selectTool(filterButton);
				showFilterBar();
			} else if (source.equals("Background")) {
				selectTool(backgroundButton);
				showBackgroundBar();
			} else if (source.equals("Slimbody")) {
				selectTool(slimbodyButton);
				toggleSlimBodyBar();
				// Marks the slim panel as already opened, so it is built with false the next time.
				slimBodyEnabled = false;

			} else if (source.equals("Breast")) {
				selectTool(breastButton);
				toggleBreastBar();
			} else if (source.equals("Stretch")) {
				selectTool(stretchButton);
				toggleStretchBar();
			}
			EventLogger2.logEvent(this, "source", "0");
		}
		// After the first successful load, this only dismisses the progress dialog.
		loadEditBitmap();
		dismissProcessDialog();
	}


	@Override
	public void onGetResultBitmap(final Bitmap bitmap) {
		// Held so that the failure path can recycle it. The success path leaves the bitmap alone.
		pendingBitmap = bitmap;

		// Writes the result as PNG into the app's pictures folder. Exactly one of the two
		// callbacks below decides what happens next.
		BitmapSaver.save(this, bitmap, SaveLocation.PICTURESAPPDIR, Bitmap.CompressFormat.PNG, new SaveCallback() {
			@Override
			public void onSaveFailed(Exception exception) {
				if (pendingBitmap != null && !pendingBitmap.isRecycled()) {
					pendingBitmap.recycle();
				}
				pendingBitmap = null;
				dismissProcessDialog();
			}

			@Override
			public void onSaved(final String filePath, Uri photoUri) {
				// Without a content uri, nothing further happens: the dialog stays up and no share
				// screen opens.
				if (photoUri == null) {
					return;
				}
				dismissProcessDialog();
				AdSdkInitializer.getInstance().showInterstitial(BestSquareActivity.this);
				// With ads enabled, the share screen is deferred. The path is stored and
				// shareOnReturn is set, so onResume opens ShareActivity when it finds
				// AppConfig.shareFlag set. Otherwise ShareActivity opens at once.
				if (AdManager.getInstance().isAdEnabled()) {
					shareOnReturn = true;
					savedPath = filePath;
				} else {
					Intent intent = new Intent(BestSquareActivity.this, ShareActivity.class);
					intent.putExtra("SAVE", filePath);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Decodes photo_uri no larger than the high-quality size limit and sends the result to
	 * showBitmap through onBitmapLoaded. It runs only until imageLoaded becomes true.
	 */
	protected void loadEditBitmap() {
		if (!imageLoaded) {
			showProcessDialog();

			// The limit is raised to minSize when it is smaller. For example, a limit of 1024 with
			// minSize 1500 decodes at up to 1500.
			int maxImageSize = ImageConfig
					.getMaxSize(ImageConfig.Quality.IQ_HIGH);
			if(maxImageSize<minSize)
				maxImageSize=minSize;
			// With no uri, the method returns with the dialog shown by showProcessDialog still up.
			if(photo_uri==null){
				Toast.makeText(this,"The image does not exist!",Toast.LENGTH_LONG).show();
				return;
			}
			BitmapLoader.load(this, photo_uri, maxImageSize,
					(bitmap) -> onBitmapLoaded(bitmap));

		}
		dismissProcessDialog();
	}

	private void onBitmapLoaded(Bitmap bitmap) {
		showBitmap(bitmap);

	}

	/**
	 * A null bitmap changes nothing apart from dismissing the dialog. A non-null one becomes
	 * currentBitmap, is shown with a default blurred background, and then opens the tool named by
	 * source, if any.
	 */
	public void showBitmap(Bitmap bitmap) {

		if (bitmap != null) {
			currentBitmap = bitmap;
			imageLoaded = true;
			photoView.setBitmap(currentBitmap);
			// Default background blur of 25/100 = 0.25 passed to photoView. In DOUBLEBLUR mode the
			// original is restored afterwards.
			applyBlurBackground(25 / 100.0f);

			// State -1 is the value the background panel sets when it closes without a visible
			// background. The panel sets 0 while it is open.
			photoView.setBackGroundState(-1);

			// Same tool dispatch as in onResume. An unknown name matches no branch and opens
			// nothing.
			if (source == null) {
				dismissProcessDialog();

			} else if (source.equals("Effect")) {
				selectTool(effectButton);
				showEffectBar();

			} else if (source.equals("Sticker")) {
				selectTool(stickerButton);
				showStickerBar();
			} else if (source.equals("Filter")) {
				selectTool(filterButton);
				showFilterBar();
			} else if (source.equals("Background")) {
				selectTool(backgroundButton);
				showBackgroundBar();
			} else if (source.equals("Slimbody")) {
				selectTool(slimbodyButton);
				toggleSlimBodyBar();
				slimBodyEnabled = false;

			} else if (source.equals("Breast")) {
				selectTool(breastButton);
				toggleBreastBar();
			} else if (source.equals("Stretch")) {
				selectTool(stretchButton);
				toggleStretchBar();
			}
		}
		dismissProcessDialog();
	}

	@Override
	public void onDestroy() {
		// Releases and detaches every tool panel and its bitmaps before the activity is torn down.
		hideAllBars();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Order matters here. An open tag bar or tag edit swallows the back key. Next, any open
		// toolLayout panel is closed and the crop view is swapped back for the photo. Only when
		// nothing is open does the exit dialog appear.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (tagBar != null) {
				return true;
			}
			if (tagEditing) {
				return true;
			}
			if (barOpen) {
				hideAllBars();
				cropView.setVisibility(View.GONE);
				photoView.setVisibility(View.VISIBLE);
				showToolbar();
				return true;
			}
			showExitDialog();
		}
		return false;
	}

	public void showLoading() {
		showProcessDialog();
	}

	/**
	 * Connects the text editor's display view to photoView's sticker canvas, so placed text is
	 * drawn there, and calls showToolbar when an edit finishes. It also sets up the tag edit
	 * field's keys, keyboard resizing and top margin.
	 */
	private void initTagEditor() {
		instaTextView = (InstaTextView3) findViewById(R.id.view_text);

		instaTextView.getShowTextView().setStickerCanvasView(
				photoView.getStickerCanvasView());
		photoView.setTextView(instaTextView.getShowTextView());
		instaTextView
				.setFinishEditTextCall(new InstaTextView3.FinishEditTextCall() {

					@Override
					public void onFinishEdit() {
						showToolbar();
					}

					@Override
					public void onCancelEdit() {

					}
				});
		instaTextView = (InstaTextView3) findViewById(R.id.view_text);

		instaTextView.getShowTextView().setStickerCanvasView(
				photoView.getStickerCanvasView());
		photoView.setTextView(instaTextView.getShowTextView());
		instaTextView
				.setFinishEditTextCall(new InstaTextView3.FinishEditTextCall() {

					@Override
					public void onFinishEdit() {
						showToolbar();
					}

					@Override
					public void onCancelEdit() {

					}
				});
		// Keyboard actions and the back key in the tag field both end tag editing through the two
		// handlers below.
		tagEditText = (EditText) findViewById(R.id.edit_tag_text);
		tagEditText.setOnEditorActionListener((view, actionId, event) -> onTagEditorAction(view, actionId, event));
		tagEditText.setOnKeyListener((view, keyCode, event) -> onTagEditorKey(view, keyCode, event));
		inputMethodManager = (InputMethodManager) tagEditText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// When the keyboard opens or closes, the new size is passed on to an open tag bar so it
		// can lay itself out above the keyboard.
		BestKeyboardLayout keyboardLayout=(BestKeyboardLayout) findViewById(R.id.root_tag_text);
		keyboardLayout.setOnSizeChangedListener((keyboardShown, width, height, keyboardHeight) -> onTagKeyboardResize(keyboardShown, width, height, keyboardHeight));
		tagEditText.setGravity(Gravity.CENTER);
		// Places the tag field topOffset pixels down, so it lines up with the top of the square
		// photo area.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tagEditText.getLayoutParams();
		lp.topMargin = topOffset;
		tagEditText.setLayoutParams(lp);
	}

	private boolean onTagEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Done action closes the editor, but the method returns true for every action, so
		// the field never gets the default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (tagBar != null) {
				tagBar.release();
			}
			hideTagEditor();
			hideAllBars();
		}
		return true;
	}

	private boolean onTagEditorKey(View view, int keyCode, KeyEvent event) {
		// Back in the tag field releases the tag bar, hides the keyboard and closes all panels.
		// Other keys return false and keep their normal behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			tagBar.release();
			hideTagEditor();
			hideAllBars();
			return true;
		}
		return false;
	}

	private void onTagKeyboardResize(boolean keyboardShown, int width, int height, int keyboardHeight) {
		if (tagBar != null) {
			tagBar.postSetSize(width, height, keyboardHeight);
		}
	}

	/**
	 * Clears the selection on all eleven tool buttons and resets their eleven labels to the normal
	 * colour. Both arrays list the tools in the same order. The beauty button is not part of this.
	 */
	private void resetToolStates() {

		ImageView[] buttons = {
				rotateButton,
				textButton,
				stickerButton,
				borderButton,
				stretchButton,
				breastButton,
				slimbodyButton,
				effectButton,
				filterButton,
				backgroundButton,
				cutButton
		};
		for (ImageView btn : buttons) {
			btn.setSelected(false);
		}
		int[] textIds = {
		R.id.tv_rotate,R.id.tv_text,R.id.tv_sticker,R.id.tv_border,R.id.tv_stretch,R.id.tv_breast,R.id.tv_slimbody,R.id.tv_effect,R.id.tv_filter,R.id.tv_background,R.id.tv_cut
		};

		for (int id : textIds) {
			TextView tv = (TextView) findViewById(id);
			tv.setTextColor(getResources()
					.getColor(R.color.color_normal));
		}

	}

	/**
	 * Highlights one tool: it clears all tools, then selects the button whose id matches and
	 * colours its label. An unknown id leaves everything cleared. The title bar and menu are
	 * always hidden, and showToolbar brings them back.
	 */
	private void selectTool(View btn) {
		resetToolStates();


		final int id = btn.getId();
		if(id==R.id.iv_rotate){
			btn.setSelected(true);
			final TextView tv = (TextView) findViewById(R.id.tv_rotate);
			tv.setTextColor(getResources().getColor(R.color.color_selected));
		}
		else if(id==R.id.iv_text){
			btn.setSelected(true);
			final TextView tv = (TextView) findViewById(R.id.tv_text);
			tv.setTextColor(getResources().getColor(R.color.color_selected));
		}
		else if(id==R.id.iv_sticker){
			btn.setSelected(true);
			final TextView tv = (TextView) findViewById(R.id.tv_sticker);
			tv.setTextColor(getResources().getColor(R.color.color_selected));
		}
		else if(id==R.id.iv_border){
			btn.setSelected(true);
			final TextView tv = (TextView) findViewById(R.id.tv_border);
			tv.setTextColor(getResources().getColor(R.color.color_selected));
		}
		else if(id==R.id.iv_stretch){
			btn.setSelected(true);
			final TextView tv = (TextView) findViewById(R.id.tv_stretch);
			tv.setTextColor(getResources().getColor(R.color.color_selected));
		}
		else if(id==R.id.iv_slimbody){
			btn.setSelected(true);
			final TextView tv = (TextView) findViewById(R.id.tv_slimbody);
			tv.setTextColor(getResources().getColor(R.color.color_selected));
		}
		else if(id==R.id.iv_effect){
			btn.setSelected(true);
			final TextView tv = (TextView) findViewById(R.id.tv_effect);
			tv.setTextColor(getResources().getColor(R.color.color_selected));
		}
		else if(id==R.id.iv_filter){
			btn.setSelected(true);
			final TextView tv = (TextView) findViewById(R.id.tv_filter);
			tv.setTextColor(getResources().getColor(R.color.color_selected));
		}
		else if(id==R.id.iv_background){
			btn.setSelected(true);
			final TextView tv = (TextView) findViewById(R.id.tv_background);
			tv.setTextColor(getResources().getColor(R.color.color_selected));
		}
		else if(id==R.id.iv_cut){
			btn.setSelected(true);
			final TextView tv = (TextView) findViewById(R.id.tv_cut);
			tv.setTextColor(getResources().getColor(R.color.color_selected));
		}else if(id==R.id.iv_breast){
			btn.setSelected(true);
			final TextView tv = (TextView) findViewById(R.id.tv_breast);
			tv.setTextColor(getResources().getColor(R.color.color_selected));
		}
		titleBar.setVisibility(View.GONE);
		// INVISIBLE keeps the menu's space in the layout. showStickerBar uses GONE instead.
		menuLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the title bar and menu again and clears every tool highlight. The panel listeners call
	 * it when they finish.
	 */
	private void showToolbar() {

		titleBar.setVisibility(View.VISIBLE);
		menuLayout.setVisibility(View.VISIBLE);
		resetToolStates();
	}

	@Override
	public void onClick(View view) {
		// Each tool tap highlights its button and then opens its panel. Beauty is the exception:
		// it toggles in place and keeps the menu visible.
		final int id = view.getId();
		if (id == R.id.rl_rotate) {
			selectTool(rotateButton);
			showRotateBar();

		} else if (id == R.id.rl_text) {
			selectTool(textButton);
			instaTextView.showEditor();

		} else if (id == R.id.ll_sticker) {
			selectTool(stickerButton);
			showStickerBar();

		} else if (id == R.id.rl_filter) {
			selectTool(filterButton);
			showFilterBar();

		} else if (id == R.id.rl_background) {
			selectTool(backgroundButton);
			showBackgroundBar();

		} else if (id == R.id.rl_border) {
			selectTool(borderButton);
			showBorderBar();

		} else if (id == R.id.rl_cut) {
			selectTool(cutButton);
			showCutBar();

		} else if (id == R.id.rl_effect) {
			selectTool(effectButton);
			showEffectBar();

		} else if (id == R.id.rl_stretch) {
			selectTool(stretchButton);
			toggleStretchBar();
			// Set after toggling, so the first open of the stretch panel passes true and every
			// later one passes false.
			stretchEnabled = false;

		} else if (id == R.id.rl_slimbody) {
			selectTool(slimbodyButton);
			toggleSlimBodyBar();
			slimBodyEnabled = false;

		} else if (id == R.id.rl_breast) {
			selectTool(breastButton);
			toggleBreastBar();
			breastEnabled = false;

		} else if (id == R.id.rl_beauty) {
			toggleBeauty();
		}

	}

	LinearLayout menuLayout;

	/**
	 * Finds the canvas, crop view and menu, and registers this activity to receive photoView's
	 * result bitmap.
	 */
	public void initPhotoViews() {
		toolLayout = (FrameLayout) findViewById(R.id.fl_tool);
		photoView = (BestSizeView) findViewById(R.id.iv_photo);
		photoView.setOnGetResultBitmapListener(this);
		cropView = (CropImageView) findViewById(R.id.view_cut);

		menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
		// The menu is at least as wide as the screen when getDpi exceeds 780. Otherwise it is at
		// least 780 dp wide, for example 2340 px at a density of 3, so that it scrolls.
		if(ScreenUtils.getDpi(this)>780){
			menuLayout.setMinimumWidth(ScreenUtils.getScreenWidth(this));
		}
		else{
			menuLayout.setMinimumWidth(ScreenUtils.dpToPx(this, 780));
		}
		showToolbar();
	}

	/**
	 * Slide-up animation: starts size dp below the resting position and moves to 0 in 400 ms. For
	 * example, size 100 at density 2 starts 200 px low.
	 */
	private TranslateAnimation getAnima(int size) {
		int pxSize = ScreenUtils.dpToPx(this, size);
		TranslateAnimation anim = new TranslateAnimation(0, 0, pxSize, 0);
		anim.setDuration(400);
		return anim;
	}

	/**
	 * Wires the back and save buttons, finds every tool icon, routes the twelve tool containers to
	 * onClick, and sets up the three background buttons. The blur icon views are found before
	 * resetBlurSelection, which decodes images into them.
	 */
	public void initButtons() {
		findViewById(R.id.ll_back).setOnClickListener(v -> onBackClick(v));
		rootLayout = (FrameLayout)findViewById(R.id.root);
		//save btn addShadow
		ShadowLayout saveButton = (ShadowLayout) findViewById(R.id.sl_save);
		// Drop shadow at 45 degrees with radius 6, distance 10, and a mostly transparent black
		// colour (#20000000).
		saveButton.setIsShadowed(true);
		saveButton.setShadowAngle(45f);
		saveButton.setShadowRadius(6f);
		saveButton.setShadowDistance(10);
		saveButton.setShadowColor(Color.parseColor("#20000000"));



		saveButton.setOnClickListener(v -> onSaveClick(v));
		titleBar = (RelativeLayout) findViewById(R.id.rl_title);
		cutButton = (ImageView) findViewById(R.id.iv_cut);
		backgroundButton = (ImageView) findViewById(R.id.iv_background);
		filterButton = (ImageView) findViewById(R.id.iv_filter);

		effectButton = (ImageView) findViewById(R.id.iv_effect);
		stretchButton = (ImageView) findViewById(R.id.iv_stretch);
		slimbodyButton = (ImageView) findViewById(R.id.iv_slimbody);
		breastButton = (ImageView) findViewById(R.id.iv_breast);
		borderButton = (ImageView) findViewById(R.id.iv_border);
		stickerButton = (ImageView) findViewById(R.id.iv_sticker);
		textButton = (ImageView) findViewById(R.id.iv_text);
		rotateButton = (ImageView) findViewById(R.id.iv_rotate);
		beautyButton = (ImageView) findViewById(R.id.iv_beauty);
		beautyText = (TextView) findViewById(R.id.tv_beauty);

		Integer[] ids = {
				R.id.rl_cut,
				R.id.rl_background,
				R.id.rl_filter,
				R.id.rl_effect,
				R.id.rl_stretch,
				R.id.rl_breast,
				R.id.rl_slimbody,
				R.id.rl_border,
				R.id.ll_sticker,
				R.id.rl_text,
				R.id.rl_rotate,
				R.id.rl_beauty };
		for (final Integer id : ids) {
			findViewById(id).setOnClickListener(this);
		}

		findViewById(R.id.v_blur).setOnClickListener(v -> onBlurClick(v));
		blurImg = (ImageView) findViewById(R.id.blurImg);
		findViewById(R.id.v_mosaic).setOnClickListener(v -> onMosaicClick(v));
		mosaicImg = (ImageView) findViewById(R.id.mosaicImg);
		findViewById(R.id.v_dblur).setOnClickListener(v -> onDoubleBlurClick(v));
		doubleBlurImg = (ImageView) findViewById(R.id.dblurImg);
		resetBlurSelection();

	}


	private void onBackClick(View v) {
		showExitDialog();
	}

	/**
	 * Shows the dialog, then asks photoView for the composed bitmap. photoView returns it to
	 * onGetResultBitmap, the listener registered in initPhotoViews.
	 */
	private void onSaveClick(View v) {
		showProcessDialog();
		stickerComplete();

	}

	/**
	 * Entering blur mode from another mode resets all three icons, undoes a double blur, and
	 * zeroes the level. Each tap then steps 1, 2, 3, 1, and so on. This button calls
	 * applyDoubleBlurLevel, which goes through applyBlurBackground.
	 */
	private void onBlurClick(View v) {
		if (editMode != EditMode.BLUR) {
			resetBlurSelection();

			if (editMode == EditMode.DOUBLEBLUR) {
				photoView.setOrignial();
			}

			editMode = EditMode.BLUR;
			effectLevel = 0;
		}

		effectLevel++;
		if (effectLevel > 3) {
			effectLevel = 1;
		}
		// The icon asset name embeds the level, for example bg/img_common_blur_2.png for level 2.
		blurImg.setImageBitmap(BitmapFileLoader.decodeAsset(getResources(), "bg/img_common_blur_" + effectLevel + ".png"));
		applyDoubleBlurLevel(effectLevel);
	}

	/**
	 * Same cycle as blur. Each level builds a mosaic background through applyMosaicLevel, and
	 * leaving double blur restores the original first.
	 */
	private void onMosaicClick(View v) {
		if (editMode != EditMode.MOSAIC) {
			resetBlurSelection();

			if (editMode == EditMode.DOUBLEBLUR) {
				photoView.setOrignial();
			}

			editMode = EditMode.MOSAIC;
			effectLevel = 0;
		}

		effectLevel++;
		if (effectLevel > 3) {
			effectLevel = 1;
		}
		mosaicImg.setImageBitmap(BitmapFileLoader.decodeAsset(getResources(), "bg/img_common_mosaic_" + effectLevel + ".png"));
		applyMosaicLevel(effectLevel);
	}

	/**
	 * Same cycle again, but with no restore when entering this mode. This button calls
	 * applyBlurLevel, which builds a blurred, shrunken copy in applyBackgroundBlur.
	 */
	private void onDoubleBlurClick(View v) {
		if (editMode != EditMode.DOUBLEBLUR) {
			resetBlurSelection();

			editMode = EditMode.DOUBLEBLUR;
			effectLevel = 0;
		}

		effectLevel++;
		if (effectLevel > 3) {
			effectLevel = 1;
		}
		doubleBlurImg.setImageBitmap(BitmapFileLoader.decodeAsset(getResources(), "bg/img_common_double_blur_" + effectLevel + ".png"));
		applyBlurLevel(effectLevel);
	}

	/**
	 * Maps level 1 to 10, level 2 to 30 and any other level to 60, then passes that value divided
	 * by 100 as the alpha. applyBackgroundBlur multiplies it by 55, giving blur radii of 5, 16 and
	 * 33.
	 */
	protected void applyBlurLevel(int level) {
		int radius = level == 1 ? 10 : level == 2 ? 30 : 60;
		applyBackgroundBlur(radius / 100.0f);
	}

	/**
	 * A higher level gives smaller blocks: size 9, 5 and 2 become grids of (9+1)*2 = 20, 12 and 6
	 * pixels.
	 */
	protected void applyMosaicLevel(int level) {
		int size = level == 1 ? 9 : level == 2 ? 5 : 2;
		applySquareBackground((size + 1) * 2);
	}

	/**
	 * Same level-to-alpha mapping as applyBlurLevel (0.10, 0.30, 0.60), but it hands the value to
	 * photoView.setBlurBackground instead.
	 */
	protected void applyDoubleBlurLevel(int level) {
		int radius = level == 1 ? 10 : level == 2 ? 30 : 60;
		applyBlurBackground(radius / 100.0f);
	}

	/**
	 * The dialog is built once and reused on later calls. Only the secondary button acts, by
	 * confirming the exit.
	 */
	public void showExitDialog() {
		if (exitDialog == null) {
			exitDialog = new WifiSwitchFloatView(this);
			exitDialog.setListener(new WifiSwitchFloatView.WifiSwitchListener() {
				@Override
				public void onSecondaryClick() {
					onExitConfirmed();
				}

				@Override
				public void onPrimaryClick() {
				}
			});
		}
		exitDialog.show();
	}

	/**
	 * With ads enabled, the screen is not finished here. shareOnReturn is set to false, so the
	 * next onResume that finds AppConfig.shareFlag set finishes it instead.
	 */
	public void onExitConfirmed() {
		if (AdManager.getInstance().isAdEnabled()) {
			shareOnReturn = false;
		} else {
			finish();
		}
	}

	/**
	 * Derives the photo area height and the offsets used elsewhere. The width is read before
	 * refreshMetrics, while the height is read after it.
	 */
	public void measureLayout() {

		int currentWidth = ScreenUtils.getScreenWidth(this);

		ScreenUtils.refreshMetrics(this);
		// Usable photo height is the screen height minus the top, bottom and common bar
		// dimensions, truncated to int.
		int currentHeight = (int) (ScreenUtils.getScreenHeight(this)
				- getResources().getDimension(R.dimen.top_bar_height)
				- getResources().getDimension(R.dimen.bottom_bar_height)
				- getResources().getDimension(R.dimen.common_bar_height));

		photoLayout = (FrameLayout) findViewById(R.id.fl_photo);
		topOffset = (int) getResources().getDimension(
				R.dimen.top_bar_height);
		// Centres a square photo vertically. For example, a width of 1080, a usable height of 1500
		// and a top bar of 150 give 150 + 420/2 = 360.
		if (currentHeight > currentWidth) {
			topOffset += (currentHeight - currentWidth) / 2;
		}
		commonBarHeight = (int) (getResources().getDimension(
				R.dimen.common_bar_height));

		animOffset = (int) (commonBarHeight + getResources().getDimension(
				R.dimen.bottom_bar_height));

	}

	// /filter bar
	protected void showFilterBar() {
		// Always builds a new filter bar from currentBitmap. Filters only change what photoView
		// shows until the user confirms.
		hideAllBars();
		barOpen = true;
		filterBar = new BestFilterBarView(this, currentBitmap);
		filterBar.setOnFilterBarViewListener(new BestFilterBarView.FilterBarListener() {
			@Override
			public void onFilterSelected(FilterEntry filter, int position) {
				// The dialog stays up until setFilter calls back into onFilterDone.
				showProcessDialog();

				photoView.setFilter(filter, () -> onFilterDone());
			}

			private void onFilterDone() {
				dismissProcessDialog();
			}

			@Override
			public void onFilterConfirmed(boolean ok) {

				hideAllBars();

				showToolbar();
				// Confirming hands currentBitmap to photoView.setFEBitmap. Cancelling restores
				// photoView from currentBitmap.
				if (ok) {
					photoView.setFEBitmap(currentBitmap);
				} else {
					photoView.restoreBitmap(currentBitmap);
				}
			}

			@Override
			public void onFilterIntensityChanged(int intensity) {
			}
		});

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filterBar
				.getLayoutParams();
		if (params == null)
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;

		// The bar was just created after hideAllBars emptied toolLayout, so this returns -1 and
		// the bar is added.
		final int i = toolLayout.indexOfChild(filterBar);

		toolLayout.setVisibility(View.VISIBLE);
		if (i < 0) {
			toolLayout.addView(filterBar, params);
		}
		filterBar.startAnimation(getAnima(animOffset));
	}

	// /effect bar
	public void showEffectBar() {
		// Works like the filter bar, but selecting an effect shows no dialog, and the intensity
		// slider is passed to photoView.setEffectAlpha.
		hideAllBars();
		barOpen = true;
		effectBar = new BestEffectBarView(this, currentBitmap);
		effectBar.setOnEffectBarViewListener(new BestEffectBarView.EffectBarListener() {

			private void onEffectDone() {
				dismissProcessDialog();
			}

			@Override
			public void onEffectSelected(FilterEntry filter, int position) {
				photoView.setFilter(filter, () -> onEffectDone());
			}

			@Override
			public void onConfirmChanged(boolean ok) {
				hideAllBars();
				showToolbar();
				if (ok) {
					photoView.setFEBitmap(currentBitmap);
				} else {
					photoView.restoreBitmap(currentBitmap);
				}
			}

			@Override
			public void onIntensityChanged(int intensity) {
				photoView.setEffectAlpha(intensity);
			}
		});

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) effectBar
				.getLayoutParams();
		if (params == null)
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		final int i = toolLayout.indexOfChild(effectBar);

		toolLayout.setVisibility(View.VISIBLE);
		if (i < 0) {
			toolLayout.addView(effectBar, params);
		}
		effectBar.startAnimation(getAnima(animOffset));
	}

	/**
	 * Opens the panel when none exists and removes it when one does. The panel covers the screen
	 * from rootLayout, so photoView is hidden while it is up.
	 */
	private void toggleStretchBar() {
		if (stretchBar != null) {
			rootLayout.removeView(stretchBar);
			stretchBar = null;
			photoView.setVisibility(View.VISIBLE);

		} else {
			photoView.setVisibility(View.GONE);
			stretchBar = new BestStretchBarView(this, currentBitmap,
					stretchEnabled);
			stretchBar.setBarViewControlListener(new BarViewControlListener() {

				// Apply makes the stretched result the working image. Both callbacks clear the
				// field, so the next toggle builds a new panel.
				@Override
				public void onApply(Bitmap newBM) {
					showToolbar();
					photoView.setVisibility(View.VISIBLE);
					photoView.setPhotoBitmap(newBM);
					currentBitmap = newBM;
					stretchBar.release();
					rootLayout.removeView(stretchBar);
					stretchBar = null;
				}

				@Override
				public void onCancel() {
					showToolbar();
					photoView.setVisibility(View.VISIBLE);
					stretchBar.release();
					rootLayout.removeView(stretchBar);
					stretchBar = null;
				}
			});

			rootLayout.addView(stretchBar);
		}
	}

	/**
	 * Same open/close toggle as stretch, with a BodyShaperBar built from currentBitmap. Its
	 * callbacks remove the panel without calling release on it.
	 */
	private void toggleBreastBar() {
		if (bodyShaperBar != null) {
			rootLayout.removeView(bodyShaperBar);
			bodyShaperBar = null;
			photoView.setVisibility(View.VISIBLE);

		} else {
			photoView.setVisibility(View.GONE);
			bodyShaperBar = new BodyShaperBar(this, currentBitmap,
					breastEnabled);
			bodyShaperBar.setBarViewControlListener(new BarViewControlListener() {

				@Override
				public void onApply(Bitmap newBM) {
					showToolbar();
					photoView.setVisibility(View.VISIBLE);
					photoView.setPhotoBitmap(newBM);
					currentBitmap = newBM;
					rootLayout.removeView(bodyShaperBar);
					bodyShaperBar = null;
				}

				@Override
				public void onCancel() {
					showToolbar();
					photoView.setVisibility(View.VISIBLE);
					rootLayout.removeView(bodyShaperBar);
					bodyShaperBar = null;
				}
			});

			rootLayout.addView(bodyShaperBar);
		}
	}

	/**
	 * Same toggle for the slim panel. Apply swaps currentBitmap for the panel's result.
	 */
	private void toggleSlimBodyBar() {
		if (slimBodyBar != null) {
			rootLayout.removeView(slimBodyBar);
			slimBodyBar = null;
			photoView.setVisibility(View.VISIBLE);

		} else {
			photoView.setVisibility(View.GONE);
			slimBodyBar = new SlimBodyBar(this, currentBitmap,
					slimBodyEnabled);
			slimBodyBar.setBarViewControlListener(new BarViewControlListener() {

				@Override
				public void onApply(Bitmap newBM) {
					showToolbar();
					photoView.setVisibility(View.VISIBLE);
					photoView.setPhotoBitmap(newBM);
					currentBitmap = newBM;
					rootLayout.removeView(slimBodyBar);
					slimBodyBar = null;
				}

				@Override
				public void onCancel() {
					showToolbar();
					photoView.setVisibility(View.VISIBLE);
					rootLayout.removeView(slimBodyBar);
					slimBodyBar = null;
				}
			});

			rootLayout.addView(slimBodyBar);
		}
	}

	// /sticker bar
	public void showStickerBar() {
		// A second tap on the sticker tool closes the open bar and brings the toolbar back.
		if (stickerBar != null) {
			hideAllBars();
			showToolbar();
			return;
		} else {
			hideAllBars();
			barOpen = true;
			stickerBar = new BestStickerBarView(this, stickerList, stickers,
					stickerManager, "edit");

			stickerBar
					.setOnStickerChooseListener(new BestStickerBarView.OnStickerChooseListener() {
						// Loads the chosen sticker's image and then adds it to photoView. A load
						// error closes every panel and shows a toast.
						@Override
						public void onStickerChosen(FilterEntry sticker) {
							((ToggleableEntry) sticker).load(BestSquareActivity.this,
									new ToggleableEntry.ImageCallback() {
										@Override
										public void onImageLoaded(Bitmap bitmap) {
											if (photoView != null) {
												photoView
														.getStickerCount();
												photoView
														.addSticker(bitmap);
											}
										}

										@Override
										public void onImageError() {
											hideAllBars();
											Toast.makeText(
													BestSquareActivity.this,
													"Resource Load faile !",
													Toast.LENGTH_LONG).show();
										}
									});
						}

						@Override
						public void onChooseFinished(boolean ok) {
							hideAllBars();
							showToolbar();
							// Cancelling removes the stickers from photoView. Confirming keeps the
							// ones placed.
							if (!ok) {
								photoView.resetStickers();
							}
						}
					});
		}
		// GONE here, unlike selectTool's INVISIBLE, so the menu gives up its layout space while
		// stickers are chosen.
		menuLayout.setVisibility(View.GONE);
		try {
			stickerParams = (FrameLayout.LayoutParams) stickerBar
					.getLayoutParams();
		} catch (Exception e) {

		}

		if (stickerParams == null)
			stickerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);

		stickerParams.gravity = Gravity.CENTER;

		final int i = toolLayout.indexOfChild(stickerBar);
		toolLayout.setVisibility(View.VISIBLE);
		try {
			if (i < 0) {
				toolLayout.addView(stickerBar, stickerParams);
			}

			// The sticker bar starts 50 dp lower than the other panels. Exceptions from adding or
			// animating are caught and ignored.
			stickerBar.startAnimation(getAnima(animOffset+50));
		} catch (Exception e) {

		}
	}

	/**
	 * Toggles the tag styling panel. When not cancelable it clears the text first, and in this
	 * class it is only called with true, from onTextEditRequested. The panel edits tagEditText
	 * directly and ends by opening the keyboard.
	 */
	public void showTagBar(final boolean cancelable) {

		if (tagBar != null) {

			hideAllBars();
		} else {
			hideAllBars();
			barOpen = true;
			tagBar = new BestTagBarView(this, tagEditText, inputMethodManager);
			tagEditing = true;

			if (!cancelable) {

				clearTagText();
			}
			tagBar.setOnTagNewListenerListener(new BestTagBarView.OnTagNewListener() {

				@Override
				public void onKeyboardRequest() {

					showTagEditor(cancelable);
				}

				@Override
				public void onColorSelected(int color) {
					// The stored value is a colour resource id, resolved through getColor before
					// it is applied.
					tagTextColor = color;
					tagEditText.setTextColor(getResources().getColor(color));
				}

				@Override
				public void onColorAlphaChanged(int alpha) {
					// Alpha arrives as a percentage and is scaled to 0–255, so 40 becomes 102. The
					// RGB part keeps the current text colour.
					int current = tagEditText.getCurrentTextColor();
					tagEditText.setTextColor(Color.argb(alpha * 255 / 100, Color.red(current),
							Color.green(current), Color.blue(current)));
				}

				@Override
				public void onBgSelected(int bg) {
					tagBackgroundRes = bg;
					tagEditText.setBackgroundResource(tagBackgroundRes);
				}

				@Override
				public void onBgAlphaChanged(int bgLevel) {
					// Percentage to 0 to 255 with integer division, so 50 becomes 127.
					tagEditText.getBackground().setAlpha(bgLevel * 255 / 100);
				}

				@Override
				public void onFontSelected(Typeface tf) {
					tagEditText.setTypeface(tf);
				}

				// Both outcomes release the panel, hide the keyboard and restore the toolbar.
				// Cancelling also empties the tag text.
				@Override
				public void onConfirm(final boolean ok) {
					tagBar.release();
					hideTagEditor();
					hideAllBars();
					showToolbar();
					if (!ok) {
						tagEditText.setText("");
					}
				}
			});
			toolLayout.addView(tagBar);
			toolLayout.setVisibility(View.VISIBLE);
			tagBar.clickKeyboard();
		}
	}

	// /border bar

	public void showBorderBar() {
		// Toggles the border panel. Picking a border first clears overlays, blur, feather, shadow
		// and effects from photoView, and an entry with no name is ignored.
		if (borderBar != null) {
			hideAllBars();
		} else {
			hideAllBars();
			barOpen = true;
			borderBar = new BestBorderBarView(this);
			borderBar
					.setOnBorderChangedListener(new BestBorderBarView.BorderListener() {
						@Override
						public void onBorderChanged(BorderItem border,
								BorderItem oldBorder) {

							if (border == null || border.getName() == null) {
								return;
							}
							clearAdjustments();
							photoView.setBorder(border, null);

						}

						@Override
						public void onConfirmed(boolean ok) {

							hideAllBars();
							showToolbar();
							// Confirming marks the border as kept. Cancelling clears the effects,
							// which removes the border preview.
							if (ok) {
								photoView.setCheckBorder(true);
							} else {
								photoView.clearEffects();
							}
						}
					});
			toolLayout.addView(borderBar);
			borderBar.startAnimation(getAnima(animOffset));
			toolLayout.setVisibility(View.VISIBLE);
		}
	}

	// /cut bar
	private void showCutBar() {

		// Toggles crop mode: the photo is hidden, and CropImageView shows the current image scaled
		// to fit. Confirming replaces the working image and resets stickers, effects, background
		// and tag text.
		if (cutBar != null) {
			hideAllBars();
		} else {
			hideAllBars();
			barOpen = true;
			cutBar = new BestCutBarView(this);
			cropView.setVisibility(View.VISIBLE);

			// currentBitmap is replaced by photoView's bitmap before it is handed to the crop
			// view.
			currentBitmap = photoView.getBitmap(false);

			Drawable drawable = new BitmapDrawable(currentBitmap);
			int imageWidth = drawable.getIntrinsicWidth();
			int imageHeight = drawable.getIntrinsicHeight();

			float showWidth = 0f;
			float showHeight = 0f;

			float ratio = imageWidth / (float) imageHeight;
			// Landscape fills the screen width, and portrait fills the height minus 173 dp. For
			// example, 4000x3000 on a 1080 px screen shows at 1080x810.
			if (ratio > 1.0f) {
				showWidth = ScreenUtils.getScreenWidth(this);
				showHeight = showWidth / ratio;
			} else {
				showHeight = ScreenUtils.getScreenHeight(this) - ScreenUtils.dpToPxFloat(this, 173.0f);
				showWidth = showHeight * ratio;
			}
			cropView.setShowHeight(ScreenUtils.getScreenHeight(this) - ScreenUtils.dpToPxFloat(this, 160.0f));
			cropView.setDrawable(drawable, showWidth, showHeight);
			photoView.setVisibility(View.GONE);

			cutBar.setOnCutChangedListener(new BestCutBarView.CutChangedListener() {
				@Override
				public void onCutChanged(int id) {
					cropView.setCanvasStyle(id);
				}

				@Override
				public void onCutConfirmed(boolean ok) {
					hideAllBars();
					showToolbar();
					cropView.setVisibility(View.GONE);
					photoView.setVisibility(View.VISIBLE);
					if (ok) {
						// An OutOfMemoryError here is caught and dropped, which can leave only
						// part of the reset done.
						try {
							photoView.setPhotoBitmap(cropView.getCropImage());
							currentBitmap = cropView.getCropImage();

							photoView.resetStickers();

							photoView.clearEffects();
							photoView.setBackGroundState(-1);

							photoView.restoreBitmap(currentBitmap);
							tagEditText.setText("");
						} catch (OutOfMemoryError e) {

						}
					}
				}

			});
			toolLayout.addView(cutBar);
			cutBar.startAnimation(getAnima(animOffset));
			toolLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Toggles the rotate and zoom panel. Actions 1 to 7 reset, turn by ±90 or ±3 degrees, or set
	 * 180 or 0 degrees. Actions 8 and 9 zoom while tracking scale.
	 */
	public void showRotateBar() {
		if (rotateBar != null) {
			hideAllBars();
		} else {
			hideAllBars();
			barOpen = true;
			rotateBar = new BestRotateBarView(this);
			rotateBar
					.setOnSizeEditBarViewListener(new BestRotateBarView.RotateActionListener() {

						@Override
						public void onAction(int action) {
							switch (action) {
							case 1 :
								photoView.resetRotation();
								break;
							case 2 :
								photoView.rotateBy(-90f);
								break;
							case 3 :
								photoView.rotateBy(90f);
								break;
							case 4 :
								photoView.rotateBy(-3f);
								break;
							case 5 :
								photoView.rotateBy(3f);
								break;
							case 6 :
								photoView.rotateTo(180f);
								break;
							case 7 :
								photoView.rotateTo(0f);
								break;
							case 8 :
								// Zooming in from below 1 divides by 0.99, which exactly undoes an
								// earlier zoom-out step. For example, 0.99 times 1/0.99 returns to
								// 1.0. At or above 1, each step multiplies by 1.01.
								if (scale >= 1.0) {
									photoView.scaleBy(1.01f);
									scale *= 1.01f;
								} else if (scale < 1.0) {
									photoView.scaleBy(1.0f / 0.99f);
									scale = scale * 1.0f / 0.99f;
								}
								photoView.setShowGridLine(true);

								// The grid shows during a zoom step and is hidden 200 ms later on
								// the handler.
								handler.postDelayed(
										() -> hideGridAfterZoomIn(), 200);
								break;
							case 9 :
								// Mirror of zoom-in: at or below 1, multiply by 0.99. Above 1,
								// divide by 1.01 to undo a zoom-in step.
								if (scale <= 1.0) {
									photoView.scaleBy(0.99f);
									scale *= 0.99f;
								} else if (scale > 1.0) {
									photoView.scaleBy(1.0f / 1.01f);
									scale = scale * 1.0f / 1.01f;
								}
								photoView.setShowGridLine(true);

								handler.postDelayed(
										() -> hideGridAfterZoomOut(), 200);
								break;
							default :
								break;
							}
						}

						private void hideGridAfterZoomIn() {
							photoView.setShowGridLine(false);
						}

						private void hideGridAfterZoomOut() {
							photoView.setShowGridLine(false);
						}

						@Override
						public void onFinish(boolean ok) {
							hideAllBars();
							showToolbar();
							// Cancelling restores photoView from currentBitmap.
							if (ok) {
								photoView.setCheckRotate(true);
							} else {
								photoView.restoreBitmap(currentBitmap);
							}
						}
					});

			toolLayout.addView(rotateBar);
			rotateBar.startAnimation(getAnima(animOffset));
			toolLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Always builds a new background panel. It switches photoView to background state 0 and makes
	 * the photo area a screen-width square centred in its parent.
	 */
	public void showBackgroundBar() {
		hideAllBars();
		barOpen = true;
		backgroundBar = new BestBGBarView(this);
		photoView.setBackGroundState(0);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ScreenUtils.getScreenWidth(this),
				ScreenUtils.getScreenWidth(this));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		photoLayout.setLayoutParams(lp);
		backgroundBar
				.setOnLeakChangeListener(new BestBGBarView.BackgroundListener() {
					@Override
					public void onBackgroundSelected(ToggleableEntry background,
							int position) {
						photoView.setLightBitmap(background);

					}

					@Override
					public void onToggled(boolean isVisible) {
						hideAllBars();
						showToolbar();
						// Closing without a visible background sets state -1 and gives the photo
						// area its full-parent size again.
						if (!isVisible) {
							photoView.setBackGroundState(-1);
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									RelativeLayout.LayoutParams.MATCH_PARENT);
							lp.addRule(RelativeLayout.CENTER_IN_PARENT);
							photoLayout.setLayoutParams(lp);
						}
					}
				});
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backgroundBar
				.getLayoutParams();
		if (params == null)
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP;
		backgroundBar.setVisibility(View.VISIBLE);
		final int i = toolLayout.indexOfChild(backgroundBar);
		try {
			toolLayout.setVisibility(View.VISIBLE);
			if (i < 0) {
				toolLayout.addView(backgroundBar, params);
				backgroundBar.startAnimation(getAnima(animOffset));
			}
		} catch (Exception e) {

		}
	}


	/**
	 * Releases and detaches every toolLayout panel and nulls each field, so the next show builds
	 * fresh views. It does not touch the body-shaping panels in rootLayout.
	 */
	private void hideAllBars() {
		barShowing = false;

		if (filterBar != null) {
			toolLayout.removeView(filterBar);
			filterBar.release();
			filterBar = null;
		}

		// The effect and background bars are released only when visible. removeAllViews below
		// still detaches them in every case.
		if (effectBar != null && effectBar.getVisibility() == View.VISIBLE) {
			effectBar.setVisibility(View.INVISIBLE);
			toolLayout.removeView(effectBar);
			effectBar.release();
			effectBar = null;
		}

		if (borderBar != null) {
			toolLayout.removeView(borderBar);
			borderBar.release();
			borderBar = null;
		}

		if (cutBar != null) {
			toolLayout.removeView(cutBar);
			cutBar = null;
		}

		if (tagBar != null) {
			toolLayout.removeView(tagBar);
			tagBar.release();
			tagBar = null;
		}

		if (backgroundBar != null && backgroundBar.getVisibility() == View.VISIBLE) {
			backgroundBar.setVisibility(View.INVISIBLE);
			backgroundBar.release();
			backgroundBar = null;
		}

		if (rotateBar != null) {
			rotateBar.releaseBitmap();
			toolLayout.removeView(rotateBar);
			rotateBar = null;
		}

		if (stickerBar != null) {
			stickerBar.release();
			toolLayout.removeView(stickerBar);
			stickerBar = null;
		}

		if (blurAdjustView != null) {
			toolLayout.removeView(blurAdjustView);
			blurAdjustView = null;
		}

		if (mosaicAdjustView != null) {
			toolLayout.removeView(mosaicAdjustView);
			mosaicAdjustView = null;
		}

		if (doubleBlurAdjustView != null) {
			toolLayout.removeView(doubleBlurAdjustView);
			doubleBlurAdjustView = null;
		}

		// Empties toolLayout even of views no field tracks, then clears the open and tag-editing
		// flags.
		toolLayout.removeAllViews();
		toolLayout.setVisibility(View.INVISIBLE);
		barOpen = false;
		tagEditing = false;
	}

	/**
	 * Replaces any tracked dialog with a new one that shows the processing text. Failures, for
	 * example after the activity state is saved, are only printed.
	 */
	public void showProcessDialog() {
		try {
			if (processDialog != null) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.remove(processDialog);
				ft.addToBackStack(null);
				ft.commit();
				processDialog = null;
			}
			processDialog = new ProcessDialogFragment();
			Bundle bundle = new Bundle();
			bundle.putString("text", getResources().getString(R.string.dlg_processing));
			processDialog.setArguments(bundle);
			processDialog.show(getSupportFragmentManager(), "process");
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Does nothing when no dialog is tracked, so callers may call it after every step.
	 * dismissAllowingStateLoss still works after the state is saved.
	 */
	public void dismissProcessDialog() {
		try {
			if (processDialog != null) {

				processDialog.dismissAllowingStateLoss();

				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.remove(processDialog);
				ft.addToBackStack(null);
				ft.commit();
				processDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns off every layered effect on photoView, so a newly chosen border is drawn on a plain
	 * image.
	 */
	private void clearAdjustments() {
		photoView.setOverlapping(false, null);
		photoView.setBlurOverlay(false, null);
		photoView.setOverlay(false, null);
		photoView.setFeatherBitmap(false, null);
		photoView.setShadow(false, null);
		photoView.clearEffects();

	}

	/**
	 * Sends the blur amount to photoView. In DOUBLEBLUR mode the original is restored straight
	 * after.
	 */
	private void applyBlurBackground(float blurAlpha) {
		photoView.setBlurBackground(blurAlpha);
		if (editMode == EditMode.DOUBLEBLUR) {
			photoView.setOrignial();
		}
	}

	/**
	 * Builds a 300x300 blurred copy of currentBitmap, falling back to 150x150 when memory runs
	 * out. It shrinks that copy to 90% and draws it centred over itself, then sets it as
	 * photoView's background at scale 0.9. An alpha of 0 skips the blur.
	 */
	private void applyBackgroundBlur(float blurAlpha) {
		showProcessDialog();
		Bitmap bg;
		try {
			bg = BitmapUtils.resize(currentBitmap, 300, 300);
		} catch (java.lang.OutOfMemoryError e) {
			bg = BitmapUtils.resize(currentBitmap, 150, 150);
		}

		if (blurAlpha != 0) {
			if (bg == null || bg.isRecycled()) {
				Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
				return;
			}
			// Alpha times 55, truncated. For example, 0.30 gives a radius of 16.
			int radius = (int) (blurAlpha * 55);
			try {
				bg = BlurUtils.blur(bg, radius, true);
			} catch (OutOfMemoryError e) {

				Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
				return;
			} catch (Exception e) {

				Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
				return;
			}

		}

		if (bg == null || bg.isRecycled() || bg.getWidth() <= 0
				|| bg.getHeight() <= 0) {

		} else {
			int bw = bg.getWidth();
			int bh = bg.getHeight();
			Canvas canvas = new Canvas(bg);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			Bitmap newBm = bg.copy(Bitmap.Config.ARGB_8888, true);
			Matrix matrix = new Matrix();
			// Scale by 0.9, then move by 5% on each axis to centre. On a 300 px square the copy
			// covers 15 to 285.
			matrix.postScale(0.9f, 0.9f);
			matrix.postTranslate(bw * 0.05f, bh * 0.05f);
			canvas.drawBitmap(newBm, matrix, paint);
			if (!newBm.isRecycled() && newBm != bg) {
				newBm.recycle();
			}
			if (bg.isRecycled()) {
				return;
			}
			BitmapDrawable drawable = new BitmapDrawable(getResources(), bg);
			drawable.setDither(true);
			// The drawable is stretched to photoView's current size.
			drawable.setBounds(0, 0, photoView.getWidth(),
					photoView.getHeight());
			photoView.setSquareBackground(drawable);
			photoView.setScale(0.9f);
		}
		dismissProcessDialog();
	}

	/**
	 * Builds a pixelated background from currentBitmap with grid-sized blocks. A grid of 0 is
	 * treated as 1, which skips the mosaic and shows the resized image.
	 */
	private void applySquareBackground(int grid) {
		int sub = 300, wh = 300;

		if (grid == 0) {
			grid = 1;
		}

		Bitmap bg = null;

		BitmapDrawable drawable = null;
		if ((currentBitmap == null) || currentBitmap.isRecycled()) {
			return;
		}
		// Rounds the size to a multiple of grid just above 300, so the blocks tile exactly. Grid
		// 20 gives 320, grid 7 gives 7 + 294 = 301, and grid 6 gives 306.
		sub = grid + wh - wh % grid;
		try {
			bg = BitmapUtils.resize(currentBitmap, sub, sub);
		} catch (java.lang.OutOfMemoryError e) {
			bg = BitmapUtils.resize(currentBitmap, 150, 150);
		}
		if (bg == null || bg.isRecycled()) {
			return;
		}
		Bitmap mosaic = bg;
		if (grid >= 2) {
			mosaic = addMosaic(bg, grid);
			// addMosaic returns a new bitmap, so the resized input is recycled once it has been
			// used.
			if (mosaic != bg) {
				bg.recycle();
			}
			if (mosaic != null && !mosaic.isRecycled()) {
				drawable = new BitmapDrawable(getResources(), mosaic);
				drawable.setDither(true);
				photoView.setHueValue(0);
				photoView.setSquareBackground(drawable);
			}
		} else {
			if (!mosaic.isRecycled()) {
				drawable = new BitmapDrawable(getResources(), mosaic);
				drawable.setDither(true);
				photoView.setHueValue(0);
				photoView.setSquareBackground(drawable);
			}
		}

		if (editMode == EditMode.DOUBLEBLUR) {
			photoView.setOrignial();
		}

		dismissProcessDialog();
	}

	/**
	 * Floor for addMosaic's block size. Smaller requests are raised to this value.
	 */
	public int minMosaicSize = 2;

	/**
	 * Returns a new opaque ARGB_8888 bitmap in which each blockSize square holds the average
	 * colour of its pixels. The source is read but never written. It throws a RuntimeException for
	 * a null, recycled or empty bitmap. For example, 320x320 with blocks of 20 gives a 16x16 grid.
	 */
	public Bitmap addMosaic(Bitmap source, int blockSize) throws OutOfMemoryError {
		if ((source == null) || source.isRecycled()
				|| (source.getWidth() == 0) || (source.getHeight() == 0)) {

			throw new RuntimeException("bad bitmap to add mosaic");

		}

		if (blockSize < minMosaicSize) {
			blockSize = minMosaicSize;
		}
		int oriWidth = source.getWidth();
		int oriHeight = source.getHeight();

		int[] oriPixels = new int[oriWidth * oriHeight];
		// Copies all pixels into one int array in row-major order, w*h ints. The loop below
		// rewrites that array block by block.
		source.getPixels(oriPixels, 0, oriWidth, 0, 0, oriWidth, oriHeight);

		for (int i = 0; i < oriHeight; i = i + blockSize) {
			for (int j = 0; j < oriWidth; j = j + blockSize) {
				mosaicBlock(oriPixels, i, j, blockSize, oriWidth, oriHeight);
			}
		}
		return Bitmap.createBitmap(oriPixels, oriWidth, oriHeight,
				Bitmap.Config.ARGB_8888);
	}

	// Fills one block of the pixel array with the block's average colour.
	private void mosaicBlock(int[] oriPixels, int top, int left, int blockSize,
							 int oriWidth, int oriHeight) {
		int i = top + blockSize;
		int j = left + blockSize;
		// Clips the block's last row and column to the image edge. For example, on a 150-pixel
		// width a 20-pixel block starting at 140 covers columns 140 to 149 only.
		int height_index = i - 1 > oriHeight - 1 ? oriHeight - 1 : i - 1;
		int width_index = j - 1 > oriWidth - 1 ? oriWidth - 1 : j - 1;
		int size = oriWidth * oriHeight;
		int r = 0, g = 0, b = 0;
		for (int p = top; p <= height_index; p++) {
			int offset = p * oriWidth;
			for (int q = left; q <= width_index; q++) {
				int index = offset + q;
				// A guard only: the block is already clipped to the image.
				if (index >= size) {
					continue;
				}
				r += Color.red(oriPixels[index]);
				g += Color.green(oriPixels[index]);
				b += Color.blue(oriPixels[index]);
			}
		}

		// Averages over the clipped area: the 10-column edge block above, with 20 rows, divides by
		// 200. Integer division truncates each channel.
		int count = (height_index - top + 1) * (width_index - left + 1);
		if (count == 0) {
			count = 1;
		}
		r /= count;
		g /= count;
		b /= count;
		// Color.rgb makes the result fully opaque, so any transparency in the source is lost.
		int color = Color.rgb(r, g, b);
		// Writes the averaged colour over the block's pixels, edge blocks clipped like the sum
		// above, so no write runs past the end of a row.
		for (int m = top; m <= height_index; m++) {
			int offset = m * oriWidth;
			for (int n = left; n <= width_index; n++) {
				int index = offset + n;
				if (index < size) {
					oriPixels[index] = color;
				}

			}
		}

	}

	@Override
	public void onTextDeleted() {
		// Deleting text is handled like a photo tap, and that callback does nothing here.
		onPhotoTapped();
	}

	@Override
	public void onTextEditRequested() {
		// Asks for the tag panel in cancelable mode, which keeps the existing text.
		showTagBar(true);
	}

	/**
	 * When not cancelable, styling is reset to white text on a transparent background at size 25
	 * before the field is shown and the keyboard opened.
	 */
	public void showTagEditor(boolean cancelable) {

		if (!cancelable) {
			tagTextColor = Color.WHITE;
			tagBackgroundRes = Color.TRANSPARENT;
			tagTextSize = 25;

			tagEditText.setTextColor(tagTextColor);
			tagEditText.setBackgroundColor(tagBackgroundRes);
			tagEditText.setTextSize(tagTextSize);
		}
		tagEditText.setVisibility(View.VISIBLE);
		openSoftInput(cancelable);
	}

	/**
	 * Clears the text when not cancelable, then makes the field focusable, focuses it and asks the
	 * input method to show the keyboard.
	 */
	public void openSoftInput(boolean cancelable) {
		if (!cancelable) {
			tagEditText.setText("");
		}
		tagEditText.setFocusable(true);
		tagEditText.setFocusableInTouchMode(true);
		tagEditText.requestFocus();
		inputMethodManager.showSoftInput(tagEditText, 0);
	}

	public void clearTagText() {
		tagEditText.setText("");
	}

	/**
	 * Records the text size only when there is text. It then removes focus, hides the field, ends
	 * tag editing and closes the keyboard if the input method is active.
	 */
	public void hideTagEditor() {

		if (!tagEditText.getText().toString().equals("")) {
			tagTextSize = tagEditText.getTextSize();
		}
		tagEditText.setFocusable(false);
		tagEditText.setFocusableInTouchMode(false);
		tagEditText.setVisibility(View.INVISIBLE);
		tagEditing = false;
		if (inputMethodManager != null && inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(tagEditText
					.getApplicationWindowToken(), 0);
		}
	}

	protected void stickerComplete() {
		// Passing true asks photoView for the final composed image. The image comes back through
		// onGetResultBitmap.
		photoView.getBitmap(true);
	}

	/**
	 * Returns to no mode and puts the plain icons back on all three background buttons. The next
	 * tap on any of them starts at level 1.
	 */
	public void resetBlurSelection() {
		editMode = EditMode.NONE;
		blurImg.setImageBitmap(BitmapFileLoader.decodeAsset(getResources(), "bg/img_common_blur.png"));
		mosaicImg.setImageBitmap(BitmapFileLoader.decodeAsset(getResources(), "bg/img_common_mosaic.png"));
		doubleBlurImg.setImageBitmap(BitmapFileLoader.decodeAsset(getResources(), "bg/img_common_double_blur.png"));
	}

	/**
	 * Alternates between applying a level-5 beauty filter to currentBitmap and restoring the
	 * bitmap saved before it. The label colour shows which state is active.
	 */
	private void toggleBeauty() {
		if (beautyOn) {
			beautyButton.setImageResource(R.drawable.ic_beauty_s);
			beautyText
					.setTextColor(getResources().getColor(R.color.color_selected));
		}
		if (beautyOn) {
			BeautyFilter beauty = new BeautyFilter();
			beauty.setLevel(5);
			if (originalBitmap == null) {
				// The first application saves the unfiltered bitmap. Later applications save the
				// current unfiltered bitmap again, so the level-5 filter is not stacked.
				originalBitmap = currentBitmap;

				currentBitmap = FilterHelper.applyFilter(currentBitmap, beauty);
				photoView.setPhotoBitmap(currentBitmap);
			} else {
				originalBitmap = currentBitmap;
				currentBitmap = FilterHelper.applyFilter(currentBitmap, beauty);
				photoView.setPhotoBitmap(currentBitmap);
			}
			beautyOn = false;
		} else {
			// Restoring makes the saved bitmap the working image again, so the next tap filters
			// that one.
			photoView.setPhotoBitmap(originalBitmap);
			currentBitmap = originalBitmap;
			beautyOn = true;
		}

		// After applying, the label uses beauty_color. After restoring, it uses the normal colour.
		// The icon is ic_beauty_n in both cases.
		if (!beautyOn) {
			beautyButton.setImageResource(R.drawable.ic_beauty_n);
			beautyText
					.setTextColor(getResources().getColor(R.color.beauty_color));
		} else {
			beautyButton.setImageResource(R.drawable.ic_beauty_n);
			beautyText
					.setTextColor(getResources().getColor(R.color.color_normal));
		}
	}

	/**
	 * No action on a double tap of placed text.
	 */
	@Override
	public void onDoubleTapped(DragSnapTextView photoEditTextView) {
	}

	/**
	 * No action on a photo tap. onTextDeleted also ends here.
	 */
	@Override
	public void onPhotoTapped() {
	}

}
