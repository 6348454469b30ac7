/*
 * Hosts the effect panel under a camera preview and swaps one of three lazily inflated sub-panels
 * (beauty strength, pose overlays, filters) into a shared content container. Capture, hide and
 * pose-overlay requests go to the parent fragment, cast to CameraPreviewFragment. Beauty levels,
 * the two filter-panel toggles and the active GPU filter are written into shared singletons
 * (CameraConfig and FilterManager). The host sets the tab and ratio before showing the fragment,
 * and onHiddenChanged then rebuilds the tab and recolours the panel. The single SeekBar changes
 * beauty strength only while the beauty tab is current.
 */
package com.jalveren.cameralibrary.fragment;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.jalveren.cameralibrary.adapter.PreviewBeautyAdapter;
import com.jalveren.cameralibrary.adapter.PreviewFilterAdapter;
import com.jalveren.cameralibrary.adapter.PreviewPoseAdapter;
import com.jalveren.cameralibrary.adapter.PreviewPoseTitleAdapter;
import com.garreza.maker.utils.RecyclerItemDecoration;
import com.selvarel.bitslice.PoseResources;
import com.selvarel.bitslice.CameraConfig;
import com.selvarel.bitslice.FilterManager;
import com.selvarel.bitslice.GpuFilter;
import com.selvarel.bitslice.AppInitializer;
import com.selvarel.bitslice.FilterLoader;
import com.selvarel.bitslice.FilterItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 预览页面效果
 */
