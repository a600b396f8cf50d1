/*
 * Shows the lock page only while LockManager reports the lock as enabled, and finishes it when the
 * unlock view is tapped. The static showing flag is true from onStart until onStop, so other code
 * can poll whether the page is on screen.
 */
package com.wc.wow.futy.clean.lock;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.coomom.BaseActivity;
import com.wc.wow.futy.clean.lock.manager.LockManager;

/**
 * 锁屏页面：点击解锁按钮离开
 */
public class LockStartActivity extends BaseActivity implements View.OnClickListener {

    // 页面显示中（onStart 到 onStop）
    public static boolean showing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 锁屏未开启时不显示
        if (!LockManager.getInstance().isEnabled(this)) {
            finish();
            return;
        }
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lock);
        findViewById(R.id.lock_unlock).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Static and shared by every instance, so it reflects whichever instance last started or
        // stopped.
        showing = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        showing = false;
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
