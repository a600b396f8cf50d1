package com.wc.wow.futy.clean.ads.remote;

import android.content.Context;
import android.text.TextUtils;

import com.wc.wow.futy.clean.ads.config.AdConfigStrings;
import com.wc.wow.futy.clean.ads.sfhdskjal.helper.HttpFetcher;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;
import com.wc.wow.futy.clean.coomom.util.DeviceInfo;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigClient {
    public static final ConfigClient instance = new ConfigClient();

    public static interface ConfigCallback {
        public void onResult(String configData);
    }

    String postJson(Context context, String url, String json) {
        String responseText = null;
        HttpPost post = new HttpPost(url);
        HttpClient client = null;
        try {
            StringEntity entity = new StringEntity(json);
            post.setEntity(entity);

            client = new DefaultHttpClient();

            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity responseEntity = response.getEntity();
                responseText = EntityUtils.toString(responseEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (client != null) client.getConnectionManager().shutdown();
        }
        return responseText;
    }

    private String fillDefaults(String configJson) {
        String out = "";
        try {
            JSONObject jb = new JSONObject(configJson);
            if (!jb.has(XorDecoder.decode(""))) {
                jb.put(XorDecoder.decode(""), "");
            }
            if (!jb.has(XorDecoder.decode(""))) {
                jb.put(XorDecoder.decode(""), AppInfoUtils.getCurrentTimeSeconds());
            }
            if (!jb.has(XorDecoder.decode(""))) {
                jb.put(XorDecoder.decode(""), XorDecoder.decode(""));
            } else if (TextUtils.isEmpty(jb.optString(XorDecoder.decode("")))) {
                jb.put(XorDecoder.decode(""), XorDecoder.decode(""));
            }
            out = jb.toString();
        } catch (JSONException e) {
        }
        return out;
    }

    public void requestConfig(final ConfigCallback callback) {
        if (!DeviceInfo.isNetworkAvailable()) {
            return;
        }

        new Thread() {
            @Override
            public void run() {
                try {
                    String responseBody = null;
                    String reqUrl = XorDecoder.decode("");
                    HttpFetcher fetcher = new HttpFetcher(WowCleanApplication.instance.getApplicationContext(),reqUrl,null);
                    responseBody = fetcher.fetchBody();

                    if (!TextUtils.isEmpty(responseBody)) {
                        String json = fillDefaults(responseBody);
                        if (TextUtils.isEmpty(json)) return;
                        String result = postJson(WowCleanApplication.instance.getApplicationContext(),
                                AdConfigStrings.configUrl,
                                json
                        );
                        if (result == null) return;

                        AppInfoUtils.saveStringValue(WowCleanApplication.instance.getApplicationContext(), result);
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }.start();
    }
}
