/*
 * Runs the app's home screen: a header with an animated ad icon, an image carousel, a side drawer
 * and four horizontal rows (filter, effect, sticker, background). The rows are filled from JSON
 * config files fetched with OkHttp and parsed with Gson. Each response arrives on OkHttp's
 * background thread, stores its parsed list in a field and posts a message to uiHandler; on the
 * main thread uiHandler switches between the stream and error layouts and rebuilds all four
 * adapters. Taps on buttons, carousel pages and row items pass through permission checks before
 * the next screen starts, and most of them also trigger ad calls. This class never calls the init
 * hooks getLayoutId, initHeader, initViews and bindClickListeners itself; onCreate only prepares
 * the capture path, the permission listener and the GPU native library.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.maker.activity.ShareActivity;
import com.google.gson.Gson;
import com.jalveren.cameralibrary.activity.ImagePreviewActivity;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.vungle.warren.adsdk.TapAd;
import com.vungle.warren.adsdk.interfaces.Ad;
import com.vungle.warren.adsdk.interfaces.AdListener;
import com.vungle.warren.adsdk.interfaces.IBannerListener;
import com.vungle.warren.adsdk.interfaces.IInterstitialAd;
import com.selvarel.bitslice.RoundedCornersTransformation;
import com.selvarel.bitslice.PermissionRequester;
import com.selvarel.bitslice.AdManager;
import com.selvarel.bitslice.InterstitialAdManager;
import com.selvarel.bitslice.AdController;
import com.selvarel.bitslice.AspectRatio;
import com.selvarel.bitslice.MediaType;
import com.selvarel.bitslice.PhotoPicker;
import com.selvarel.bitslice.AppInitializer;
import com.selvarel.bitslice.ImageSaver;
import com.selvarel.bitslice.DeviceChecker;
import com.selvarel.bitslice.PermissionUtils;
import com.selvarel.bitslice.SharedPrefUtils;
import com.selvarel.bitslice.AppUrls;
import com.selvarel.bitslice.ToastUtils;
import com.selvarel.bitslice.DialogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.adapter.DrawerAdapter;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.adapter.StreamBgAdapter;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.adapter.StreamEffectAdapter;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.adapter.StreamFilterAdapter;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.adapter.StreamStickerAdapter;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.bean.StreamBean;
import com.garreza.maker.utils.RecyclerItemDecoration;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.view.CustomScrollView;

/**
 * Implements OnClickListener so that one onClick switch handles every view registered in
 * bindClickListeners, and OnScrollEdgeListener so that it can be attached to the CustomScrollView
 * in initViews.
 */
public class ProHomeActivity extends BaseActivity implements View.OnClickListener, CustomScrollView.OnScrollEdgeListener {
    /**
     * Request code for the system capture intent in openCamera; onActivityResult reacts only to
     * this code.
     */
    private static final int REQUEST_CAMERA = 3;
    /**
     * Passed to permissionRequester.request by openSinglePhotoSelector; when it comes back through
     * onPhotoSelectorChosen it selects SinglePhotoSelector.
     */
    private static final int REQUEST_EDIT = 1;
    /**
     * Passed to permissionRequester.request for collage and freestyle; when it comes back through
     * onPhotoSelectorChosen it selects CollagePhotoSelector.
     */
    private static final int REQUEST_COLLAGE = 2;
    // The source the photo selector opens with once the permissions are granted.
    private String pendingType = "Edit";
    /**
     * Created in onCreate through initPhotoSelector, so it exists before any click can call
     * request on it; onRequestPermissionsResult forwards every result to it.
     */
    private PermissionRequester permissionRequester;
    private DrawerLayout drawerLayout;
    /**
     * Holds the loaded interstitial only when TapAd's ad object is an IInterstitialAd; it is
     * reassigned on each successful load in showInterstitialAd.
     */
    private IInterstitialAd interstitialAd;
    private TapAd tapAd;

    private FrameLayout bannerContainer;
    private XBanner xBanner;
    /**
     * Raw list of carousel image sources. The index of each entry is the carousel position that
     * the click switch in initBanner acts on, so reordering the entries changes what each page
     * opens.
     */
    private ArrayList bannerUrls;
    private ImageView adImage;
    /**
     * Created lazily by sendDelayedMessage, and every pending message on it is removed in
     * onDestroy.
     */
    private DelayedMessageHandler delayHandler;

    /**
     * Message codes for delayHandler only. The first one plays the current icon drawable; the
     * second one resets the drawable and then plays it.
     */
    private static final int MSG_AD_ANIMATE = 513;
    private static final int MSG_AD_SET_ANIMATION = 514;

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always exceed the 2000 ms window.
     */
    private long lastBackPressTime = 0;
    /**
     * Opened in onActivityResult only to check that the captured file exists, and closed again in
     * the same method.
     */
    private FileInputStream photoInputStream = null;

