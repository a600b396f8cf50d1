package com.wc.wow.futy.clean.ads.remote;

import android.content.Context;

import com.wc.wow.futy.clean.ads.prefs.Keys;
import com.wc.wow.futy.clean.ads.sfhdskjal.helper.HttpFetcher;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;
import com.wc.wow.futy.clean.coomom.util.DeviceInfo;

public class ConfigManager {
    private static ConfigManager instance = null;
    private Context context;

    private ConfigManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    public void refreshConfig() {
        if (!DeviceInfo.isNetworkAvailable()) {
            return;
        }

        new Thread() {
            @Override
            public void run() {
                try {
                    String url = XorDecoder.decode("");
                    HttpFetcher fetcher = new HttpFetcher(context,url,null);
                    String responseBody = fetcher.fetchBody();
                    if (responseBody != null && responseBody.length() > 0) {
                        AppInfoUtils.putPrefValue(context,Keys.locationPrefsName,XorDecoder.decode(""),responseBody);
                    }
                } catch (Exception e) {
                }
            }
        }.start();
    }
}
