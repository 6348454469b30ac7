/*
 * Watches Wi-Fi connects and disconnects plus screen lock and unlock, runs a Wi-Fi check pass and
 * reports it in a floating window. After a connect (the first one per instance is skipped) it
 * waits one second, loads the ad config for the Wi-Fi switch placement and, if that config is
 * enabled, tries to show the ad float and then calls startDetect. detect resets the risk bits,
 * subscribes to the state callbacks that set them and starts the scan; a WifiScanEvent from the
 * event bus ends the pass and fills the window by result type. The detecting flag keeps passes
 * from overlapping, and a request made while the screen is locked waits for the next unlock.
 */
package com.vungle.warren.w.wswitch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.vungle.baseutil.base.util.LogUtils;
import com.vungle.warren.R;
import com.selvarel.bitslice.AdClickEvent;
import com.selvarel.bitslice.AdConfigHolder;
import com.selvarel.bitslice.AdPlacementIds;
import com.selvarel.bitslice.AppGlobals;
import com.selvarel.bitslice.ConfigItem;
import com.selvarel.bitslice.ConfigManager;
import com.selvarel.bitslice.MainHandler;
import com.selvarel.bitslice.NetworkSpeedTracker;
import com.selvarel.bitslice.PrefsHelper;
import com.selvarel.bitslice.PurchaseStatusEvent;
import com.selvarel.bitslice.WifiFloatManager;
import com.selvarel.bitslice.WifiFloatWindow;
import com.selvarel.bitslice.WifiManagerHelper;
import com.selvarel.bitslice.WifiScanEvent;
import com.selvarel.bitslice.WifiStateNotifier;
import com.selvarel.bitslice.WifiTextFormatter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WSDetector implements WifiManagerHelper.WifiConnectListener, WifiStateNotifier.WifiStateListener {

    private final static String TAG = "com.vungle.warren.w.wswitch.WSDetector";

    /**
     * Distinct bits so they can be ORed into riskScore and tested with &.
     */
    public static final int FLAG_NONE = 0;
    public static final int FLAG_OPEN = 1;
    public static final int FLAG_WEAK = 1 << 1;
    public static final int FLAG_RISKY = 1 << 2;
    public static final int FLAG_ROUTER = 1 << 3;

    /**
     * Created once by the synchronized getInstance; the private constructor is the only place that
     * builds it.
     */
    private static WSDetector instance;

    /**
     * Application context, so the singleton and its receivers are tied to the process rather than
     * to a short-lived component.
     */
    private Context context;
    /**
     * Mirrors AppGlobals.isWifiSwitchOn as last read by refreshSwitchState.
     */
    public boolean switchEnabled = false;
    private WifiManagerHelper wifiManager;
    /**
     * While true, the next onWifiConnected only clears this flag and returns, so the first connect
     * callback after creation starts nothing.
     */
    public boolean skipFirstConnect = true;
    /**
     * Flag bits set in onWifiStateChanged and read bitwise by hasFlag. It is reset to 0 at the start
     * of each pass.
     */
    private int riskScore = 0;
    private PrefsHelper prefs;
    /**
     * Last value passed to onWifiStateChanged, reset to 0 when a pass starts.
     */
    private int wifiState = 0;
    /**
     * Set to 4 when detect starts a scan and to 0 when the scan-end event arrives; setDetectState
     * lets other code overwrite it.
     */
    private int detectState = 0;
    private WifiSwitchUnlockedReceiver unlockedReceiver;
    private WifiSwitchLockedReceiver lockedReceiver;
    /**
     * Starts true, so detection works before any screen-off broadcast; the locked receiver clears
     * it and the unlocked receiver sets it again.
     */
    private boolean unlocked = true;
    /**
     * Set when detect is asked for while locked; the unlock receiver consumes it once.
     */
    private boolean pendingDetect = false;
    /**
     * Guards unregisterReceivers, since unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private boolean receiversUnregistered = false;
    /**
     * True from the start of a pass until scan end or stopDetect; while it is true, further detect
     * calls do nothing.
     */
    private boolean detecting = false;
    private WifiFloatWindow floatWindow;
    private String ssid;
    private boolean userDismissed = false;
    /**
     * Kept as one Runnable instance so cancelHide can remove exactly the hide that scheduleHide
     * posted.
     */
    private Runnable hideFloatTask = new Runnable() {
        @Override
        public void run() {
            if (floatWindow != null) {
                floatWindow.hide();
            }
        }
    };

    private WSDetector() {
        context = AppGlobals.getContext().getApplicationContext();
        wifiManager = WifiManagerHelper.getInstance();
        prefs = AppGlobals.getPrefs();
        // Registering with the event bus lets the @Subscribe methods below receive AdClickEvent,
        // PurchaseStatusEvent and WifiScanEvent on the main thread.
        AppGlobals.getEventBus().register(this);

        unlockedReceiver = new WifiSwitchUnlockedReceiver();
        lockedReceiver = new WifiSwitchLockedReceiver();

        // Receivers are registered here already, before any refreshSwitchState call, so lock state
        // is tracked from creation on.
        context.registerReceiver(unlockedReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        context.registerReceiver(lockedReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        receiversUnregistered = false;
    }

    public synchronized static WSDetector getInstance() {
        if (instance == null) {
            instance = new WSDetector();
        }

        return instance;
    }

    public int getWifiState() {
        return wifiState;
    }

    public int getDetectState() {
        return detectState;
    }

    public void setDetectState(int detectState) {
        this.detectState = detectState;
    }

    private void initFloatWindow() {
        // The window is created once and reused for every pass.
        if (floatWindow != null) {
            return;
        }

        floatWindow = new WifiFloatWindow(context, new WifiFloatWindow.WifiFloatListener() {
            @Override
            public void onCloseClick() {
            }
            @Override
            public void onDetailClick() {
            }
            // Dismissing ends the pass the same way stopDetect does, so a later detect can start a
            // new one.
            @Override
            public void onDismissed() {
                userDismissed = true;
                stopDetect();
            }
            // Holding the window cancels a pending hide, so it stays up during the hold.
            @Override
            public void onHoldStart() {
                cancelHide();
            }
        });
    }

    public void detect(boolean force) {
        // While locked, only remember the request; the unlock receiver later calls detect(false),
        // so even a forced request then depends on AppGlobals.isAutoDetectAllowed.
        if (!unlocked) {
            pendingDetect = true;
        } else {
            String currentSsid = wifiManager.getCurrentSsid();
            if (!detecting && (force || AppGlobals.isAutoDetectAllowed())) {
                // Cancel a hide left over from a previous pass, so it cannot close the window this
                // pass is about to reuse.
                cancelHide();

                detecting = true;
                initFloatWindow();

                // Clear the previous network's results so its risk bits do not carry over.
                wifiState = 0;
                riskScore = 0;

                floatWindow.reset();
                ssid = wifiManager.getCurrentSsid();
                floatWindow.setSubtitle(ssid);

                // Subscribing before the scan starts lets state callbacks during it reach
                // onWifiStateChanged and set riskScore.
                wifiManager.registerStateListener(this);
                detectState = 4;
                floatWindow.startScan();
                AppGlobals.notifyDetectStart();
                AppGlobals.setDetectResult(WifiTextFormatter.formatSsidText(currentSsid));
            }
        }
    }

    private void recordAdShown() {
        long lastShownTime = prefs.getLong("KEY_WIFI_SWITCH_LAST_SHOWN_AD_TIME", 0);
        int adCount = prefs.getInt("KEY_WIFI_SWITCH_SHOW_AD_COUNT", 0);
        long currentTime = System.currentTimeMillis();
        if (hoursBetween(currentTime, lastShownTime) >= 24) {
            prefs.putLong("KEY_WIFI_SWITCH_LAST_SHOWN_AD_TIME", currentTime);
            adCount++;
            prefs.putInt("KEY_WIFI_SWITCH_SHOW_AD_COUNT", adCount);
        }
    }

    private long hoursBetween(long currentTime, long lastShownTime) {
        return (currentTime - lastShownTime) / (60 * 60 * 1000);
    }

    public void stopDetect() {
        // No pass has run yet, so there is no window to hide.
        if (floatWindow == null) {
            return;
        }

        floatWindow.hide();
        detecting = false;
    }

    /**
     * Called on each PurchaseStatusEvent; reads the switch setting and registers or unregisters
     * the connect listener and lock receivers to match.
     */
    public void refreshSwitchState() {
        switchEnabled = AppGlobals.isWifiSwitchOn();
        if (switchEnabled) {
            registerReceivers();
        } else {
            unregisterReceivers();
        }
    }

    private void registerReceivers() {
        // Passes the singleton field, which is this object once getInstance has returned.
        wifiManager.registerConnectListener(instance);

        context.registerReceiver(unlockedReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        context.registerReceiver(lockedReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        receiversUnregistered = false;
    }

    private void unregisterReceivers() {
        wifiManager.unregisterConnectListener(instance);

        // Only the receivers are guarded; the connect listener is unregistered on every call.
        if (!receiversUnregistered) {
            context.unregisterReceiver(lockedReceiver);
            context.unregisterReceiver(unlockedReceiver);
            receiversUnregistered = true;
        }
    }

    private boolean isWifiSwitchEnabled() {
        return prefs.getBoolean("KEY_WIFI_SWITCH", false);
    }
    
    /**
     * Timing example: a connect at t=0 starts the config load at t=1000 ms; if an enabled config
     * arrives at time L, the ad float is tried at L+500 and startDetect runs at L+1000. A null or
     * disabled config stops the chain, so no pass starts.
     */
    @Override
    public void onWifiConnected() {
        LogUtils.i("WIFI连接上了");
        AppGlobals.setSwitchFlag(false);

        if (skipFirstConnect) {
            skipFirstConnect = false;
            return;
        }
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigManager.getInstance().load(new ConfigManager.ConfigLoadCallback() {
                    @Override
                    public <TConfig extends ConfigItem.ConfigData> void onConfigLoaded(TConfig configData) {
                        if (configData != null) {
                            // The generic config is cast to AdConfig, so the config loaded for
                            // this placement must be of that type.
                            final AdConfigHolder.AdConfig adConfig = (AdConfigHolder.AdConfig) configData;
                            if (!adConfig.isEnabled()) {
                                return;
                            }
                            MainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Show the ad float only when it is not already on screen.
                                    if (!WifiFloatManager.getInstance().isShowing(context)) {
                                        WifiFloatManager.getInstance().show(context, adConfig);
                                    }
                                }
                            }, 500);
                            MainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startDetect();
                                }
                            }, 1000);
                        }
                    }
                }, new int[]{AdPlacementIds.INSTANCE.getWifiSwitchId()});
            }
        }, 1000);
    }

    public void startDetect() {
        detect(false);
    }
    
    /**
     * A disconnect hides the window and ends any running pass.
     */
    @Override
    public void onWifiDisconnected() {
        LogUtils.i("WIFI断开连接了");
        stopDetect();
    }

    @Override
    public void onWifiStateChanged(int newState) {
        // Each state callback sets bits in riskScore: state 2 sets 1, state 3 sets 2, and encryption
        // type 1 sets FLAG_RISKY (4). Example: state 3 on encryption type 1 gives 6, which sets
        // the FLAG_WEAK and FLAG_RISKY bits.
        wifiState = newState;

        if (wifiState == 2) {
            riskScore |= FLAG_OPEN;
        } else if (wifiState == 3) {
            riskScore |= FLAG_WEAK;
        }

        // The encryption check runs on every callback, not only for states 2 and 3.
        if (wifiManager.getEncryptionType() == 1) {
            riskScore |= FLAG_RISKY;
        }

        NetworkSpeedTracker.getInstance().record(1002);
    }

    /**
     * Any ad click ends the pass and hides the window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClick(AdClickEvent event) {
        stopDetect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseStatusChanged(PurchaseStatusEvent event) {
        refreshSwitchState();
    }

    /**
     * Type 0 is a completed check; type 1, and type 2 while still connected, show the portal
     * message with the SSID saved in detect; type 2 while disconnected shows the disconnected tip;
     * other types only clear the window. Each path that gets past the null check makes the view
     * visible and clears detecting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiSwitchScanEnd(WifiScanEvent event) {
        // Without a window no pass ever started, so the event is ignored and detecting is left as
        // it is.
        if (floatWindow == null) {
            return;
        }

        detectState = 0;
        floatWindow.clear();

        if (event.type == 0) {
            floatWindow.setTitle(R.string.wifi_switch_float_title_safe);
            // While the ad float is showing and showing is enabled, the window collapses around
            // the ad instead of showing the result, and no hide is scheduled.
            if (WifiFloatManager.getInstance().isShowing(context) && AppGlobals.isShowEnabled()) {
                WifiFloatManager.getInstance().dismissAd();
                floatWindow.collapse();
                WifiFloatManager.getInstance().resumeAd(context);
            } else {
                floatWindow.setSubtitle("Speed " + NetworkSpeedTracker.getInstance().getSpeedText());
                // Only the RISKY bit decides the message here; the bits set by states 2 and 3 do
                // not change it.
                if (hasFlag(FLAG_RISKY)) {
                    AppGlobals.setDetectResult(WifiTextFormatter.formatRiskText(wifiManager.getCurrentSsid()));
                    floatWindow.setMessage(R.string.wifi_switch_float_has_risk, null);
                    floatWindow.setIcon(R.drawable.wifi_icon_unsafe);
                } else {
                    AppGlobals.setDetectResult(WifiTextFormatter.formatSafeText(wifiManager.getCurrentSsid()));
                    floatWindow.setMessage(R.string.wifi_switch_float_enjoy, null);
                    floatWindow.setIcon(R.drawable.wifi_icon_safe);
                }
                floatWindow.show();
                // The window hides itself after 5 s unless onHoldStart or a new pass cancels the
                // hide.
                scheduleHide(5000);
            }
        } else if (event.type == 1) {
            floatWindow.setTitle(R.string.wifi_switch_float_title_risk);
            floatWindow.setIcon(R.drawable.wifi_icon_unsafe);
            floatWindow.setMessage(R.string.wifi_scanning_result_desc_need_portal, ssid);
            floatWindow.show();
            scheduleHide(5000);
        } else if (event.type == 2) {
            if (!WifiManagerHelper.getInstance().isConnected()) {
                floatWindow.setTitle(R.string.wifi_switch_float_wifi_disconnected);
                floatWindow.setIcon(R.drawable.wifi_icon_unsafe);
                floatWindow.setMessage(R.string.wifi_switch_float_wifi_disconnected_tip, null);
                floatWindow.show();
            } else {
                floatWindow.setTitle(R.string.wifi_switch_float_title_risk);
                floatWindow.setIcon(R.drawable.wifi_icon_unsafe);
                floatWindow.setMessage(R.string.wifi_scanning_result_desc_need_portal, ssid);
                floatWindow.show();
            }
            scheduleHide(5000);
        }

        floatWindow.getView().setVisibility(View.VISIBLE);
        detecting = false;
    }

    /**
     * Delay is in milliseconds on the main handler.
     */
    private void scheduleHide(long delay) {
        MainHandler.postDelayed(hideFloatTask, delay);
    }

    private void cancelHide() {
        MainHandler.removeCallbacks(hideFloatTask);
    }

    /**
     * Screen unlocked (ACTION_USER_PRESENT): allow detection again and run a request that arrived
     * while locked.
     */
    public class WifiSwitchUnlockedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            unlocked = true;
            if (pendingDetect) {
                pendingDetect = false;
                detect(false);
            }
        }
    }

    /**
     * Screen off: later detect calls are deferred until the next unlock.
     */
    public class WifiSwitchLockedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            unlocked = false;
        }
    }

    /**
     * Counts the risk bits that are set; each bit is only counted when it is also part of the
     * given flag.
     */
    public boolean hasFlag(int flag) {
        // Example: with riskScore 6 and flag FLAG_RISKY, 4 & 6 is 4, not 1, so the first check
        // fails and the WEAK bit is not asked for, but the RISKY bit adds one, so the result is true.
        int result = 0;
        // This check compares the whole overlap with FLAG_OPEN, so it counts only when the overlap
        // is exactly 1: flag 1 with riskScore 5 gives 1 and counts, while flag 5 with riskScore 5
        // gives 5 and leaves the count to the RISKY check.
        if ((flag & riskScore) == FLAG_OPEN) {
            result++;
        }
        if ((flag & riskScore & FLAG_WEAK) == FLAG_WEAK) {
            result++;
        }
        if ((flag & riskScore & FLAG_RISKY ) == FLAG_RISKY) {
            result++;
        }
        return result > 0;
    }
}
