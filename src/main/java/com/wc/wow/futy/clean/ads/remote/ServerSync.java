/*
 * Builds the JSON report the app sends to the sync server, posts JSON through ConfigClient, and
 * stores the answer in AppPrefs. Malformed input or JSON errors are swallowed, so a failed step
 * leaves the stored settings unchanged.
 */
package com.wc.wow.futy.clean.ads.remote;

import android.content.Context;
import android.text.TextUtils;

import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.LocationInfoBean;
import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerSync {

    // what the app tells the sync server about itself
    public static String buildReportJson(Context context, String cacheKey) {
        // A JSONException stops the remaining puts, but the fields already added are still sent.
        JSONObject report = new JSONObject();
        try {
            report.put("app", cacheKey);
            report.put("package", context.getPackageName());
            report.put("version", AppInfoUtils.getVersionName());
            report.put("device_id", AppPrefs.getDeviceId(context));
            report.put("location", new LocationInfoBean(context).getLocation());
        } catch (JSONException e) {
        }
        return report.toString();
    }

    public static String postJson(Context context, String url, String json) {
        // Delegates to the shared ConfigClient instance and returns whatever answer it gives.
        return ConfigClient.instance.postJson(context, url, json);
    }

    // the answer is a JSON object of AppPrefs' server values (AppPrefs.saveServerConfig); anything else changes nothing
    public static void applyServerConfig(Context context, String response) {
        // A null or empty answer leaves every stored value as it was.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            // Text that is not a JSON object throws here and is ignored, so nothing is stored.
            AppPrefs.saveServerConfig(context, new JSONObject(response));
        } catch (JSONException e) {
        }
    }
}
