/*
 * Runs the clean-on-unlock screen. onCreate reads the launching action from the intent and may
 * finish at once when LockMonitor reports the lock active. Otherwise it starts an endless rotation
 * of the snow image, passes the running-process list to ClearAppsUtil.killBackgroundProcesses and
 * computes the used-memory percentage. When the dial view reports the end of its animation through
 * the DialProgress.a callback a(), the activity starts GsplActivity in a new task, passing
 * UnLoFishActivity's simple name and a number chosen by the launching action, then finishes.
 * Analytics page timing is paired across onResume and onPause, and onDestroy releases ad slot 9
 * and cancels the rotation.
 */
package com.wc.wow.futy.clean.lock.unlock;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.littlejie.circleprogress.DialProgress;
import com.mopub.common.util.ClearAppsUtil;
import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.LocationInfoBean;
import com.wc.wow.futy.clean.ads.sfhdskjal.service.AdCaService;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.ActionKeys;
import com.wc.wow.futy.clean.coomom.BaseActivity;
import com.wc.wow.futy.clean.coomom.RandomUtils;
import com.wc.wow.futy.clean.coomom.WowCleanLocalService;
import com.wc.wow.futy.clean.coomom.model.PopupMenuItem;
import com.wc.wow.futy.clean.coomom.util.MemoryCleaner;
import com.wc.wow.futy.clean.coomom.util.MemoryUtil;
import com.wc.wow.futy.clean.coomom.view.PopupMenuModel;
import com.wc.wow.futy.clean.lock.LockMonitor;
import com.wc.wow.futy.clean.manan.GsplActivity;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解锁清理页面
 *  1清理进程
 *  UnLoClnActivity > UnLoFishActivity
 */
public class UnLoClnActivity extends BaseActivity implements DialProgress.a {

    /**
     * Shared by onPageStart and onPageEnd so both analytics calls report the same page key.
     */
    private static final String pageName = UnLoClnActivity.class.getSimpleName();

    public int screenWidth;
    private Dialog dialog;
    private DialProgress dialProgress;

    private int progressPercent;

    private MemoryCleaner memoryCleaner;
    private SharedPreferences preferences;
    private PopupMenuModel popupMenu;

    private ImageView snowView;

    private ObjectAnimator rotateAnimator;

    private WowCleanApplication app;

    private Boolean flagEnabled;

    private Intent nextIntent;

    private Intent serviceIntent;

    /**
     * String extra from the launching intent, null when absent; it is always the argument of
     * equals on a decoded constant, so a null value just takes the non-matching branch.
     */
    private String fromAction;

    private View placeholderView = null;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout;
     * registering this activity as the listener is what makes a() run when the dial finishes.
     */
    private void initViews() {

        snowView = (ImageView) findViewById(R.id.img_view_xuehua);

        dialProgress = (DialProgress) findViewById(R.id.unlock_dial_progress);
        dialProgress.setOnAnimEndListener(this);

        startSnowRotation();
    }

    /**
     * 动画
     */
    private void startSnowRotation() {
        // One full turn every 800 ms at constant speed, restarting forever; it stops only through
        // cancelSnowRotation in onDestroy.
        rotateAnimator = ObjectAnimator.ofFloat(snowView, View.ROTATION, new float[]{0.0F, 360.0F});
        rotateAnimator.setDuration(800);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.start();
    }

    private void killRunningProcesses() {
        ClearAppsUtil.killBackgroundProcesses(ClearAppsUtil.getRunningProcessList(this), this);
    }

    /**
     * 计算内存清理百分比
     */
    private void computeMemoryPercent() {
        long total = MemoryUtil.getTotalMemory();
        long available = MemoryUtil.getAvailableMemory(this);

        // 等于已用的百分比
        progressPercent = (int) Math.round((float) (total-available)/ MemoryUtil.getTotalMemory() * 1d * 100);
    }

    private void cancelSnowRotation() {
        // The null check matters when onCreate finishes early: initViews never ran, yet onDestroy
        // still calls this method.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }


    @Override
    public void a() {
        nextIntent = new Intent(this, GsplActivity.class);
        // NEW_TASK with CLEAR_TASK makes GsplActivity the root of a cleared task, so Back cannot
        // return to this screen.
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        nextIntent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
        nextIntent.putExtra(XorDecoder.decode(""), UnLoFishActivity.class.getSimpleName());

        // The matching launch action selects result number 9; every other action, including a null
        // one, selects 6.
        if(XorDecoder.decode("").equals(fromAction)) {
            nextIntent.putExtra(XorDecoder.decode(""), 9);
        }else {
            nextIntent.putExtra(XorDecoder.decode(""), 6);
        }

        if (nextIntent != null) {
            startActivity(nextIntent);
        }
        finish();
    }

    /**
     * Builds a titleless dialog with the dialog style; nothing here shows it.
     */
    public void createDialog() {
        dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_unlock_clean);

        if (null != getIntent()) {
            fromAction = getIntent().getStringExtra(XorDecoder.decode(""));
            // Only the matching launch action checks the lock and saves the two timestamps. An
            // early finish returns before views, the process kill and analytics run.
            if(XorDecoder.decode("").equals(fromAction)) {
                if(LockMonitor.isLockActive(this)) {
                    finish();
                    return;
                }

                // put some kv
                AppPrefs.saveSourceOpenTime(getApplicationContext(), System.currentTimeMillis());
                AppPrefs.saveLastTime(getApplicationContext(), System.currentTimeMillis());
            }
        }

        // Must follow setContentView; it also starts the rotation before the slower process kill.
        initViews();

        //kill running process
        killRunningProcesses();

        // The catch keeps a logging failure from aborting the rest of onCreate.
        try {
            DebugLog.logIfEnabled(XorDecoder.decode(""),
                    "" + RandomUtils.nextRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //fill the popupWindow
        List<PopupMenuItem> modelList = new ArrayList<>();

        PopupMenuItem autoKillSetting = new PopupMenuItem();
        autoKillSetting.setText(getString(R.string.task_auto_kill_setting));
        modelList.add(autoKillSetting);

        PopupMenuItem taskKillSetting = new PopupMenuItem();
        taskKillSetting.setText(getString(R.string.task));
        modelList.add(taskKillSetting);

        PopupMenuItem widgetSetting = new PopupMenuItem();
        widgetSetting.setText(getString(R.string.create_widget_title));
        modelList.add(widgetSetting);

        popupMenu = new PopupMenuModel(this, modelList);

        memoryCleaner = new MemoryCleaner(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View headerView = inflater.inflate(R.layout.header_mem_boost, null);

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        flagEnabled = false;

        serviceIntent = new Intent(this, WowCleanLocalService.class);

        // Runs after the kill call, so the percentage reflects memory as read once that call
        // returns.
        computeMemoryPercent();
        app = (WowCleanApplication) getApplication();
        preferences = app.getPreferences();

        createDialog();

        //Analytics
        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        Map<String,String> map = new HashMap<>();
        map.put(XorDecoder.decode(""), locationInfoBean.getLocation());
        // Each creation that gets past the early finish reports one show event tagged with the
        // location.
        MobclickAgent.onEvent(this, ActionKeys.UNLOCK_CLEAN_SHOW,map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including the early-finish path, so slot 9 is released whether or
        // not the screen was ever shown.
        AdCaService.releaseSlot(9);
        cancelSnowRotation();
        DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(pageName);
        try {
            DebugLog.logIfEnabled(XorDecoder.decode(""),
                    "" + RandomUtils.nextRandom());
        }catch(Exception e) {
            e.printStackTrace();
        }

    }
}
