package com.wc.wow.futy.clean.ads.config;

import android.content.Context;

import com.mopub.common.MoPub;
import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.ads.prefs.AnalyticsReporter;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;

public class AdsInitializer {
    
    /**
     * Initialize the core ad components required for the application
     * 
     * @param appContext Any context; its application context is stored
     */
    public static void init(Context appContext) {
        AdConfigStrings.context = appContext.getApplicationContext();

        // Initialize external analytics system
        initAnalytics(AdConfigStrings.context);

        // Initialize internal analytics reporter
        AnalyticsReporter.init(AdConfigStrings.context);
        
        // Set MoPub location settings
        MoPub.setLocationAwareness(MoPub.LocationAwareness.TRUNCATED);
        MoPub.setLocationPrecision(4);

        // Load the device identifier
        AppPrefs.getDeviceId(AdConfigStrings.context);
    }
    
    /**
     * Configure external analytics (UMeng) settings
     * 
     * @param context The application context
     */
    private static void initAnalytics(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.c(false);
        MobclickAgent.a(true);
        MobclickAgent.b(false);
    }
}
