/*
 * Shows a four-tab store of filter, effect, sticker and background items, each tab filled from a
 * JSON config fetched over HTTP. A tab tap or pull-to-refresh goes through switchTab or
 * refreshTab, which hide all lists and post fetchConfig to the main handler. The asynchronous
 * reply is parsed with Gson into that category's data field, and a message code is sent to
 * handler, which shows the list and builds its adapter on the main thread. Tapping an item opens
 * ProShowActivity for that item's type. initRecyclerViews must run before initHeader, and
 * showLoading and hideLoading share one dialog reference.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.selvarel.bitslice.RefreshCallback;
import com.selvarel.bitslice.EventLogger2;
import com.selvarel.bitslice.DialogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.adapter.StoreAdapter;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.adapter.TitleAdapter;
import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.bean.ResourceChildBean;
import com.garreza.maker.utils.RecyclerItemDecoration;

public class ProStoreActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Set in initRecyclerViews and returned by getInstance, so other code can reach the store that
     * ran that method most recently.
     */
    public static ProStoreActivity instance;
    private OkHttpClient httpClient;
    /**
     * Message codes. fetchConfig's callback sends one of the first four when its category parses,
     * and MSG_LOAD_FAILED on a network error or a non-2xx reply; handler switches on them.
     */
    private static final int MSG_LOAD_FILTER = 0;
    private static final int MSG_LOAD_EFFECT = 1;
    private static final int MSG_LOAD_STICKER = 2;
    private static final int MSG_LOAD_BACKGROUND = 3;
    private static final int MSG_LOAD_FAILED = 4;
    private Dialog loadingDialog;
    private String filterCategory, effectCategory, stickerCategory, backgroundCategory;
    private String storeTag;
    private boolean loadInProgress = false;
    private int currentTab = 0;
    /**
     * Prefix for the config URLs: fetchConfig appends the category and ".json", so category
     * "filter" gives a URL ending in "Config/filter.json".
     */
    private String baseUrl = "https://resources.example/photo/Resource/Config/";
    private LinearLayout errorLayout;
    private TextView reloadButton;
    /**
     * Holds the wrapper of whichever list was set up most recently, since each of the four setup
     * methods replaces it; the refresh callbacks notify this one wrapper.
     */
    private LRecyclerViewAdapter wrapperAdapter;

    public static ProStoreActivity getInstance()
    {
        return instance;
    }

    /**
     * Posting with zero delay queues fetchConfig on the main looper, so it runs on a later turn of
     * the message loop and this call returns at once.
     */
    private void loadCategoryDelayed(String category)
    {
        handler.postDelayed(() -> fetchConfig(category), 0);
    }

    private void fetchConfig(String category)
    {
        // Builds the client only if initHeader has not already done so; the pool keeps up to 10
        // idle connections alive for 120 seconds.
        if (httpClient == null)
        {
            httpClient = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(10, 120, TimeUnit.SECONDS))
                .build();
        }

        Request request = new Request.Builder()
            .url(baseUrl + category + ".json")
            .build();

        // enqueue runs the request off the main thread, so the callback does not touch views
        // itself; it stores data and sends a message to handler, which runs on the thread that
        // created it.
        httpClient.newCall(request).enqueue(new okhttp3.Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // A network failure such as a timeout becomes MSG_LOAD_FAILED, which dismisses the
                // dialog and shows the error layout with its reload button.
                handler.sendEmptyMessage(MSG_LOAD_FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // Only a 2xx status is parsed. Any other status sends the failure message, so the
                // error layout appears.
                if (response.isSuccessful())
                {
                    // The dialog is dismissed before parsing. A body that fails to parse, or
                    // parses to null, therefore sends no message: the lists stay hidden, the error
                    // layout stays as it was, and no dialog remains.
                    loadInProgress = false;
                    hideLoading();

                    // string() reads the whole body into memory, and OkHttp allows it only once
                    // per response.
                    String rawJson = response.body().string();
                    try
                    {
                        ResourceChildBean parsedData = new Gson().fromJson(rawJson, ResourceChildBean.class);
                        if (parsedData != null)
                        {
                            // Any category other than sticker, effect or filter is stored as
                            // background data; the callers only ever pass the four tab names.
                            if (category.equals("sticker"))
                            {
                                stickerDatas = parsedData.getDatas();
                                stickerCategory = parsedData.getCategory();
                                handler.sendEmptyMessage(MSG_LOAD_STICKER);
                            }
                            else if (category.equals("effect"))
                            {
                                effectDatas = parsedData.getDatas();
                                effectCategory = parsedData.getCategory();
                                handler.sendEmptyMessage(MSG_LOAD_EFFECT);
                            }
                            else if (category.equals("filter"))
                            {
                                filterDatas = parsedData.getDatas();
                                filterCategory = parsedData.getCategory();
                                handler.sendEmptyMessage(MSG_LOAD_FILTER);
                            }
                            else
                            {
                                backgroundDatas = parsedData.getDatas();
                                backgroundCategory = parsedData.getCategory();
                                handler.sendEmptyMessage(MSG_LOAD_BACKGROUND);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Silent error handling
                    }
                }
                else
                {
                    handler.sendEmptyMessage(MSG_LOAD_FAILED);
                }
            }
        });
    }

    private LRecyclerView filterList, effectList, stickerList, backgroundList;
    private List<ResourceChildBean.DatasBean> filterDatas, effectDatas, stickerDatas, backgroundDatas;
    private StoreAdapter filterAdapter, effectAdapter, stickerAdapter, backgroundAdapter;
    private TitleAdapter titleAdapter;
    private int pageFlag;
    private ArrayList<String> titles;
    private String editFlag;

    /**
     * Runs on the main thread. A success code shows that category's list, hides the error layout
     * and rebuilds its adapter. The failure code leaves every list hidden, because the calling tab
     * method has already run hideAllLists.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case MSG_LOAD_FILTER:
                    filterList.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    setupFilterList(filterCategory);
                    break;
                case MSG_LOAD_EFFECT:
                    effectList.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    setupEffectList(effectCategory);
                    break;
                case MSG_LOAD_STICKER:
                    stickerList.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    setupStickerList(stickerCategory);
                    break;
                case MSG_LOAD_BACKGROUND:
                    backgroundList.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    setupBackgroundList(backgroundCategory);
                    break;
                case MSG_LOAD_FAILED:
                    hideLoading();
                    errorLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_store;
    }

    @Override
    public void initRecyclerViews()
    {
        // Published before the views are looked up, so getInstance returns this activity from here
        // on.
        instance = this;

        filterList = findViewById(R.id.rlv_filter);
        filterList.addItemDecoration(new RecyclerItemDecoration(20, 20, 20, 0));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        filterList.setLayoutManager(layoutManager);

        effectList = findViewById(R.id.rlv_effect);
        effectList.addItemDecoration(new RecyclerItemDecoration(20, 20, 20, 0));
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        effectList.setLayoutManager(layoutManager1);

        stickerList = findViewById(R.id.rlv_sticker);
        stickerList.addItemDecoration(new RecyclerItemDecoration(20, 20, 20, 0));
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        stickerList.setLayoutManager(layoutManager2);

        backgroundList = findViewById(R.id.rlv_bg);
        backgroundList.addItemDecoration(new RecyclerItemDecoration(20, 20, 20, 0));
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        backgroundList.setLayoutManager(layoutManager3);

        // This order fixes the tab positions: 0 filter, 1 effect, 2 sticker, 3 background. It
        // matches the cases in switchTab and refreshTab and the pageFlag values.
        String[] titleArray = {"Filter", "Effect", "Sticker", "Background"};
        titles = new ArrayList<>(Arrays.asList(titleArray));
    }

    /**
     * Reads titles and the four lists, so initRecyclerViews must have run before it. It shows the
     * first loading dialog, because refreshTab shows none of its own.
     */
    @Override
    public void initHeader()
    {
        showLoading("Loading...");

        ImageView leftIcon = findViewById(R.id.iv_left);
        leftIcon.setImageResource(R.drawable.ic_single_back);

        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.collage_store));
        titleView.setTextColor(Color.BLACK);

        errorLayout = findViewById(R.id.ll_error);
        reloadButton = findViewById(R.id.tv_reload);

        RecyclerView titleRecycler = findViewById(R.id.rlv_title);
        // pageFlag picks the opening tab, 0 to 3, and defaults to 0 (Filter). A value outside that
        // range matches no case in refreshTab, so nothing loads and the dialog shown above stays
        // open.
        pageFlag = getIntent().getIntExtra("pageFlag", 0);
        // Only a non-empty value matters: it makes every detail intent carry a storeEdit extra.
        editFlag = getIntent().getStringExtra("edit");

        titleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        titleAdapter = new TitleAdapter(this, titles);
        titleRecycler.setAdapter(titleAdapter);

        // Built before the first fetch, so fetchConfig finds it non-null and reuses it.
        httpClient = new OkHttpClient.Builder()
            .connectionPool(new ConnectionPool(10, 120, TimeUnit.SECONDS))
            .build();

        titleAdapter.setOnItemClickListener(position -> switchTab(position));

        refreshTab(pageFlag);

        // Each pull-to-refresh shows a dialog and reloads its own tab. After a fixed 3000 ms it
        // ends the refresh animation whether or not the reply has arrived, and notifies
        // wrapperAdapter, which belongs to the list set up last. The three listeners below follow
        // the same pattern for their own positions.
        stickerList.setOnRefreshListener(new RefreshCallback()
        {
            @Override
            public void onRefresh()
            {
                showLoading("Refresh...");
                refreshTab(2);
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        stickerList.refreshComplete();
                        wrapperAdapter.notifyDataSetChanged();
                    }
                }, 3000);
            }
        });

        backgroundList.setOnRefreshListener(new RefreshCallback()
        {
            @Override
            public void onRefresh()
            {
                showLoading("Refresh...");
                refreshTab(3);
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        backgroundList.refreshComplete();
                        wrapperAdapter.notifyDataSetChanged();
                    }
                }, 3000);
            }
        });

        filterList.setOnRefreshListener(new RefreshCallback()
        {
            @Override
            public void onRefresh()
            {
                showLoading("Refresh...");
                refreshTab(0);
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        filterList.refreshComplete();
                        wrapperAdapter.notifyDataSetChanged();
                    }
                }, 3000);
            }
        });

        effectList.setOnRefreshListener(new RefreshCallback()
        {
            @Override
            public void onRefresh()
            {
                showLoading("Refresh...");
                refreshTab(1);
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        effectList.refreshComplete();
                        wrapperAdapter.notifyDataSetChanged();
                    }
                }, 3000);
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showLoading("Refresh...");
                // pageFlag is kept current by switchTab, so the retry reloads the tab the user
                // picked last, or the opening tab if none was picked.
                refreshTab(pageFlag);
            }
        });
    }

    /**
     * Unlike refreshTab, this records the position in pageFlag for the reload button and shows its
     * own dialog. A position outside 0 to 3 hides every list and leaves the dialog open, with no
     * request made.
     */
    private void switchTab(int position)
    {
        titleAdapter.setSelectedPosition(position);
        currentTab = position;

        hideAllLists();
        showLoading("Loading...");

        switch (position)
        {
            case 0:
                pageFlag = 0;
                loadCategoryDelayed("filter");
                break;
            case 1:
                pageFlag = 1;
                loadCategoryDelayed("effect");
                break;
            case 2:
                pageFlag = 2;
                loadCategoryDelayed("sticker");
                break;
            case 3:
                pageFlag = 3;
                loadCategoryDelayed("background");
                break;
        }
    }

    private void hideAllLists()
    {
        filterList.setVisibility(View.GONE);
        effectList.setVisibility(View.GONE);
        stickerList.setVisibility(View.GONE);
        backgroundList.setVisibility(View.GONE);
    }

    /**
     * Selects the tab and hides the lists like switchTab, but leaves pageFlag unchanged and shows
     * no dialog, so callers show one first.
     */
    private void refreshTab(int position)
    {
        titleAdapter.setSelectedPosition(position);
        currentTab = position;

        hideAllLists();

        switch (position)
        {
            case 0:
                loadCategoryDelayed("filter");
                break;
            case 1:
                loadCategoryDelayed("effect");
                break;
            case 2:
                loadCategoryDelayed("sticker");
                break;
            case 3:
                loadCategoryDelayed("background");
                break;
        }
    }

    @Override
    public void bindClickListeners()
    {
        findViewById(R.id.ll_left).setOnClickListener(this);
    }

    /**
     * bindClickListeners registers this listener only on the ll_left header area, so a click there
     * closes the store.
     */
    @Override
    public void onClick(View v)
    {
        finish();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Runs each time a sticker load succeeds. It builds a fresh adapter over stickerDatas, wraps
     * it for LRecyclerView, and replaces wrapperAdapter. The filter, effect and background setups
     * have the same shape and differ only in list, data and type string.
     */
    private void setupStickerList(String category)
    {
        stickerAdapter = new StoreAdapter(this, stickerDatas, "sticker");
        wrapperAdapter = new LRecyclerViewAdapter(stickerAdapter);
        stickerList.setAdapter(wrapperAdapter);
        stickerList.setNoMore(false);

        hideLoading();

        stickerAdapter.setOnItemClickListener((pos, item) -> openStickerDetail(pos, item));
    }

    /**
     * Passes a fixed title and the item's type to ProShowActivity and logs a "source" event.
     * storeEdit is added only when the edit extra is non-empty, so edit=null or "" adds nothing.
     * The other three open methods differ only in the label.
     */
    private void openStickerDetail(int position, ResourceChildBean.DatasBean item)
    {
        Intent intent = new Intent(this, ProShowActivity.class);
        intent.putExtra("title", "Sticker");
        intent.putExtra("type", item.getType());

        if (editFlag != null && !editFlag.equals(""))
        {
            intent.putExtra("storeEdit", "Sticker");
        }

        EventLogger2.logEvent(this, "source", "Sticker");
        startActivity(intent);
    }

    private void setupFilterList(String category)
    {
        filterAdapter = new StoreAdapter(this, filterDatas, "filter");
        wrapperAdapter = new LRecyclerViewAdapter(filterAdapter);
        filterList.setAdapter(wrapperAdapter);
        filterList.setNoMore(false);

        hideLoading();

        filterAdapter.setOnItemClickListener((pos, item) -> openFilterDetail(pos, item));
    }

    private void openFilterDetail(int position, ResourceChildBean.DatasBean item)
    {
        Intent intent = new Intent(this, ProShowActivity.class);
        intent.putExtra("title", "Filter");

        intent.putExtra("type", item.getType());

        if (editFlag != null && !editFlag.equals(""))
        {
            intent.putExtra("storeEdit", "Filter");
        }

        EventLogger2.logEvent(this, "source", "Filter");
        startActivity(intent);
    }

    private void setupEffectList(String category)
    {
        effectAdapter = new StoreAdapter(this, effectDatas, "effect");
        wrapperAdapter = new LRecyclerViewAdapter(effectAdapter);
        effectList.setAdapter(wrapperAdapter);
        effectList.setNoMore(false);

        hideLoading();

        effectAdapter.setOnItemClickListener((pos, item) -> openEffectDetail(pos, item));
    }

    private void openEffectDetail(int position, ResourceChildBean.DatasBean item)
    {
        Intent intent = new Intent(this, ProShowActivity.class);
        intent.putExtra("title", "Effect");
        intent.putExtra("type", item.getType());

        if (editFlag != null && !editFlag.equals(""))
        {
            intent.putExtra("storeEdit", "Effect");
        }

        EventLogger2.logEvent(this, "source", "Effect");
        startActivity(intent);
    }

    /**
     * Last of the four setups. Like the others, it dismisses the dialog itself, so a successful
     * load never leaves it open.
     */
    private void setupBackgroundList(String category)
    {
        backgroundAdapter = new StoreAdapter(this, backgroundDatas, "background");
        wrapperAdapter = new LRecyclerViewAdapter(backgroundAdapter);
        backgroundList.setAdapter(wrapperAdapter);
        backgroundList.setNoMore(false);

        hideLoading();

        backgroundAdapter.setOnItemClickListener((pos, item) -> openBackgroundDetail(pos, item));
    }

    private void openBackgroundDetail(int position, ResourceChildBean.DatasBean item)
    {
        Intent intent = new Intent(this, ProShowActivity.class);
        intent.putExtra("title", "Background");
        intent.putExtra("type", item.getType());

        if (editFlag != null && !editFlag.equals(""))
        {
            intent.putExtra("storeEdit", "Background");
        }

        EventLogger2.logEvent(this, "source", "Background");
        startActivity(intent);
    }

    /**
     * Each call builds a new dialog and overwrites loadingDialog, so hideLoading dismisses only
     * the latest one. setCancelable(true) lets the user close it with back.
     */
    public void showLoading(String message)
    {
        loadingDialog = DialogUtils.createLoadingDialog(this, message);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * Called from both the OkHttp callback thread and the main thread. Any exception from dismiss
     * is caught and dropped, so it never reaches the caller.
     */
    public void hideLoading()
    {
        try
        {
            if (loadingDialog != null)
            {
                loadingDialog.dismiss();
            }
        }
        catch (Exception e)
        {
            // Silent error handling
        }
    }
}
