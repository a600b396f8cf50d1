/*
 * Reads the device's advertising id on an AsyncTask worker thread, because
 * AdvertisingIdClient.getAdvertisingIdInfo blocks and may not run on the main thread; the id is
 * the task's String result.
 */
package com.wc.wow.futy.clean.ads.prefs;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdTask extends AsyncTask<Void, Void, String> {

    Context context;

    public AdvertisingIdTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchAdvertisingId(params);
    }

    // Returns an empty string when the advertising id cannot be read.
    protected String fetchAdvertisingId(Void... voids) {
        // Starts empty, so any failure below, including a Throwable that is not an Exception,
        // yields this value.
        String idStr = "";
        try {
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            idStr = idInfo.getId();
        } catch (Exception e) {
        } catch (Throwable th) {
        }
        return idStr;
    }
}
