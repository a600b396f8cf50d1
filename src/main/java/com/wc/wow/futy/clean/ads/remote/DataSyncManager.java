package com.wc.wow.futy.clean.ads.remote;

import android.content.Context;

import com.wc.wow.futy.clean.ads.config.AdConfigStrings;
import com.wc.wow.futy.clean.coomom.util.DeviceInfo;

public class DataSyncManager {
    private static DataSyncManager instance = null;
    private Context context;
    private String cacheKey;

    private DataSyncManager(Context context, String cacheKey) {
        this.context = context.getApplicationContext();
        this.cacheKey = cacheKey;
    }

    public static synchronized DataSyncManager getInstance(Context context, String cacheKey) {
        if (instance == null) {
            instance = new DataSyncManager(context, cacheKey);
        }
        return instance;
    }

    public void syncData() {
        if (!DeviceInfo.isNetworkAvailable()) {
            return;
        }

        new Thread() {
            @Override
            public void run() {
                try {
                    String json = ServerSync.buildReportJson(context, cacheKey);
                    String response = ServerSync
                            .postJson(context, AdConfigStrings.syncUrl, json);

                    ServerSync.applyServerConfig(context, response);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
