/*
 * Runs the collage editing screen. It reads image URIs from the launching intent, loads them as
 * bitmaps sized by image count and lays them into a TemplateView. The user can then change
 * template, border, background, frame, ratio, blur, shadow, text and stickers, and save and share
 * the result. Most tool panels are views added to subFunctionLayout, photoEditorLayout or
 * seekBarLayout. Opening one first runs clearPanels, which nulls every panel field, so a non-null
 * panel field means that panel is open. Saving goes from shareCollage through the template view's
 * render callback to saveAndShare and, with ads enabled, on to onResume.
 */
package com.garreza.maker.activity;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.maker.background.CollageBackgroundView;
import com.garreza.maker.collage.CommonBarView;
import com.garreza.maker.collage.TemplateTopBar;
import com.garreza.maker.collage.ViewShadowBar;
import com.garreza.maker.collage.ViewTemplateAdjust;
import com.garreza.maker.collage.ViewTemplateBar;
import com.garreza.maker.collage.ViewTemplateBg;
import com.garreza.maker.collage.ViewTemplateBottomBar;
import com.garreza.maker.collage.ViewTemplateBottomRotate;
import com.garreza.maker.collage.ViewTemplateFilter;
import com.garreza.maker.collage.ViewTemplateFrame;
import com.garreza.maker.gradient.GradientBarView;
import com.garreza.maker.instatextview.textview.InstaTextView3;
import com.garreza.maker.view.LibCollageFilterBarView;
import com.garreza.maker.view.TemplateView;
import com.garreza.maker.widget.colorgradient.ColorGradientDialogView;
import com.selvarel.bitslice.AdManager;
import com.selvarel.bitslice.AdHelper;
import com.selvarel.bitslice.AdSdkInitializer;
import com.selvarel.bitslice.AppConfig;
import com.selvarel.bitslice.CollageLoader;
import com.selvarel.bitslice.BitmapFileLoader;
import com.selvarel.bitslice.BitmapLoader;
import com.selvarel.bitslice.BitmapUtils;
import com.selvarel.bitslice.BlurUtils;
import com.selvarel.bitslice.DeviceUtils;
import com.selvarel.bitslice.FilterLikeEntry;
import com.selvarel.bitslice.FontProvider;
import com.selvarel.bitslice.GradientConfig;
import com.selvarel.bitslice.GradientItem;
import com.selvarel.bitslice.ColorItem;
import com.selvarel.bitslice.ToggleableEntry;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.ImageIntentUtil;
import com.selvarel.bitslice.ImageSource;
import com.selvarel.bitslice.SaveCallback;
import com.selvarel.bitslice.BitmapSaver;
import com.selvarel.bitslice.SaveLocation;
import com.selvarel.bitslice.ScreenUtils;
import com.selvarel.bitslice.EventLogger2;
import com.selvarel.bitslice.StickerItem;
import com.selvarel.bitslice.StickerRepository;
import com.selvarel.bitslice.StickerSourceBase;
import com.selvarel.bitslice.Template;
import com.selvarel.bitslice.TemplateParser;
import com.selvarel.bitslice.TemplateRepository;
import com.selvarel.bitslice.FileImageLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class TemplateCollageActivity extends FragmentActivityTemplate implements View.OnClickListener,
        CommonBarView.OnCommonBarListener, ViewTemplateBar.TemplateChangeListener,
        ViewTemplateBar.ShadowClickListener, ViewTemplateBottomBar.OnBottomBarItemClickListener,
        TemplateView.SubLayoutListener {

    /**
     * Compared with the resultCode, not the requestCode, in onActivityResult. A match sets
     * needRefresh, so the next onResume reopens the background panel.
     */
    public int shareRequestCode = 257;
    /**
     * Set true when a tool panel opens and reset to false by clearPanels.
     */
    public boolean templateActive = false;
    public ViewTemplateBottomBar bottomBar;
    public TemplateView templateView;
    public RelativeLayout subFunctionLayout;
    int screenWidth;
    /**
     * Request code for the gallery picker opened from the blur item. Its result replaces
     * sourceBitmap and shows the blur slider again.
     */
    static final int REQUEST_PICK_IMAGE = 3;
    int templateHeight = 960;
    /**
     * Parsed from the "uris" string list extra in onCreate. It is never null after that, but it
     * may be empty.
     */
    List<Uri> imageUris;
    private boolean needRefresh;
    /**
     * Bitmaps delivered by CollageLoader. They are handed to templateView through setBitmapList
     * and recycled in onDestroy.
     */
    protected List<Bitmap> bitmaps;
    /**
     * Template now shown. setupCollageView and onTemplateSelected set it, and setScale lays it out
     * again at each new size.
     */
    Template collageStyle;
    /**
     * Longest side the collage may take: screen height minus the bar allowance worked out in
     * initViews, passed through ScreenUtils.dpToPx.
     */
    int collageMaxSize;
    int filterIndex = 0;
    /**
     * Blur slider position from 0 to 100, divided by 100 before applyBlur. The default 20 gives a
     * blur radius of (int)(55 * 0.2) = 11.
     */
    int blurProgress = 20;
    private ViewTemplateBar templateBar;
    private ViewTemplateFilter filterBarView;
    private LibCollageFilterBarView libFilterBar;
    private CollageBackgroundView backgroundView;
    private CommonBarView commonBar;
    private FrameLayout seekBarLayout, photoEditorLayout;
    private SeekBar blurSeekBar, adjustSeekBar;
    private ViewShadowBar shadowBar;
    private SeekBar shadowSeekBar;
    private ViewTemplateBg bgBar;
    private ViewTemplateFrame frameBar;
    private ViewTemplateAdjust adjustBar;
    private ViewTemplateBottomRotate rotateBar;
    private TextView messageText;
    int pendingAction = 0;
    private TemplateRepository templateAdapter;
    private View collageImageContainer;
    /**
     * Request code matched in onActivityResult to pass a sticker pick to handleStickerResult.
     */
    private int stickerRequestCode = 291;
    /**
     * Image used for the blurred background. It can be the same object as bitmaps.get(0), which is
     * why the recycle code around it compares against that bitmap first.
     */
    private Bitmap sourceBitmap;
    /**
     * Preview bitmap for the filter panel. It is owned here and recycled by clearPanels.
     */
    private Bitmap filterBitmap;
    /**
     * Whether the template view draws shadows. It is toggled through the shadow slider in
     * onShadowClicked and set by the template panel's toggle in onPanelToggled.
     */
    private boolean shadowEnabled = false;
    /**
     * Current collage view size in pixels. initViews and setScale write it, and it is passed to
     * setCollageStyle and resizeFrame.
     */
    private int collageWidth = 720;
    int collageHeight = 720;
    /**
     * Height divided by width of the collage view, so 2.0 means twice as tall as wide and 0.5625 a
     * wide picture.
     */
    float scaleRatio = 1.0f;
    /**
     * Template index last picked. lastSelectedIndex keeps the confirmed one, so dismissing the
     * template panel can apply that template again.
     */
    private int selectedIndex = 0;
    private int lastSelectedIndex = 0;
    /**
     * True when the blur slider was showing at the start of the latest onShadowClicked or
     * onRatioSelected call.
     */
    private boolean blurChanged = false;
    int shadowProgress = 10;
    protected int animDuration = 300;
    /**
     * Background confirmed in the background panel, paired with lastBackgroundIndex. Cancelling
     * the panel replays this pair through onBgItemSelected.
     */
    private FilterEntry lastBackground;
    /**
     * Background picked but not yet confirmed, with its index in backgroundIndex. Only color and
     * image items set it.
     */
    private FilterEntry currentBackground;
    private int backgroundIndex = 0;
    private int lastBackgroundIndex = 0;
    /**
     * Decides what onResume does when it sees shareFlag: true opens ShareActivity with savedPath,
     * false finishes this activity.
     */
    private boolean openShareOnBack = true;
    /**
     * Path of the last saved image. onResume passes it to ShareActivity as the "SAVE" extra.
     */
    private String savedPath;
    /**
     * Bottom margin in dp under subFunctionLayout for the frame panel, added sub layouts and a
     * closed gradient bar. adjustLayoutForAd raises it from 50 to 80.
     */
    protected int bottomMarginDp = 50;
    Handler handler = new Handler();
    /**
     * lastScale is the confirmed aspect scale and pendingScale the one applied while the ratio
     * choice is open. onConfirm either keeps pendingScale or lays out lastScale again.
     */
    private float lastScale = 1f;
    private float pendingScale = 1f;

    /**
     * Integer preference read at start-up and passed unchanged to templateView.saveBitmap.
     */
    private int middleFlag;
    Template currentTemplate;

    AlertDialog gradientDialog;
    ColorGradientDialogView gradientDialogView;
    private GradientBarView gradientBar;
    private InstaTextView3 textView;
    /**
     * Single template parsed from the TemplateInfo.xml asset. It is null when parsing failed, and
     * then the template repository supplies the styles.
     */
    Template customStyle = null;

    boolean shareInProgress = false;
    /**
     * Rendered collage waiting to be saved. It is recycled before each new share and in onDestroy.
     */
    Bitmap shareBitmap = null;
    /**
     * Frame picked in the frame panel. onResume applies it again and setScale resizes it to the
     * new collage size.
     */
    GradientItem frameTemplate = null;
    private boolean initialFlag = true;
    /**
     * Makes applyBottomMargin add the 80 dp notch top margin only once, however often the bottom
     * margin is set again.
     */
    private boolean notchTopApplied = false;
    private TemplateTopBar topBar;

    /**
     * Removes any open blur, adjust or shadow slider from seekBarLayout before the shadow toggle
     * below runs. blurChanged records whether the blur slider was one of them.
     */
    @Override
    public void onShadowClicked(int type) {
        if (blurSeekBar != null) {
            blurChanged = true;
            blurSeekBar.destroyDrawingCache();
            this.seekBarLayout.removeView(blurSeekBar);
            if (commonBar != null) {
                commonBar.setImgAddVisible(false);
            }
            blurSeekBar = null;
        } else {
            blurChanged = false;
        }
        if (adjustSeekBar != null) {
            adjustSeekBar.destroyDrawingCache();
            this.seekBarLayout.removeView(adjustSeekBar);
            adjustSeekBar = null;
        }
        if (shadowBar != null) {
            shadowBar.destroyDrawingCache();
            this.seekBarLayout.removeView(shadowBar);
            shadowBar = null;
        } else {
            // The shadow seek bar is toggled only when no ViewShadowBar was open and type is
            // SHADOW_ITEM. The first toggle turns the shadow on and installs the listener. The next
            // one hides the bar and turns the shadow off.
            if (type == CommonBarView.SHADOW_ITEM) {
                if (shadowSeekBar.getVisibility() == View.GONE) {
                    shadowSeekBar.setVisibility(View.VISIBLE);
                } else {
                    shadowSeekBar.setVisibility(View.GONE);
                }
                if (!shadowEnabled) {
                    shadowEnabled = true;
                    shadowSeekBar.setProgress(shadowProgress);
                    shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Kept so reopening the shadow slider restores the same position
                            // through setProgress.
                            shadowProgress = progress;
                            templateView.setShadowValue(progress);
                        }
                    });
                    templateView.setShadow(shadowEnabled);

                } else {
                    shadowSeekBar.setVisibility(View.GONE);
                    shadowEnabled = false;
                    templateView.setShadow(shadowEnabled);
                }
            }
        }
    }

    /**
     * Handles the close, down and confirm buttons of the sub panels. All three close the open
     * panel, and the last two also show the bottom bar again.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            closeSubPanel();
        } else if (id == R.id.iv_down) {
            bottomBar.setVisibility(View.VISIBLE);
            closeSubPanel();
        } else if (id == R.id.iv_true) {
            bottomBar.setVisibility(View.VISIBLE);
            EventLogger2.logValue(this, "LAYOUT", -1);
            closeSubPanel();
        }
    }

    /**
     * Order matters here. imageUris must exist before initViews, which builds the template
     * repository from its size, and initTextView needs the templateView that initViews looks up.
     * Bitmap loading is asynchronous, so the template view is filled only in onBitmapsLoaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pc_collage_activity_template);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        middleFlag = DeviceUtils.getIntPref("middle");
        DeviceUtils.init(this);

        // A missing or empty "uris" extra leaves imageUris empty. getCanvasSizeForCount then falls
        // through to its default of 612.
        List<String> strings = getIntent().getStringArrayListExtra("uris");
        imageUris = new ArrayList<>();
        if (strings != null && strings.size() > 0) {
            for (int i = 0; i < strings.size(); i++) {
                imageUris.add(Uri.parse(strings.get(i)));
            }
        }
        EventLogger2.logEvent(this, "if_edit", "edit");

        List<Typeface> fonts = new LinkedList<>();
        FontProvider fontProvider = new FontProvider(this);
        int fontCount = fontProvider.getCount();
        for (int i = 0; i < fontCount; i++) {
            Typeface font = fontProvider.getFont(i).getTypeface(getApplicationContext());
            if (font != null) {
                fonts.add(font);
            }
        }
        initViews();
        initTextView();

       // The banner container is cleared before the ad mode is chosen. Only the TopAD branch uses
       // it again.
       final LinearLayout bannerContainer = findViewById(R.id.ad_banner);
        bannerContainer.removeAllViews();

        customStyle = loadCollageStyle();
        // The decode size depends only on the count. For example, three images give 700 on a phone
        // and 500 on a tablet.
        int viewHeight = getCanvasSizeForCount(templateHeight, imageUris.size());
        CollageLoader.load(this, imageUris, viewHeight, new CollageLoader.Listener() {
            @Override
            public void onLoadingStarted() {
                showProcessDialog();
            }

            @Override
            public void onBitmapsLoaded(final List<Bitmap> resultList) {
                bitmaps = resultList;
                int size = 0;
                // An empty or null result shows a toast and returns before any template or panel
                // is set up.
                if (bitmaps == null || bitmaps.size() < 1) {
                    Toast.makeText(TemplateCollageActivity.this, "Image is not exist!", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    size = bitmaps.size();
                }

                // With one image, the repository is built from that image's width and height. With
                // several, initViews has already built it from the URI count. A first bitmap of
                // zero width falls back to the count-only constructor.
                if (size == 1) {
                    if (resultList.get(0) != null && resultList.get(0).getWidth() > 0) {
                        templateAdapter = new TemplateRepository(TemplateCollageActivity.this, bitmaps.size(), resultList.get(0).getWidth(), resultList.get(0).getHeight());
                    } else {
                        templateAdapter = new TemplateRepository(TemplateCollageActivity.this, bitmaps.size());
                    }
                }
                // setupCollageView fills the template view, then the template panel opens as the
                // first tool shown.
                setupCollageView();
                showTemplateBar();
                dismissProcessDialog();
            }

            @Override
            public void onLoadingFinished() {
                dismissProcessDialog();
            }
        });
        AdHelper.init(this);

        // In this class getAdType returns NoAD, so applyNoAdLayout runs. TopAD instead lays out
        // the top banner and passes the cleared container to onAdLoaded.
        if(getAdType() == AdMode.NoAD){
            applyNoAdLayout();
        }else if(getAdType() == AdMode.TopAD){
            applyAdLayoutTop();
            onAdLoaded(bannerContainer);
        }

        // Both calls read the hidden tabs and ad state through the public methods at the end of
        // the class, which a subclass can override.
        hideUnusedBottomItems();
        adjustLayoutForAd();
    }

    /**
     * Parses the bundled template description into one Template whose images use
     * ImageSource.SDCARD. Any exception while opening or parsing returns null.
     */
    private Template loadCollageStyle() {
        try {
            InputStream is = BitmapLoader.openStream(this, "collagetemplate/TemplateInfo.xml");
            Template style = TemplateParser.parse(is, new Template());
            style.setImageSource(ImageSource.SDCARD);
            return style;
        } catch (Exception e) {
            // Template list not available
        }
        return null;
    }

    /**
     * Acts only when isAdActive is true and the mode is TopAD. The top and bottom bars grow to 80
     * dp, the slider area moves 180 dp up, and the banner sits 80 dp down at 100 dp high. Later
     * panels then use an 80 dp bottom margin.
     */
    private void adjustLayoutForAd() {
        if (!isAdActive()) return;
        if (getAdType() == AdMode.TopAD) {
            FrameLayout.LayoutParams topBarParams = (FrameLayout.LayoutParams) topBar.getLayoutParams();
            topBarParams.height = ScreenUtils.dpToPx(this, 80.0f);
            topBar.clearSelection();
            RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
            bottomBarParams.height = ScreenUtils.dpToPx(this, 80.0f);
            bottomBar.setBottomHeight();
            RelativeLayout.LayoutParams subLayoutParams = (RelativeLayout.LayoutParams) seekBarLayout.getLayoutParams();
            subLayoutParams.bottomMargin = ScreenUtils.dpToPx(this, 180.0f);
            View bannerView = findViewById(R.id.ad_banner);
            RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
            bannerParams.topMargin = ScreenUtils.dpToPx(this, 80.0f);
            bannerParams.height = ScreenUtils.dpToPx(this, 100.0f);
            bottomMarginDp = 80;
        }
    }

    /**
     * A null list, which getUnShowItems returns here, leaves every bottom tab shown.
     */
    private void hideUnusedBottomItems() {
        List<ViewTemplateBottomBar.BottomBarTab> unShowItems = getUnShowItems();
        if (unShowItems != null) {
            bottomBar.setUnShowItems(unShowItems);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // shareFlag is consumed once. openShareOnBack decides between opening ShareActivity with
        // the saved path and finishing this activity. saveAndShare and onConfirmBack set it while
        // the ad SDK is enabled.
        if (AppConfig.shareFlag) {
            AppConfig.shareFlag = false;
            if (openShareOnBack) {
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("SAVE", savedPath);
                startActivity(intent);
            } else {
                this.finish();
            }
        }
        // The chosen frame and the layout are applied again on each resume. Once bitmaps and the
        // repository exist, the rotation is also set to its own current value so the view is laid
        // out with it.
        if (frameTemplate != null) {
            templateView.applyFrame(frameTemplate);
        }
        templateView.refreshLayout();
        if (this.bitmaps != null && this.templateAdapter != null && templateView != null) {
            int rotation = templateView.getRotaitonDegree();
            templateView.setRotationDegree(rotation);
        }
        // Set by onActivityResult. It closes any open panel and reopens the background panel once.
        if (needRefresh) {
            closeSubPanel();
            showBackgroundBar();
            needRefresh = false;
        }
    }

    /**
     * Decode size for the given image count; phones get larger sizes than tablets.
     * The first argument is not used.
     */
    public int getCanvasSizeForCount(int defaultSize, int count) {
        boolean isPhone = !DeviceUtils.isTablet;
        // Counts above nine, and zero, fall through to 612 on both device types. For example, two
        // images give 800 on a phone and 600 on a tablet.
        switch (count) {
            case 1:  return isPhone ? 960 : 800;
            case 2:  return isPhone ? 800 : 600;
            case 3:  return isPhone ? 700 : 500;
            case 4:  return isPhone ? 600 : 400;
            case 5:  return isPhone ? 520 : 340;
            case 6:  return isPhone ? 460 : 300;
            case 7:  return isPhone ? 450 : 300;
            case 8:  return isPhone ? 430 : 280;
            case 9:  return isPhone ? 400 : 260;
            default: return 612;
        }
    }

    /**
     * Where a banner ad is placed. getAdType picks one, and NoAD hides the banner.
     */
    public enum AdMode {
        TopAD, BottomAD, NoAD
    }

    /**
     * Looks up the panel containers and the template view, wires the template view's gestures to
     * the hint text and the rotate panel, and sizes the template view to the screen. The
     * repository is built here only for more than one URI, because the single-image case waits for
     * the decoded size.
     */
    private void initViews() {
        subFunctionLayout = (RelativeLayout) findViewById(R.id.ly_sub_function);
        seekBarLayout = (FrameLayout) findViewById(R.id.seekbarlayout);
        photoEditorLayout = (FrameLayout) findViewById(R.id.ly_photoeditor);
        if (imageUris != null && imageUris.size() > 1) {
            templateAdapter = new TemplateRepository(this, imageUris.size());
        }

        bottomBar = (ViewTemplateBottomBar) findViewById(R.id.viewTemplateBottomBar1);
        bottomBar.setOnTemplateBottomBarItemClickListener(this);

        topBar = (TemplateTopBar) findViewById(R.id.templateTopBar);
        topBar.setOnTemplateTopBarListener(action -> {
            if (action == TemplateTopBar.TopBarAction.TOP_SHARE) {
                shareCollage();
            }
        });

        findViewById(R.id.ly_back_container).setOnClickListener(this::onBackClicked);

        templateView = (TemplateView) findViewById(R.id.templateView);
        templateView.setFilterOnClickListener(this);
        messageText = (TextView) findViewById(R.id.txtmessage);
        if (imageUris != null && imageUris.size() == 1) {
            messageText.setVisibility(View.INVISIBLE);
        }

        // Tapping an image hides the swap hint and brings the bottom bar back.
        templateView.onImageClickListener = (v, imagePath) -> {
            this.messageText.setVisibility(View.INVISIBLE);
            this.bottomBar.setVisibility(View.VISIBLE);
        };
        // A swap gesture shows the exchange hint, but only when the collage has more than one
        // image.
        templateView.onExchangeListener = (gestureType, position, plantName) -> {
            String message = getString(R.string.exchangeimage);
            messageText.setText(message);
            if (imageUris != null && imageUris.size() != 1) {
                messageText.setVisibility(View.VISIBLE);
            }
        };
        // Adding a sub layout on an image opens the rotate and flip panel. Removing it closes
        // every panel.
        templateView.onLayoutChangeListener = new TemplateView.LayoutChangeListener() {
            @Override
            public void onLayoutAdded(RelativeLayout layout) {
                showRotateBar();
            }

            @Override
            public void onLayoutRemoved(RelativeLayout layout) {
                closeSubPanel();
            }
        };

        collageImageContainer = findViewById(R.id.collage_image_container);

        // Height in dp kept free for the bars: 175, or 225 when an ad mode is set, plus 110 with a
        // notch. For example, no ad with a notch gives 175 + 110 = 285.
        int bars = 175;
        if (getAdType() != AdMode.NoAD) {
            bars = 225;
        }
        if (DeviceUtils.hasNotch(this)) {
            bars += 110;
        }
        float ratio = 1;
        collageMaxSize = ScreenUtils.screenHeight(this) - bars;
        collageMaxSize = ScreenUtils.dpToPx(this, collageMaxSize);
        screenWidth = ScreenUtils.getScreenWidth(this);

        // The view is square, with its side the smaller of screen width and collageMaxSize. For
        // example, collageMaxSize 1250 and screenWidth 720 give 720 by 720, while collageMaxSize
        // 700 gives 700 by 700.
        if (collageMaxSize > screenWidth + 0.5f) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) templateView.getLayoutParams();

            params.width = screenWidth;
            params.height = (int) (screenWidth + 0.5f);

            scaleRatio = ratio;

            collageWidth = params.width;
            collageHeight = params.height;
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) templateView.getLayoutParams();

            params.width = (int) (collageMaxSize + 0.5f);
            params.height = collageMaxSize;

            scaleRatio = ratio;

            collageWidth = params.width;
            collageHeight = params.height;
        }
    }

    /**
     * The back container opens the same confirmation dialog as the back key.
     */
    private void onBackClicked(View v) {
        confirmBack();
    }

    /**
     * Clears panels with isClose false, so templateView.reset is not called for the image whose
     * sub layout opened this panel.
     */
    private void showRotateBar() {
        clearPanels(false);
        templateActive = true;

        rotateBar = new ViewTemplateBottomRotate(this, null);
        // Flip gets 0 for the up-down button and -180 for reversal. Rotate gets 90 from
        // onRotateLeft and -90 from onChangeImage. onResourceChanged sets a filter entry on the
        // template view.
        rotateBar.setOnViewFreePhotoEditorBarListener(new ViewTemplateBottomRotate.OnRotateBarListener() {
            @Override
            public void onUpDown() {
                templateView.flip(0);
            }

            @Override
            public void onReversal() {
                templateView.flip(-180);
            }

            @Override
            public void onHideFilter() {
                applyBottomMargin(0);
                bottomBar.setVisibility(View.VISIBLE);
                closeSubPanel();
            }

            @Override
            public void onResourceChanged(FilterEntry filter, String resourcePath, int groupIndex, int itemIndex) {
                templateView.setFilter((FilterLikeEntry) filter);
            }

            @Override
            public void onRotateLeft() {
                templateView.rotate(90);
            }

            @Override
            public void onChangeImage() {
                templateView.rotate(-90);
            }
        });

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rotateBar.getLayoutParams();
        // Panel height is 141 dp, or 171 dp with an active ad. It is also the start offset of the
        // slide-in animation, so the panel moves up from below into place.
        int panelHeight = ScreenUtils.dpToPx(this, 141);
        if (isAdActive()) {
            panelHeight = ScreenUtils.dpToPx(this, 171);
        }
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, panelHeight);
        }
        rotateBar.setLayoutParams(lp);

        TranslateAnimation ta = new TranslateAnimation(0, 0, panelHeight, 0);
        ta.setDuration(animDuration);

        photoEditorLayout.addView(rotateBar);

        rotateBar.startAnimation(ta);
    }

    /**
     * Sets the collage container's bottom margin to margin + 100 dp with a navigation bar, or
     * margin + 50 dp without, plus 30 dp with a notch. For example, 70 with a nav bar and a notch
     * gives dpToPx(170) + dpToPx(30). Panels pass 70 when they open and 0 when they close.
     */
    protected void applyBottomMargin(int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) collageImageContainer.getLayoutParams();
        if (DeviceUtils.hasNavBar(this)) {
            if (params != null) {
                params.bottomMargin = ScreenUtils.dpToPx(this, margin + 100);
            }
        } else {
            if (params != null) {
                params.bottomMargin = ScreenUtils.dpToPx(this, margin + 50);
            }
        }
        if (DeviceUtils.hasNotch(this)) {
            params.bottomMargin += ScreenUtils.dpToPx(this, 30);
            if (!notchTopApplied) {
                params.topMargin += ScreenUtils.dpToPx(this, 80);
                notchTopApplied = true;
            }
        }
        collageImageContainer.setLayoutParams(params);
    }

    /**
     * Fixed margins for a banner above the collage: the collage 110 dp from the top and 120 dp
     * from the bottom, panels at 50 dp, sliders at 105 dp, and the banner 50 dp from the top and
     * visible.
     */
    protected void applyAdLayoutTop() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) collageImageContainer.getLayoutParams();
        if (params != null) {
            params.bottomMargin = ScreenUtils.dpToPx(this, 120);
            params.topMargin = ScreenUtils.dpToPx(this, 110);
        }

        params = (RelativeLayout.LayoutParams) this.findViewById(R.id.ly_sub_function).getLayoutParams();
        if (params != null) {
            params.bottomMargin = ScreenUtils.dpToPx(this, 50);
        }

        View view = this.findViewById(R.id.seekbarlayout);
        params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params != null) {
            params.bottomMargin = ScreenUtils.dpToPx(this, 105);
        }
        view.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) findViewById(R.id.viewTemplateBottomBar1).getLayoutParams();
        if (params != null) {
            params.bottomMargin = ScreenUtils.dpToPx(this, 0);
        }

        view = findViewById(R.id.ad_banner);
        params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params != null) {
            params.topMargin = ScreenUtils.dpToPx(this, 50);
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same margins as applyAdLayoutTop, except that the collage top margin is left as it
     * is. The banner is made INVISIBLE, so it still takes its layout space.
     */
    protected void applyNoAdLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) collageImageContainer.getLayoutParams();
        if (params != null) {
            params.bottomMargin = ScreenUtils.dpToPx(this, 120);
        }

        params = (RelativeLayout.LayoutParams) this.findViewById(R.id.ly_sub_function).getLayoutParams();
        if (params != null) {
            params.bottomMargin = ScreenUtils.dpToPx(this, 50);
        }

        View view = this.findViewById(R.id.seekbarlayout);
        params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params != null) {
            params.bottomMargin = ScreenUtils.dpToPx(this, 105);
        }
        view.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) findViewById(R.id.viewTemplateBottomBar1).getLayoutParams();
        if (params != null) {
            params.bottomMargin = ScreenUtils.dpToPx(this, 0);
        }
        view = findViewById(R.id.ad_banner);
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns NoAD here. It is public and not final, so a subclass can pick another mode.
     */
    public AdMode getAdType() {
        return AdMode.NoAD;
    }

    /**
     * With the parsed custom style, every slot of that template gets the same first bitmap object.
     * Otherwise the repository's first style is used with all loaded bitmaps. Nothing is laid out
     * when the repository has no style or no bitmaps exist.
     */
    private void setupCollageView() {
        if (customStyle == null) {
            if (templateAdapter == null && bitmaps != null) {
                templateAdapter = new TemplateRepository(this, bitmaps.size());
            }
            collageStyle = templateAdapter.getStyle(0);
            if (collageStyle == null) {
                HashMap<String, String> map = new HashMap<>();
                if (bitmaps != null) {

                    map.put("TemplateResIsNull", "TemplateResIsNull_" + bitmaps.size());
                }
            }
            if (collageStyle != null && bitmaps != null && bitmaps.size() > 0) {
                templateView.collageImageCount = bitmaps.size();
                templateView.setCollageStyle(collageStyle, collageHeight, collageWidth);
                templateView.setBitmapList(bitmaps);
                templateView.setCollageImages(bitmaps, true);
            }
        } else {
            templateView.collageImageCount = customStyle.getImageCount();
            List<Bitmap> copies = new ArrayList<>();
            for (int i = 0; i < templateView.collageImageCount; i++) {
                copies.add(bitmaps.get(0));
            }
            templateView.setCollageStyle(customStyle, collageHeight, collageWidth);
            templateView.setBitmapList(copies);
            templateView.setCollageImages(copies, true);
        }
    }

    /**
     * Applies the picked template with its asset background image, or with no background image
     * when the path is empty. It then resets rotation to 0 and applies the current shadow state
     * again. The path is compared with the empty string, so a null path would throw here.
     */
    @Override
    public void onTemplateSelected(TemplateRepository repository, int category) {
        selectedIndex = category;
        collageStyle = repository.getStyle(category);
        String path = collageStyle.getBackgroundPath();
        if (!path.equals("")) {
            Bitmap bitmap = BitmapFileLoader.decodeAsset(getResources(), path);
            templateView.setBackgroundImageBitmap(bitmap, false);
        } else {
            templateView.setBackgroundImageBitmap(null, false);
        }

        templateView.setCollageStyle(collageStyle, collageHeight, collageWidth);

        templateView.setRotationDegree(0);

        templateView.setShadow(shadowEnabled);
    }

    /**
     * Passing true keeps the template now shown as the confirmed one and turns shadow on. Passing
     * false goes back to lastSelectedIndex with shadow off. Both hide the shadow slider and close
     * the panel, and the false branch does nothing without a repository.
     */
    @Override
    public void onPanelToggled(boolean isShow) {
        applyBottomMargin(0);
        if (isShow) {
            templateView.setShadow(true);
            shadowSeekBar.setVisibility(View.GONE);
            lastSelectedIndex = selectedIndex;
            this.closeSubPanel();
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            if (templateAdapter != null) {
                templateView.setShadow(false);
                shadowSeekBar.setVisibility(View.GONE);
                onTemplateSelected(templateAdapter, lastSelectedIndex);
                this.closeSubPanel();
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void closeSubPanel() {
        clearPanels(true);
    }

    /**
     * Empties all three containers and releases and nulls every panel field, so a null field means
     * closed for each show method. isClose matters only when the rotate panel was open, and then
     * it also resets the template view. It also recycles the filter preview, clears the tab
     * highlight and forgets the current template.
     */
    public void clearPanels(boolean isClose) {
        subFunctionLayout.removeAllViews();

        if (rotateBar != null) {
            rotateBar.release();
            rotateBar = null;
            if (isClose) {
                templateView.reset();
            }
        }
        photoEditorLayout.removeAllViews();
        seekBarLayout.removeAllViews();

        blurSeekBar = null;
        shadowBar = null;
        gradientBar = null;
        if (adjustBar != null) {
            adjustBar = null;
        }

        if (templateBar != null) {
            try {
                templateBar.release();
                templateBar = null;
            } catch (Throwable e) {
            }
        }
        if (bgBar != null) {
            bgBar.release();
            bgBar = null;
        }
        if (frameBar != null) {
            frameBar.release();
            frameBar = null;
        }
        if (backgroundView != null) {
            backgroundView.release();
            backgroundView = null;
        }

        if (commonBar != null) {
            commonBar = null;
        }

        if (filterBarView != null) {
            filterBarView.release();
            filterBarView = null;
        }
        if (libFilterBar != null) {
            libFilterBar.release();
            libFilterBar = null;
        }

        if (filterBitmap != null && !filterBitmap.isRecycled()) {
            filterBitmap.recycle();
        }
        filterBitmap = null;

        bottomBar.clearSelection();

        templateActive = false;
        currentTemplate = null;
    }

    /**
     * Hides the bottom bar while the template panel is open. The template repository becomes the
     * panel's data, and this activity listens for template and shadow events. The template's asset
     * background is applied, with errors only logged.
     */
    public void showTemplateBar() {
        bottomBar.setVisibility(View.GONE);
        if (templateBar != null) {
            closeSubPanel();
            bottomBar.setInSelectorStat(ViewTemplateBottomBar.BottomBarTab.Template, false);
        } else {
            closeSubPanel();
            templateActive = true;
            bottomBar.setInSelectorStat(ViewTemplateBottomBar.BottomBarTab.Template, true);

            templateBar = new ViewTemplateBar(this, null);
            // shadowSeekBar is looked up inside each new template panel, so the shadow handlers
            // act on the slider of the panel now shown.
            shadowSeekBar = (SeekBar) templateBar.findViewById(R.id.seekShadow);
            templateBar.setOnShadowClickedListener(this);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) templateBar.getLayoutParams();
            int panelHeight = ScreenUtils.dpToPx(this, 184);
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, panelHeight);
            }
            templateBar.setLayoutParams(lp);

            TranslateAnimation ta = new TranslateAnimation(0, 0, panelHeight, 0);
            ta.setDuration(animDuration);
            subFunctionLayout.addView(templateBar);

            lp = (RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dpToPx(this, 0);

            templateBar.setManager(templateAdapter);
            templateBar.setOnTemplateChangedListener(this);
            applyBottomMargin(70);
            try {
                String path = collageStyle.getBackgroundPath();
                if (!path.equals("")) {
                    Bitmap bmp = BitmapFileLoader.decodeAsset(getResources(), path);
                    templateView.setBackgroundImageBitmap(bmp, false);
                    if (bmp != null && bmp.isRecycled()) {
                        bmp.recycle();
                    }
                } else {
                    templateView.setBackgroundImageBitmap(null, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            templateBar.startAnimation(ta);
        }
    }

    /**
     * Opens or closes the border, corner and rotation panel. The bottom bar stays hidden while it
     * is open, and onAdjustConfirm brings it back whether confirmed or not.
     */
    public void showAdjustBar() {
        applyBottomMargin(70);
        bottomBar.setVisibility(View.GONE);
        if (adjustBar != null) {
            this.closeSubPanel();
            bottomBar.setInSelectorStat(ViewTemplateBottomBar.BottomBarTab.Adjust, false);
        } else {
            closeSubPanel();
            templateActive = true;
            bottomBar.setInSelectorStat(ViewTemplateBottomBar.BottomBarTab.Adjust, true);

            adjustBar = new ViewTemplateAdjust(this);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adjustBar.getLayoutParams();
            int panelHeight = ScreenUtils.dpToPx(this, 183);
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, panelHeight);
            }
            adjustBar.setLayoutParams(lp);

            TranslateAnimation ta = new TranslateAnimation(0, 0, panelHeight, 0);
            ta.setDuration(animDuration);
            subFunctionLayout.addView(adjustBar);

            lp = (RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dpToPx(this, 0);

            // Seeds the sliders with the current outer border, inner border, corner radius and
            // rotation. Rotation is shown offset by 15, so 0 degrees appears as 15.
            adjustBar.setOuterValue((int) templateView.getOuterWidth());
            adjustBar.setInnerValue((int) templateView.getInnerWidth());
            adjustBar.setCornerValue((int) templateView.getRadius());
            adjustBar.setRotationValue(templateView.getRotaitonDegree() + 15);

            adjustBar.listener = new ViewTemplateAdjust.AdjustListener() {
                @Override
                public void onAdjustChanged(int adjustIndex, int value) {
                    // ADJUST_OUTER and ADJUST_INNER change the border and then set the rotation
                    // again so it holds after the resize. ADJUST_CORNER is a corner radius in dp,
                    // converted to px. Any other index is rotation.
                    if (adjustIndex == ViewTemplateAdjust.ADJUST_OUTER) {
                        templateView.setBorder(value, -1, value * 2);
                        int rotaiton = templateView.getRotaitonDegree();
                        templateView.setRotationDegree(rotaiton);

                    } else if (adjustIndex == ViewTemplateAdjust.ADJUST_INNER) {
                        templateView.setBorder(value, value, -1);
                        int rotaiton = templateView.getRotaitonDegree();
                        templateView.setRotationDegree(rotaiton);
                    } else if (adjustIndex == ViewTemplateAdjust.ADJUST_CORNER) {
                        value = ScreenUtils.dpToPx(TemplateCollageActivity.this, value);
                        templateView.setRadius(value);
                    } else {
                        // Values 13 to 17 snap to 15, which leaves a dead zone around zero. For
                        // example, 14 gives rotation 0, 20 gives 5 and 0 gives -15.
                        if (value >= 13 && value <= 17) {
                            value = 15;
                        }
                        templateView.setRotationDegree(value - 15);
                    }
                }

                @Override
                public void onAdjustConfirm(boolean confirm) {
                    applyBottomMargin(0);
                    if (confirm) {
                        TemplateCollageActivity.this.closeSubPanel();
                        bottomBar.setVisibility(View.VISIBLE);

                    } else {
                        TemplateCollageActivity.this.closeSubPanel();
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                }
            };
            adjustBar.startAnimation(ta);
        }
    }

    //背景
    public void showBackgroundBar() {
        // Opens or closes the background panel with a 183 dp slide-in. Unlike the template and
        // adjust panels, it leaves the bottom bar visible.
        applyBottomMargin(70);
        if (backgroundView != null) {
            this.closeSubPanel();
            bottomBar.setInSelectorStat(ViewTemplateBottomBar.BottomBarTab.Background, false);

        } else {
            closeSubPanel();
            bottomBar.setInSelectorStat(ViewTemplateBottomBar.BottomBarTab.Background, true);

            templateActive = true;
            backgroundView = new CollageBackgroundView(this, null);
            int cornerHeight = ScreenUtils.dpToPx(this, 183);
            TranslateAnimation ta = new TranslateAnimation(0, 0, cornerHeight, 0);
            ta.setDuration(animDuration);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dpToPx(this, 0);
            subFunctionLayout.addView(backgroundView);
            backgroundView.setOnNewBgItemClickListener(new CollageBackgroundView.CollageBackgroundListener() {

                @Override
                public void onBgItemSelected(FilterEntry item, int index) {
                    // A null item comes from cancelling with no confirmed background. It restores
                    // the template's own asset background, or white when no template is set.
                    if (item == null) {
                        if (collageStyle != null) {
                            String path = collageStyle.getBackgroundPath();
                            if (!path.equals("")) {
                                Bitmap bmp = BitmapFileLoader.decodeAsset(
                                        TemplateCollageActivity.this.getResources(), path);
                                templateView.setBackgroundImageBitmap(bmp, false);
                                if (bmp != null && bmp.isRecycled()) {
                                    bmp.recycle();
                                }
                            } else {
                                templateView.setBackgroundImageBitmap(null, false);
                            }
                        } else {
                            templateView.setBackgroundColor(Color.WHITE);
                        }

                    } else {
                        // Color and image items update currentBackground and backgroundIndex, but
                        // gradients do not. Cancelling after a gradient therefore restores the
                        // last confirmed color or image.
                        if (item instanceof ColorItem) {
                            ColorItem colorItem = (ColorItem) item;
                            templateView.clearSelection();
                            currentBackground = colorItem;
                            backgroundIndex = index;
                            templateView.setBackgroundColor(colorItem.getColor());
                        } else if (item instanceof GradientConfig) {
                            GradientConfig gradient = (GradientConfig) item;
                            templateView.clearSelection();
                            templateView.setViewGradientBackground(gradient.toDrawable());
                        } else if (item instanceof FileImageLoader) {
                            ToggleableEntry group = (ToggleableEntry) item;
                            ToggleableEntry background = new FileImageLoader();
                            background.setContext(TemplateCollageActivity.this);
                            background.setPath(group.getPath());
                            currentBackground = background;
                            backgroundIndex = index;
                            // The new loader copies the picked item's path and resource type. It
                            // copies the SCALE kind only when the type is neither ASSERT nor
                            // CACHE. Index 0 in the list shows plain white instead of an image.
                            if (group.getResourceType() == FilterEntry.ResourceType.ASSERT) {
                                background.setResourceType(FilterEntry.ResourceType.ASSERT);
                            } else if (group.getResourceType() == FilterEntry.ResourceType.CACHE) {
                                background.setResourceType(FilterEntry.ResourceType.CACHE);
                            } else if (group.getItemKind() == ToggleableEntry.ItemKind.SCALE) {
                                background.setItemKind(ToggleableEntry.ItemKind.SCALE);
                            }
                            if (index == 0) {
                                templateView.setBackgroundColor(Color.WHITE);
                            } else {
                                templateView.setBackground(1, background);
                            }
                        }
                    }
                }

                @Override
                public void onRateChanged(float newRate) {
                }

                // Confirm keeps the pending background only if one was picked. Cancel replays the
                // last confirmed one, or the template default when there is none.
                @Override
                public void onConfirm(boolean confirm) {
                    applyBottomMargin(0);
                    if (confirm) {
                        if (currentBackground != null) {
                            lastBackground = currentBackground;
                            lastBackgroundIndex = backgroundIndex;
                        }
                        closeSubPanel();
                        templateView.setVisibility(View.VISIBLE);
                    } else {
                        onBgItemSelected(lastBackground, lastBackgroundIndex);
                        closeSubPanel();
                        templateView.setVisibility(View.VISIBLE);
                    }
                }
            });
            backgroundView.startAnimation(ta);
        }
    }

    public void showLabelBar() {
        this.closeSubPanel();
        bottomBar.setInSelectorStat(ViewTemplateBottomBar.BottomBarTab.label, true);

        // Without the text overlay nothing opens, but the label tab still lights up briefly.
        if (textView != null) {
            textView.showEditor();
        }

        // The label tab is highlighted for only 500 ms and then cleared again. The text editor is
        // the only panel it opens.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    bottomBar.setInSelectorStat(ViewTemplateBottomBar.BottomBarTab.label, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * The filter panel previews effects on the bundled "filter/mm.jpg" asset, held in filterBitmap
     * so clearPanels recycles it. A second tap closes the panel.
     */
    public void showFilterBar() {
        if (libFilterBar != null) {
            closeSubPanel();
        } else {
            closeSubPanel();
            filterBitmap = BitmapFileLoader.decodeAsset(getResources(), "filter/mm.jpg");
            libFilterBar = new LibCollageFilterBarView(this, filterBitmap);
            libFilterBar.setOnFilterBarViewListener(new LibCollageFilterBarView.FilterBarListener() {
                @Override
                public void onFilterSelected(FilterEntry filter, String resourcePath, int groupIndex, int itemIndex) {
                    filterIndex = 0;
                    FilterLikeEntry fItem = (FilterLikeEntry) filter;
                    showProcessDialog();
                }

                @Override
                public void onFilterBack() {
                }
            });
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) libFilterBar.getLayoutParams();
            int filterHeight = ScreenUtils.dpToPx(this, 70);
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, filterHeight);
            }
            libFilterBar.setLayoutParams(lp);
            subFunctionLayout.addView(libFilterBar);
        }
    }

    /**
     * Opens or closes the frame panel, 70 dp high. Unlike most panels, it keeps bottomMarginDp
     * under subFunctionLayout instead of 0.
     */
    public void showFrameBar() {
        if (frameBar != null) {
            closeSubPanel();
            bottomBar.setInSelectorStat(ViewTemplateBottomBar.BottomBarTab.Frame, false);

        } else {
            this.closeSubPanel();
            bottomBar.setInSelectorStat(ViewTemplateBottomBar.BottomBarTab.Frame, true);

            templateActive = true;
            frameBar = new ViewTemplateFrame(this, null);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frameBar.getLayoutParams();
            int frameMarginHeight = ScreenUtils.dpToPx(this, 70);
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, frameMarginHeight);
            }
            frameBar.setLayoutParams(lp);

            TranslateAnimation ta = new TranslateAnimation(0, 0, frameMarginHeight, 0);
            ta.setDuration(animDuration);
            subFunctionLayout.addView(frameBar);
            lp = (RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dpToPx(this, bottomMarginDp);

            // A null group only clears the selection. Otherwise the frame is kept in
            // frameTemplate, so onResume and setScale can apply it again.
            frameBar.setOnTemplateFrameSeletorListener(new ViewTemplateFrame.OnTemplateFrameSelectorListener() {
                @Override
                public void onFrameSelected(FilterEntry group) {
                    templateView.clearSelection();
                    if (group == null) {
                        return;
                    }
                    frameTemplate = (GradientItem) group;
                    templateView.applyFrame(frameTemplate);
                }

                @Override
                public void onBackClick() {
                    templateView.clearSelection();
                }
            });
            frameBar.startAnimation(ta);
        }
    }


    /**
     * Opens or closes the ratio, blur and gradient panel, with this activity as its listener
     * through onRatioSelected and onConfirm. The panel's blur preview uses sourceBitmap and falls
     * back to the first loaded bitmap. Any exception in that fallback is ignored.
     */
    private void showCommonBar() {
        applyBottomMargin(70);
        if (commonBar != null) {
            closeSubPanel();
            commonBar = null;
        } else {
            this.closeSubPanel();
            if (commonBar == null) {
                commonBar = new CommonBarView(this);
                commonBar.setOnCommonClickedListener(this);
            }
            templateActive = true;

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) commonBar.getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            int index = subFunctionLayout.indexOfChild(commonBar);
            if (index < 0) {
                int cornerHeight = ScreenUtils.dpToPx(this, 70);
                TranslateAnimation ta = new TranslateAnimation(0, 0, cornerHeight, 0);
                ta.setDuration(animDuration);
                subFunctionLayout.addView(commonBar, lp);

                lp = (RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams();
                lp.bottomMargin = ScreenUtils.dpToPx(this, 0);

                commonBar.startAnimation(ta);
            }
            bottomBar.setInSelectorStat(ViewTemplateBottomBar.BottomBarTab.Common, true);
            if (sourceBitmap == null) {
                try {
                    sourceBitmap = bitmaps.get(0);
                } catch (Exception e) {
                }
            }
            commonBar.setBlurImage(sourceBitmap);
            commonBar.setImgAddVisible(false);
        }
    }

    /**
     * Recycles every bitmap this screen holds. The same objects can appear in
     * templateView.bitmaps, bitmaps and sourceBitmap, which is why each recycle checks isRecycled
     * first. closeSubPanel then releases open panels, and exceptions are only logged so
     * super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (templateView != null) {
                templateView.recycleAll();
                templateView.release();
                if (templateView.bitmaps != null) {
                    for (int index = 0; index < templateView.bitmaps.size(); index++) {
                        Bitmap fp = templateView.bitmaps.get(index);
                        if (fp != null && !fp.isRecycled()) {
                            fp.recycle();
                        }
                    }
                }
            }
            if (shareBitmap != null) {
                if (!shareBitmap.isRecycled()) {
                    shareBitmap.recycle();
                }
                shareBitmap = null;
            }
            if (sourceBitmap != null) {
                if (!sourceBitmap.isRecycled()) {
                    sourceBitmap.recycle();
                }
                sourceBitmap = null;
            }
            if (bitmaps != null) {
                for (int i = 0; i < bitmaps.size(); i++) {
                    if (bitmaps.get(i) != null && !bitmaps.get(i).isRecycled()) {
                        bitmaps.get(i).recycle();
                    }
                }
                bitmaps.clear();
                bitmaps = null;
            }
            if (filterBitmap != null) {
                if (!filterBitmap.isRecycled()) {
                    filterBitmap.recycle();
                }
            }
            filterBitmap = null;
            closeSubPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Back opens the confirmation dialog unless the text editor is showing. Every key returns
     * false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (textView != null) {
                if (textView.isShowing()) {
                    return false;
                }
            }
            confirmBack();
        }
        return false;
    }

    /**
     * First step of saving. It shows the progress dialog, recycles the previous render and asks
     * the template view to render with middleFlag, and onBitmapReady receives the result. An
     * OutOfMemoryError here is only logged.
     */
    private void shareCollage() {
        showProcessDialog();
        shareInProgress = true;
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }

        try {
            templateView.saveBitmap(middleFlag, this::onBitmapReady);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the render, then waits 100 ms on a new main-thread handler before saveAndShare runs.
     */
    private void onBitmapReady(Bitmap result) {
        shareBitmap = result;
        new Handler().postDelayed(this::shareDelayed, 100);
    }

    private void shareDelayed() {
        saveAndShare(shareBitmap, templateView);
    }

    /**
     * Sticker results go to handleStickerResult, and gallery results become the new blur source. A
     * returned URI is decoded through BitmapUtils.decodeUri with 400. With only extras,
     * ImageIntentUtil looks for a URI, and failing that the "data" bitmap extra is used directly.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap ccBmp;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == stickerRequestCode) {
                handleStickerResult(data);
            } else if (requestCode == REQUEST_PICK_IMAGE) {
                Uri selectedImage = data.getData();
                ccBmp = this.bitmaps.get(0);
                if (selectedImage != null) {

                } else {
                    if (data.getExtras() != null) {
                        selectedImage = ImageIntentUtil.getImageUri(data);
                        if (selectedImage == null) {
                            Bundle extras = data.getExtras();
                            // The old source is recycled only when it is not the first collage
                            // bitmap, because applyBlur and showCommonBar can make it that same
                            // object.
                            if (sourceBitmap != ccBmp && sourceBitmap != null) {
                                if (!sourceBitmap.isRecycled()) {
                                    sourceBitmap.recycle();
                                }
                                sourceBitmap = null;
                            }
                            sourceBitmap = (Bitmap) extras.get("data");
                            showBlurSeekBar();
                            return;
                        }
                    }
                }
                if (selectedImage != null) {
                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        if (ccBmp != null && sourceBitmap != ccBmp) {
                            sourceBitmap.recycle();
                            sourceBitmap = null;
                        }
                        if (ccBmp == null) {
                            sourceBitmap.recycle();
                            sourceBitmap = null;
                        }
                    }
                    // An OutOfMemoryError while decoding is swallowed, and the blur slider is then
                    // not shown.
                    try {
                        sourceBitmap = BitmapUtils.decodeUri(TemplateCollageActivity.this, selectedImage, 400);
                        showBlurSeekBar();
                    } catch (OutOfMemoryError e) {
                    }
                } else {
                    Toast.makeText(this, "The image does not exist!", Toast.LENGTH_LONG).show();
                }
            }
        }
        // needRefresh is reset on every result and set only when resultCode equals
        // shareRequestCode.
        needRefresh = false;
        if (resultCode == shareRequestCode) {
            needRefresh = true;
        }
    }

    /**
     * Creates the 0 to 100 blur slider once, adds it to seekBarLayout if absent and applies the
     * stored blur at once. The common panel's image-add button shows only while the slider is
     * attached.
     */
    private void showBlurSeekBar() {
        if (sourceBitmap != null) {
            if (commonBar != null) {
                commonBar.setBlurImage(sourceBitmap);
            }
        }
        if (blurSeekBar == null) {
            blurSeekBar = new SeekBar(this);
            blurSeekBar.setMax(100);
            blurSeekBar.setProgress(blurProgress);
            blurSeekBar.setThumb(getResources().getDrawable(R.drawable.collage_xml_seekthumb));
            blurSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.collage_xml_seekbar));
            blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    blurProgress = blurSeekBar.getProgress();
                    float blurValue = blurSeekBar.getProgress() / 100F;
                    applyBlur(blurValue);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                // While dragging, blur is applied only when the slider reaches 0. Other values
                // wait for onStopTrackingTouch.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    float blurValue = blurSeekBar.getProgress() / 100F;
                    if (blurValue == 0F) {
                        applyBlur(blurValue);
                    }
                }
            });
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) blurSeekBar.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        int index = seekBarLayout.indexOfChild(blurSeekBar);
        if (index < 0) {
            seekBarLayout.addView(blurSeekBar, lp);

            if (commonBar != null) {
                commonBar.setImgAddVisible(true);
            }
        }
        applyBlur(blurProgress / 100F);

    }

    /**
     * Type "1", "2" and "3" pick the emoji, heart and cute groups, and "0" returns silently. Other
     * numbers and non-numeric text show a toast. A missing name or type does nothing. The bitmap
     * loads through a callback, which adds it to the template view.
     */
    private void handleStickerResult(Intent data) {
        closeSubPanel();
        String resName = data.getStringExtra("stickerResName");
        String sticker_type = data.getStringExtra("stickerType");

        if (resName != null && resName.length() > 0) {
            if (sticker_type != null && sticker_type.length() > 0) {
                int type;
                try {
                    type = Integer.valueOf(sticker_type);
                } catch (Exception e) {
                    Toast.makeText(this, "BMSticker Add faile !",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                if (type == 0) {
                    return;
                }
                StickerRepository.StickerGroup group;
                if (type == 1) {
                    group = StickerRepository.StickerGroup.EMOJI;
                } else if (type == 2) {
                    group = StickerRepository.StickerGroup.HEART;
                } else if (type == 3) {
                    group = StickerRepository.StickerGroup.CUTE;
                } else {
                    Toast.makeText(this, "Sticker Add faile !",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                StickerSourceBase item;
                StickerRepository categoryGroup = new StickerRepository(this);
                item = categoryGroup.getStickerGroup(group);
                if (item == null) {
                    return;
                }
                item.attach(this);
                item.init();
                // The group is attached and initialised before select(resName) picks the sticker
                // by its resource name.
                item.select(resName).load(this, new ToggleableEntry.ImageCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap) {
                        templateView.addSticker(bitmap);
                    }

                    @Override
                    public void onImageError() {
                        Toast.makeText(TemplateCollageActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Closes every panel, then shows the layout supplied by the template view in
     * subFunctionLayout. It is centered, 60 dp high when it has no params, with bottomMarginDp
     * under it.
     */
    @Override
    public void onAddLayout(RelativeLayout layout) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout.getLayoutParams();
        if (lp == null) {
            int panelHeight = ScreenUtils.dpToPx(this, 60);
            lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, panelHeight);
        }
        lp.gravity = Gravity.CENTER;
        layout.setLayoutParams(lp);
        this.closeSubPanel();
        subFunctionLayout.addView(layout);

        RelativeLayout.LayoutParams lpSub = (RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams();
        lpSub.bottomMargin = ScreenUtils.dpToPx(this, bottomMarginDp);
    }

    /**
     * Removes only the given layout and leaves any other panel in place.
     */
    @Override
    public void onRemoveLayout(RelativeLayout layout) {
        subFunctionLayout.removeView(layout);
    }

    /**
     * Sizes the view from scaleRatio = height / width. With screenWidth 720 and collageMaxSize
     * 1250, scale 1.5 gives 720 by 1080. Scale 2 would need 1440, so the height caps at 1250 and
     * the width becomes (int)(1250 / 2 + 0.5) = 625.
     */
    public void setScale(float scale) {
        scaleRatio = scale;
        if (collageMaxSize > (int) (screenWidth * scaleRatio + 0.5f)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) templateView.getLayoutParams();

            params.width = screenWidth;
            params.height = (int) (screenWidth * scaleRatio + 0.5f);

            collageWidth = params.width;
            collageHeight = params.height;
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) templateView.getLayoutParams();

            params.width = (int) (collageMaxSize / scaleRatio + 0.5f);
            params.height = collageMaxSize;

            collageWidth = params.width;
            collageHeight = params.height;
        }

        // The template is laid out again at the new size and the rotation applied again. The 10 ms
        // post repeats the rotation and resizes the frame on a later main-thread message.
        templateView.setCollageStyle(collageStyle, collageHeight, collageWidth);
        int rotation = templateView.getRotaitonDegree();
        templateView.setRotationDegree(rotation);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (frameTemplate != null) {
                    templateView.resizeFrame(frameTemplate, collageWidth, collageHeight);
                }
                int rotaiton = templateView.getRotaitonDegree();
                templateView.setRotationDegree(rotaiton);
            }
        }, 10);
    }

    /**
     * Confirm for the ratio panel: true keeps pendingScale, and false lays out lastScale again.
     * Both show the top bar.
     */
    @Override
    public void onConfirm(boolean confirm) {
        this.applyBottomMargin(0);
        if (confirm) {
            lastScale = pendingScale;
            closeSubPanel();
            this.topBar.setVisibility(View.VISIBLE);
        } else {
            closeSubPanel();
            this.setScale(lastScale);
            this.topBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entry point from the common panel for ratio, blur and gradient items.
     */
    @Override
    public void onRatioSelected(int ratio) {
        // Any open blur, adjust or shadow seek bar is removed first. blurChanged records whether
        // the blur bar was showing when this call began. The BLUR_ITEM branch below uses it, so
        // these two steps must run in this order.
        if (blurSeekBar != null) {
            blurChanged = true;
            blurSeekBar.destroyDrawingCache();
            this.seekBarLayout.removeView(blurSeekBar);
            if (commonBar != null) {
                commonBar.setImgAddVisible(false);
            }
            blurSeekBar = null;
        } else {
            blurChanged = false;
        }
        if (adjustSeekBar != null) {
            adjustSeekBar.destroyDrawingCache();
            this.seekBarLayout.removeView(adjustSeekBar);
            adjustSeekBar = null;
        }

        if (shadowBar != null) {
            shadowBar.destroyDrawingCache();
            this.seekBarLayout.removeView(shadowBar);
            shadowBar = null;
        }


        // Each ratio becomes a height-to-width scale. RATIO_1_2 gives 2.0, RATIO_16_9 gives 0.5625
        // and RATIO_9_16 gives 1 / 0.5625, about 1.78. RATIO_FREE is treated as 1.0, and
        // pendingScale holds the value until onConfirm.
        if (ratio == CommonBarView.RATIO_FREE) {
            pendingScale = 1.0f;
            this.setScale(1.0f);
        } else if (ratio == CommonBarView.RATIO_1_1) {
            pendingScale = 1.0f;
            this.setScale(1.0f);
        } else if (ratio == CommonBarView.RATIO_1_2) {
            pendingScale = 2.0f;
            this.setScale(2.0f);
        } else if (ratio == CommonBarView.RATIO_2_1) {
            pendingScale = 0.5f;
            this.setScale(0.5f);
        } else if (ratio == CommonBarView.RATIO_2_3) {
            pendingScale = 1.5f;
            this.setScale(1.5f);
        } else if (ratio == CommonBarView.RATIO_3_2) {
            pendingScale = 1.0f / 1.5f;
            this.setScale(1.0f / 1.5f);
        } else if (ratio == CommonBarView.RATIO_3_4) {
            pendingScale = 1.0f / 0.75f;
            this.setScale(1.0f / 0.75f);
        } else if (ratio == CommonBarView.RATIO_4_3) {
            pendingScale = 0.75f;
            this.setScale(0.75f);
        } else if (ratio == CommonBarView.RATIO_4_5) {
            pendingScale = 1.0f / 0.8f;
            this.setScale(1.0f / 0.8f);
        } else if (ratio == CommonBarView.RATIO_5_4) {
            pendingScale = 0.8f;
            this.setScale(0.8f);
        } else if (ratio == CommonBarView.RATIO_9_16) {
            pendingScale = 1.0f / 0.5625f;
            this.setScale(1.0f / 0.5625f);
        } else if (ratio == CommonBarView.RATIO_16_9) {
            pendingScale = 0.5625f;
            this.setScale(0.5625f);
        } else if (ratio == CommonBarView.BLUR_ITEM) {
            // A blur tap made while its slider is showing and a source exists opens the gallery
            // picker instead. The pick comes back through onActivityResult with
            // REQUEST_PICK_IMAGE.
            if (sourceBitmap != null && blurChanged) {
                Intent cameraIntent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                cameraIntent.setType("image/*");
                startActivityForResult(cameraIntent,
                        TemplateCollageActivity.REQUEST_PICK_IMAGE);
                return;
            }
            showBlurSeekBar();
        } else if (ratio == CommonBarView.GRADIENT_ITEM) {
            showGradientBar();
        }
    }


    /**
     * Maps an index to a fixed shadow RGB. 5 and 6 share one color, and 4 gives the same color as
     * any unlisted index. The on or off state comes from shadowEnabled.
     */
    private void applyShadowColor(int color) {
        int shadowColor = Color.rgb(249, 234, 0);
        if (color == 5 || color == 6) {
            shadowColor = Color.rgb(13, 13, 13);
        } else if (color == 4) {
            shadowColor = Color.rgb(249, 234, 0);
        } else if (color == 3) {
            shadowColor = Color.rgb(229, 153, 236);
        } else if (color == 2) {
            shadowColor = Color.rgb(105, 250, 245);
        } else if (color == 1) {
            shadowColor = Color.rgb(142, 166, 214);
        } else if (color == 0) {
            shadowColor = Color.rgb(251, 123, 155);
        }
        templateView.setShadow(shadowEnabled, shadowColor);
    }

    /**
     * Shrinks the source to 300 by 300 and blurs it with radius (int)(55 * blurValue), so 0.5
     * gives 27. A value of 0 skips blurring and shows the plain shrunk image. The first loaded
     * bitmap is used when sourceBitmap is missing or recycled, and nothing happens without
     * bitmaps.
     */
    private void applyBlur(float blurValue) {
        if (bitmaps != null && bitmaps.size() > 0) {
            if (sourceBitmap == null || sourceBitmap.isRecycled()) {
                sourceBitmap = bitmaps.get(0);
            }
            Bitmap blurBitmap = BitmapUtils.resize(sourceBitmap, 300, 300);

            Log.i("blur", "BlurStart");
            if (blurValue != 0F) {
                blurBitmap = BlurUtils.blur(blurBitmap, (int) (55F * blurValue), true);
            }
            Log.i("blur", "BlurEnd");

            if (blurBitmap != null && !blurBitmap.isRecycled()) {
                BitmapDrawable xbmp = new BitmapDrawable(getResources(), blurBitmap);
                xbmp.setDither(true);
                templateView.setBackgroundBitmapDrawable(xbmp, blurBitmap);
            }
        }
    }

    /**
     * Turns shadows off and sets a white background.
     */
    private void resetShadow() {
        shadowEnabled = false;
        templateView.setShadow(shadowEnabled);
        templateView.setBackgroundColor(Color.WHITE);
    }


    /**
     * Adds the gradient panel once, without animation, and drops the panel container's bottom
     * margin to 0. While the panel exists, further calls do nothing. onClose puts the margin back
     * to bottomMarginDp and forgets the panel. Angle changes go to setHueValue and then applyHue.
     */
    protected void showGradientBar() {

        if (gradientBar == null) {
            gradientBar = new GradientBarView(this, null);
            gradientBar.setOnGradientBgChangedListener(new GradientBarView.GradientBgListener() {
                @Override
                public void onGradientSelected(FilterEntry item) {
                    templateView.clearSelection();
                    GradientConfig resource = (GradientConfig) item;
                    templateView.setViewGradientBackground(resource.toDrawable());
                }

                @Override
                public void onGradientChanged(FilterEntry item) {
                    templateView.clearSelection();
                    GradientConfig resource = (GradientConfig) item;
                    templateView.setViewGradientBackground(resource.toDrawable());
                }

                @Override
                public void onAngleChanged(float angle) {
                    templateView.setHueValue(angle);
                    templateView.applyHue();
                }

                @Override
                public void onClose() {
                    if (gradientBar != null) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams();
                        lp.bottomMargin = ScreenUtils.dpToPx(TemplateCollageActivity.this, bottomMarginDp);

                        subFunctionLayout.removeView(gradientBar);
                        subFunctionLayout.removeView(gradientBar);
                        gradientBar = null;
                    }
                }
            });
            ScreenUtils.dpToPx(this, 120);
            subFunctionLayout.addView(gradientBar);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams();
            lp.bottomMargin = 0;

        }
    }

    /**
     * Builds the gradient color dialog once from the two collage gradient colors, then reuses it
     * and resets its view on later calls. Only the OK button applies the gradient.
     */
    protected void showGradientDialog() {
        if (gradientDialog == null) {
            int[] initColors = new int[]{getResources().getColor(R.color.collage_gradient_start_color), getResources().getColor(R.color.collage_gradient_end_color)};
            gradientDialogView = new ColorGradientDialogView(this, initColors);
            gradientDialog = new AlertDialog.Builder(this).setTitle(null)
                    .setView(gradientDialogView)
                    .setPositiveButton(R.string.alert_dialog_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    templateView.clearSelection();
                                    templateView.setViewGradientBackground(gradientDialogView.getGradientDrawable());
                                }
                            })
                    .setNegativeButton(R.string.alert_dialog_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            }).create();
        } else {
            gradientDialogView.reset();
        }
        gradientDialog.show();
    }

    /**
     * 显示返回对话框
     */
    public void confirmBack() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.com_back_title));
        builder.setMessage(getResources().getString(R.string.com_back_message));

        // The positive button shows the com_back_canel text and only dismisses the dialog. The
        // negative one shows com_back_yes and leaves through onConfirmBack.
        builder.setPositiveButton(getResources().getString(R.string.com_back_canel), (dialog, which) -> dismissDialog(dialog, which));

        builder.setNegativeButton(getResources().getString(R.string.com_back_yes), (dialog, which) -> onConfirmBack(dialog, which));
        builder.create().show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onConfirmBack(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With the ad SDK enabled, this activity does not finish here. It only arranges for the
        // next onResume that sees shareFlag to finish instead of opening the share screen.
        if (AdSdkInitializer.getInstance().isAdEnabled()) {
            openShareOnBack = false;
        } else {
            this.finish();
        }
    }

    /**
     * Routes each bottom bar tab to its panel. A tab not listed here does nothing.
     */
    @Override
    public void onItemSelected(ViewTemplateBottomBar.BottomBarTab tab, String text) {
        if (tab == ViewTemplateBottomBar.BottomBarTab.Template) {
            showTemplateBar();
        } else if (tab == ViewTemplateBottomBar.BottomBarTab.Adjust) {
            showAdjustBar();
        } else if (tab == ViewTemplateBottomBar.BottomBarTab.Background) {
            showBackgroundBar();
        } else if (tab == ViewTemplateBottomBar.BottomBarTab.label) {
            showLabelBar();
        } else if (tab == ViewTemplateBottomBar.BottomBarTab.Frame) {
            showFrameBar();
        } else if (tab == ViewTemplateBottomBar.BottomBarTab.Common) {
            showCommonBar();
        }
    }


    /**
     * Writes the bitmap as a JPEG into the app's pictures folder named by app_name. On success the
     * ad manager is released. With ads enabled, the path waits in savedPath for onResume;
     * otherwise ShareActivity opens at once. Failure only dismisses the dialog, and a missing
     * window or decor view returns early.
     */
    private void saveAndShare(final Bitmap bitmap, View view) {
        try {
            if (getWindow() == null || getWindow().getDecorView() == null) {
                return;
            }

            SaveCallback callback = new SaveCallback() {
                @Override
                public void onSaved(String path, Uri uri) {
                    dismissProcessDialog();
                    AdManager.getInstance().release(TemplateCollageActivity.this);
                    if (AdSdkInitializer.getInstance().isAdEnabled()) {
                        openShareOnBack = true;
                        savedPath = path;
                    } else {
                        Intent shareIntent = new Intent(TemplateCollageActivity.this, ShareActivity.class);
                        shareIntent.putExtra("SAVE", path);
                        startActivity(shareIntent);
                    }
                }

                @Override
                public void onSaveFailed(Exception e) {
                    dismissProcessDialog();
                }
            };

            BitmapSaver.save(this, bitmap, SaveLocation.PICTURESAPPDIR,
                    getResources().getString(R.string.app_name), Bitmap.CompressFormat.JPEG, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Links the text overlay and the template view both ways. It must run after initViews has
     * found templateView.
     */
    private void initTextView() {
        textView = (InstaTextView3) findViewById(R.id.view_text);

        textView.getShowTextView().setStickerCanvasView(templateView.getSfcView_faces());

        templateView.setTextView(textView.getShowTextView());

    }

    /**
     * Returns null here, so no bottom tab is hidden. A subclass may return tabs to hide.
     */
    public List<ViewTemplateBottomBar.BottomBarTab> getUnShowItems() {
        return null;
    }
    /**
     * Returns false here. It is called with the cleared banner container only in TopAD mode.
     */
    public boolean onAdLoaded(LinearLayout bannerContainer) {
        return false;
    }

    /**
     * Returns false here, which makes adjustLayoutForAd return at once and keeps the rotate panel
     * at 141 dp.
     */
    public boolean isAdActive() {
        return false;
    }
}
