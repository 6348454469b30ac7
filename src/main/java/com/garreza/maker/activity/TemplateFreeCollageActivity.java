/*
 * Lets the user arrange several chosen photos on one free-form collage canvas, decorate it with
 * backgrounds, blur, borders, stickers, filters, crops and text, and save the result. onCreate
 * reads photo URIs from the launching intent, sizes the canvas to the screen and hands decoding to
 * CollageLoader, whose callbacks pass the bitmaps to FreeView. Each tool adds a panel view to
 * bottomToolbarSecond and slides it in with slideBottomPanel; sliding out empties that container
 * and calls resetPanels, which releases each panel and nulls its field. Background state is shared
 * through currentBackground, bgStyle, customBg and the blur fields, so ratio changes and panel
 * closes can redraw the same look. Saving exports a bitmap from FreeView, writes it as JPEG, and
 * then either opens ShareActivity at once or records the path for onResume.
 */
package com.garreza.maker.activity;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.garreza.maker.activity.part.BestCutBarView;
import com.garreza.maker.filter.BestFilterBarView_Free;
import com.garreza.maker.filter.ViewSelectorFilterAll;
import com.garreza.maker.instatextview.textview.ConstRelativeLayout;
import com.garreza.maker.instatextview.textview.InstaTextView3;
import com.garreza.maker.layout.ViewBgImageBg;
import com.garreza.maker.sticker.BestStickerBarView;
import com.garreza.maker.view.FreeView;
import com.garreza.maker.view.ViewFreeCommonBar;
import com.garreza.maker.widget.CropImageView;
import com.garreza.maker.widget.collage.TemplateTopBar;
import com.garreza.maker.widget.collage.ViewTemplateBg;
import com.garreza.maker.widget.collage.ViewTemplateFilter;
import com.garreza.maker.widget.colorgradient.ColorGradientDialogView;
import com.garreza.maker.widget.free.ViewBgImageBlur;
import com.garreza.maker.widget.free.ViewBgImageBorder;
import com.garreza.maker.widget.free.ViewBgImageLayout;
import com.garreza.maker.widget.free.ViewFreePhotoEditorBar;
import com.selvarel.bitslice.AppConfig;
import com.selvarel.bitslice.AdSdkInitializer;
import com.selvarel.bitslice.ActivityTracker;
import com.selvarel.bitslice.BgOptions;
import com.selvarel.bitslice.BaseMaterial;
import com.selvarel.bitslice.BitmapSaver;
import com.selvarel.bitslice.BitmapUtils;
import com.selvarel.bitslice.BlurUtils;
import com.selvarel.bitslice.BorderProvider;
import com.selvarel.bitslice.CollageLoader;
import com.selvarel.bitslice.ComposeImageSpec;
import com.selvarel.bitslice.DefaultConfig;
import com.selvarel.bitslice.DeviceUtils;
import com.selvarel.bitslice.FilterLikeEntry;
import com.selvarel.bitslice.EventLogger2;
import com.selvarel.bitslice.ImageIntentUtil;
import com.selvarel.bitslice.InterstitialManager;
import com.selvarel.bitslice.ToggleableEntry;
import com.selvarel.bitslice.KeyEventHandler;
import com.selvarel.bitslice.PendingSource;
import com.selvarel.bitslice.PrefHelper;
import com.selvarel.bitslice.FilterEntry;
import com.selvarel.bitslice.SaveCallback;
import com.selvarel.bitslice.SaveLocation;
import com.selvarel.bitslice.ScreenUtils;
import com.selvarel.bitslice.SelectionState;
import com.selvarel.bitslice.StickerItem;
import com.selvarel.bitslice.StickerRepository;
import com.selvarel.bitslice.StickerSourceBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Implements the listener interfaces of FreeView, the common bar, the blur, border and layout
 * panels and the loader, so all of their callbacks land on this one activity and share its fields.
 */
