/*
 * Shows a web page inside the app under a title bar with a back button. onCreate reads a page key
 * from the launching intent, binds the views, and then loadPrivacyPolicy chooses what to show from
 * that key. Only one key value loads a page and sets the Privacy Policy title. onResume and
 * onPause pair Umeng session and page tracking under the class's simple name.
 */
package com.wc.wow.futy.clean.coomom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.util.FormatUtils;

public class WebActivity extends BaseActivity {

    private static final String TAG = WebActivity.class.getSimpleName();

    private ImageView backButton;
    private TextView titleView;
    private WebView webView;
    private ImageButton settingButton;
    private String pageKey;

    /**
     * Must run after setContentView, because every view comes from the activity_web layout. The
     * settings button is hidden, and back just finishes the activity.
     */
    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.wb_privacy);
        //右边设置按钮隐藏
        settingButton = (ImageButton) findViewById(R.id.ib_setting);
        settingButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Only the first key value loads anything. For a null, empty or any other key, the WebView
     * stays blank and the title keeps its text from the layout.
     */
    private void loadPrivacyPolicy(){
        if(!FormatUtils.isEmpty(pageKey) && pageKey.equals(XorDecoder.decode(""))){
            webView.loadUrl("");
            titleView.setText(R.string.Privacy_Policy);
        }else if(!FormatUtils.isEmpty(pageKey) && pageKey.equals(XorDecoder.decode(""))){
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        if (intent != null) {
            // pageKey stays null when there is no intent or no such extra; loadPrivacyPolicy
            // checks for emptiness before comparing.
            pageKey = intent.getStringExtra(XorDecoder.decode(""));
        }
        bindViews();
        loadPrivacyPolicy();

        DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the onResume calls with the same TAG, so Umeng can pair the page start and end
        // to time the visit.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
        DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);

        try {
            DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
