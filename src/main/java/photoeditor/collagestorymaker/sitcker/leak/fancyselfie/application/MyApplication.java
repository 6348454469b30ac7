/*
 * Sets up the app at startup. It installs MultiDex, builds one font list for InstaTextView and
 * InstaTextView3, and in the main process only initializes Firebase and Business with a TapConfig.
 * It also keeps a static instance and a name-keyed map of BaseActivity objects, which can be
 * finished one by one or all at once by exitApp before the process exits. getResources applies a
 * default Configuration on every call.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.garreza.maker.instatextview.textview.InstaTextView;
import com.garreza.maker.instatextview.textview.InstaTextView3;
import com.google.firebase.FirebaseApp;
import com.vungle.warren.config.TapConfig;
import com.vungle.warren.init.Business;
import com.selvarel.bitslice.AppInitializer;
import com.selvarel.bitslice.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity.BaseActivity;

public class MyApplication extends BaseApplication {

    /**
     * Compared case-insensitively with the current process name in isMainProcess.
     */
    private static final String packageName = "photoeditor.collagestorymaker.sitcker.leak.fancyselfie";

    /**
     * Activities by name; only the first one registered under a name is kept.
     */
    private HashMap<String, BaseActivity> activities = new HashMap<>();

    /**
     * Set in onCreate and null before it, when getAppContext returns null.
     */
    public static MyApplication instance;

    public MyApplication() {
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the extra dex files are loaded before onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        AppInitializer.init(this);

        // List order sets each font's index: 17 asset fonts first (cbs.ttf is index 16), then the
        // system NORMAL, BOLD, BOLD_ITALIC and ITALIC at indexes 17 to 20.
        List<Typeface> fonts = new LinkedList<>();
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "font/Alex_Brush_ROB.ttf");
        Typeface tf2 = Typeface.createFromAsset(getAssets(), "font/ALLEGRO.TTF");
        Typeface tf3 = Typeface.createFromAsset(getAssets(), "font/always_forever.ttf");
        Typeface tf4 = Typeface.createFromAsset(getAssets(), "font/AmaticSC_Regular.ttf");
        Typeface tf5 = Typeface.createFromAsset(getAssets(), "font/BAUHS93.TTF");
        Typeface tf6 = Typeface.createFromAsset(getAssets(), "font/BEBAS.TTF");
        Typeface tf7 = Typeface.createFromAsset(getAssets(), "font/Blackout_Two_AM.ttf");
        Typeface tf8 = Typeface.createFromAsset(getAssets(), "font/Brain_Flower.ttf");
        Typeface tf9 = Typeface.createFromAsset(getAssets(), "font/Dancing_Script.ttf");
        Typeface tf10 = Typeface.createFromAsset(getAssets(), "font/FREESCPT.TTF");
        Typeface tf11 = Typeface.createFromAsset(getAssets(), "font/Helvetica.ttf");
        Typeface tf12 = Typeface.createFromAsset(getAssets(), "font/Impact.ttf");
        Typeface tf13 = Typeface.createFromAsset(getAssets(), "font/ITC_Avant_Garde_Gothic_LT_Extra_Light.ttf");
        Typeface tf14 = Typeface.createFromAsset(getAssets(), "font/Joyful_Juliana.ttf");
        Typeface tf15 = Typeface.createFromAsset(getAssets(), "font/KOMIKA.ttf");
        Typeface tf16 = Typeface.createFromAsset(getAssets(), "font/Ostrich_Bold.ttf");
        Typeface tf18 = Typeface.createFromAsset(getAssets(), "font/cbs.ttf");
        Typeface tf21 = Typeface.defaultFromStyle(Typeface.NORMAL);
        Typeface tf19 = Typeface.defaultFromStyle(Typeface.BOLD);
        Typeface tf20 = Typeface.defaultFromStyle(Typeface.ITALIC);
        Typeface tf17 = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
        fonts.add(tf1);
        fonts.add(tf2);
        fonts.add(tf3);
        fonts.add(tf4);
        fonts.add(tf5);
        fonts.add(tf6);
        fonts.add(tf7);
        fonts.add(tf8);
        fonts.add(tf9);
        fonts.add(tf10);
        fonts.add(tf11);
        fonts.add(tf12);
        fonts.add(tf13);
        fonts.add(tf14);
        fonts.add(tf15);
        fonts.add(tf16);
        fonts.add(tf18);
        fonts.add(tf21);
        fonts.add(tf19);
        fonts.add(tf17);
        fonts.add(tf20);
        // Both text view classes get the same list instance.
        InstaTextView.setTfList(fonts);
        InstaTextView3.setTfList(fonts);

        // Other processes of the app skip Firebase and Business initialization.
        if (isMainProcess()) {
            FirebaseApp.initializeApp(this);
            // Eight ids passed to setTapIds below.
            ArrayList<String> ids = new ArrayList<>();
            ids.add("32_512");
            ids.add("32_513");
            ids.add("32_514");
            ids.add("32_515");
            ids.add("32_516");
            ids.add("32_517");
            ids.add("32_518");
            ids.add("32_519");
            TapConfig config = new TapConfig.Builder()
                    .setAppkey("YOUR_APP_KEY")
                    .setKochavaKey("YOUR_KOCHAVA_KEY")
                    .setMopubKey("YOUR_MOPUB_KEY")
                    .setTapIds(ids)
                    .setKeepAlive(true).build();
            Business.init(this, config);
        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        if (instance != null) {
            return instance.getApplicationContext();
        }
        return null;
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // setToDefaults resets values such as fontScale to 1, so resources ignore the device font
        // size setting on every call.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public void registerActivity(String name, BaseActivity activity) {
        // A second registration under an existing name is ignored, so the first activity stays.
        if (!activities.containsKey(name)) {
            activities.put(name, activity);
        }
    }

    private void finishActivity(Activity activity) {
        // isDestroyed needs API 17, so below that nothing is finished here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity != null && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }

    public void unregisterActivity(String classname) {
        // Unknown names are ignored; a known one is finished and then removed from the map.
        if (activities.containsKey(classname)) {
            BaseActivity activity = activities.get(classname);
            finishActivity(activity);
            activities.remove(classname);
        }
    }

    public void exitApp() {
        // Finishes every registered activity and clears the map before System.exit(0) ends the
        // process.
        Iterator iter = activities.values().iterator();
        while (iter.hasNext()) {
            BaseActivity activity = (BaseActivity) iter.next();
            finishActivity(activity);
        }
        activities.clear();
        System.exit(0);
    }

    public static boolean isMainProcess() {
        // Stays true when no name is found (the empty string) or the lookup throws, e.g. if
        // instance is still null.
        boolean isMainProcess = true;
        try {
            int pid = android.os.Process.myPid();
            String processName = findProcessName(instance, pid);
            if (!TextUtils.isEmpty(processName)) {
                isMainProcess = packageName.equalsIgnoreCase(processName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMainProcess;
    }

    public static String findProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the name of the running process whose pid matches, or the empty string if none
        // does.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return "";
    }

}