    private RecyclerView filterRecycler, effectRecycler, stickerRecycler, bgRecycler;
    private StreamFilterAdapter filterAdapter;
    private StreamEffectAdapter effectAdapter;
    private StreamStickerAdapter stickerAdapter;
    private StreamBgAdapter bgAdapter;

    /**
     * Each of the four lists stays null until its own request succeeds. Because every success
     * triggers bindAdapters, a rebind can run while some lists are still null.
     */
    private List<StreamBean.DatasBean> filterList;
    private List<StreamBean.DatasBean> effectList;
    private List<StreamBean.DatasBean> stickerList;
    private List<StreamBean.DatasBean> bgList;
    /**
     * One client shared by all four config loads, created lazily wherever it may be needed first.
     * Its pool keeps up to 10 idle connections alive for 120 seconds.
     */
    private OkHttpClient httpClient;
    private String photoPath;
    /**
     * Set to true by onAdTimeout so that an interstitial which finishes loading after the 7 second
     * timeout is not shown.
     */
    private boolean adDismissed = false;
    private Dialog loadingDialog;

    /**
     * Message codes understood by uiHandler; they are sent from OkHttp callback threads to switch
     * layouts on the main thread.
     */
    private static final int MSG_SHOW_STREAM = 4;
    private static final int MSG_SHOW_ERROR = 5;
    private LinearLayout streamLayout, errorLayout;

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_STREAM:
                    errorLayout.setVisibility(View.GONE);
                    streamLayout.setVisibility(View.VISIBLE);
                    bindAdapters();
                    break;
                case MSG_SHOW_ERROR:
                    errorLayout.setVisibility(View.VISIBLE);
                    streamLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and later a VmPolicy built from a new builder is installed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // Static flag set before any other setup in this screen.
        AppUrls.debugMode = true;
        // Target file for the system camera capture: the external storage root, then "MT", a
        // 13-character timestamp (year, month, day, seconds, milliseconds) and ".jpg". It is
        // computed once per activity instance, so every capture in this instance writes to the
        // same path.
        photoPath = Environment.getExternalStorageDirectory().getPath();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddssSSS");
        String name = sdf.format(new Date());
        photoPath = photoPath + "/" + "MT" + name + ".jpg";