public class PreviewEffectFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Shared singleton fetched in onAttach; it holds the two beauty levels and the locked and
     * mirrored flags that the filter-panel buttons flip.
     */
    private CameraConfig effectSettings;
    /**
     * Captured from the activity in onAttach and used to inflate every sub-panel with a null
     * parent, so a panel joins the hierarchy only when it is added to contentLayout.
     */
    private LayoutInflater inflater;
    private View rootView;
    private Activity activity;
    /**
     * Last filter position applied or scrolled to; when the filter panel is first built, it is
     * scrolled to this position if the adapter starts elsewhere.
     */
    private int filterIndex = 0;
    /**
     * Must match a case string in updateRatioView exactly; any other value leaves the panel
     * colours unchanged.
     */
    private String ratio  = "RATIO_4_3";
    private PreviewBeautyAdapter beautyAdapter;
    private PreviewFilterAdapter filterAdapter;

    //布局
    private LinearLayout progressLayout;
    /**
     * Holds at most one sub-panel, because every show*Panel method empties it before adding its
     * own layout.
     */
    private LinearLayout contentLayout;
    private LinearLayout effectLayout;
    private ImageView takeButton;
    private ImageView downIcon;
    private RecyclerView poseRecycler;
    private RecyclerView filterRecycler;
    private RelativeLayout beautyLayout;
    private LinearLayout poseLayout;
    /**
     * Replaced on each title selection, so a listener set on an earlier adapter no longer receives
     * taps.
     */
    private PreviewPoseAdapter poseAdapter;
    private LinearLayout filterLayout;
    /**
     * Range 0 to 100, mapped to a beauty level of 0 to 1 by dividing by 100.
     */
    private SeekBar valueSeekBar;
    private Button blurButton;
    private Button vignetteButton;
    /**
     * Stays null until the pose panel is first built, hence the null checks in updateRatioView.
     */
    private ImageView noneButton;
    private PreviewPoseTitleAdapter titleAdapter;

    //美颜 0，构图 1，滤镜 2
    private int currentTab = 1;

    /**
     * Caches the activity and an inflater; the show*Panel methods run from onActivityCreated and
     * rely on both already being set here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        inflater = LayoutInflater.from(activity);
        effectSettings = CameraConfig.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_edit, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are wired here from the stored rootView, after the activity exists, rather
        // than inside onCreateView.
        initViews(rootView);
    }

    /**
     * 设置预览比例
     */

    public void setRatio(String ratio) {
        // Only stores the value; colours change the next time the fragment is shown and
        // onHiddenChanged calls updateRatioView.
        this.ratio = ratio;
    }

    /**
     * 按预览比例切换面板配色
     */
    private void updateRatioView(String ratio){
        // Two schemes are used: a white background with dark icons and title style 1, or a
        // translucent black background with white icons and title style 0.
        switch (ratio){
            case "RATIO_4_3":
                effectLayout.setBackgroundColor(Color.WHITE);
                if (noneButton != null) {
                    noneButton.setImageResource(R.drawable.ic_none);
                }
                if (titleAdapter != null) {
                    titleAdapter.setStyleMode(1);
                }
                // downIcon is set in initViews, so this method requires the views to exist
                // already.
                downIcon.setImageResource(R.drawable.ic_down);
                break;
            case "Ratio_16_9":
                // ARGB colour with alpha 0x60, which is 96 of 255 or about 38% opaque black.
                effectLayout.setBackgroundColor(Color.parseColor("#60000000"));
                if (noneButton != null) {
                    noneButton.setImageResource(R.drawable.ic_none_w);
                }
                if (titleAdapter != null) {
                    titleAdapter.setStyleMode(0);
                }
                downIcon.setImageResource(R.drawable.ic_down_w);
                break;
            case "RATIO_1_1":
                effectLayout.setBackgroundColor(Color.WHITE);
                if (noneButton != null) {
                    noneButton.setImageResource(R.drawable.ic_none);
                }
                if (titleAdapter != null) {
                    titleAdapter.setStyleMode(1);
                }
                downIcon.setImageResource(R.drawable.ic_down);
                break;
            default:break;
        }
    }

    /**
     * Looks up the fixed views, registers this fragment as the listener for the SeekBar and both
     * image buttons, then opens currentTab, which defaults to the pose panel.
     */
    private void initViews(View rootView) {
        progressLayout = (LinearLayout)rootView.findViewById(R.id.layout_progress);
        valueSeekBar = (SeekBar) rootView.findViewById(R.id.value_progress);
        // A maximum of 100 lets progress divide directly into a level, for example 65 becomes
        // 0.65.
        valueSeekBar.setMax(100);
        valueSeekBar.setOnSeekBarChangeListener(this);

        contentLayout =  (LinearLayout)rootView.findViewById(R.id.layout_content);
        takeButton = (ImageView) rootView.findViewById(R.id.iv_take);
        takeButton.setOnClickListener(this);

        downIcon = (ImageView) rootView.findViewById(R.id.iv_down);
        downIcon.setOnClickListener(this);

        effectLayout = (LinearLayout) rootView.findViewById(R.id.ll_effect);
        selectTab(currentTab);
    }

    /**设置当前显示的tab页*/
    public void setCurrentTab( int position) {
        // Only records the tab; it takes effect on the next initViews or onHiddenChanged(false).
        currentTab = position;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when a show or hide transaction makes the fragment visible; it rebuilds the
        // chosen tab and reapplies the ratio colours.
        if(!hidden){
            selectTab(currentTab);
            updateRatioView(ratio);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached sub-panel from the old view tree so it can be added to a new
        // contentLayout later; Android refuses to add a view that still has a parent.
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // After detach, any code path that reads activity sees null.
        activity = null;
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // One listener serves the take and down icons and the two filter-panel buttons, so the
        // view id selects the action.
        int id = v.getId();
        if (id == R.id.btn_liquefaction) {
            toggleBlur();

        } else if (id == R.id.btn_vignette) {
            toggleVignette();

        } else if (id == R.id.iv_take) {
            //拍照
            takeButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom));
            ((CameraPreviewFragment) getParentFragment()).takePicture();

        } else if (id == R.id.iv_down) {
            // Asks the parent to hide this panel.
            notifyParentNext();
        }
    }

    private void notifyParentNext(){
        // Posting to the main looper runs the hide after the current click dispatch has returned,
        // not inside it.
        new Handler(Looper.getMainLooper()).post(() -> ((CameraPreviewFragment) getParentFragment()).hideEffectFragment());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //控制美颜的强度
        if(fromUser){
            // Only user drags are applied, and only on the beauty tab. setProgress calls from
            // updateBeautyProgress arrive with fromUser false, so they are never written back.
            if(currentTab == 0) {
                // The beauty item currently selected in the adapter decides which level the
                // progress value updates.
                setBeautyValue(beautyAdapter.getSelectedPosition(), progress);
            }

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * 根据当前标签切换
     */
    private void selectTab(int tab) {
        // Records the tab first; a value outside 0 to 2 leaves the content container unchanged.
        currentTab = tab;
        if(tab == 0){
            //美颜
            showBeautyPanel();
        }else if(tab == 1){
            //构图
            showPosePanel();
        }else if(tab == 2){
            //滤镜
            showFilterPanel();
        }
    }

    /**模糊*/
    private void toggleBlur() {
        // Flips the shared flag, then swaps the button background to match. blurButton exists only
        // after the filter panel is built, and that panel is the only source of this click.
        effectSettings.locked = !effectSettings.locked;
        blurButton.setBackgroundResource(effectSettings.locked ? R.drawable.ic_camera_blur_selected : R.drawable.ic_camera_blur_normal);
    }

    /**暗角*/
    private void toggleVignette() {
        // Same pattern as toggleBlur, but for the shared mirrored flag and the vignette button.
        effectSettings.mirrored = !effectSettings.mirrored;
        vignetteButton.setBackgroundResource(effectSettings.mirrored ? R.drawable.ic_camera_vignette_selected : R.drawable.ic_camera_vignette_normal);
    }

    /****************************************************美颜*********************************************************/
    /**
     * 展示美颜布局
     */
    private void showBeautyPanel() {
        // Shows the strength slider for the beauty items.
        progressLayout.setVisibility(View.VISIBLE);
        if (beautyLayout == null) {

            // Inflated once with no parent and reused on every later visit to this tab.
            beautyLayout = (RelativeLayout) inflater.inflate(R.layout.view_preview_beauty, null);
            RecyclerView beautyRv = (RecyclerView) beautyLayout.findViewById(R.id.preview_beauty_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            beautyRv.setLayoutManager(layoutManager);
            beautyAdapter = new PreviewBeautyAdapter(activity);
            beautyRv.setAdapter(beautyAdapter);
            // Selecting a beauty item resyncs the slider to that item's stored level.
            beautyAdapter.setOnBeautySelectedListener( (position, beautyData) -> onBeautySelected(position, beautyData));

            Button reset = (Button) beautyLayout.findViewById(R.id.btn_beauty_reset);
            reset.setOnClickListener(v -> onBeautyResetClick(v));
        }
        // Runs on every visit so the slider shows the stored level of whichever item is selected.
        updateBeautyProgress(beautyAdapter.getSelectedPosition());
        contentLayout.removeAllViews();
        contentLayout.addView(beautyLayout);
    }

    private  void onBeautySelected(int position, String beautyData){
        updateBeautyProgress(position);
    }

    private void onBeautyResetClick(View v){
        // Resets the shared beauty settings, then rereads them, so the slider shows whatever
        // values reset leaves.
        effectSettings.cameraSettings.reset();
        updateBeautyProgress(beautyAdapter.getSelectedPosition());
    }

    /**
     * 修改美颜的值
     * @param type  美颜项的位置（0 或 1）
     * @param value 该美颜属性的值
     */
    private void setBeautyValue(int type, int value){
        // Example: type 0 with value 65 stores 0.65 as primaryLevel. Any type other than 0 or 1 is
        // ignored.
        if(type == 0){
            effectSettings.cameraSettings.primaryLevel = value / 100f;
        }else if(type == 1){
            effectSettings.cameraSettings.secondaryLevel = value / 100f;
        }


    }

    /**
     * Inverse of setBeautyValue with truncation: a level of 0.655 gives 65.5, and the int cast
     * makes it 65. Positions other than 0 or 1 leave the slider unchanged.
     */
    private void updateBeautyProgress(int selectedPosition){
        if(selectedPosition == 0) {
            valueSeekBar.setProgress((int)(effectSettings.cameraSettings.primaryLevel * 100));
        }else if(selectedPosition == 1){
            valueSeekBar.setProgress((int)(effectSettings.cameraSettings.secondaryLevel * 100));
        }
    }

    /****************************************************构图**********************************************************/

    ArrayList<Integer> poseIdsA;
    ArrayList<Integer> poseIdsB;
    ArrayList<Integer> poseIdsC;
    ArrayList<Integer> poseIdsD;
    ArrayList<Integer> poseIdsE;
    ArrayList<Integer> poseIdsF;
    ArrayList<Integer> poseIdsG;
    ArrayList<Integer> poseIdsH;
    ArrayList<Integer> poseIdsI;
    ArrayList<Integer> poseIdsJ;

    /**
     * Copies each PoseResources array into its own list. This runs once, on the first build of the
     * pose panel, before any adapter reads the lists.
     */
    private void initPoseLists(){
        poseIdsA = new ArrayList<>();
        poseIdsA.addAll(Arrays.asList(PoseResources.POSE_A));

        poseIdsB = new ArrayList<>();
        poseIdsB.addAll(Arrays.asList(PoseResources.POSE_B));

        poseIdsC = new ArrayList<>();
        poseIdsC.addAll(Arrays.asList(PoseResources.POSE_C));

        poseIdsD = new ArrayList<>();
        poseIdsD.addAll(Arrays.asList(PoseResources.POSE_D));

        poseIdsF = new ArrayList<>();
        poseIdsF.addAll(Arrays.asList(PoseResources.POSE_F));

        poseIdsE = new ArrayList<>();
        poseIdsE.addAll(Arrays.asList(PoseResources.POSE_E));

        poseIdsG = new ArrayList<>();
        poseIdsG.addAll(Arrays.asList(PoseResources.POSE_G));

        poseIdsH = new ArrayList<>();
        poseIdsH.addAll(Arrays.asList(PoseResources.POSE_H));

        poseIdsI = new ArrayList<>();
        poseIdsI.addAll(Arrays.asList(PoseResources.POSE_I));

        poseIdsJ = new ArrayList<>();
        poseIdsJ.addAll(Arrays.asList(PoseResources.POSE_J));


    }

    /**
     * 展示构图布局
     */
   private void showPosePanel() {
       // Built once; later visits only re-add the cached layout.
       if(poseLayout == null){
           poseLayout = (LinearLayout) inflater.inflate(R.layout.view_preview_pose, null);
           // The lists must be filled before poseIdsG is handed to the first adapter below.
           initPoseLists();
           noneButton = (ImageView)poseLayout.findViewById(R.id.iv_none);
           noneButton.setOnClickListener(v -> onNoneClick(v));
           RecyclerView titleRv = (RecyclerView) poseLayout.findViewById(R.id.rlv_title);
           titleRv.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
           // Five fixed titles; their indexes 0 to 4 match the cases in onPoseTitleSelected.
           ArrayList<String> titles = new ArrayList<>();
           titles.clear();
           titles.add("Selfie");
           titles.add("Pose");
           titles.add("Boy");
           titles.add("Friend");
           titles.add("Travel");
           titleAdapter = new PreviewPoseTitleAdapter(getActivity(), titles);
           titleRv.setAdapter(titleAdapter);
           titleAdapter.setOnItemClickListener((position) -> onPoseTitleSelected(position));
           poseRecycler = (RecyclerView) poseLayout.findViewById(R.id.rlv_pose);
           LinearLayoutManager poseLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);
           poseRecycler.setLayoutManager(poseLayoutManager);
           // Opens on the list for the first title, and taps go to onPoseItemG.
           poseAdapter = new PreviewPoseAdapter(getActivity(), poseIdsG);
           poseRecycler.setAdapter(poseAdapter);

           poseAdapter.setOnItemClickListener((position) -> onPoseItemG(position));
       }
       contentLayout.removeAllViews();
       contentLayout.addView(poseLayout);
    }

    /**
     * Sends -1 to the parent in place of a pose id.
     */
    private void onNoneClick(View view){
        ((CameraPreviewFragment) getParentFragment()).showPoseImage(-1);
    }

    private void onPoseTitleSelected(int position){
        titleAdapter.setSelectedIndex(position);
        // A position outside 0 to 4 only moves the title highlight.
        switch (position) {
            case 0:
                poseAdapter = new PreviewPoseAdapter(getActivity(), poseIdsG);
                poseRecycler.setAdapter(poseAdapter);
                poseAdapter.setOnItemClickListener((i) -> onPoseItemA(i));
                break;
            case 1:
                poseAdapter = new PreviewPoseAdapter(getActivity(), poseIdsF);
                poseRecycler.setAdapter(poseAdapter);
                poseAdapter.setOnItemClickListener((i) -> onPoseItemJ(i));
                break;
            case 2:
                poseAdapter = new PreviewPoseAdapter(getActivity(), poseIdsA);
                poseRecycler.setAdapter(poseAdapter);
                poseAdapter.setOnItemClickListener((i) -> onPoseItemH(i));
                break;
            case 3:
                poseAdapter = new PreviewPoseAdapter(getActivity(), poseIdsC);
                poseRecycler.setAdapter(poseAdapter);
                poseAdapter.setOnItemClickListener((i) -> onPoseItemE(i));
                break;
            case 4:
                poseAdapter = new PreviewPoseAdapter(getActivity(), poseIdsI);
                poseRecycler.setAdapter(poseAdapter);
                poseAdapter.setOnItemClickListener((i) -> onPoseItemD(i));
                break;
        }
    }

    private void onPoseItemA(int position){
        ((CameraPreviewFragment) getParentFragment()).showPoseImage(poseIdsH.get(position));
        // Tells the parent about the pose first, then marks the tapped item as selected.
        poseAdapter.setSelectedPosition(position);
    }

    private void onPoseItemJ(int position){
        ((CameraPreviewFragment) getParentFragment()).showPoseImage(poseIdsE.get(position));
        poseAdapter.setSelectedPosition(position);
    }

    private void onPoseItemH(int position){
        ((CameraPreviewFragment) getParentFragment()).showPoseImage(poseIdsB.get(position));
        poseAdapter.setSelectedPosition(position);
    }

    private void onPoseItemE(int position){
        ((CameraPreviewFragment) getParentFragment()).showPoseImage(poseIdsD.get(position));
        poseAdapter.setSelectedPosition(position);
    }

    private void onPoseItemD(int position){
        ((CameraPreviewFragment) getParentFragment()).showPoseImage(poseIdsJ.get(position));
        poseAdapter.setSelectedPosition(position);
    }


    /**
     * Handles taps on the list shown when the panel is first built; it reads ids from poseIdsH at
     * the tapped index.
     */
    private void onPoseItemG(int position){
        ((CameraPreviewFragment) getParentFragment()).showPoseImage(poseIdsH.get(position));
        poseAdapter.setSelectedPosition(position);

    }


    /****************************************************滤镜*********************************************************/

    private LinearLayoutManager mLayoutManager;

    /**
     * 展示滤镜布局
     */
    private void showFilterPanel() {
        // Built once; later visits reuse the cached layout and adapter.
        if (filterLayout == null) {
            filterLayout = (LinearLayout) inflater.inflate(R.layout.view_preview_filter, null);
            blurButton = (Button) filterLayout.findViewById(R.id.btn_liquefaction);
            // The starting backgrounds follow the shared flags, so the buttons match state that
            // was set before this panel existed.
            blurButton.setBackgroundResource(effectSettings.locked ? R.drawable.ic_camera_blur_selected : R.drawable.ic_camera_blur_normal);
            blurButton.setOnClickListener(this);

            vignetteButton = (Button) filterLayout.findViewById(R.id.btn_vignette);
            vignetteButton.setBackgroundResource(effectSettings.mirrored ? R.drawable.ic_camera_vignette_selected : R.drawable.ic_camera_vignette_normal);
            vignetteButton.setOnClickListener(this);

            filterRecycler = (RecyclerView) filterLayout.findViewById(R.id.preview_filter_list);
            filterRecycler.addItemDecoration(new RecyclerItemDecoration(20, 0, 0, 0));

            mLayoutManager = new LinearLayoutManager(activity);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            filterRecycler.setLayoutManager(mLayoutManager);
            // The adapter lists the items returned by AppInitializer.getItems().
            filterAdapter = new PreviewFilterAdapter(activity, AppInitializer.getItems());
            filterRecycler.setAdapter(filterAdapter);

            filterAdapter.setOnFilterSelectedListener(filter -> applyFilter(filter));

            // Restores a filter position that was remembered before the panel existed; this check
            // happens only on the first build.
            if (filterIndex != filterAdapter.getSelectedPosition()) {
                scrollToFilter(filterIndex);
            }
        }
        contentLayout.removeAllViews();
        contentLayout.addView(filterLayout);
    }

    /**
     * Builds the filter file path from the filter directory, File.separator and the item's
     * fileName, loads it, and installs the result in the shared FilterManager.
     */
    private void applyFilter(FilterItem filter){
        // The item named "none" clears the filter. If loading fails, gpuFilter stays null, so a
        // failed load also ends with no filter set.
        if(!filter.name.equals("none")) {
            GpuFilter gpuFilter = null;
            String filterPath = AppInitializer.getFilterDir(activity) + File.separator + filter.fileName;
            try {
                gpuFilter = FilterLoader.loadFilter(filterPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            FilterManager.getInstance().setFilter(gpuFilter);
        }else{
            FilterManager.getInstance().setFilter(null);
        }

        // Records the position the adapter reports as selected, not an index taken from the item.
        filterIndex = filterAdapter.getSelectedPosition();

    }


    /**
     * 滚动至指定滤镜
     * @param position 滤镜位置
     */
    public void scrollToFilter(int position){
        // If the filter panel has not been built yet, only filterIndex is stored, and
        // showFilterPanel scrolls to it later.
        if(filterRecycler != null) {
            // 第一个可见位置
            int firstItem = mLayoutManager.findFirstVisibleItemPosition();
            // 最后一个可见位置
            int lastItem = mLayoutManager.findLastVisibleItemPosition();
            // Example: with items 3 to 7 visible, position 2 or 9 uses scrollToPosition. Position
            // 5 computes child 5 - 3 = 2, because getChildAt counts from the first visible child.
            if (position <= firstItem) {
                // 目标在第一个可见项之前，直接跳转
                filterRecycler.scrollToPosition(position);
            } else if (position <= lastItem) {
                // 目标在可见范围内，按该项的偏移滚动
                int movePosition = position - firstItem;
                int top = filterRecycler.getChildAt(movePosition).getTop();
                filterRecycler.scrollBy(0, top);
            } else {
                // 目标在最后一个可见项之后，直接跳转
                filterRecycler.scrollToPosition(position);
            }

            // Updates the highlight after scrolling, and only when the list exists.
            filterAdapter.setSelectedPosition(position);
        }

        // Stored in every case, so a later first build of the panel can restore it.
        filterIndex = position;
    }



    /**
     * 获取滤镜索引
     */
    public int getSelectedFilter(){
        // Returns 0 until the filter panel has been built.
        return (filterAdapter != null) ? filterAdapter.getSelectedPosition() : 0;
    }


}
