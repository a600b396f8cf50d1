/*
 * Starts the application process: it installs multidex, publishes itself and its context through
 * static fields, and in onCreate runs ad configuration only in the main process. It then sets up
 * Umeng, location, Google Analytics, Facebook and ads, and starts two background services. Shared
 * state lives in static fields and in lazily built members such as the tracker and the pending
 * set, which other components reach through getters. The first-run time is saved once, when no
 * time is stored yet.
 */
package com.wc.wow.futy.clean.manan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.config.AdsInitializer;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.remote.ConfigManager;
import com.wc.wow.futy.clean.ads.remote.DataSyncManager;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.LocationInfoBean;
import com.wc.wow.futy.clean.coomom.RandomUtils;
import com.wc.wow.futy.clean.coomom.WowCleanSupportService;
import com.wc.wow.futy.clean.coomom.bean.RunningProcessBean;
import com.wc.wow.futy.clean.coomom.model.UpdateEvent;
import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;
import com.wc.wow.futy.clean.coomom.util.FormatUtils;
import com.wc.wow.futy.clean.coomom.util.LocationHelper;
import com.wc.wow.futy.clean.coomom.util.StorageEntry;
import com.wc.wow.futy.clean.desktp.NoonBandService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WowCleanApplication extends android.support.multidex.MultiDexApplication {
    /**
     * Set at the start of onCreate and null before that, so getInstance and getAppContext return
     * null if called earlier.
     */
    public static WowCleanApplication instance;
    public static Context appContext;
    public static ArrayList<RunningProcessBean> runningProcesses;
    public static boolean initialized;
    public static String batteryLevelFilePath;
    public static int batteryLevel;
    public static int reportedBatteryLevel;
    public static String facebookAppId;
    private long lastAdTime = 0l;
    private long lastPromptTime = 0l;
    private long delayMillis = 3000L;
    public static int pendingCount = 0;
    private Map<String, List<StorageEntry>> processMap;
    private HashSet pendingSet;
    private boolean adShown;
    private boolean adEnabled;
    private long lastUsedTime;

    private Set bannedSet;
    private Tracker tracker;

    public static final String EMPTY_KEY = XorDecoder.decode("");

    /**
     * Reads the stored location field to decide how soon the data sync runs, then clears the
     * ads-init flag and caches the installed app list.
     */
    private static void initAds(Context context){
        LocationInfoBean locationInfo = new LocationInfoBean(context);
        String location = locationInfo.getLocationField();
        // With no stored location the config is refreshed first and the data sync waits 500 ms;
        // with a location the sync runs at once.
        if(FormatUtils.isEmpty(location)) {
            ConfigManager.getInstance(context).refreshConfig();
            // The Handler binds to the calling thread's looper, which is the main thread when this
            // runs from Application.onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DataSyncManager.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).syncData();
                }
            }, 500l);
        } else{
            DataSyncManager.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).syncData();
        }
        AppPrefs.saveAdsInitFlag(context, false);
        AppInfoUtils.cacheInstalledApps(context);
    }

    /**
     * Posts an UpdateEvent on the default EventBus to whatever subscribers are registered.
     */
    public static void postEvent(){
        org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateEvent());
    }

    public static WowCleanApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    private void startServices(){
        startService(new Intent(appContext, WowCleanSupportService.class));
        startService(new Intent(appContext, NoonBandService.class));
    }

    private void initAnalytics(){
        // Catching NoClassDefFoundError lets startup continue when analytics classes cannot be
        // loaded.
        try {
            MobclickAgent.setScenarioType(appContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.c(false);
            MobclickAgent.a(true);
            MobclickAgent.b(false);
        } catch (NoClassDefFoundError e){
            e.printStackTrace();
        }
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public void setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    /**
     * Synchronized like getTracker, so concurrent callers share one tracker; nothing is sent if
     * the tracker is null.
     */
    public synchronized void trackScreen(String screenName){
        Tracker tracker = getTracker();
        if(null != tracker) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void onProcessesChanged(List newProcesses) {
    }

    public void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install follows super so secondary dex files are loaded before onCreate and any
        // code needing their classes.
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(this);
    }

    public long getFirstInstallTime() {
        // Stays 0 when the package lookup throws, so callers receive 0 for an unknown install
        // time.
        long installTime = 0;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            installTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installTime;
    }

    public void setAdShown(boolean adShown) {
        this.adShown = adShown;
    }

    public SharedPreferences getPreferences() {
        // The preferences file name is the package name plus a fixed suffix, opened in private
        // mode.
        String preferencesName = getAppContext().getPackageName()+XorDecoder.decode("");
        return getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public Map<String, List<StorageEntry>> getProcessMap() {
        return processMap;
    }

    public HashSet getPendingSet(){
        // Created on first call and reused afterward, so callers never receive null.
        if(null == pendingSet) pendingSet = new HashSet();
        return pendingSet;
    }

    public Set getBannedSet() {
        return bannedSet;
    }

    /**
     * Builds the tracker only once; the local dispatch period of 1800 seconds batches hits for up
     * to half an hour, and advertising-id collection, automatic activity tracking and exception
     * reporting are switched on.
     */
    public synchronized Tracker getTracker() {
        if(null == tracker) {
            GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(this);
            googleAnalytics.setLocalDispatchPeriod(1800);
            tracker = googleAnalytics.newTracker("");

            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);
            tracker.enableExceptionReporting(true);
        }
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and appContext are set first because initAds and the rest of startup read
        // appContext.
        instance = this;
        appContext = getApplicationContext();
        facebookAppId = getString(R.string.facebook_app_id);
        // Ad configuration runs only when the current process name equals the package name, so any
        // other process of the app skips it.
        if(AppInfoUtils.getCurrentProcessName(appContext).equalsIgnoreCase(AppInfoUtils.getPackageName()))initAds(appContext);
        try {
            DebugLog.logIfEnabled(XorDecoder.decode(""), ""+ RandomUtils.nextRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resets the initialized flag and the shared running-process list on every application
        // start.
        initialized = false;
        runningProcesses = null;

        initAnalytics();
        LocationHelper.initialize(this);
        // Creates the tracker now so later trackScreen calls find it built.
        getTracker();
        FacebookSdk.sdkInitialize(appContext);
        AppEventsLogger.activateApp(this);
        AdsInitializer.init(this);

        // A stored time of 0 means none has been saved yet, so only the first launch records the
        // current time and later launches keep it.
        if(0 == AppPrefs.getLastTime(appContext)) {
            long time = System.currentTimeMillis();
            AppPrefs.saveLastTime(appContext, time);
        }
        // The services start last, after analytics and ads are initialised.
        startServices();
    }
}
