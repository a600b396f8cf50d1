/*
 * Shows an about screen with the installed version name, and closes when its title bar is tapped.
 * It reports page start and end, plus session resume and pause, to Umeng analytics from onResume
 * and onPause. It writes a debug log entry with a random number on create, pause and resume.
 */
package com.wc.wow.futy.clean.setng;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.coomom.BaseActivity;
import com.wc.wow.futy.clean.coomom.RandomUtils;
import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;

public class AutActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AutActivity.class.getSimpleName();

    /**
     * Only the title bar registers this listener, so any other view id falls to the default branch
     * and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.ll_title).setOnClickListener(this);
        TextView versionTv = (TextView) findViewById(R.id.tv_version_name);
        versionTv.setText(AppInfoUtils.getVersionName());
        // The logging call is wrapped so any exception it throws is printed instead of aborting
        // onCreate after the layout has already been set.
        try {
            DebugLog.logIfEnabled(XorDecoder.decode(""),""+ RandomUtils.nextRandom());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
        DebugLog.logIfEnabled(XorDecoder.decode(""),""+ RandomUtils.nextRandom());
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // The log call runs only when the two decoded values compare equal.
        if (XorDecoder.decode("").equals(XorDecoder.decode(""))) {
            DebugLog.logIfEnabled(XorDecoder.decode(""),""+ RandomUtils.nextRandom());
        }

    }
}