        // Registers the permission result listener before any click can start a request.
        initPhotoSelector();
        // A failure to initialise the GPU native library is only printed, so the home screen still
        // opens.
        try {
            GPUImageNativeLibrary.initGpuNativeLibrary(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initViews() {
        streamLayout = findViewById(R.id.ll_stream);
        errorLayout = findViewById(R.id.ll_error);
        TextView tvReload = findViewById(R.id.tv_reload);

        // The reload link shows a loading dialog, makes sure the client exists and schedules all
        // four loads again. A 5 second timer closes the dialog whether or not any request has
        // answered.
        tvReload.setOnClickListener(v -> {
            showLoadingDialog("Refresh....");

            if (httpClient == null) {
                httpClient = new OkHttpClient.Builder()
                        .connectionPool(new ConnectionPool(10, 120, TimeUnit.SECONDS))
                        .build();
            }
            scheduleStickerLoad();
            scheduleEffectLoad();
            scheduleFilterLoad();
            scheduleBackgroundLoad();

            new Handler().postDelayed(() -> {
                dismissLoadingDialog();
            }, 5000L);

        });

        // Initial layout choice: the error layout is shown when there is no network, storage is
        // not ready or write permission is missing. Later fetch messages can still switch the
        // layout either way.
        if (!DeviceChecker.isNetworkAvailable(this) || !DeviceChecker.isStorageReady(this) || !PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            streamLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            streamLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }

        initBanner();
        initDrawer();
        CustomScrollView scrollView = findViewById(R.id.scroll_view);
        // Starts the scroll view 20 px down before the edge listener is attached.
        scrollView.smoothScrollTo(0, 20);
        scrollView.setOnScrollChangeListener(this);

        initStreamRecyclerViews();
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectionPool(new ConnectionPool(10, 120, TimeUnit.SECONDS))
                    .build();
        }
        scheduleStickerLoad();
        scheduleEffectLoad();
        scheduleFilterLoad();
        scheduleBackgroundLoad();
        // AppInitializer.init runs on a new thread so the main thread is not blocked while views
        // are set up.
        new Thread(this::initPlatform).start();
    }


    private void initPlatform() {
        AppInitializer.init(this);
    }


    private void scheduleStickerLoad() {
        // The four loads are staggered on uiHandler: effect at 0 ms, background at 10 ms, filter
        // at 20 ms and sticker at 30 ms. Each load method runs on the main thread, but enqueue
        // returns at once and the network work happens on OkHttp's threads.
        uiHandler.postDelayed(this::loadStickerConfig, 30);
    }

    private void loadStickerConfig() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectionPool(new ConnectionPool(10, 120, TimeUnit.SECONDS))
                    .build();
        }
        // Asynchronous GET whose callback runs on an OkHttp worker thread.
        Request request = new Request.Builder().url("http://content.example/photo/Stream/Config/sticker.json").build();
        httpClient.newCall(request).enqueue(new Callback() {
            // Failures of the sticker request are ignored; only the filter request switches the
            // screen to the error layout.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is used only if its category field equals "sticker", so a config
                // file served for another category is ignored. Any exception while reading or
                // parsing is printed and the sticker row keeps its previous list.
                if (response.isSuccessful()) {
                    try {
                        String data = response.body().string();
                        StreamBean streamBean = new Gson().fromJson(data, StreamBean.class);
                        if (streamBean != null && streamBean.getCategory().equals("sticker")) {
                            // The list is stored on the callback thread and read by bindAdapters
                            // once the message reaches the main thread.
                            stickerList = streamBean.getDatas();
                            uiHandler.sendEmptyMessage(MSG_SHOW_STREAM);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void scheduleFilterLoad() {
        uiHandler.postDelayed(this::loadFilterConfig, 20);
    }

    /**
     * Filter is the only category whose failures change the screen. A network failure or a non-2xx
     * response posts MSG_SHOW_ERROR. A later success of any category posts MSG_SHOW_STREAM and
     * switches the layout back.
     */
    private void loadFilterConfig() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectionPool(new ConnectionPool(10, 120, TimeUnit.SECONDS))
                    .build();
        }
        Request request = new Request.Builder().url("http://content.example/photo/Stream/Config/filter.json").build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                uiHandler.sendEmptyMessage(MSG_SHOW_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The loading dialog is closed as soon as any 2xx filter response arrives,
                    // before its body is parsed.
                    dismissLoadingDialog();
                    try {
                        String data = response.body().string();
                        StreamBean streamBean = new Gson().fromJson(data, StreamBean.class);
                        // The filter list is accepted only when the parsed category equals
                        // "filter".
                        if (streamBean != null && streamBean.getCategory().equals("filter")) {
                            filterList = streamBean.getDatas();
                            uiHandler.sendEmptyMessage(MSG_SHOW_STREAM);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    uiHandler.sendEmptyMessage(MSG_SHOW_ERROR);
                }
            }
        });
    }

    private void scheduleBackgroundLoad() {
        uiHandler.postDelayed(this::loadBackgroundConfig, 10);
    }

    /**
     * Follows the same pattern as the sticker loader, but a 2xx response also closes the loading
     * dialog. Failures leave the screen as it is.
     */
    private void loadBackgroundConfig() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectionPool(new ConnectionPool(10, 120, TimeUnit.SECONDS))
                    .build();
        }
        Request request = new Request.Builder().url("http://content.example/photo/Stream/Config/background.json").build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    dismissLoadingDialog();
                    try {
                        String data = response.body().string();
                        StreamBean streamBean = new Gson().fromJson(data, StreamBean.class);
                        // The background list is accepted only when the parsed category equals
                        // "background".
                        if (streamBean != null && streamBean.getCategory().equals("background")) {
                            bgList = streamBean.getDatas();
                            uiHandler.sendEmptyMessage(MSG_SHOW_STREAM);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void scheduleEffectLoad() {
        uiHandler.postDelayed(this::loadEffectConfig, 0);
    }

    /**
     * Follows the same pattern for the effect row: a 2xx response closes the dialog, the category
     * must equal "effect", and failures are ignored.
     */
    private void loadEffectConfig() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectionPool(new ConnectionPool(10, 120, TimeUnit.SECONDS))
                    .build();
        }
        Request request = new Request.Builder().url("http://content.example/photo/Stream/Config/effect.json").build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    dismissLoadingDialog();
                    try {
                        String data = response.body().string();
                        StreamBean streamBean = new Gson().fromJson(data, StreamBean.class);
                        if (streamBean != null && streamBean.getCategory().equals("effect")) {
                            effectList = streamBean.getDatas();
                            uiHandler.sendEmptyMessage(MSG_SHOW_STREAM);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Each row gets the same item decoration and its own horizontal LinearLayoutManager. A
     * RecyclerView layout manager can be attached to only one RecyclerView, so the four managers
     * cannot be shared.
     */
    private void initStreamRecyclerViews() {
        filterRecycler = findViewById(R.id.rlv_filter);
        filterRecycler.addItemDecoration(new RecyclerItemDecoration(8, 8, 8, 8));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        filterRecycler.setLayoutManager(linearLayoutManager);

        effectRecycler = findViewById(R.id.rlv_effect);
        effectRecycler.addItemDecoration(new RecyclerItemDecoration(8, 8, 8, 8));
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        effectRecycler.setLayoutManager(linearLayoutManager1);

        stickerRecycler = findViewById(R.id.rlv_sticker);
        stickerRecycler.addItemDecoration(new RecyclerItemDecoration(8, 8, 8, 8));
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        stickerRecycler.setLayoutManager(linearLayoutManager2);

        bgRecycler = findViewById(R.id.rlv_bg);
        bgRecycler.addItemDecoration(new RecyclerItemDecoration(8, 8, 8, 8));
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        bgRecycler.setLayoutManager(linearLayoutManager3);
    }

    /**
     * Creates new adapters from the current lists on every call, replacing the previous ones. Item
     * clicks are routed to the matching open*Show method. The loading dialog is closed once all
     * four rows are bound.
     */
    private void bindAdapters() {
        filterAdapter = new StreamFilterAdapter(this, filterList);
        filterRecycler.setAdapter(filterAdapter);
        filterAdapter.setOnItemClickListener((pos, bean) -> openFilterShow(pos, bean));

        effectAdapter = new StreamEffectAdapter(this, effectList);
        effectRecycler.setAdapter(effectAdapter);
        effectAdapter.setOnItemClickListener((pos, bean) -> openEffectShow(pos, bean));

        stickerAdapter = new StreamStickerAdapter(this, stickerList);
        stickerRecycler.setAdapter(stickerAdapter);
        stickerAdapter.setOnItemClickListener((pos, bean) -> openStickerShow(pos, bean));

        bgAdapter = new StreamBgAdapter(this, bgList);
        bgRecycler.setAdapter(bgAdapter);
        bgAdapter.setOnItemClickListener((pos, bean) -> openBackgroundShow(pos, bean));

        dismissLoadingDialog();
    }

    /**
     * Opens ProShowActivity in "stream" mode. The item's type and its URL list are passed as
     * extras, and the list is cast to Serializable so it can travel in the Intent. After the
     * screen starts, one ad is shown and another is preloaded.
     */
    private void openFilterShow(int pos, StreamBean.DatasBean bean) {
        Intent intent = new Intent(this, ProShowActivity.class);
        intent.putExtra("title", "Filter");
        intent.putExtra("type", bean.getType());
        intent.putExtra("clickType", "stream");
        intent.putExtra("bean", (Serializable) bean.getUrls());
        startActivity(intent);

        AdController.getInstance().showAd(this);
        AdManager.getInstance().preload(this);
    }

    /**
     * Same flow as openFilterShow; only the "Effect" title extra differs.
     */
    private void openEffectShow(int pos, StreamBean.DatasBean bean) {
        Intent intent = new Intent(this, ProShowActivity.class);
        intent.putExtra("title", "Effect");
        intent.putExtra("type", bean.getType());
        intent.putExtra("clickType", "stream");
        intent.putExtra("bean", (Serializable) bean.getUrls());
        startActivity(intent);

        AdController.getInstance().showAd(this);
        AdManager.getInstance().preload(this);
    }

    /**
     * Same flow as openFilterShow; only the "Sticker" title extra differs.
     */
    private void openStickerShow(int pos, StreamBean.DatasBean bean) {
        Intent intent = new Intent(this, ProShowActivity.class);
        intent.putExtra("title", "Sticker");
        intent.putExtra("type", bean.getType());
        intent.putExtra("clickType", "stream");
        intent.putExtra("bean", (Serializable) bean.getUrls());
        startActivity(intent);

        AdController.getInstance().showAd(this);
        AdManager.getInstance().preload(this);
    }

    /**
     * Same flow as openFilterShow; only the "Background" title extra differs.
     */
    private void openBackgroundShow(int pos, StreamBean.DatasBean bean) {
        Intent intent = new Intent(this, ProShowActivity.class);
        intent.putExtra("title", "Background");
        intent.putExtra("type", bean.getType());
        intent.putExtra("clickType", "stream");
        intent.putExtra("bean", (Serializable) bean.getUrls());
        startActivity(intent);

        AdController.getInstance().showAd(this);
        AdManager.getInstance().preload(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Resets the "isSelect" preference to false each time the home screen becomes visible
        // again.
        SharedPrefUtils.putBoolean(this, "isSelect", false);
    }


    private void initPhotoSelector() {
        permissionRequester = new PermissionRequester(this);
        // The listener receives only the request code, which is why the selector type is kept in
        // pendingType.
        permissionRequester.setResultListener(this::onPhotoSelectorChosen);
    }


    /**
     * Maps a granted request code to the selector class and opens it with the type stored in
     * pendingType. Any other code, REQUEST_CAMERA included, is ignored.
     */
    private void onPhotoSelectorChosen(int code) {
        switch (code) {
            case REQUEST_EDIT:
                openPhotoSelector(SinglePhotoSelector.class, pendingType);
                break;
            case REQUEST_COLLAGE:
                openPhotoSelector(CollagePhotoSelector.class, pendingType);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        refreshBannerAd();
        dismissLoadingDialog();
        xBanner.startAutoPlay();
        if (effectAdapter != null) {
            effectAdapter.notifyDataSetChanged();
        }
        if (stickerAdapter != null) {
            stickerAdapter.notifyDataSetChanged();
        }
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
        if (bgAdapter != null) {
            bgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The container is emptied first so repeated resumes do not stack banner views. The ad
     * callbacks then show the container on load and hide it on error.
     */
    private void refreshBannerAd() {
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer.addView(AdManager.getInstance().loadBanner(this, new IBannerListener() {
                @Override
                public void onAdError(String message) {
                    bannerContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    bannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClose() {

                }
            }));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer.setVisibility(View.GONE);
        }
    }


    private void sendDelayedMessage(int msgWhat, long delayMillis) {
        if (delayHandler == null) {
            delayHandler = new DelayedMessageHandler();
        }
        delayHandler.sendEmptyMessageDelayed(msgWhat, delayMillis);
    }

    /**
     * Runs the ad icon animation loop. MSG_AD_ANIMATE, sent 500 ms after initHeader, starts the
     * icon's AnimationDrawable and schedules MSG_AD_SET_ANIMATION for 3000 ms later. That message
     * resets the drawable and animates again, which schedules the next run, so the cycle repeats
     * every 3 seconds until onDestroy clears the queue.
     */
    class DelayedMessageHandler extends Handler {
        private DelayedMessageHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_AD_ANIMATE:
                    animateAdImage();
                    break;
                case MSG_AD_SET_ANIMATION:
                    // Sets the image to shape_ani_ad before starting it, so this branch animates
                    // whatever drawable was there before.
                    adImage.setImageResource(R.drawable.shape_ani_ad);
                    animateAdImage();
                    break;
            }
        }

        /**
         * The loop stops as soon as the icon's drawable is not an AnimationDrawable, because
         * nothing is scheduled in that case.
         */
        private void animateAdImage() {
            Drawable drawable = adImage.getDrawable();
            if (!(drawable instanceof AnimationDrawable)) {
                return;
            }
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.start();
            sendEmptyMessageDelayed(MSG_AD_SET_ANIMATION, 3000);
        }
    }

    @Override
    public void initHeader() {
        ImageView ivSet = findViewById(R.id.iv_left);
        ivSet.setImageResource(R.drawable.ic_set_);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.app_name);
        adImage = findViewById(R.id.iv_ad);
        adImage.setVisibility(View.VISIBLE);
        sendDelayedMessage(MSG_AD_ANIMATE, 500);
        drawerLayout = findViewById(R.id.dl_drawer);
        bannerContainer = findViewById(R.id.fl_banner);
    }


    @Override
    public void bindClickListeners() {
        int[] vIds = new int[]{R.id.ll_edit, R.id.ll_college, R.id.ll_effect, R.id.ll_camera, R.id.ll_policy, R.id.ll_store,
                R.id.ll_share, R.id.ll_ad, R.id.iv_ad, R.id.ll_left, R.id.ll_free, R.id.tv_filter_more, R.id.tv_effect_more,
                R.id.tv_sticker_more, R.id.tv_bg_more};
        for (int i : vIds) {
            findViewById(i).setOnClickListener(this);
        }
    }

    /**
     * Sets up the carousel. A one-shot pre-draw listener sizes its container, page images are
     * loaded through Glide, and a click switch sends each page position to its own screen.
     */
    private void initBanner() {
        xBanner = findViewById(R.id.vp_college);
        final RelativeLayout relativeLayout = findViewById(R.id.rl_main);
        // The listener removes itself on its first call, so the height is set only once. Height =
        // width / 1.7, truncated; for example, a width of 1080 px gives 635 px. Returning true
        // lets that first draw go ahead.
        relativeLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                relativeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
                layoutParams.height = (int) (relativeLayout.getWidth() / 1.7);
                relativeLayout.setLayoutParams(layoutParams);
                return true;
            }
        });
        bannerUrls = new ArrayList<>();
        // The first page is loaded from the app's assets and the rest from the content server.
        bannerUrls.add("file:///android_asset/banner/banner1.png");

        bannerUrls.add("http://content.example/photo/Resource/banner/camera.png");
        bannerUrls.add("http://content.example/photo/Resource/banner/banner8.png");
        bannerUrls.add("http://content.example/photo/Resource/banner/banner2.png");
        bannerUrls.add("http://content.example/photo/Resource/banner/banner3.png");
        bannerUrls.add("http://content.example/photo/Resource/banner/banner4.png");
        bannerUrls.add("http://content.example/photo/Resource/banner/banner5.png");
        bannerUrls.add("http://content.example/photo/Resource/banner/banner6.png");
        bannerUrls.add("http://content.example/photo/Resource/banner/banner7.png");

        xBanner.setData(bannerUrls, null);
        // Each page view is loaded through Glide with a rounded-corner transformation (radius
        // argument 15). Load exceptions are printed, so one bad page does not break the carousel.
        xBanner.setmAdapter((banner, view, position) -> {
            RequestOptions imageRequestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(ProHomeActivity.this, 15));
            try {
                Glide.with(ProHomeActivity.this).load(bannerUrls.get(position)).apply(imageRequestOptions).into((ImageView) view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        xBanner.setPageTransformer(Transformer.Default);
        // Positions match the bannerUrls order. Pages 0, 3 and 5 go to photo selectors, 1 to the
        // camera, 4 and 6 to store page 2, and 2, 7 and 8 to sticker types in ProShowActivity.
        xBanner.setOnItemClickListener((banner, position) -> {
            switch (position) {
                case 0:
                    requestPermissionThenOpen(REQUEST_COLLAGE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CollagePhotoSelector.class, "collage");
                    break;
                case 1:
                    // Same camera flow as the ll_camera click. If camera permission is missing,
                    // storage and camera permissions are requested together. On API 21 and later
                    // the PhotoPicker flow is used; below that, the system capture intent is used.
                    // A denial is only logged.
                    if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                        PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    openPoseCamera();
                                } else {
                                    openCamera();
                                }
                            }

                            @Override
                            public void onDenied() {
                                Log.i("xh", "Permission Request Failed");
                            }
                        });

                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            openPoseCamera();
                        } else {
                            openCamera();
                        }
                    }
                    break;
                case 2:
                    // Unlike stream items, these pages pass only a title and a fixed type, with no
                    // clickType or URL list.
                    Intent intent = new Intent(this, ProShowActivity.class);
                    intent.putExtra("title", "Sticker");
                    intent.putExtra("type", "Vaporware");
                    startActivity(intent);
                    break;
                case 3:
                    openSinglePhotoSelector("Breast");
                    break;
                case 4:
                    Intent intentStore1 = new Intent(this, ProStoreActivity.class);
                    intentStore1.putExtra("pageFlag", 2);
                    startActivity(intentStore1);
                    break;
                case 5:
                    openSinglePhotoSelector("Stretch");
                    break;
                case 6:
                    Intent intentStore2 = new Intent(this, ProStoreActivity.class);
                    intentStore2.putExtra("pageFlag", 2);
                    startActivity(intentStore2);
                    break;
                case 7:
                    Intent intent1 = new Intent(this, ProShowActivity.class);
                    intent1.putExtra("title", "Sticker");
                    intent1.putExtra("type", "Lips");
                    startActivity(intent1);
                    break;
                case 8:
                    Intent intent2 = new Intent(this, ProShowActivity.class);
                    intent2.putExtra("title", "Sticker");
                    intent2.putExtra("type", "Eyebrow");
                    startActivity(intent2);
                    break;
            }
        });
    }

    /**
     * The image, title and hint lists are read in parallel, so they must have the same length and
     * order. Index 0 is share, 1 is privacy and 2 is feedback, matching the switch in
     * onDrawerItemClick.
     */
    private void initDrawer() {
        RecyclerView rlvDrawer = findViewById(R.id.rlv_drawer);
        rlvDrawer.setLayoutManager(new LinearLayoutManager(this));

        ArrayList<Integer> drawerImageList = new ArrayList<>();
        drawerImageList.clear();
        drawerImageList.add(R.drawable.ic_shareapp);
        drawerImageList.add(R.drawable.ic_privacypolicy);
        drawerImageList.add(R.drawable.ic_feedback);

        ArrayList<Integer> drawerTitleList = new ArrayList<>();
        drawerTitleList.clear();
        drawerTitleList.add(R.string.collage_drawer_share);
        drawerTitleList.add(R.string.collage_drawer_privacy);
        drawerTitleList.add(R.string.collage_drawer_feed);

        ArrayList<Integer> drawerHintList = new ArrayList<>();
        drawerHintList.clear();
        drawerHintList.add(R.string.collage_drawer_share_);
        drawerHintList.add(R.string.collage_drawer_privacy_);
        drawerHintList.add(R.string.collage_drawer_feed_);
        DrawerAdapter drawerAdapter = new DrawerAdapter(drawerImageList, drawerTitleList, drawerHintList, this);
        rlvDrawer.setAdapter(drawerAdapter);
        drawerAdapter.setOnItemClickListener(this::onDrawerItemClick);
        TextView versionName = findViewById(R.id.tv_version_code);
        versionName.setText("1.2");
    }

    /**
     * Positions outside 0 to 2 do nothing.
     */
    private void onDrawerItemClick(int position) {
        switch (position) {
            case 0:
                shareApp();
                break;
            case 1:
                openPrivacyPolicy();
                break;
            case 2:
                sendFeedback();
                break;
        }
    }


    /**
     * Opens a chooser for apps that accept plain text, carrying the promotional message.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, ("You can’t believe that : This is a powerful photo editor with beauty makeup sticker popular filters editor tools. Download it and enjoy now"));
        this.startActivity(Intent.createChooser(sendIntent, ("Share To:")));
    }

    /**
     * Opens the policy page with ACTION_VIEW. If no app can handle the link, startActivity throws
     * ActivityNotFoundException.
     */
    private void openPrivacyPolicy() {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        Uri content_url = Uri.parse("https://privacy.example/docs/policy/");
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Opens an email chooser with the support address as the recipient and an empty subject and
     * body.
     */
    private void sendFeedback() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "");
        this.startActivity(Intent.createChooser(sendIntent, ("Choose Email Client")));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is forwarded so that requests issued through permissionRequester can
        // finish; its listener then passes the request code to onPhotoSelectorChosen.
        this.permissionRequester.handleResult(requestCode, permissions, grantResults);
    }

    /**
     * The type is stored before the request is made, so an asynchronous grant can still open the
     * right selector. isGranted is checked right after request. If permission is already granted,
     * the selector opens at once; otherwise the rationale is shown.
     */
    private void requestPermissionThenOpen(int requestCode, String[] permissions, Class<?> cls, String type) {
        this.pendingType = type;
        this.permissionRequester.request(permissions, requestCode);
        if (this.permissionRequester.isGranted()) {
            openPhotoSelector(cls, type);
        } else {
            this.permissionRequester.showRationale();
        }
    }

    /**
     * The chosen screen receives the type as the "source" extra. AdManager's interstitial is shown
     * every time; InterstitialAdManager's ad is shown as well except for "Breast" and "Stretch".
     * For example, "Edit" triggers both ad calls, while "Stretch" triggers only the first.
     */
    private void openPhotoSelector(Class<?> cls, String type) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("source", type);
        startActivity(intent);
        AdManager.getInstance().showInterstitial(this);
        if (!type.equals("Breast") && !type.equals("Stretch")) {
            InterstitialAdManager.getInstance().showAd(this);
        }
    }

    /**
     * Single-photo flows ask for storage, camera and Wi-Fi state permissions together, using
     * REQUEST_EDIT.
     */
    private void openSinglePhotoSelector(String type) {
        requestPermissionThenOpen(REQUEST_EDIT, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.CHANGE_WIFI_STATE}, SinglePhotoSelector.class, type);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitOnDoubleBack();
                return false;
            case KeyEvent.KEYCODE_HOME:
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each call shows a dialog, clears adDismissed and creates a new TapAd, replacing the previous
     * one. A loaded interstitial is shown only if the 7 second timeout has not fired yet and tapAd
     * is still valid; otherwise the dialog is just closed. For example, an ad that loads at 8
     * seconds is never shown.
     */
    private void showInterstitialAd() {
        showLoadingDialog("Loading...");
        adDismissed = false;
        tapAd = new TapAd(this, "32_513");
        tapAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                Log.i("xh", "onAdLoaded:32_513");
                Object adObject = ad.getAdObject();
                if (adObject instanceof IInterstitialAd) {
                    interstitialAd = (IInterstitialAd) adObject;
                    if (!adDismissed) {
                        if (tapAd != null && tapAd.isValid()) {
                            interstitialAd.show();
                        } else {
                            dismissLoadingDialog();
                        }
                    }
                }
            }

            @Override
            public void onError(Ad ad, String message) {
                super.onError(ad, message);
                // On error, the dialog stays up for 3 more seconds before it closes.
                uiHandler.postDelayed(() -> {
                    dismissLoadingDialog();
                }, 3000);

                Log.i("xh", "onError:" + message + "32_513");
            }

            @Override
            public void onAdClose(Ad ad) {
                super.onAdClose(ad);
                dismissLoadingDialog();
                Log.i("xh", "onAdClose:32_513");
            }
        });
        tapAd.loadInterstitialAd();

        // Timeout guard: after 7 seconds the dialog is closed and any later load is blocked from
        // showing.
        new Handler().postDelayed(this::onAdTimeout, 7000);
    }

    /**
     * Closes the loading dialog and sets adDismissed, so onAdLoaded no longer shows an ad that
     * arrives afterwards.
     */
    private void onAdTimeout() {
        dismissLoadingDialog();
        adDismissed = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ad:
            case R.id.ll_ad:
                showInterstitialAd();
                break;
            case R.id.ll_edit:
                openSinglePhotoSelector("Edit");
                break;
            case R.id.ll_college:
                requestPermissionThenOpen(REQUEST_COLLAGE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CollagePhotoSelector.class, "collage");
                break;
            case R.id.ll_effect:
                Intent intentEffect = new Intent(this, ProStoreActivity.class);
                intentEffect.putExtra("pageFlag", 1);
                startActivity(intentEffect);
                break;
            case R.id.ll_camera:
                if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                    PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                openPoseCamera();
                            } else {
                                openCamera();
                            }
                        }

                        @Override
                        public void onDenied() {
                            Log.i("xh", "Permission Request Failed");
                        }
                    });

                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        openPoseCamera();
                    } else {
                        openCamera();
                    }
                }
                break;
            case R.id.ll_store:
                Intent intentStore = new Intent(this, ProStoreActivity.class);
                intentStore.putExtra("pageFlag", 0);
                startActivity(intentStore);
                break;
            case R.id.ll_share:
                shareApp();
                break;
            case R.id.ll_left:
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.ll_drawer_back:
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.ll_free:
                requestPermissionThenOpen(REQUEST_COLLAGE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CollagePhotoSelector.class, "freestyle");
                break;
            case R.id.tv_filter_more:
                Intent intentFilterMore = new Intent(this, ProStoreActivity.class);
                intentFilterMore.putExtra("pageFlag", 0);
                startActivity(intentFilterMore);
                break;
            case R.id.tv_effect_more:
                Intent intentEffectMore = new Intent(this, ProStoreActivity.class);
                intentEffectMore.putExtra("pageFlag", 1);
                startActivity(intentEffectMore);
                break;
            case R.id.tv_sticker_more:
                Intent intentStickerMore = new Intent(this, ProStoreActivity.class);
                intentStickerMore.putExtra("pageFlag", 2);
                startActivity(intentStickerMore);
                break;
            case R.id.tv_bg_more:
                Intent intentBgMore = new Intent(this, ProStoreActivity.class);
                intentBgMore.putExtra("pageFlag", 3);
                startActivity(intentBgMore);
                break;
        }
    }


    /**
     * Asks the system camera to write the photo to photoPath through a file Uri, and the result
     * arrives in onActivityResult under REQUEST_CAMERA. Any exception while starting the intent
     * shows a toast instead of crashing.
     */
    private void openCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "open failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the PhotoPicker flow at a 4:3 ratio with both camera and gallery flags set to false.
     * Captured media goes to openImagePreview and a returned bitmap goes to saveAndShare; the
     * pose, filter and delete callbacks only log.
     */
    private void openPoseCamera() {
        PhotoPicker.with(this)
                .setAspectRatio(AspectRatio.RATIO_4_3)
                .setShowCamera(false)
                .setShowGallery(false)
                .setPoseClickListener(ProHomeActivity::logPose)
                .setFilterClickListener(ProHomeActivity::logFilter)
                .setMediaCallback(this::openImagePreview)
                .setBitmapCallback(this::saveAndShare)
                .setDelClickListener(ProHomeActivity::logDelete)
                .start();
    }

    private static void logPose() {
        Log.i("xh", "Pose");
    }

    private static void logFilter() {
        Log.i("xh", "Filter");
    }


    /**
     * Only pictures open the preview screen; any other media type is ignored.
     */
    private void openImagePreview(String path, MediaType mediaType) {
        if (mediaType == MediaType.PICTURE) {
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            intent.putExtra("image_path", path);
            startActivity(intent);
        }
    }

    /**
     * On a successful save, the returned uri string is passed to ShareActivity as "SAVE" with root
     * "Camera". On failure, only a toast is shown.
     */
    private void saveAndShare(Bitmap bitmap) {
        ImageSaver.saveBitmap(this, bitmap, new ImageSaver.SaveCallback() {
            @Override
            public void onSuccess(String uri) {
                Intent intent = new Intent(ProHomeActivity.this, ShareActivity.class);
                intent.putExtra("SAVE", uri);
                intent.putExtra("root", "Camera");
                startActivity(intent);
                Log.i("xh", "保存");
            }

            @Override
            public void onFailure() {
                ToastUtils.showToast(ProHomeActivity.this, "Save Failed...");
            }
        });
    }

    private static void logDelete() {
        Log.i("xh", "删除");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA:
                try {
                    photoInputStream = new FileInputStream(photoPath);
                    Intent intent = new Intent(this, SinglePhotoEditActivity.class);
                    intent.putExtra("uri", "file://" + photoPath);
                    intent.putExtra("root", "edit");
                    startActivity(intent);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (photoInputStream != null) {
                            photoInputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


    /**
     * Each call replaces loadingDialog with a new cancelable dialog, and dismissLoadingDialog acts
     * only on the most recent one.
     */
    public void showLoadingDialog(String msg) {
        loadingDialog = DialogUtils.createLoadingDialog(this, msg);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }


    /**
     * Safe to call when no dialog exists or it is already hidden. Exceptions from dismiss are
     * printed, so the timers and callbacks that call this method do not crash the screen.
     */
    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Autoplay stops while the screen is not visible and is restarted in onResume.
        xBanner.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        // Removes the pending animation messages so the 3 second loop stops.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Exits only on two back presses within 2000 ms. For example, with lastBackPressTime at 0, a
     * press at 10000 ms shows the toast and stores 10000. A press at 11500 ms (1500 ms later)
     * calls finish and then System.exit(0), which ends the process. A press at 12500 ms instead
     * would show the toast again.
     */
    public void exitOnDoubleBack() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "Click again to confirm exit", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onReachTop() {

    }

    @Override
    public void onReachBottom() {

    }
}
