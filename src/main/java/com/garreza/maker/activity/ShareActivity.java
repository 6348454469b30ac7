/*
 * Shows the result screen after a photo is saved. The saved image's URI string comes from the
 * launching intent's "SAVE" extra, or from the instance bundle after recreation, and it drives the
 * success or failure notice, a thumbnail and a tap-to-enlarge preview. Tapping a share row sends
 * the parsed URI to the Instagram, Facebook or Twitter helpers or to a system chooser. A native ad
 * is filled into a layout that stays hidden until its loader reports success. Back taps and the
 * back key close the screen only while AdManager2 reports not ready, and a static AppConfig flag
 * checked in onResume closes it on return.
 */
package com.garreza.maker.activity;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vungle.warren.adsdk.ITapNativeAdListener;
import com.vungle.warren.adsdk.TapAdIconView;
import com.vungle.warren.adsdk.TapMediaView;
import com.vungle.warren.adsdk.TapNativeAd;
import com.vungle.warren.adsdk.TapNativeAdLayout;
import com.selvarel.bitslice.AppConfig;
import com.selvarel.bitslice.AdManager2;
import com.selvarel.bitslice.NativeAdManager;
import com.selvarel.bitslice.BitmapLoader;
import com.selvarel.bitslice.FacebookShare;
import com.selvarel.bitslice.ShareHelper;
import com.selvarel.bitslice.TwitterShare;
import com.selvarel.bitslice.SharedPrefs;
import com.selvarel.bitslice.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ShareActivity";

    /**
     * Bundle key under which savedUriString survives recreation, so onCreate reads it from there
     * instead of the intent extra.
     */
    private static final String SAVE_URI_KEY = "save_uri";

    /**
     * Raw URI string of the saved image; null or empty means the save failed.
     */
    private String savedUriString = null;
    /**
     * Decoded image shown in both the thumbnail and the big preview; it stays null if decoding ran
     * out of memory.
     */
    private Bitmap shareBitmap;
    private ImageView bigPreview;
    /**
     * Scale and offset are written by fitPreviewToScreen.
     */
    private float previewScale;
    private float[] previewOffset;
    private View lineView;
    /**
     * Parsed from savedUriString in setupViews and passed to every share target.
     */
    private Uri shareUri;

    /**
     * Ad views are bound in setupViews and filled by the native ad listener.
     */
    private TapAdIconView adIconView;
    private TapMediaView adMediaView;
    private Button adCallToAction;
    private TextView adHeadline;
    private TapNativeAdLayout adLayout;
    private TextView adBody;
    private TextView adAdvertiser;
    private RatingBar adStars;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // After recreation the bundle copy wins, because the intent extra belongs to the original
        // launch.
        if (savedInstanceState != null) {
            savedUriString = savedInstanceState.getString(SAVE_URI_KEY);
        } else {
            savedUriString = getIntent().getStringExtra("SAVE");
        }
        // finish() only schedules the close, so setupViews below still runs and, with an empty
        // string, shows the failure notice.
        if (TextUtils.isEmpty(savedUriString)) {
            Toast.makeText(this,"Sorry,photo Save Faile",Toast.LENGTH_SHORT).show();
            finish();
        }

        setupViews(savedUriString);
        incrementShareCount();
    }

    /**
     * The count is stored as a string: the first visit writes "0" and each later visit parses it
     * and adds one, e.g. "3" becomes "4".
     */
    private void incrementShareCount() {
        String s = SharedPrefs.getString(this, "collage_maker_plus_share", "collage_maker_plus_share_into_num");
        if (s != null) {
            int shareCount = Integer.parseInt(s);
            shareCount++;
            SharedPrefs.putString(this, "collage_maker_plus_share", "collage_maker_plus_share_into_num", "" + shareCount);
        } else {
            SharedPrefs.putString(this, "collage_maker_plus_share", "collage_maker_plus_share_into_num", "0");
        }
    }

    private void finishIfNotReady() {
        if (!AdManager2.getInstance().isReady()) {
            finish();
        }
    }

    private void setupViews(final String path) {
        // 设置分享图片
        try {
            // Decoding with 900 by 900 as the passed bounds; an OutOfMemoryError is caught so the
            // screen still opens, with no bitmap.
            shareBitmap = BitmapLoader.loadBitmap(path, 900, 900);
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        }

        adLayout = (TapNativeAdLayout) findViewById(R.id.tapNativeAdLayout);
        adIconView = (TapAdIconView) findViewById(R.id.ad_app_icon);
        adMediaView = (TapMediaView) findViewById(R.id.ad_media);
        adCallToAction = (Button) findViewById(R.id.ad_call_to_action);
        adHeadline = (TextView) findViewById(R.id.ad_headline);
        adBody = (TextView) findViewById(R.id.ad_body);
        adAdvertiser = (TextView) findViewById(R.id.ad_advertiser);
        adStars = (RatingBar) findViewById(R.id.ad_stars);
        // Hidden until onAdLoaded makes it visible, so an empty ad frame never shows.
        adLayout.setVisibility(View.GONE);

        setupNativeAd();

        ImageView previewImg = (ImageView) findViewById(R.id.picture_show);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);

        View touchMaskView = findViewById(R.id.touch_event_mask_view);
        bigPreview = (ImageView) findViewById(R.id.iv_share_big_bmp_preview);
        findViewById(R.id.rl_more).setOnClickListener(this);
        findViewById(R.id.rl_twitter).setOnClickListener(this);
        findViewById(R.id.rl_facebook).setOnClickListener(this);
        findViewById(R.id.rl_instagram).setOnClickListener(this);
        bigPreview.setOnClickListener(this);
        lineView = findViewById(R.id.view_line);
        findViewById(R.id.ll_home).setOnClickListener(this);
        touchMaskView.setOnClickListener(this);
        llBack.setOnClickListener(this);
        previewImg.setOnClickListener(this);
        // shareUri is still null on this first call, so the branch turns only on whether path is
        // empty.
        if (shareUri == null && (path == null || path.equals(""))) {
            ((TextView)findViewById(R.id.tv_notification)).setText(getResources().
                    getText(R.string.photo_save_failed));
            ((ImageView)findViewById(R.id.iv_state)).setImageResource(R.drawable.ic_error);
        } else {
            shareUri = Uri.parse(path);
            ((TextView)findViewById(R.id.tv_notification)).setText(getResources().
                    getText(R.string.photo_save_successed));
            ((ImageView)findViewById(R.id.iv_state)).setImageResource(R.drawable.ic_ok_);
            // The thumbnail receives null if decoding failed above.
            previewImg.setImageBitmap(shareBitmap);
        }
    }

    private void setupNativeAd() {
        final TapNativeAd nativeAd = NativeAdManager.getInstance().getNativeAd();
        // The listener is attached before load() is called, so the result callbacks have a
        // receiver.
        nativeAd.setListener(new ITapNativeAdListener() {

            @Override
            public void onError(String s) {
                if (adLayout != null) {
                    // INVISIBLE hides the ad but keeps its space, unlike the GONE set in
                    // setupViews.
                    adLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAdLoaded() {
                try {
                    adHeadline.setText(nativeAd.getTitle());
                    adBody.setText(nativeAd.getBodyString());
                    adCallToAction.setText(nativeAd.getCallToAction());
                    // The rating is optional; when it is absent, the star bar is removed rather
                    // than showing zero stars.
                    Float rating = nativeAd.getRating();
                    if (rating != null) {
                        adStars.setVisibility(View.VISIBLE);
                        adStars.setRating(rating);
                    } else {
                        adStars.setVisibility(View.GONE);
                    }
                    // The body and advertiser rows collapse when the ad supplies empty text.
                    if (!TextUtils.isEmpty(nativeAd.getBodyString())) {
                        adBody.setVisibility(View.VISIBLE);
                        adBody.setText(nativeAd.getBodyString());
                    } else {
                        adBody.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(nativeAd.getAdvertiser())) {
                        adAdvertiser.setVisibility(View.VISIBLE);
                        adAdvertiser.setText(nativeAd.getAdvertiser());
                    } else {
                        adAdvertiser.setVisibility(View.GONE);
                    }

                    if (adLayout != null) {
                        adLayout.setTapNativeAd(nativeAd);
                    }
                    if (adLayout != null) {
                        adLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onAdClick() {

            }
        });
        nativeAd.load();
        // The media and icon views are registered as clickable ad areas, but only when both the
        // layout and the icon view were found.
        List<View> viewList = new ArrayList<View>();
        viewList.add(adMediaView);
        viewList.add(adIconView);
        if (adIconView != null && adLayout != null) {
            adLayout.setAdIconView(adIconView)
                    .setTapMediaView(adMediaView)
                    .setCallToActionView(adCallToAction)
                    .setClickViews(viewList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is cleared before finishing, so a later resume does not act on it again.
        if (AppConfig.shouldFinish) {
            AppConfig.shouldFinish = false;
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The view id picks the action; ids with no branch are ignored.
        int id = v.getId();
        if(id == R.id.picture_show) {
            showPreview();
        } else if (id == R.id.iv_share_big_bmp_preview) {
            hidePreview();
        } else if (id == R.id.ll_back) {
            finishIfNotReady();
        } else if (id == R.id.ll_home) {
            openHome();
        } else if(id == R.id.rl_instagram) {
            // Instagram share failures are caught and logged so the screen stays open.
            try {
                ShareHelper.shareUri(this,shareUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(id == R.id.rl_facebook) {
            FacebookShare.share(this,shareUri);
        } else if(id == R.id.rl_twitter) {
            TwitterShare.share(this,shareUri);
        } else if (id == R.id.rl_more) {
            // The generic share sends the image URI as a stream, with an empty subject and text,
            // through a chooser titled "Share To".
            Intent intentShare = new Intent(Intent.ACTION_SEND);
            intentShare.setType("image/jpg");
            intentShare.putExtra(Intent.EXTRA_STREAM, shareUri);
            intentShare.putExtra(Intent.EXTRA_SUBJECT, "");
            intentShare.putExtra(Intent.EXTRA_TEXT, "");
            intentShare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intentShare, "Share To"));
        }
    }

    private void openHome() {
        Intent intent = new Intent();
        // The home screen is started by its fully qualified class name, then this screen finishes
        // so it is not left underneath.
        intent.setClassName(this, "photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity.ProHomeActivity");
        startActivity(intent);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stored before the super call so the key is in the bundle that onCreate later receives.
        savedInstanceState.putString(SAVE_URI_KEY, savedUriString);
        super.onSaveInstanceState(savedInstanceState);
    }

    private void fitPreviewToScreen() {
        int previewWidth = bigPreview.getWidth();
        // The height keeps the bitmap's aspect ratio at the view's current width, e.g. a 900x600
        // bitmap at width 540 gives 360.
        int previewHeight = (int) ( (1f * shareBitmap.getHeight() / shareBitmap.getWidth()) * previewWidth);
        try {
            ViewGroup.LayoutParams p = bigPreview.getLayoutParams();
            p.height = previewHeight;
            bigPreview.setLayoutParams(p);
            bigPreview.setImageBitmap(shareBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //屏幕长宽
        float canvasLen = ScreenUtils.getScreenWidth(this) * 0.7f;
        float canvasWidth = ScreenUtils.getScreenWidth(this);
        float canvasHeight = ScreenUtils.getScreenHeight(this);
        //改变比例
        float imageWidth = bigPreview.getWidth();
        float imageHeight = previewHeight;
        float ratioX = canvasLen / imageWidth;
        float ratioY = canvasHeight / imageHeight;
        //最终比例
        previewScale = Math.min(ratioX, ratioY);
        //image的最佳起始点
        float startX = Math.round((canvasWidth - previewScale * imageWidth) * 0.5f);
        float startY = Math.round((canvasHeight - previewScale * imageHeight) * 0.5f);
        //重新设置offset
        int offsetX[] = { 0, 0 };
        // The view's on-screen corner is subtracted to get the shift from where it sits to the
        // centered start.
        bigPreview.getLocationOnScreen(offsetX);
        float xCompensation = startX - offsetX[0];
        float yCompensation = startY - offsetX[1];
        // With origin {0,0} and the compensation as target, the result is the pivot about which
        // scaling by previewScale moves the view's corner onto the centered start.
        previewOffset = computeOffset(new float[]{0, 0}, new float[] {xCompensation, yCompensation}, previewScale );
    }

    private void showPreview() {
        // The bitmap is set again on each show, so the preview always displays the current
        // shareBitmap.
        bigPreview.setImageBitmap(shareBitmap);
        bigPreview.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.GONE);
    }

    private void hidePreview() {
        // Shows and hides are mirrored: the divider line is visible only while the big preview is
        // hidden.
        bigPreview.setVisibility(View.GONE);
        lineView.setVisibility(View.VISIBLE);
    }

    // Fixed point of the scaling that maps point a to point b by factor c
    private float[] computeOffset(float[] a, float[] b, float c) {
        // A factor of 1 has no unique fixed point and would divide by zero, so {0,0} is returned.
        if ( c == 1 ) {
            return new float[]{0, 0};
        } else {
            // Solves p + c*(a - p) = b for p. Example: a=0, b=100, c=1.4 gives x=100/-0.4=-250,
            // and scaling about -250 by 1.4 takes 0 to -250+350=100.
            float x = (b[0] - a[0] * c) / (1 - c);
            float y = (b[1] - a[1] * c) / (1 - c);
            return new float[]{x, y};
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through finishIfNotReady and then still reaches the default key
            // handling below.
            finishIfNotReady();
        }
        return super.onKeyDown(keyCode, event);
    }
}
