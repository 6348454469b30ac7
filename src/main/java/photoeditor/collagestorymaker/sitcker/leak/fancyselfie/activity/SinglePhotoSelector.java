/*
 * Lets the user pick one photo through the inherited selector and opens SinglePhotoEditActivity
 * with its URI, forwarding this screen's "source" extra. photoPicked blocks a second launch from
 * the moment the editor opens until onStop clears it. While resumed, the screen hosts the shared
 * banner view and hides the system bars when a navigation bar is detected. Back, by key or by the
 * back container, first offers an interstitial and finishes only when none is shown.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.garreza.maker.service.ImageMediaItem;
import com.garreza.maker.sysphotoselector.SinglePhotoSelectorActivity;
import com.selvarel.bitslice.AppConfig;
import com.selvarel.bitslice.AdManager;
import com.selvarel.bitslice.InterstitialAdManager;
import com.selvarel.bitslice.AdSdkInitializer;
import com.selvarel.bitslice.SharedPrefUtils;

import java.lang.reflect.Method;
import java.util.List;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.R;

public class SinglePhotoSelector extends SinglePhotoSelectorActivity
{
    private View decorView;

    private FrameLayout bannerContainer;
    /**
     * 0 means no editor has been opened since the last onStop; openEditor sets it to 1.
     */
    private int photoPicked = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setFullScreen(true);

        try
        {
            // Kept for applyImmersiveMode, which onResume calls; if getDecorView throws, this
            // stays null.
            decorView = getWindow().getDecorView();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        bannerContainer = findViewById(R.id.fl_banner);
        AdSdkInitializer.getInstance().initialize(this);

        findViewById(R.id.back_container).setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view)
    {
        closeIfNoAd();
    }

    private void openEditor(String uriString)
    {
        // Writes "0" under "source" in shared preferences. The intent's own "source" extra is
        // separate and is forwarded unchanged, even when null.
        SharedPrefUtils.putString(this, "source", "0");
        photoPicked = 1;
        String source = getIntent().getStringExtra("source");

        Intent editorIntent = new Intent(this, SinglePhotoEditActivity.class);
        editorIntent.putExtra("uri", uriString);
        editorIntent.putExtra("source", source);
        startActivity(editorIntent);
    }

    @Override
    public void onResume()
    {
        // Runs on every resume, so the bar-hiding flags are set again each time the screen comes
        // back.
        applyImmersiveMode();

        super.onResume();

        // Global one-shot flag: clearing it before finish means only this one screen closes.
        if (AppConfig.shouldFinish)
        {
            AppConfig.shouldFinish = false;
            finish();
        }

        if (bannerContainer != null)
        {
            // The banner is a single shared view, and an Android view can have only one parent. It
            // is detached here and in onPause so it can be attached again without an exception.
            bannerContainer.removeAllViews();
            if (AdManager.getInstance().bannerView == null || !AppConfig.showBanner)
            {
                bannerContainer.setVisibility(View.GONE);
            }
            else
            {
                bannerContainer.setVisibility(View.VISIBLE);
                bannerContainer.addView(AdManager.getInstance().bannerView);
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (bannerContainer != null)
        {
            bannerContainer.removeAllViews();
            bannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPhotoSelected(Uri photoUri)
    {
        // Ignores a null URI and any pick after the first until onStop. For example, a quick
        // double tap opens the editor once, because the second call sees photoPicked equal to 1.
        if (photoUri == null || photoPicked != 0)
        {
            return;
        }

        openEditor(photoUri.toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed and routed through closeIfNoAd.
        if (keyCode != KeyEvent.KEYCODE_BACK)
        {
            return super.onKeyDown(keyCode, event);
        }

        closeIfNoAd();
        return true;
    }

    private void closeIfNoAd()
    {
        // finish runs only when showIfReady returns false; when it returns true, the activity
        // stays open.
        if (!InterstitialAdManager.getInstance().showIfReady())
        {
            finish();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Resets the guard so a photo can be picked again after returning from the editor.
        photoPicked = 0;
    }

    private void applyImmersiveMode()
    {
        // IMMERSIVE_STICKY needs API 19 (KITKAT); without a detected navigation bar, no flags are
        // set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasNavigationBar())
        {
            int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiFlags);
        }
    }

    public boolean hasNavigationBar()
    {
        Resources resources = this.getResources();
        // getIdentifier returns 0 when the framework lacks this resource, leaving show false.
        int navigationBarId = resources.getIdentifier("config_showNavigationBar", "bool", "android");

        boolean show = false;
        if (navigationBarId > 0)
        {
            show = resources.getBoolean(navigationBarId);
        }

        try
        {
            // SystemProperties is not public API, so it is reached by reflection. "1" forces false
            // and "0" forces true; any other value, or an exception, keeps the resource result.
            Class<?> systemPropertyClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertyClass.getMethod("get", String.class);
            String flags = (String) getMethod.invoke(systemPropertyClass, "qemu.hw.mainkeys");
            if ("1".equals(flags))
            {
                show = false;
            }
            else if ("0".equals(flags))
            {
                show = true;
            }
        }
        catch (Exception e)
        {
        }

        return show;
    }

    /**
     * This callback and all the ones below have empty bodies; onPhotoSelected is the only selector
     * callback here that acts.
     */
    @Override
    public void onLoadStart()
    {
    }

    @Override
    public void onPathSelected(String path)
    {
    }

    @Override
    public void onImageLoaded(Uri uri)
    {
    }

    @Override
    public void onError(String error)
    {
    }

    @Override
    public void onPhotosLoaded(List<Uri> photos)
    {
    }

    @Override
    public void onPhotosSelected(List<Uri> selectedPhotos, List<ImageMediaItem> photoList)
    {
    }

    @Override
    public void onLoadFinish()
    {
    }

    @Override
    public void onEmpty()
    {
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onRetry()
    {
    }

    @Override
    public void onPermissionDenied()
    {
    }

    @Override
    public void onDataReady()
    {
    }

    @Override
    public void onReset()
    {
    }

    @Override
    public void onUriSelected(Uri uri)
    {
    }

    @Override
    public void onItemSelected(ImageMediaItem item)
    {
    }
}
