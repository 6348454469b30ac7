/*
 * Shows one downloadable resource pack (a filter, effect, sticker or background set) and lets the
 * user download it and then apply it. initViews reads the category (title) and pack name (type)
 * from the intent and sets up the grid. If images for the pack already sit on external storage, it
 * shows Apply at once. It then queues fetchConfig, which loads the category's JSON on an OkHttp
 * background thread, picks the entry whose type matches and posts MSG_PACK_INFO_LOADED. Background
 * callbacks never touch views themselves; they store results in fields and post codes to the
 * main-thread handler, which draws the banner and preview list, moves the progress bar, and
 * reveals Apply once the zip is downloaded and unpacked.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity;


import com.squareup.picasso.Picasso;
import com.bumptech.glide.Glide;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvarel.bitslice.AdController;
import com.selvarel.bitslice.AdManager;
import com.selvarel.bitslice.AppConfig;
import com.selvarel.bitslice.AppUrls;
import com.selvarel.bitslice.BitmapLoader2;
import com.selvarel.bitslice.FileDownloader;
import com.selvarel.bitslice.MediaFileUtils;
import com.selvarel.bitslice.PermissionUtils;
import com.selvarel.bitslice.SharedPrefUtils;
import com.selvarel.bitslice.ToastUtils;
import com.selvarel.bitslice.ZipUtils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.adapter.DownAdapter;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.bean.DownInfoBean;
import com.garreza.maker.utils.RecyclerItemDecoration;

public class ProShowActivity extends BaseActivity {

    private ProgressBar bar_down;
    private TextView tv_down;
    private String title;
    private String type;
    private TextView tv_apply;
    private TextView tv_background;

    /**
     * Starts empty and is replaced by the matched pack's preview URLs from the network thread; the
     * handler builds the adapter from whatever it holds when MSG_PACK_INFO_LOADED runs.
     */
    private List<String> urls;
    private RecyclerView recyclerView;
    /**
     * Every entry from the category JSON, written by the network callback; only the entry whose
     * type matches this screen's type is used.
     */
    List<DownInfoBean.DatasBean> datas;
    private TextView tvOfficial;
    private String storeFreestyle;
    private String storeEdit;
    private ImageView iv_type;
    private String desc;
    private String bannerUrl;
    private FrameLayout fl_banner;
    private List<String> beanList;
    private static final int DOWN_MSG = 0x01;
    private static final int DOWN_MSG2 = 0x02;
    /**
     * Codes that background callbacks post to the handler so the matching view work runs on the
     * main thread.
     */
    private static final int MSG_DOWNLOAD_DONE = 0x03;
    private static final int MSG_DOWNLOAD_PROGRESS = 0x04;
    private static final int MSG_PACK_INFO_LOADED = 0x05;
    /**
     * Relative to the external storage root; a pack ends up under resourceDir, then title, then
     * type.
     */
    private String resourceDir = "PhotoCollagePro/.Resource/";
    /**
     * Latest download percentage, written on the downloader's callback and read when
     * MSG_DOWNLOAD_PROGRESS is handled.
     */
    private int progress;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DOWNLOAD_DONE:
                    AppUrls.enabled = true;
                    tv_apply.setVisibility(View.VISIBLE);
                    break;
                case MSG_DOWNLOAD_PROGRESS:

                    // The bar never shows less than 10, while the text shows the real value: at 4
                    // percent the bar sits at 10 and the label reads "4%".
                    if (progress < 10) {
                        bar_down.setProgress(10);
                    } else {
                        bar_down.setProgress(progress);
                    }
                    tv_down.setText(progress + "%");
                    break;
                case MSG_PACK_INFO_LOADED:
                    try {
                        // The same drawable serves as placeholder and error image, so a failed
                        // banner load leaves the placeholder showing; both callbacks do nothing.
                        Picasso.with(ProShowActivity.this).load(bannerUrl).placeholder(R.drawable.store_dowing).error(R.drawable.store_dowing).into(iv_type, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                            }


                            @Override
                            public void onError() {
                            }
                        });
                        tvOfficial.setText("@Photo Collage Story");

                        // When several JSON entries share the type, each message builds a fresh
                        // adapter from the current urls, replacing the previous one.
                        DownAdapter downAdapter = new DownAdapter(ProShowActivity.this, urls);

                        recyclerView.setAdapter(downAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private View decorView;

    @Override
    public void initViews() {
        tv_background = findViewById(R.id.tv_background);
        TextView tv_title = findViewById(R.id.tv_title);
        ImageView iv_left = findViewById(R.id.iv_left);
        iv_left.setImageResource(R.drawable.ic_single_back);
        tv_title.setTextColor(Color.BLACK);

        fl_banner = findViewById(R.id.fl_banner);

        bar_down = (ProgressBar) findViewById(R.id.bar_down);
        tv_down = (TextView) findViewById(R.id.tv_down);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        tvOfficial = (TextView) findViewById(R.id.tv_official);
        iv_type = findViewById(R.id.iv_type);

        Intent intent = getIntent();
        // Unchecked cast of the "bean" extra; a value of another type would fail here.
        beanList = (List<String>) getIntent().getSerializableExtra("bean");

        title = intent.getStringExtra("title");
        type = intent.getStringExtra("type");
        storeEdit = intent.getStringExtra("storeEdit");
        storeFreestyle = intent.getStringExtra("storeFreestyle");
        TextView tvType = (TextView) findViewById(R.id.tv_type);
        tvType.setText(type);
        try {
            // Cached for applyImmersiveMode, which runs on every onResume.
            decorView = getWindow().getDecorView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        urls = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        /*Sticker need to set items_span_4*/
        if (title != null) {
            if ("Sticker".equals(title)) {
                recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
                recyclerView.addItemDecoration(new RecyclerItemDecoration(5, 5, 0, 0));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                recyclerView.addItemDecoration(new RecyclerItemDecoration(30, 30, 30, 30));
            }
        }
        // Local check for an already unpacked pack: for title "Filter" and type "X" it lists
        // images under the storage root, then PhotoCollagePro/.Resource/Filter/X, and any image
        // found shows Apply. Titles other than the four cases skip this check.
        if (title != null) {
            switch (title) {
                case "Filter":
                    int filterCount = MediaFileUtils.listImagePaths(
                            Environment.getExternalStorageDirectory() + "/" + resourceDir + "Filter/" + type
                    ).size();
                    if (filterCount > 0) {
                        showApplyButton();
                    }
                    break;
                case "Effect":
                    int effectCount = MediaFileUtils.listImagePaths(
                            Environment.getExternalStorageDirectory() + "/" + resourceDir + "Effect/" + type
                    ).size();
                    if (effectCount > 0) {
                        showApplyButton();
                    }
                    break;
                case "Sticker":
                    int stickerCount = MediaFileUtils.listImagePaths(
                            Environment.getExternalStorageDirectory() + "/" + resourceDir + "Sticker/" + type
                    ).size();
                    if (stickerCount > 0) {
                        showApplyButton();
                    }
                    break;
                case "Background":
                    int bgCount = MediaFileUtils.listImagePaths(
                            Environment.getExternalStorageDirectory() + "/" + resourceDir + "Background/" + type
                    ).size();
                    if (bgCount > 0) {
                        showApplyButton();
                    }
                    break;
            }
        }

        // Runs after the local checks, so the remote preview info loads whether or not the pack is
        // already present.
        loadConfigDelayed(title);
        tv_title.setText(title);

        // Second presence check, on the folder that unzipping produces inside the download save
        // path (title/type/type), handed to the downloader's fileExists.
        String saveDir = resourceDir + title + "/" + type + "/" + type;
        if (FileDownloader.getInstance().fileExists(saveDir)) {
            showApplyButton();
        }
    }

    private void loadConfigDelayed(String title) {
        // A zero delay still defers fetchConfig to a later pass of the main looper, after
        // initViews returns; the request itself is then made asynchronously.
        handler.postDelayed(() -> fetchConfig(title), 0);
    }

    private void fetchConfig(String title) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("http://cdn.example/photo/ResourceInfo/" + title + "/" + title + ".json")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success response, like a failed call (onFailure is empty), posts nothing,
                // so the preview list stays empty and the banner is never loaded.
                if (response.isSuccessful()) {
                    // Reads the whole body as text on this worker thread; an IOException here
                    // propagates out of onResponse.
                    String responseBody = response.body().string();
                    try {
                        Gson gson = new Gson();
                        DownInfoBean listBean = gson.fromJson(responseBody, DownInfoBean.class);
                        datas = listBean.getDatas();
                        if (datas != null) {
                            for (int i = 0; i < datas.size(); i++) {
                                if (type.equals(datas.get(i).getType())) {
                                    urls = datas.get(i).getUrls();
                                    bannerUrl = datas.get(i).getBanner_url();
                                    desc = datas.get(i).getDesc();
                                    // One message per matching entry; the fields above are set
                                    // before the post, so the handler sees them.
                                    handler.sendEmptyMessage(MSG_PACK_INFO_LOADED);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Swaps the download control for the Apply control; used both when the pack is found locally
     * and, through showApplyButton, at startup.
     */
    private void showApplyButton() {
        tv_down.setVisibility(View.GONE);
        tv_apply.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindClickListeners() {
        findViewById(R.id.ll_left).setOnClickListener(this::onBackClicked);
        tv_down.setOnClickListener(this::onDownloadClicked);
        tv_apply.setOnClickListener(this::onApplyClicked);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onDownloadClicked(View v) {
        AdController.getInstance().release();
        tv_background.setVisibility(View.GONE);
        // The zip is fetched from the category/pack folder and saved under the same relative path
        // on external storage.
        String resourceUrl = "https://cdn.example/photo/Resource/" + title + "/" + type + "/" + type + ".zip";
        String savePath = "/PhotoCollagePro/.Resource/" + title + "/" + type;
        downloadResource(resourceUrl, savePath);
        // Disables the download control so a second tap can't start a parallel download; nothing
        // re-enables it afterwards.
        tv_down.setClickable(false);
        tv_down.setEnabled(false);
        tv_down.setFocusable(false);
    }

    private void onApplyClicked(View v) {
        checkPermissionAndProceed();
    }

    private void downloadResource(String url, String savePath) {
        FileDownloader.getInstance().download(url, savePath, new FileDownloader.DownloadCallback() {
            @Override
            public void onSuccess() {
                // Stores "NO" under the "FLAG" preference before unpacking.
                SharedPrefUtils.putString(ProShowActivity.this, "FLAG", "NO");
                // Unpacks into the save path. The zip is deleted only if extraction left images in
                // the type folder, so a bad extraction keeps the zip, but the done message is sent
                // either way.
                ZipUtils.unzip(Environment.getExternalStorageDirectory() + savePath + "/" + type + ".zip",
                        Environment.getExternalStorageDirectory() + savePath);
                List<String> urlPath = MediaFileUtils.listImagePaths(Environment.getExternalStorageDirectory() + savePath + "/" + type);
                if (urlPath.size() > 0) {
                    BitmapLoader2.deleteFileByPath(Environment.getExternalStorageDirectory() + savePath + "/" + type + ".zip");
                }
                handler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
            }

            @Override
            public void onProgress(int percent) {
                // Progress is only reported for URLs that don't contain "png".
                if (!url.contains("png")) {
                    progress = percent;
                    handler.sendEmptyMessage(MSG_DOWNLOAD_PROGRESS);
                }
            }

            @Override
            public void onFailure() {
                MediaFileUtils.listImagePaths(Environment.getExternalStorageDirectory() + savePath + "/" + type);
                // Removes a partial zip so a later presence check doesn't treat it as a finished
                // pack.
                BitmapLoader2.deleteFileByPath(Environment.getExternalStorageDirectory() + savePath + "/" + type + ".zip");
                // Chooses the failure code: a URL without "png" posts DOWN_MSG; a png URL
                // containing "1" (for example one ending in "a1.png") posts DOWN_MSG2, and any
                // other png URL posts DOWN_MSG.
                if (!url.contains("png")) {
                    handler.sendEmptyMessage(DOWN_MSG);
                } else {
                    if (url.contains("1")) {
                        handler.sendEmptyMessage(DOWN_MSG2);
                    } else {
                        handler.sendEmptyMessage(DOWN_MSG);
                    }
                }
            }
        });
    }

    private void checkPermissionAndProceed() {
        // Camera permission is required before leaving for the editor or selector; on denial the
        // user only sees a toast and stays here.
        String[] permissions = {Manifest.permission.CAMERA};
        if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            PermissionUtils.requestPermissions(this, permissions, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    proceedToEditor();
                }

                @Override
                public void onDenied() {
                    ToastUtils.showToast(ProShowActivity.this, "Permission application failed");
                }
            });
        } else {
            proceedToEditor();
        }
    }

    private void proceedToEditor() {
        // A non-empty storeEdit means the store screen was opened from an editor. In that case the
        // store singleton is finished and the title is saved as "source". If finishing throws, the
        // preference write is skipped. Otherwise the photo selector opens with "source" passed as
        // an extra.
        if (storeEdit != null && !storeEdit.isEmpty()) {
            try {
                ProStoreActivity.getInstance().finish();
                SharedPrefUtils.putString(this, "source", title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(ProShowActivity.this, SinglePhotoSelector.class);
            intent.putExtra("source", title);
            startActivity(intent);
        }
        // Runs in both branches, so this screen never stays behind the next one.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_down;
    }

    @Override
    public void onResume() {
        super.onResume();
        applyImmersiveMode();
        if (fl_banner != null) {
            // Clearing first matters because the banner view comes from a shared singleton; adding
            // a view that still has a parent throws, so onPause detaches it as well.
            fl_banner.removeAllViews();
            if (AdManager.getInstance().bannerView != null && AppConfig.showBanner) {
                fl_banner.setVisibility(View.VISIBLE);
                fl_banner.addView(AdManager.getInstance().bannerView);
            } else {
                fl_banner.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fl_banner != null) {
            fl_banner.removeAllViews();
            fl_banner.setVisibility(View.GONE);
        }
    }

    private void applyImmersiveMode() {
        // IMMERSIVE_STICKY exists only from KitKat on, and the flags are applied only when a
        // navigation bar is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasNavigationBar()) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            // Relies on decorView having been cached in initViews.
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Starts from the framework's config_showNavigationBar value, then lets the system property
     * replace it: "1" means hardware keys and no bar, "0" forces a bar, and any other value keeps
     * the resource answer.
     */
    public boolean hasNavigationBar() {
        Resources resources = getResources();
        // An identifier of 0 means the resource wasn't found, which leaves the answer false.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavBar = false;
        if (id > 0) {
            hasNavBar = resources.getBoolean(id);
        }
        // the qemu.hw.mainkeys system property overrides the resource setting
        try {
            // SystemProperties is a hidden class, so it is reached by reflection; the get method
            // is static, so the receiver passed to invoke is ignored. Any reflection failure keeps
            // the resource-based result.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavBar;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Frees Glide's in-memory image cache when the screen goes away; failures are ignored.
            Glide.get(this).clearMemory();
        } catch (Exception e) {

        }
    }

    /**
     * Empty because all setup, including the remote fetch, starts from initViews.
     */
    @Override
    public void initData() {

    }

}