public class TemplateFreeCollageActivity extends FragmentActivityTemplate
        implements ViewSelectorFilterAll.StyleListener,
        FreeView.PhotoListener, ViewFreeCommonBar.OnCommonClickedListener, ViewBgImageBlur.BlurStyleListener
        , ViewBgImageBorder.BorderStyleListener, ViewBgImageLayout.PlateStyleListener, CollageLoader.Listener
{
    /**
     * Style handed to FreeView's setBackground and setForeground. applyAspectRatio picks BG_11
     * when the ratio is exactly 1 and BG_54 for any other ratio. BG_NOFG is passed to
     * setForeground when a spec has no square background and when the blur tool opens.
     */
    public enum BgStyle
    {
        BG_11, BG_54, BG_NOFG
    }

    /**
     * initViews branches only on NoAD and TopAD, so BottomAD leaves the banner and image layout
     * parameters as inflated. getAdType returns NoAD here.
     */
    public enum AdType
    {
        TopAD, BottomAD, NoAD
    }


    /**
     * Usable canvas width in pixels: the screen width minus 8 dp. The layout methods set it, and
     * applyAspectRatio reuses it.
     */
    int maxWidth;
    /**
     * Height budget in pixels for the canvas, set by layoutWithTopAd or layoutWithoutAd.
     * applyAspectRatio compares it with maxWidth times the ratio.
     */
    int containerHeight;

    /**
     * When non-null it gets the first chance at a back key press in onKeyDown. resetPanels sets it
     * back to null.
     */
    KeyEventHandler keyEventHandler;

    int maxImageSize = 960;
    /**
     * True while the photo editor bar is up. onKeyDown then treats back as "close all panels", and
     * resetPanels clears the flag.
     */
    boolean photoBarShown = false;
    /**
     * Parsed from the "uris" intent extra, in the same order as the bitmaps that are later passed
     * to FreeView along with it.
     */
    List<Uri> uriList;
    /**
     * Pixel size of the FreeView canvas, set together with canvasHeight by the layout methods and
     * applyAspectRatio. Both are passed to setForeground and setCanvasSize.
     */
    private int canvasWidth;
    int canvasHeight = 0;
    int pageIndex = 0;

    /**
     * Latest bitmap exported from FreeView, or the source image given to a mode-1 filter bar.
     * saveAndShare recycles it before each new export and again after saving, and onDestroy
     * recycles it too.
     */
    Bitmap resultBitmap = null;
    /**
     * When non-null it is handed back to FreeView on every resume. applyAspectRatio also hands it
     * back 5 ms after resizing, even when it is null.
     */
    PendingSource pendingSource = null;

    /**
     * Last border picked in the border panel. applyBitmapList also applies it when the photos
     * first arrive.
     */
    BaseMaterial selectedBorder = null;
    /**
     * Read from the preference key "middle" in onCreate and passed as the size argument to every
     * exportBitmap call.
     */
    private int exportSize;
    /**
     * Height over width of the canvas: applyAspectRatio computes height as maxWidth * aspectRatio,
     * so 1.25 with maxWidth 1000 gives a height of 1250.
     */
    float aspectRatio = 1.0f;
    /**
     * Duration in milliseconds of both the bottom-panel slide and the top-bar slide.
     */
    int animDuration = 300;
    /**
     * Cleared when a save finishes or fails.
     */
    boolean saving = false;
    /**
     * Created at construction, so it posts to the looper of the thread that builds the activity.
     * applyAspectRatio uses it for its delayed step.
     */
    Handler handler = new Handler();

    /**
     * Blur strength in percent that updateBlurView applies: 50 gives ratio 0.5, which becomes
     * radius (int)(0.5 * 55) = 27 in applyBackgroundScale.
     */
    int blurProgress = 50;
    private String frameUse = "", templateUse = "";

    /**
     * Request code of the gallery pick started in onDismiss. onActivityResult turns its result
     * into the new blur source photoBitmap.
     */
    static final int PICK_IMAGE_REQUEST = 3;

    private View backButton;

    private ViewBgImageBlur blurView;

    /**
     * Results that arrive with this code and RESULT_OK carry a sticker name and type for
     * handleStickerResult.
     */
    private int stickerRequestCode = 0x123;
    private ViewFreePhotoEditorBar photoEditorBar;
    private ViewTemplateFilter templateFilterView;
    private InstaTextView3 textView;
    private TemplateTopBar topBar;
    private HorizontalScrollView freeBarScroll;

    ColorGradientDialogView colorGradientDialogView;


    /**
     * A leftover seek bar. onItemSelected removes it before opening another tool, and resetPanels
     * drops it.
     */
    private SeekBar seekBar;
    /**
     * seekBarLayout and highBarLayout are emptied by resetPanels. bottomToolbarSecond hosts the
     * active tool panel and is the view that slideBottomPanel moves.
     */
    private FrameLayout seekBarLayout, bottomToolbarSecond, highBarLayout;

    AlertDialog alertDialog;
    /**
     * Display height in pixels, set only by initScreenHeight at the end of onCreate. Until then it
     * is 0.
     */
    private int screenHeight = 0;
    /**
     * Photos decoded by CollageLoader. Entry 0 is the fallback source for the blurred background,
     * and onDestroy recycles every entry.
     */
    private List<Bitmap> bitmapList;
    /**
     * Background spec last applied. refreshBackground redraws it after the canvas size changes.
     */
    private ComposeImageSpec currentBackground;
    /**
     * Set true when the blur tool opens and false by applyBackground. While true, aspect changes
     * leave bgStyle alone and refreshBackground redraws the blur instead of a spec.
     */
    private Boolean customBg = false;
    private ViewBgImageLayout layoutView;

    /**
     * Compose index recorded when the layout panel opens. onClose restores it so that cancelling
     * the panel undoes any layout picked meanwhile.
     */
    private int savedComposeIndex;

    private FreeView freeView;
    LinearLayout adBanner;
    FrameLayout imageContainer;
    /**
     * Layout parameters of the image container, captured by the layout methods.
     */
    RelativeLayout.LayoutParams imageLayoutParams;

    private ViewTemplateBg templateBgView;

    private ViewFreeCommonBar commonBar;

    private ViewSelectorFilterAll filterAllView;
    private BestCutBarView cutBar;
    private CropImageView cropView;
    private BestStickerBarView stickerBar;
    protected ViewGroup rootView;
    private ViewBgImageBorder borderView;
    private BestFilterBarView_Free filterBar;
    /**
     * Rebuilt on every resume, together with stickerArray and stickerList.
     */
    public StickerRepository stickerProvider;
    /**
     * Source image for the blurred background. It comes from a gallery pick, from the "data" extra
     * of a pick result, or from a 300x300 resize of the first photo.
     */
    private Bitmap photoBitmap;
    /**
     * Filter last chosen in the filter bar. Intensity changes reapply this entry.
     */
    private FilterEntry currentFilter;
    /**
     * Holds only the first 23 entries of stickerArray. The sticker bar receives both this list and
     * the full array.
     */
    private ArrayList<StickerItem> stickerList;
    /**
     * Copy of FreeView's border taken when the border panel opens. onBorderClosed puts it back.
     */
    private BaseMaterial borderRes;

    private StickerItem[] stickerArray;
    /**
     * Distance in pixels that the bottom panel slides: a translationY of subToolBarHeight hides it
     * and 0 shows it.
     */
    private float subToolBarHeight;
    private ViewBgImageBg bgImageView;
    public BgStyle bgStyle = BgStyle.BG_11;
    private BorderProvider borderProvider;

    /**
     * Each of needsRefresh and needsReset makes the next onResume call resetPanels once and then
     * clear the flag.
     */
    private boolean needsRefresh;
    private boolean needsReset;
    /**
     * Blur ratio last reported by the blur panel. refreshBackground and the background panel's
     * onClose reuse it.
     */
    private Float blurRatio = 0.2f;
    int spareIndex = 0;
    private ImageView randomButton;
    /**
     * Set while a slide runs. slideBottomPanel ignores new slides until onAnimationEnd clears it.
     */
    private boolean animating = false;
    /**
     * Set to true at the end of a slide-in and to false at the end of a slide-out. onKeyDown uses
     * it to decide whether back closes the panel.
     */
    private boolean panelOpen = false;
    /**
     * Blurred background bitmap last built by applyBackgroundScale. The background panel's onClose
     * reapplies the blur while it is non-null, and onConfirm clears it.
     */
    Bitmap bgBlurBitmap = null;
    /**
     * Path of the last saved file, used by onResume when it opens ShareActivity later.
     */
    private String savedPath;
    /**
     * Read by onResume when AppConfig.pendingShare is set: true opens ShareActivity with
     * savedPath, false finishes the activity.
     */
    private boolean shareAfterSave = true;
    /**
     * FreeView's own default background and foreground, captured by showBackgroundPanel so that
     * closing the background panel can restore them.
     */
    private ComposeImageSpec defaultForeground, defaultBackground;

    /**
     * The order of steps matters: the content view must exist before initViews, and initViews
     * fills canvasWidth and canvasHeight before showBackgroundPanel(false) passes them to
     * setForeground. initTextView needs freeView from initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pc_activity_free_collage_pro);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        PrefHelper.init(this);
        Intent intent = getIntent();
        // The intent must carry a "uris" string list. Without it flist is null and the loop
        // throws.
        List<String> flist = intent.getStringArrayListExtra("uris");
        uriList = new ArrayList<Uri>();
        for (int i = 0; i < flist.size(); i++)
        {
            uriList.add(Uri.parse(flist.get(i)));
        }

        initViews();

        // uriList was just built, so the size is always computed. For example, 3 photos on a phone
        // give 700 and on a tablet give 500.
        int canvasSize = uriList != null ? computeCanvasSize(maxImageSize, uriList.size()) : 0;
        freeView.setCropSize(canvasSize);
        // The loader reports back through onLoadingStarted, onBitmapsLoaded and onLoadingFinished,
        // with this activity as the listener.
        CollageLoader.load(this, uriList, canvasSize, this);
        exportSize = PrefHelper.getInt("middle");

        ActivityTracker.track(this);

        initBorderProvider();
        EventLogger2.logEvent(this, "if_edit", "edit");
        // false applies the default background straight to FreeView without building or showing
        // the panel.
        showBackgroundPanel(false);
        subToolBarHeight = getResources().getDimension(R.dimen.sub_tool_bar_height);
        initTextView();
        // Runs last, so the setRandomBottomMargin(screenHeight / 14) call inside initViews used a
        // screenHeight of 0. The first slide sets the margin again.
        initScreenHeight();
    }

    /**
     * Hook called by a Handler 100 ms after an export in saveAndShare. It does nothing here.
     */
    public void onBitmapReady(Bitmap bitmap)
    {
    }

    /**
     * Builds the provider only once, with the width from borderSize(). onBorderSelected looks up
     * its items by position.
     */
    private void initBorderProvider()
    {
        if (borderProvider == null)
        {
            borderProvider = new BorderProvider(this, borderSize());
        }
    }

    /**
     * With false, it only captures FreeView's defaults and applies the background at
     * DefaultConfig's default index. With true, it builds the panel once, reusing it until
     * resetPanels releases it, attaches it and slides it in.
     */
    protected void showBackgroundPanel(boolean openPanel)
    {

        // Defaults are read from FreeView on every call, before any new background is applied, so
        // onClose restores what FreeView had at that point.
        defaultBackground = freeView.getDefaultBackground(this);
        defaultForeground = freeView.getDefaultForeground(this);
        List<ComposeImageSpec> backgrounds = new BgOptions(this, getMarginDivisor()).getBackgrounds();
        currentBackground = backgrounds.get(DefaultConfig.getDefaultIndex());
        if (!openPanel)
        {
            freeView.setBackground(currentBackground, BgStyle.BG_11);
            // A foreground is applied only when the spec has a non-empty square background. This
            // path has no BG_NOFG fallback, so otherwise setForeground is not called.
            if (currentBackground.getSquareBackground() != null && (!"".equals(currentBackground.getSquareBackground())))
            {
                freeView.setForeground(currentBackground, canvasWidth, canvasHeight, BgStyle.BG_11);
            }
        }
        else
        {
            if (bgImageView == null)
            {
                bgImageView = new ViewBgImageBg(this);
                bgImageView.setCloseListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        slideBottomPanel(0f, subToolBarHeight);
                    }
                });
                bgImageView.setOnFreeImageBg_Listener(new ViewBgImageBg.OnFreeImageBgListener() {

                    @Override
                    public void onSelected(ComposeImageSpec imageBackground)
                    {           applyBackground(imageBackground);
                    }


                    @Override
                    public void onClose()
                    {
                        // Closing without confirming undoes the choice. If a blurred background
                        // exists it is rebuilt at blurRatio; otherwise the captured defaults are
                        // reapplied in the current bgStyle.
                        slideBottomPanel(0f, subToolBarHeight);
                        resetPanels();
                        if (bgBlurBitmap != null)
                        {

                            applyBackgroundScale(blurRatio);
                        }
                        else
                        {
                            if (defaultBackground != null)
                            {
                                if (bgStyle == BgStyle.BG_11)
                                {
                                    freeView.setBackground(defaultBackground, BgStyle.BG_11);
                                }
                                else
                                {
                                    freeView.setBackground(defaultBackground, BgStyle.BG_54);
                                }
                            }

                            if (defaultForeground != null)
                            {
                                // A default foreground without a square background is still
                                // applied, with BG_NOFG.
                                if (defaultForeground.getSquareBackground() != null && (!"".equals(defaultForeground.getSquareBackground())))
                                {
                                    if (bgStyle == BgStyle.BG_11)
                                    {
                                        freeView.setForeground(defaultForeground, canvasWidth, canvasHeight, BgStyle.BG_11);
                                    }
                                    else
                                    {
                                        freeView.setForeground(defaultForeground, canvasWidth, canvasHeight, BgStyle.BG_54);
                                    }
                                }
                                else
                                {
                                    freeView.setForeground(defaultForeground, canvasWidth, canvasHeight, BgStyle.BG_NOFG);
                                }
                            }
                        }
                    }

                    @Override
                    public void onConfirm()
                    {
                        // Confirming keeps the picked background. Clearing bgBlurBitmap stops a
                        // later onClose from bringing the old blur back.
                        slideBottomPanel(0f, subToolBarHeight);
                        resetPanels();
                        bgBlurBitmap = null;
                    }
                });
                bgImageView.setmImageBgList(backgrounds);
                bgImageView.getImageBackgroundManager();
                bgImageView.setForeBackgroundBgGroupAdapter();
            }
            // A view can belong to only one parent, so it is detached before being added again.
            // This empties that whole parent, not just this panel.
            if (bgImageView.getParent() != null)
            {
                ((ViewGroup) bgImageView.getParent()).removeAllViews();
            }
            bottomToolbarSecond.addView(bgImageView);

            // From subToolBarHeight to 0 is a slide-in. slideBottomPanel calls with 0 as the start
            // are slide-outs.
            slideBottomPanel(subToolBarHeight, 0f);
        }
    }

    /**
     * Makes a spec the current background and clears customBg so that later aspect changes redraw
     * this spec rather than a blur. The foreground uses the spec's square background or falls back
     * to BG_NOFG.
     */
    public void applyBackground(ComposeImageSpec background)
    {
        currentBackground = background;
        customBg = false;
        if (bgStyle == BgStyle.BG_11)
        {
            freeView.setBackground(background, BgStyle.BG_11);
        }
        else
        {
            freeView.setBackground(background, BgStyle.BG_54);
        }
        if (background.getSquareBackground() != null && (!"".equals(background.getSquareBackground())))
        {
            if (bgStyle == BgStyle.BG_11)
            {
                freeView.setForeground(background, canvasWidth, canvasHeight, BgStyle.BG_11);
            }
            else
            {
                freeView.setForeground(background, canvasWidth, canvasHeight, BgStyle.BG_54);
            }
        }
        else
        {
            freeView.setForeground(background, canvasWidth, canvasHeight, BgStyle.BG_NOFG);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // AppConfig.pendingShare is a shared static flag. It is cleared before acting on it so
        // that it takes effect only once.
        if (AppConfig.pendingShare)
        {
            AppConfig.pendingShare = false;
            if (shareAfterSave)
            {
                Intent shareIntent = new Intent(this, ShareActivity.class);
                shareIntent.putExtra("SAVE", savedPath);
                startActivity(shareIntent);
            }
            else
            {
                finish();
            }
        }
        // The steps before the sticker reload restore FreeView's state. Every resume then ends by
        // opening either the sticker bar or the background panel.
        if (pendingSource != null)
        {
            freeView.setPendingSource(pendingSource);
        }
        freeView.resumeView();
        if (needsRefresh)
        {
            resetPanels();
            needsRefresh = false;
        }
        if (needsReset)
        {
            resetPanels();
            needsReset = false;
        }
        // Stickers are reloaded from a new repository on each resume. The loop copies each one by
        // index into stickerArray.
        stickerProvider = new StickerRepository(this);
        int stickerCount = stickerProvider.getCount();
        stickerArray = new StickerItem[stickerCount];

        for (int i = 0; i < stickerCount; i++)
        {
            stickerArray[i] = stickerProvider.getSticker(i);
        }
        stickerList = new ArrayList<StickerItem>();
        for (int i = 0; i < stickerArray.length; i++)
        {
            if (i < 23)
            {
                stickerList.add(stickerArray[i]);
            }
        }
        // A stored event value of "freestyle" opens the sticker bar. Any other value, including
        // the default "", opens the background panel.
        String txt = EventLogger2.getEventFromSP(this, "key", "");
        if (txt.equals("freestyle"))
        {
            showStickerBar();
        }
        else
        {

            showBackgroundPanel(true);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Resets the shared SelectionState.index and the stored "FREETIME" value to 0 whenever the
        // activity leaves the screen.
        SelectionState.index = 0;
        EventLogger2.setLong(this, "FREETIME", 0L);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Passed to BgOptions when it builds the background list in showBackgroundPanel.
     */
    public int getMarginDivisor()
    {
        return 14;
    }

    // Working size per photo, shrinking as the photo count grows.
    public int computeCanvasSize(int maxImageSize, int imageCount)
    {
        // The result depends only on the photo count and on whether DeviceUtils reports a tablet.
        // Counts outside 1 to 9, including 0, return 612. For example, 5 photos give 520 on a
        // phone and 340 on a tablet.
        boolean isPhone = !DeviceUtils.isTablet();
        switch (imageCount)
        {
            case 1:
                return isPhone ? 960 : 800;
            case 2:
                return isPhone ? 800 : 600;
            case 3:
                return isPhone ? 700 : 500;
            case 4:
                return isPhone ? 600 : 400;
            case 5:
                return isPhone ? 520 : 340;
            case 6:
                return isPhone ? 460 : 300;
            case 7:
                return isPhone ? 450 : 300;
            case 8:
                return isPhone ? 430 : 280;
            case 9:
                return isPhone ? 400 : 260;
            default:
                return 612;

        }
    }

    /**
     * Binds the views and wires the top bar, back and random buttons, then sizes the canvas
     * through the layout method that matches getAdType.
     */
    private void initViews()
    {
        cropView = (CropImageView) findViewById(R.id.view_cut);
        rootView = (ViewGroup) findViewById(R.id.ly_root);
        seekBarLayout = (FrameLayout) findViewById(R.id.seekbarlayout);
        highBarLayout = (FrameLayout) findViewById(R.id.highbarlayout);
        bottomToolbarSecond = (FrameLayout) findViewById(R.id.bottom_toolbar_second);
        commonBar = (ViewFreeCommonBar) findViewById(R.id.viewfreecommonbar);
        commonBar.setOnCommonClickedListener(this);
        randomButton = (ImageView) findViewById(R.id.btnRandom);
        ConstRelativeLayout rl = (ConstRelativeLayout) findViewById(R.id.FrameLayout1);

        // screenHeight is still 0 here, because initScreenHeight runs at the end of onCreate, so
        // this sets a bottom margin of 0.
        setRandomBottomMargin(screenHeight / 14);

        freeBarScroll = (HorizontalScrollView) findViewById(R.id.freebarscroll);
        topBar = (TemplateTopBar) findViewById(R.id.templateTopBar);
        freeView = (FreeView) findViewById(R.id.freeView);

        // Registers this activity for photo taps, so onPhotoSelected and onPhotoEditorClosed are
        // called from FreeView.
        freeView.setViewFreePhotoEditorBarOnClickListener(this);

        topBar.setOnTemplateTopBarListener(new TemplateTopBar.Listener() {

            @Override
            public void onTopBarClick(TemplateTopBar.TopBarButton button)
            {
                // Only the share button is handled. Any other top-bar button does nothing.
                if (button == TemplateTopBar.TopBarButton.TOP_SHARE)
                {
                    saveAndShare();
                }
            }
        });
        backButton = findViewById(R.id.vTopBack);
        backButton.setOnClickListener(v -> onBackClick(v));

        randomButton.setOnClickListener(v -> onRandomClick(v));

        adBanner = (LinearLayout) findViewById(R.id.ad_banner);
        imageContainer = (FrameLayout) findViewById(R.id.image);
        if (getAdType() == AdType.NoAD)
        {

            layoutWithoutAd();
        }
        else if (getAdType() == AdType.TopAD)
        {

            layoutWithTopAd();
            loadAdInto(adBanner);
        }
    }

    private void onBackClick(View view)
    {
        showExitDialog();
    }

    // Picks a random compose layout, stepping past the current one.
    private void onRandomClick(View view)
    {
        // Installs the press-scale touch listener on every click, replacing the previous one.
        setupRandomTouch();
        hidePhotoEditor();
        Random rand = new Random();
        int stickerCount = freeView.getStickerFreeCount();
        int currentComposeIndex = freeView.getComposeIndex();
        int newComposeIndex;
        // With more than one free sticker, nextInt(5) draws 0 to 4, and a draw equal to the
        // current index moves up by one: current 2 and a draw of 2 give 3.
        if (stickerCount > 1)
        {
            newComposeIndex = rand.nextInt(5);
            if (newComposeIndex == currentComposeIndex)
            {
                newComposeIndex = newComposeIndex + 1;
                if (newComposeIndex > 5)
                {
                    newComposeIndex = newComposeIndex - 2;
                }
            }
        }
        else
        {
            // Otherwise nextInt(2) draws 0 or 1, with the same bump: current 1 and a draw of 1
            // give 2.
            newComposeIndex = rand.nextInt(2);
            if (newComposeIndex == currentComposeIndex)
            {
                newComposeIndex = newComposeIndex + 1;
                if (newComposeIndex > 2)
                {
                    newComposeIndex = newComposeIndex - 2;
                }
            }
        }
        // The same sequence as onLayoutSelected: set the index, clear the selection, reapply the
        // canvas size, then redraw.
        freeView.setComposeIndex(newComposeIndex);
        freeView.clearSelection();
        freeView.setCanvasSize(canvasWidth, canvasHeight);
        freeView.invalidate();
    }

    public AdType getAdType()
    {
        return AdType.NoAD;
    }

    /**
     * Reserves a 50 dp banner and a 100 dp top margin for the image, then fits a square canvas.
     * With maxWidth 1072 and containerHeight 1500, the width is the limit and the canvas is
     * 1072x1072; with containerHeight 900 it is 900x900.
     */
    protected void layoutWithTopAd()
    {
        adBanner.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) adBanner.getLayoutParams();
        imageLayoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();

        adLayoutParams.height = ScreenUtils.dpToPx(this, 50);
        imageLayoutParams.topMargin = ScreenUtils.dpToPx(this, 100);
        // The container height passes (ScreenUtils.screenHeight minus 300) through dpToPx.
        // layoutWithoutAd subtracts 100 instead.
        containerHeight = ScreenUtils.dpToPx(this, (ScreenUtils.screenHeight(this) - 300));
        maxWidth = ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this, 8);
        // The canvas stays square, and its side is the smaller of maxWidth and containerHeight.
        if (containerHeight > (int) (maxWidth + 0.5f))
        {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) freeView.getLayoutParams();
            layoutParams.width = maxWidth;
            layoutParams.height = (int) (maxWidth + 0.5f);
            aspectRatio = 1;
            canvasWidth = layoutParams.width;
            canvasHeight = layoutParams.height;
        }
        else
        {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) freeView.getLayoutParams();
            layoutParams.width = (int) (containerHeight + 0.5f);
            layoutParams.height = containerHeight;
            aspectRatio = 1;
            canvasWidth = layoutParams.width;
            canvasHeight = layoutParams.height;
        }
    }

    /**
     * Same square fit as layoutWithTopAd, but the banner gets height 0 and is made invisible, and
     * only 100 is subtracted for the container height.
     */
    protected void layoutWithoutAd()
    {
        RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) adBanner.getLayoutParams();
        imageLayoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        adLayoutParams.height = 0;
        containerHeight = ScreenUtils.dpToPx(this, (ScreenUtils.screenHeight(this) - 100));
        maxWidth = ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this, 8);
        if (containerHeight > (int) (maxWidth + 0.5f))
        {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) freeView.getLayoutParams();
            layoutParams.width = maxWidth;
            layoutParams.height = (int) (maxWidth + 0.5f);
            aspectRatio = 1;
            canvasWidth = layoutParams.width;
            canvasHeight = layoutParams.height;
        }
        else
        {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) freeView.getLayoutParams();
            layoutParams.width = (int) (containerHeight + 0.5f);
            layoutParams.height = containerHeight;
            aspectRatio = 1;
            canvasWidth = layoutParams.width;
            canvasHeight = layoutParams.height;
        }
        adBanner.setVisibility(View.INVISIBLE);
    }

    /**
     * Hook for filling the banner. It loads nothing here and returns false.
     */
    public boolean loadAdInto(LinearLayout container)
    {
        return false;
    }

    protected void onAdLoaded()
    {
    }

    /**
     * Returns false, so onKeyDown never stops at the ad check.
     */
    protected boolean isAdVisible()
    {
        return false;
    }

    /**
     * onBitmapsLoaded calls this only with at least one bitmap. The list and URIs go in first;
     * then the border and canvas size are set against them.
     */
    private void applyBitmapList()
    {
        if (bitmapList.size() > 0)
        {
            freeView.bitmapCount = bitmapList.size();
            freeView.setBitmapList(bitmapList, uriList);
            freeView.setStickerBorderRes(selectedBorder);
            freeView.setCanvasSize(canvasWidth, canvasHeight);
        }
    }

    /**
     * Empty hook called right after the background panel opens. onFilterHidden, onBorderHidden and
     * showBlurDialog below are empty hooks of the same kind.
     */
    protected void onLayoutChanged()
    {
    }

    /**
     * Called right after the sticker bar opens.
     */
    protected void onFilterHidden()
    {
    }

    /**
     * Called right after the border panel opens.
     */
    protected void onBorderHidden()
    {
    }

    /**
     * Called last when the blur tool opens.
     */
    protected void showBlurDialog()
    {
    }

    /**
     * Only closes the photo editor bar, if one is open.
     */
    public void rebuildFreeView()
    {
        hidePhotoEditor();
    }

    /**
     * Central teardown: each open panel is released and its field nulled, so the next open builds
     * a fresh one. It also runs at the end of every slide-out and on destroy.
     */
    public void resetPanels()
    {
        commonBar.clearSelection();
        seekBarLayout.removeAllViews();
        highBarLayout.removeAllViews();
        seekBar = null;
        if (templateBgView != null)
        {
            templateBgView.release();
            templateBgView = null;
        }
        if (templateFilterView != null)
        {
            templateFilterView.release();
            templateFilterView = null;
        }
        if (photoEditorBar != null)
        {
            photoEditorBar.release();
            photoEditorBar = null;
        }
        if (layoutView != null)
        {
            layoutView.release();
            layoutView = null;
        }
        if (blurView != null)
        {
            blurView.release();
            blurView = null;
        }
        if (borderView != null)
        {
            borderView.release();
            borderView = null;
        }

        if (filterAllView != null)
        {
            filterAllView.release();
            filterAllView = null;
        }
        // stickerBar, filterBar and cutBar are not released here. They leave only through
        // bottomToolbarSecond.removeAllViews when a slide-out ends.
        photoBarShown = false;
        keyEventHandler = null;
        // Moves the top bar back to its resting position, undoing the hide that a slide-in does.
        slideTopBar(false);

        if (bgImageView != null)
        {
            // Nulling bgImageView makes the next showBackgroundPanel(true) build the panel again,
            // with a fresh background list.
            bgImageView.release();
            bgImageView = null;
        }
    }

    /**
     * Builds a new sticker bar on each call. Each chosen sticker loads asynchronously and its
     * bitmap is added to FreeView, or a toast appears if loading fails.
     */
    public void showStickerBar()
    {
        stickerBar = new BestStickerBarView(this, stickerList, stickerArray, stickerProvider, "freestyle");
        stickerBar.setOnStickerChooseListener(new BestStickerBarView.OnStickerChooseListener() {
            @Override
            public void onStickerChosen(FilterEntry item)
            {
                ToggleableEntry itemBase = (ToggleableEntry) item;
                itemBase.load(TemplateFreeCollageActivity.this, new ToggleableEntry.ImageCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap)
                    {
                        if (freeView != null)
                        {
                            freeView.getStickerCount();
                            freeView.addSticker(bitmap);
                        }
                    }

                    @Override
                    public void onImageError()
                    {
                        Toast.makeText(TemplateFreeCollageActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onChooseFinished(boolean confirmed)
            {
                slideBottomPanel(0f, subToolBarHeight);
            }
        });
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) stickerBar.getLayoutParams();
        if (lp == null)
        {
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // The bar is added to bottomToolbarSecond only when filterBar is not a child of freeView.
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        int index = freeView.indexOfChild(filterBar);
        freeView.setVisibility(View.VISIBLE);
        if (index < 0)
        {
            bottomToolbarSecond.addView(stickerBar, lp);
        }
        slideBottomPanel(subToolBarHeight, 0f);
        // The bar also plays its own entrance, rising from 180 dp below.
        stickerBar.startAnimation(createSlideAnimation(180));
    }

    /**
     * Frees the editor bar, FreeView's resources, the last export and every loaded photo, then
     * detaches the DeviceUtils listener and resets panels. Any exception in these steps is caught,
     * so super.onDestroy always runs.
     */
    @Override
    public void onDestroy()
    {
        try
        {
            onPhotoEditorClosed();
            if (freeView != null)
            {
                freeView.recycleBitmaps();
                freeView.clearStickers();
                freeView.releaseResources();
            }
            if (resultBitmap != null)
            {
                if (!resultBitmap.isRecycled())
                {
                    resultBitmap.recycle();
                }
                resultBitmap = null;
            }
            if (bitmapList != null)
            {
                for (int i = 0; i < bitmapList.size(); i++)
                {
                    // Null and already-recycled entries are skipped, so a partly freed list does
                    // not throw.
                    if (bitmapList.get(i) != null && !bitmapList.get(i).isRecycled())
                    {
                        bitmapList.get(i).recycle();
                    }
                }
                bitmapList.clear();
                bitmapList = null;
            }
            DeviceUtils.setListener(null);
            resetPanels();
        }
        catch (Exception e)
        {
        }
        super.onDestroy();
    }

    /**
     * Back is handled in this order: ad, then the text editor, then keyEventHandler, then the
     * photo bar (reset all), then an open panel (slide out), then the exit dialog. The method
     * returns false in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (isAdVisible())
            {
                return false;
            }
            if (textView != null && textView.isShowing())
            {
                return false;
            }
            if (keyEventHandler == null || !keyEventHandler.onKey(keyCode, event))
            {
                if (photoBarShown)
                {
                    resetPanels();
                }
                else if (panelOpen)
                {
                    slideBottomPanel(0f, subToolBarHeight);
                }
                else
                {
                    showExitDialog();
                }
            }
        }
        return false;
    }

    @Override
    public void onLoadingStarted()
    {
        showProcessDialog();
    }

    /**
     * On an empty or null list the user sees a toast and the progress dialog stays until
     * onLoadingFinished. Otherwise the photos go to FreeView and the dialog closes at once.
     */
    @Override
    public void onBitmapsLoaded(List<Bitmap> bitmaps)
    {
        bitmapList = bitmaps;
        if (bitmapList == null || bitmapList.size() < 1)
        {
            Toast.makeText(this, "Image is not exist!", Toast.LENGTH_LONG).show();
        }
        else
        {
            applyBitmapList();
            dismissProcessDialog();
        }
    }

    @Override
    public void onLoadingFinished()
    {
        dismissProcessDialog();
    }

    /**
     * Closes every panel, frees the previous export, and asks FreeView for a new bitmap at
     * exportSize. The callback saves it as JPEG under SaveLocation.PICTURESAPPDIR, and the save
     * callbacks free it and clear the saving state on both success and failure.
     */
    public void saveAndShare()
    {
        resetPanels();
        if (frameUse != null && frameUse != "")
        {
            new HashMap<String, String>().put("FrameUse", frameUse);
        }
        if (templateUse != null && templateUse != "")
        {
            new HashMap<String, String>().put("TemplateUse", templateUse);
        }

        if (resultBitmap != null)
        {
            if (!resultBitmap.isRecycled())
            {
                resultBitmap.recycle();
            }
            resultBitmap = null;
        }

        try
        {

            freeView.exportBitmap(exportSize, new FreeView.ExportCallback() {
                @Override
                public void onExported(Bitmap bitmap)
                {
                    resultBitmap = bitmap;
                    // The runnable reads the resultBitmap field when it runs 100 ms later, so it
                    // sees whatever the save callbacks have left there by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            onBitmapReady(resultBitmap);
                        }
                    }, 100);
                    BitmapSaver.save(TemplateFreeCollageActivity.this, bitmap, SaveLocation.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG, new SaveCallback() {
                        @Override
                        public void onSaveFailed(Exception e)
                        {
                            if (resultBitmap != null && !resultBitmap.isRecycled())
                            {
                                resultBitmap.recycle();
                            }
                            resultBitmap = null;
                            saving = false;
                            dismissProcessDialog();
                        }

                        @Override
                        public void onSaved(String filePath, Uri uri)
                        {
                            // A null URI skips the ad and the share step but still frees the
                            // bitmap. With ads enabled the path is stored, and onResume opens
                            // ShareActivity once AppConfig.pendingShare is set.
                            if (uri != null)
                            {
                                InterstitialManager.getInstance().showInterstitial(TemplateFreeCollageActivity.this);
                                if (AdSdkInitializer.getInstance().isAdEnabled())
                                {
                                    shareAfterSave = true;
                                    savedPath = filePath;
                                }
                                else
                                {
                                    Intent shareIntent = new Intent(TemplateFreeCollageActivity.this, ShareActivity.class);
                                    shareIntent.putExtra("SAVE", filePath);
                                    TemplateFreeCollageActivity.this.startActivity(shareIntent);
                                }
                            }
                            if (resultBitmap != null && !resultBitmap.isRecycled())
                            {
                                resultBitmap.recycle();
                                resultBitmap = null;
                            }
                            resultBitmap = null;
                            saving = false;
                            dismissProcessDialog();
                        }
                    });
                }
            });
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sticker results need RESULT_OK. Image-pick results are read whenever data is non-null,
     * whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            if (requestCode == stickerRequestCode)
            {
                handleStickerResult(data);
            }
        }
        needsReset = false;
        if (requestCode == PICK_IMAGE_REQUEST && data != null)
        {
            // The image URI comes from getData, then from ImageIntentUtil. If neither gives one, a
            // bitmap stored under the "data" extra is used directly as the blur source.
            Uri uri = data.getData();
            if (uri == null && data.getExtras() != null)
            {
                uri = ImageIntentUtil.getImageUri(data);
                if (uri == null)
                {
                    Bundle extras = data.getExtras();
                    // The old blur source is recycled before it is replaced, so only one copy is
                    // held.
                    if (photoBitmap != null && !photoBitmap.isRecycled())
                    {
                        photoBitmap.recycle();
                        photoBitmap = null;
                    }
                    photoBitmap = (Bitmap) extras.get("data");
                    updateBlurView();
                    return;
                }
            }
            if (uri != null)
            {
                if (photoBitmap != null && !photoBitmap.isRecycled())
                {
                    photoBitmap.recycle();
                    photoBitmap = null;
                }
                try
                {
                    // If decoding runs out of memory, photoBitmap stays null after the recycle
                    // above, and applyBackgroundScale then falls back to the first loaded photo.
                    photoBitmap = BitmapUtils.decodeUri(this, uri, 400);
                    updateBlurView();
                }
                catch (OutOfMemoryError e)
                {
                }
            }
            else
            {
                Toast.makeText(TemplateFreeCollageActivity.this, "The image does not exist!",
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Refreshes the blur panel, if one is open, with the new source image, then rebuilds the
     * background from blurProgress / 100. That argument is 0.5 while blurProgress keeps its
     * initial 50.
     */
    private void updateBlurView()
    {
        if (blurView != null)
        {
            blurView.setBlurImage(photoBitmap);
            blurView.setBlurSeekBarRatio(blurProgress);
        }
        applyBackgroundScale(blurProgress / 100f);
    }

    /**
     * Adds the sticker named by the returned intent. A missing or empty name or type, or type 0,
     * is ignored without notice; a non-numeric type or a type above 3 shows a toast.
     */
    private void handleStickerResult(Intent data)
    {
        String stickerResName = data.getStringExtra("stickerResName");
        String stickerType = data.getStringExtra("stickerType");
        if (stickerResName == null || stickerResName.length() <= 0)
        {
            return;
        }
        if (stickerType == null || stickerType.length() <= 0)
        {
            return;
        }
        int type;
        try
        {
            type = Integer.valueOf(stickerType);
        }
        catch (Exception e)
        {
            Toast.makeText(this, "BMSticker Add faile !", Toast.LENGTH_LONG).show();
            return;
        }
        if (type == 0)
        {
            return;
        }
        else
        {
            StickerSourceBase baseStickerProvider;
            StickerRepository.StickerGroup group = StickerRepository.StickerGroup.EMOJI;
            // The type maps to a group: "1" is EMOJI, "2" is HEART and "3" is CUTE.
            if (type == 1)
            {
                group = StickerRepository.StickerGroup.EMOJI;
            }
            else if (type == 2)
            {
                group = StickerRepository.StickerGroup.HEART;
            }
            else if (type == 3)
            {
                group = StickerRepository.StickerGroup.CUTE;
            }
            else
            {
                Toast.makeText(this, "BMSticker Add faile !", Toast.LENGTH_LONG).show();
                return;
            }

            StickerRepository stickerRepository = new StickerRepository(this);
            baseStickerProvider = stickerRepository.getStickerGroup(group);
            if (baseStickerProvider == null)
            {
                return;
            }
            // The provider is attached and initialised before select, then the chosen entry loads
            // asynchronously and its bitmap is added to FreeView.
            baseStickerProvider.attach(this);
            baseStickerProvider.init();
            baseStickerProvider.select(stickerResName).load(this, new ToggleableEntry.ImageCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap)
                {
                    freeView.addSticker(bitmap);
                }

                @Override
                public void onImageError()
                {
                    Toast.makeText(TemplateFreeCollageActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    /**
     * Resizes the canvas for a height-over-width ratio and marks the ratio button selected for any
     * ratio other than 1. Unless customBg is set, bgStyle follows the ratio: exactly 1 gives BG_11
     * and anything else gives BG_54.
     */
    public void applyAspectRatio(float ratio)
    {
        View showLbl = findViewById(R.id.bt_item_ratio);
        showLbl.setSelected(ratio != 1.0f);
        aspectRatio = ratio;
        if (!customBg)
        {
            if (ratio == 1)
            {
                bgStyle = BgStyle.BG_11;
            }
            else
            {
                bgStyle = BgStyle.BG_54;
            }
        }
        // The canvas fills the width when the height fits. With maxWidth 1000 and ratio 1.25 the
        // height is 1250; containerHeight 1400 gives 1000x1250, while 1200 takes the other branch
        // and gives (int)(1200 / 1.25 + 0.5) = 960 by 1200.
        if (containerHeight > (int) (maxWidth * aspectRatio + 0.5f))
        {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) freeView.getLayoutParams();
            layoutParams.width = maxWidth;
            layoutParams.height = (int) (maxWidth * aspectRatio + 0.5f);
            canvasWidth = layoutParams.width;
            canvasHeight = layoutParams.height;
            freeView.setLayoutParams(layoutParams);
            refreshBackground();
        }
        else
        {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) freeView.getLayoutParams();
            layoutParams.width = (int) (containerHeight / aspectRatio + 0.5f);
            layoutParams.height = containerHeight;
            canvasWidth = layoutParams.width;
            canvasHeight = layoutParams.height;
            freeView.setLayoutParams(layoutParams);
            refreshBackground();
        }
        // pendingSource is handed back 5 ms later, after the new layout parameters were set, even
        // when it is null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                freeView.setPendingSource(pendingSource);
            }
        }, 5);
    }

    /**
     * With customBg set, it rebuilds the blur at blurRatio for the new size. Otherwise it redraws
     * currentBackground in bgStyle, adding a foreground only when the spec has a non-empty square
     * background.
     */
    private void refreshBackground()
    {
        if (customBg)
        {
            applyBackgroundScale(blurRatio);
        }
        else
        {
            if (bgStyle == BgStyle.BG_11)
            {
                freeView.setBackground(currentBackground, BgStyle.BG_11);
            }
            else
            {
                freeView.setBackground(currentBackground, BgStyle.BG_54);
            }
            if (currentBackground.getSquareBackground() != null && (!"".equals(currentBackground.getSquareBackground())))
            {
                if (bgStyle == BgStyle.BG_11)
                {
                    freeView.setForeground(currentBackground, canvasWidth, canvasHeight, BgStyle.BG_11);
                }
                else
                {
                    freeView.setForeground(currentBackground, canvasWidth, canvasHeight, BgStyle.BG_54);
                }
            }
        }
    }

    // Opens the tool panel for the tapped entry of the common bar.
    @Override
    public void onItemSelected(int item)
    {
        // A seek bar left by an earlier tool is removed first, so two tools never share one.
        if (seekBar != null)
        {
            seekBar.destroyDrawingCache();
            seekBarLayout.removeView(seekBar);
            seekBar = null;
        }
        if (item == ViewFreeCommonBar.TYPE_CUT)
        {
            showCutBar();
        }
        else if (item == ViewFreeCommonBar.TYPE_BLUR)
        {
            // Opening blur drops the foreground so the blurred image shows. If no source was
            // picked yet, the first loaded photo resized to 300x300 becomes photoBitmap, so
            // bitmapList must already hold a photo.
            freeView.setForeground(null, canvasWidth, canvasHeight, BgStyle.BG_NOFG);
            blurView = new ViewBgImageBlur(TemplateFreeCollageActivity.this);
            blurView.setOnFreedomBlurStyleListener(TemplateFreeCollageActivity.this);
            if (photoBitmap == null)
            {
                photoBitmap = BitmapUtils.resize(bitmapList.get(0), 300, 300);
            }
            blurView.setBlurImage(photoBitmap);
            updateBlurView();
            blurView.setImgAddVisible(true);
            bottomToolbarSecond.addView(blurView);
            slideBottomPanel(subToolBarHeight, 0);
            // From here on, aspect changes keep bgStyle and redraw the blur instead of a spec,
            // until applyBackground clears the flag.
            customBg = true;
            showBlurDialog();
        }
        else if (item == ViewFreeCommonBar.TYPE_LAYOUT)
        {
            // The layout panel is built with FreeView's free sticker count and the current
            // bgStyle. The current compose index is saved so that onClose can revert to it.
            layoutView = new ViewBgImageLayout(this, freeView.getStickerFreeCount(), bgStyle);
            if (freeView != null)
            {
                savedComposeIndex = freeView.getComposeIndex();
            }
            layoutView.setOnTemplateFreedomPlateStyleListener(this);
            bottomToolbarSecond.addView(layoutView);
            slideBottomPanel(subToolBarHeight, 0f);
        }
        else if (item == ViewFreeCommonBar.TYPE_STICKER)
        {
            showStickerBar();
            onFilterHidden();
        }
        else if (item == ViewFreeCommonBar.TYPE_BORDER)
        {
            borderView = new ViewBgImageBorder(this, borderSize());
            if (freeView != null)
            {
                // A copy of the current border is kept so onBorderClosed can restore it.
                borderRes = freeView.getBorderResCopy();
            }
            borderView.setOnFreedomBorderStyleListener(this);
            bottomToolbarSecond.addView(borderView);
            slideBottomPanel(subToolBarHeight, 0f);
            onBorderHidden();
        }
        else if (item == ViewFreeCommonBar.TYPE_SNAP)
        {
            // The snap and tag entries only write a log line.
            Log.i("luca", "COMMON_SNAP");
        }
        else if (item == ViewFreeCommonBar.TYPE_TAG)
        {
            Log.i("luca", "COMMON_TAG");
        }
        else if (item == ViewFreeCommonBar.TYPE_TEXT)
        {
            // The text entry only clears the current text edit and opens no panel.
            textView.clearTextEdit();
        }
        else if (item == ViewFreeCommonBar.TYPE_FILTER)
        {
            // Mode 0 filters the whole collage from a fresh export. The slide is requested again
            // after showFilterBar's own slide.
            showFilterBar(null, 0);
            slideBottomPanel(subToolBarHeight, 0);
        }
        else if (item == ViewFreeCommonBar.TYPE_BACKGROUND)
        {
            showBackgroundPanel(true);
            onLayoutChanged();
        }
    }

    /**
     * Border width handed to both BorderProvider and the border panel.
     */
    public int borderSize()
    {
        return 20;
    }

    /**
     * Moves bottomToolbarSecond from start to end translationY. (subToolBarHeight, 0) slides in
     * and (0, subToolBarHeight) slides out. The random button margin is set before the busy check,
     * to 30 px when sliding in and to screenHeight / 14 when sliding out, so a call made while a
     * slide runs changes only the margin.
     */
    private void slideBottomPanel(float start, float end)
    {
        if (end == 0)
        {
            setRandomBottomMargin(30);
        }
        else
        {
            setRandomBottomMargin(screenHeight / 14);
        }
        if (animating)
        {
            return;
        }
        float bottombarHeight = getResources()
                .getDimension(R.dimen.bottom_bar_height);
        animating = true;
        bottomToolbarSecond.setVisibility(View.VISIBLE);
        for (Object view : new Object[]{bottomToolbarSecond})
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", start, end);
            animator.setDuration(animDuration).setInterpolator(
                    new AccelerateDecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    super.onAnimationStart(animation);
                    // A start of 0 means slide-out, so the scroll bar and top bar come back. A
                    // slide-in hides the top bar upward.
                    if (start == 0f)
                    {
                        freeBarScroll.setVisibility(View.VISIBLE);
                        slideTopBar(false);
                    }
                    else
                    {
                        slideTopBar(true);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // Panels are torn down only once the slide-out finishes. After a slide-in the
                    // tool scroll bar is hidden behind the panel.
                    if (start == 0f)
                    {
                        bottomToolbarSecond.removeAllViews();
                        resetPanels();
                        freeBarScroll.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        bottomToolbarSecond.setVisibility(View.VISIBLE);
                        freeBarScroll.setVisibility(View.INVISIBLE);
                    }
                    animating = false;
                    panelOpen = (start != 0f);
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer
                            .getLayoutParams();

                    // While the animated offset is below subToolBarHeight minus the bottom bar
                    // height, the image sits above the sub toolbar; otherwise it sits between the
                    // top bar and the tool scroll bar. For example, heights of 200 and 100 px give
                    // a threshold of 100.
                    if ((Float) animation.getAnimatedValue() < subToolBarHeight - bottombarHeight)
                    {
                        params.addRule(RelativeLayout.ABOVE, R.id.bottom_toolbar_second);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }
                    else
                    {
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        params.addRule(RelativeLayout.ABOVE, R.id.freebarscroll);
                        params.addRule(RelativeLayout.BELOW, R.id.templateTopBar);
                    }
                    imageContainer.setLayoutParams(params);
                }
            });
            animator.start();
        }
    }

    /**
     * Builds the blurred background from photoBitmap, or from the first loaded photo, resized to
     * 300x300, and blurs it with radius (int)(ratio * 55): ratio 0.2 gives 11. A ratio of 0 skips
     * blurring and leaves a plain resize. Nothing happens before any photo is loaded.
     */
    private void applyBackgroundScale(float ratio)
    {
        if (bitmapList != null && bitmapList.size() > 0)
        {
            if (photoBitmap != null && !photoBitmap.isRecycled())
            {
                Log.i("luca", "bgBitmap != null && !bgBitmap.isRecycled()");
                bgBlurBitmap = BitmapUtils.resize(photoBitmap, 300, 300);
            }
            else
            {
                Log.i("luca", "bgBitmap == null || bgBitmap.isRecycled()");
                // If both sources are null or recycled, bgBlurBitmap keeps its previous value and
                // that bitmap is the one shown.
                if (bitmapList.get(0) != null && !bitmapList.get(0).isRecycled())
                {
                    bgBlurBitmap = BitmapUtils.resize(bitmapList.get(0), 300, 300);
                }
            }
            if (ratio != 0)
            {
                bgBlurBitmap = BlurUtils.blur(bgBlurBitmap, (int) (ratio * 55), true);
            }
            if (bgBlurBitmap != null && !bgBlurBitmap.isRecycled())
            {
                // The bitmap is wrapped in a dithered drawable and handed to FreeView together
                // with the raw bitmap.
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bgBlurBitmap);
                drawable.setDither(true);
                freeView.setBackgroundBitmapDrawable(drawable, bgBlurBitmap);
            }
        }
    }

    /**
     * A photo tap is ignored while an editor bar is already up. Otherwise every other panel is
     * closed and a bar for the tapped bitmap and URI slides in.
     */
    @Override
    public void onPhotoSelected(Bitmap bitmap, final Uri uri)
    {
        if (photoEditorBar != null)
        {
            return;
        }
        resetPanels();
        photoEditorBar = new ViewFreePhotoEditorBar(this, bitmap);
        photoEditorBar.setImageUri(uri);
        photoEditorBar.setOnViewFreePhotoEditorBarListener(new ViewFreePhotoEditorBar.PhotoEditorBarListener() {
            @Override
            public void onFilterApplied(FilterEntry item, String name, int angle, int brightness)
            {
            }

            @Override
            public void onUpDown()
            {
                // The bar's up-down action rotates by 0 degrees and its reversal action by 180
                // degrees through FreeView.rotate.
                freeView.rotate(0.0f);
            }

            @Override
            public void onReversal()
            {
                freeView.rotate(180.0f);
            }

            @Override
            public void onHideFilter()
            {
                hidePhotoEditor();
                resetPanels();
            }

            @Override
            public void onItemFilter()
            {
                // Reloads the full image from MediaStore by URI for single-photo filtering. On an
                // IO or memory error bm stays null, and the filter bar still opens in mode 1 with
                // a null source.
                Bitmap bm = null;
                if (uri != null)
                {
                    try
                    {
                        bm = MediaStore.Images.Media.getBitmap(
                                TemplateFreeCollageActivity.this
                                        .getContentResolver(), uri);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    catch (OutOfMemoryError e)
                    {
                        e.printStackTrace();
                    }
                }
                showFilterBar(bm, 1);
            }
        });
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) photoEditorBar.getLayoutParams();
        if (lp == null)
        {
            // Without layout parameters from the bar, it gets full width and a height of 160 dp.
            int toolbarHeight = ScreenUtils.dpToPx(this, 160);
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, toolbarHeight);
        }
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        photoEditorBar.setLayoutParams(lp);
        bottomToolbarSecond.addView(photoEditorBar);
        slideBottomPanel(subToolBarHeight, 0f);
        // Makes back reset all panels instead of showing the exit dialog.
        photoBarShown = true;
    }

    /**
     * Called by FreeView. The bar is released right away, while the rest of the teardown happens
     * when the slide-out ends.
     */
    @Override
    public void onPhotoEditorClosed()
    {
        if (photoEditorBar != null)
        {
            slideBottomPanel(0f, subToolBarHeight);
            photoEditorBar.release();
            photoEditorBar = null;
        }
    }

    /**
     * Same steps as onPhotoEditorClosed, for callers inside this activity. It does nothing when no
     * bar is open.
     */
    public void hidePhotoEditor()
    {
        if (photoEditorBar != null)
        {
            slideBottomPanel(0f, subToolBarHeight);
            photoEditorBar.release();
            photoEditorBar = null;
        }
    }

    /**
     * The positive button shows the com_back_canel string and only dismisses; the negative button
     * shows com_back_yes and runs onConfirmExit. If building or showing the dialog throws, the
     * activity just finishes.
     */
    protected void showExitDialog()
    {
        try
        {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setTitle(getResources().getString(R.string.com_back_title));
            dlg.setMessage(getResources().getString(R.string.com_back_message));
            dlg.setPositiveButton(getResources().getString(R.string.com_back_canel),
                    (dialog, which) -> dismissDialog(dialog, which));
            dlg.setNegativeButton(getResources().getString(R.string.com_back_yes),
                    (dialog, which) -> onConfirmExit(dialog, which));
            dlg.create().show();
        }
        catch (Exception e)
        {
            finish();
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    /**
     * With ads enabled the activity does not finish here. shareAfterSave is set to false so that
     * the next onResume with AppConfig.pendingShare set finishes instead of sharing.
     */
    private void onConfirmExit(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        if (AdSdkInitializer.getInstance().isAdEnabled())
        {
            shareAfterSave = false;
        }
        else
        {
            finish();
        }
    }

    /**
     * Any current progress fragment is removed through a back-stacked transaction, then a new one
     * is shown under the tag "process" with the ads text. Exceptions are swallowed.
     */
    public void showAdProcessDialog()
    {
        try
        {
            if (processDialog != null)
            {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(processDialog);
                ft.addToBackStack(null);
                ft.commit();
                processDialog = null;
            }
            if (processDialog == null)
            {
                processDialog = new ProcessDialogFragment();
                Bundle args = new Bundle();
                args.putString("text", "Showing Ads \u2026......");
                processDialog.setArguments(args);
            }
            processDialog.show(getSupportFragmentManager(), "process");
        }
        catch (Exception e)
        {
        }
    }

    /**
     * The layout panel passes its pick, which is used directly as FreeView's compose index, and
     * the canvas is redrawn at the current size.
     */
    @Override
    public void onLayoutSelected(int resId)
    {
        freeView.clearSelection();
        freeView.setComposeIndex(resId);
        freeView.setCanvasSize(canvasWidth, canvasHeight);
        freeView.invalidate();
    }

    /**
     * Cancelling the layout panel restores the index saved in onItemSelected and redraws.
     */
    @Override
    public void onClose()
    {
        slideBottomPanel(0f, subToolBarHeight);
        freeView.clearSelection();
        freeView.setComposeIndex(savedComposeIndex);
        freeView.setCanvasSize(canvasWidth, canvasHeight);
        freeView.invalidate();
    }

    /**
     * Positions with no provider or no item are ignored. The item named "ori" clears the border,
     * but it is still stored in selectedBorder, so applyBitmapList would pass it on later.
     */
    @Override
    public void onBorderSelected(int position)
    {
        FilterEntry item;
        if (borderProvider != null)
        {
            item = borderProvider.getBorderItem(position);
        }
        else
        {
            item = null;
        }
        if (item == null)
        {
            return;
        }
        selectedBorder = (BaseMaterial) item;
        if ("ori".equals(selectedBorder.getName()))
        {
            freeView.setStickerBorderRes(null);
        }
        else
        {
            freeView.setStickerBorderRes(selectedBorder);
        }
    }

    /**
     * Stores the ratio for later redraws, then rebuilds the blurred background at once.
     */
    @Override
    public void onBlurRatioChanged(float ratio)
    {
        blurRatio = ratio;
        applyBackgroundScale(ratio);
    }

    /**
     * Only slides the panel out, so the blurred background and customBg stay as they are.
     */
    @Override
    public void onBlurClosed()
    {
        slideBottomPanel(0f, subToolBarHeight);
    }

    /**
     * Opens the gallery for an image. The result comes back to onActivityResult under
     * PICK_IMAGE_REQUEST and becomes the new blur source.
     */
    @Override
    public void onDismiss()
    {

        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /**
     * Puts back the border copy taken when the panel opened, undoing any preview.
     */
    @Override
    public void onBorderClosed()
    {
        slideBottomPanel(0f, subToolBarHeight);
        if (freeView != null)
        {
            freeView.setStickerBorderRes(borderRes);
        }
    }

    /**
     * Only slides the panel out, keeping whatever was chosen. onBackClicked below does the same.
     */
    @Override
    public void onConfirm()
    {
        slideBottomPanel(0f, subToolBarHeight);
    }

    @Override
    public void onBackClicked()
    {
        slideBottomPanel(0f, subToolBarHeight);
    }

    /**
     * true moves the top bar up by its own height, out of view. false returns it to 0.
     */
    private void slideTopBar(boolean hidden)
    {
        float topBarHeight = getResources().getDimension(R.dimen.top_bar_height);
        topBar.animate().translationY(hidden ? -topBarHeight : 0f).setDuration(animDuration).start();
    }

    /**
     * Shrinks the button to 90% and cancels its animation while pressed or dragged, and restores
     * both on any other action. Returning false lets the click listener still fire.
     */
    private void setupRandomTouch()
    {
        randomButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    randomButton.setScaleX(0.9f);
                    randomButton.setScaleY(0.9f);
                    if (randomButton.getAnimation() != null)
                    {
                        randomButton.getAnimation().cancel();
                    }
                }
                else
                {
                    randomButton.setScaleX(1.0f);
                    randomButton.setScaleY(1.0f);
                    if (randomButton.getAnimation() != null)
                    {
                        randomButton.getAnimation().start();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Mode 1 filters one photo, with the given bitmap as the preview source, and keeps that bitmap
     * in resultBitmap, so later saves and onDestroy recycle it. Mode 0 filters the whole collage,
     * using an export as the preview.
     */
    protected void showFilterBar(final Bitmap bitmap, final int mode)
    {
        resetPanels();
        if (mode == 1)
        {
            resultBitmap = bitmap;
        }
        else
        {
            try
            {
                freeView.exportBitmap(exportSize, new FreeView.ExportCallback() {
                    @Override
                    public void onExported(Bitmap bitmap)
                    {
                        resultBitmap = bitmap;
                    }
                });
            }
            catch (OutOfMemoryError e)
            {
            }
        }
        // The bar receives resultBitmap as it stands once exportBitmap has returned.
        filterBar = new BestFilterBarView_Free(this, resultBitmap);
        filterBar.setOnFilterBarViewListener(new BestFilterBarView_Free.FilterBarListener() {
            @Override
            public void onFilterSelected(FilterEntry item, int position)
            {
                currentFilter = item;
                try
                {
                    if (mode == 1)
                    {
                        // Choosing a filter applies it with 2 in the argument that
                        // onFilterIntensity later fills with the slider value.
                        freeView.setFilter((FilterLikeEntry) item, 2);
                    }
                    else
                    {
                        freeView.setFilterAll((FilterLikeEntry) item, 2);
                    }
                }
                catch (OutOfMemoryError e)
                {
                }

            }

            @Override
            public void onFilterClosed(boolean b)
            {
                slideBottomPanel(0f, subToolBarHeight);
                resetPanels();
            }

            @Override
            public void onFilterIntensity(int value)
            {
                try
                {
                    if (mode == 1)
                    {
                        freeView.setFilter((FilterLikeEntry) currentFilter, value);
                    }
                    else
                    {
                        freeView.setFilterAll((FilterLikeEntry) currentFilter, value);
                    }
                }
                catch (OutOfMemoryError e)
                {
                }

            }
        });
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) filterBar.getLayoutParams();
        if (lp == null)
        {
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        int index = freeView.indexOfChild(filterBar);
        freeView.setVisibility(View.VISIBLE);
        if (index < 0)
        {
            bottomToolbarSecond.addView(filterBar, lp);
        }
        slideBottomPanel(subToolBarHeight, 0f);
        filterBar.startAnimation(createSlideAnimation(200));
    }

    /**
     * Starts the view the given number of dp below its place and moves it up over 400 ms. For
     * example, 200 becomes dpToPx(200) pixels.
     */
    private TranslateAnimation createSlideAnimation(int height)
    {
        int distance = ScreenUtils.dpToPx(this, height);
        TranslateAnimation animation = new TranslateAnimation(0, 0, distance, 0);
        animation.setDuration(400);
        return animation;
    }

    public void clearTextEdit()
    {
        if (textView != null)
        {
            textView.clearTextEdit();
        }
    }

    /**
     * Links the text overlay to FreeView's face canvas and adds it to FreeView, so freeView must
     * already be bound.
     */
    private void initTextView()
    {
        textView = (InstaTextView3) findViewById(R.id.instaTextView);
        textView.getShowTextView().setStickerCanvasView(freeView.getSfcView_faces());
        freeView.addTextView(textView.getShowTextView());
    }

    /**
     * Exports the collage into resultBitmap and fits it into the cropper. A landscape image takes
     * the screen width: 1200x800 gives ratio 1.5, so 1080 px wide becomes 720 high. A portrait
     * image takes the usable height minus 160 dp. FreeView stays hidden until the cut is confirmed
     * or cancelled.
     */
    private void showCutBar()
    {
        freeView.exportBitmap(exportSize, new FreeView.ExportCallback() {
            @Override
            public void onExported(Bitmap bitmap)
            {
                resultBitmap = bitmap;
            }
        });
        cutBar = new BestCutBarView(this);
        cropView.setVisibility(View.VISIBLE);
        Drawable drawable = new BitmapDrawable(resultBitmap);
        float cutIamgeWidth;
        float cutIamgeHeight;
        float ratio = (float) drawable.getIntrinsicWidth() / (float) drawable
                .getIntrinsicHeight();

        if (ratio > 1)
        {
            cutIamgeWidth = ScreenUtils.getScreenWidth(this);
            cutIamgeHeight = cutIamgeWidth / ratio;
        }
        else
        {
            cutIamgeHeight = ScreenUtils.getUsableHeight(this)
                    - ScreenUtils.dpToPx(this, 160);
            cutIamgeWidth = ratio * cutIamgeHeight;
        }
        cropView.setShowHeight(ScreenUtils.getUsableHeight(this)
                - ScreenUtils.dpToPx(this, 160));
        cropView.setDrawable(drawable, cutIamgeWidth, cutIamgeHeight);
        freeView.setVisibility(View.GONE);
        cutBar.setOnCutChangedListener(new BestCutBarView.CutChangedListener() {

            @Override
            public void onCutChanged(int style)
            {
                cropView.setCanvasStyle(style);
            }

            @Override
            public void onCutConfirmed(boolean confirmed)
            {
                slideBottomPanel(0f, subToolBarHeight);
                cropView.setVisibility(View.GONE);
                freeView.setVisibility(View.VISIBLE);
                // On confirm, the cropped image becomes FreeView's background image and all
                // stickers are cleared. An out-of-memory error leaves the collage unchanged.
                if (confirmed)
                {
                    try
                    {
                        Bitmap bm = cropView.getCropImage();
                        freeView.clearStickers();
                        freeView.setBackgroundImageBitmap(bm, false);
                    }
                    catch (OutOfMemoryError e)
                    {
                    }
                }
            }
        });
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cutBar.getLayoutParams();
        if (lp == null)
        {
            // Without layout parameters from the bar, it gets full width and a fixed height of 500
            // px.
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 500);
        }
        bottomToolbarSecond.addView(cutBar, lp);
        slideBottomPanel(subToolBarHeight, 0f);
        cutBar.startAnimation(createSlideAnimation(200));
    }

    /**
     * Sets the random button's bottom margin in pixels.
     */
    private void setRandomBottomMargin(int margin)
    {
        RelativeLayout.LayoutParams randomParams = (RelativeLayout.LayoutParams) randomButton
                .getLayoutParams();
        randomParams.bottomMargin = margin;
        randomButton.setLayoutParams(randomParams);
    }

    /**
     * Reads the default display's height in pixels into screenHeight, which slideBottomPanel
     * divides by 14 for the random button margin.
     */
    public void initScreenHeight()
    {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        screenHeight = height;
    }

}
