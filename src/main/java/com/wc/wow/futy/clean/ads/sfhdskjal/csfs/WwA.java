package com.wc.wow.futy.clean.ads.sfhdskjal.csfs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.LocationInfoBean;
import com.wc.wow.futy.clean.ads.cache.AdLoadManager;
import com.wc.wow.futy.clean.ads.sfhdskjal.service.AdCaService;
import com.wc.wow.futy.clean.ads.core.util.AppLog;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.ActionKeys;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class WwA extends AppCompatActivity {
    private String tag = WwA.class.getSimpleName();
    private TextView tempView;
    private TextView descView;
    private TextView humidityView;
    private TextView windView;
    private ViewGroup adContainer;

    private String weatherJson;

    public void close(View view) {
        finish();
    }

    public int pickRandomBackground() {
        int val = new Random().nextInt(10);
        int res = R.drawable.bg_0;
        switch (val) {
            case 0:
                res = R.drawable.bg_0;
                break;
            case 1:
                res = R.drawable.bg_1;
                break;
            case 2:
                res = R.drawable.bg_2;
                break;
            case 3:
                res = R.drawable.bg_3;
                break;
            case 4:
                res = R.drawable.bg_4;
                break;
            case 5:
                res = R.drawable.bg_5;
                break;
            case 6:
                res = R.drawable.bg_6;
                break;
            case 7:
                res = R.drawable.bg_7;
                break;
            case 8:
                res = R.drawable.bg_8;
                break;
            case 9:
                res = R.drawable.bg_9;
                break;
            default:
        }
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdCaService.loadSlot(22);
        AdCaService.loadSlot(23);

        setContentView(R.layout.activity_weather);

        findViewById(R.id.root).setBackgroundResource(pickRandomBackground());


        tempView = (TextView) findViewById(R.id.tv_temp);
        descView = (TextView) findViewById(R.id.tv_main);
        humidityView = (TextView) findViewById(R.id.tv_humidity);
        windView = (TextView) findViewById(R.id.main_wind);
        adContainer = (ViewGroup) findViewById(R.id.ad_container);

        onNewIntent(getIntent());

        LocationInfoBean info = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<>();
        map.put(XorDecoder.decode(""), info.getLocation());
        MobclickAgent.onEvent(this, ActionKeys.weatherEvent, map);
    }

    private void showExitAdIfEnabled() {
        boolean slot23Enabled = AppPrefs.isSlot23Enabled(getApplicationContext());
        AppLog.debug(tag, XorDecoder.decode("") + (slot23Enabled ? XorDecoder.decode("") : XorDecoder.decode("")));
        if (slot23Enabled) {
            AdCaService.showAd(23, getApplicationContext(), new AdLoadManager.DismissCallback() {
                @Override
                public void onDismiss() {
                    AdCaService.releaseSlot(23);
                    AdCaService.loadSlot(23);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        showExitAdIfEnabled();
        AdCaService.releaseSlot(22);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            showWeatherFromIntent(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showWeatherFromIntent(Intent intent) throws JSONException {
        weatherJson = intent.getStringExtra(XorDecoder.decode(""));
        if (!TextUtils.isEmpty(weatherJson)) {
            JSONObject obj = new JSONObject(weatherJson);
            if (obj.has(XorDecoder.decode(""))) {
                String showJson = obj.optString(XorDecoder.decode(""));
                if (!TextUtils.isEmpty(showJson)) {
                    JSONObject showObj = new JSONObject(showJson);
                    if (showObj.has(XorDecoder.decode(""))) {
                        int temp = showObj.optInt(XorDecoder.decode(""), 0);
                        tempView.setText(temp + "");
                    } else {
                        tempView.setText("");
                    }
                    if (showObj.has(XorDecoder.decode(""))) {
                        int humidity = showObj.optInt(XorDecoder.decode(""), 0);
                        humidityView.setText(humidity + "");
                    } else {
                        humidityView.setText(XorDecoder.decode(""));
                    }
                    if (showObj.has(XorDecoder.decode(""))) {
                        int wind = showObj.optInt(XorDecoder.decode(""), 0);
                        windView.setText(wind + "");
                    } else {
                        windView.setText(XorDecoder.decode(""));
                    }
                    if (showObj.has(XorDecoder.decode(""))) {
                        String desc = showObj.optString(XorDecoder.decode(""), XorDecoder.decode(""));
                        if (!TextUtils.isEmpty(desc)) {
                            descView.setText(desc);
                        } else {
                            descView.setText(XorDecoder.decode(""));
                        }
                    } else {
                        descView.setText(XorDecoder.decode(""));
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdCaService.showAdIn(22, adContainer);
    }
}
