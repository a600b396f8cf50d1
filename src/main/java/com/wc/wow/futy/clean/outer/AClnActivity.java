/*
 * Shows a full-window prompt about an app that was just installed or removed, then either closes
 * or moves on to an ad dialog or to GsplActivity. onCreate reads the label, action and package
 * name from the launching Intent, kills background processes through ClearAppsUtil, prepares
 * fallbackIntent carrying that result, and calls showDialog. showDialog builds one Dialog, fills
 * it through showInstallDialog and preloads ad slot 8. The cancel and clean buttons route through
 * onClick; clean goes to onCleanClicked, which either reuses the same Dialog for showAdDialog or
 * starts fallbackIntent. Dismissing the dialog ends the activity through onBackPressed, and
 * onDestroy releases slot 8 and clears pending handler work.
 */
package com.wc.wow.futy.clean.outer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;
import com.wc.wow.futy.clean.lock.unlock.UnLoFishActivity;
import com.wc.wow.futy.clean.manan.GsplActivity;

import java.util.HashMap;

public class AClnActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AClnActivity.class.getSimpleName();
    private LinearLayout adContainer;
    private LocationInfoBean locationInfo;
    private View installView = null;
    private View adView = null;
    private String appLabel = null;
    private String action = null;
    private String packageName = null;
    /**
     * Single Dialog created in showDialog and shared by the install view and the ad view;
     * showInstallDialog, showAdDialog and onCleanClicked use it without a null check, so
     * showDialog must run first.
     */
    private Dialog dialog;
    private long lastShownTime;
    /**
     * Defaults to one minute in onCreate and is replaced by the stored interval in seconds when
     * that is positive; onResume compares it against lastShownTime.
     */
    private long adIntervalMs;
    private long currentTime;
    /**
     * Built in onCreate before showDialog so onCleanClicked can start it when the ad dialog is
     * switched off.
     */
    private Intent fallbackIntent;
    private boolean isPaused = false;
    /**
     * Created while the activity is constructed, on the main thread, so Runnables posted from the
     * dismiss listeners run there; onDestroy removes anything still pending.
     */
    private Handler handler = new Handler();

    /**
     * Sends the installDialogClick event with the current location and the given button marker,
     * building a fresh LocationInfoBean on each call.
     */
    private void reportEvent(String location) {
        LocationInfoBean locationInfo = new LocationInfoBean(AClnActivity.this);
        HashMap<String, String> reportData = new HashMap<String, String>();
        reportData.put(XorDecoder.decode(""), locationInfo.getLocation());
        reportData.put(XorDecoder.decode(""), location);
        MobclickAgent.onEvent(this, ActionKeys.installDialogClick, reportData);
    }

    /**
     * Inflates the install prompt, builds its message from appLabel or, when the label is empty,
     * from packageName, and shows it in the shared dialog at 290 dp wide.
     */
    private void showInstallDialog() {

        installView = LayoutInflater.from(AClnActivity.this).inflate(R.layout.diolog_install, null);
        if (installView != null) {
            TextView tv_below = (TextView) installView.findViewById(R.id.tv_below);
            TextView tv_cancle = (TextView) installView.findViewById(R.id.tv_cancle);
            TextView tv_clean = (TextView) installView.findViewById(R.id.tv_clean);

            // The action extra picks the wording: a match ends the text with install_name1, and
            // anything else, including a null action, ends it with uninstall_name1.
            if (XorDecoder.decode("").equals(action)) {
                if (TextUtils.isEmpty(appLabel)) {
                    String textStr = getString(R.string.install_name);
                    String allTextStr = textStr + XorDecoder.decode("") + packageName + XorDecoder.decode("") + getString(R.string.install_name1);
                    SpannableStringBuilder recommandStr = new SpannableStringBuilder(allTextStr);
                    // Colors blue the range that starts right after the install_name prefix and
                    // runs for the name's length plus one; for a 10-character prefix and a
                    // 7-character name the span covers index 10 up to 18.
                    recommandStr.setSpan(new ForegroundColorSpan(Color.BLUE), textStr.length(), (textStr.length() + packageName.length()) + 1,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_below.setText(recommandStr);
                } else {
                    String textStr = getString(R.string.install_name);
                    String allTextStr = textStr + XorDecoder.decode("") + appLabel + XorDecoder.decode("") + getString(R.string.install_name1);
                    SpannableStringBuilder recommandStr = new SpannableStringBuilder(allTextStr);
                    recommandStr.setSpan(new ForegroundColorSpan(Color.BLUE), textStr.length(), (textStr.length() + appLabel.length()) + 1,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_below.setText(recommandStr);
                }

            } else {
                if (TextUtils.isEmpty(appLabel)) {
                    String textStr = getString(R.string.install_name);
                    String allTextStr = textStr + XorDecoder.decode("") + packageName + XorDecoder.decode("") + getString(R.string.uninstall_name1);
                    SpannableStringBuilder recommandStr = new SpannableStringBuilder(allTextStr);
                    recommandStr.setSpan(new ForegroundColorSpan(Color.BLUE), textStr.length(), (textStr.length() + packageName.length()) + 1,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_below.setText(recommandStr);
                } else {
                    String textStr = getString(R.string.install_name);
                    String allTextStr = textStr + XorDecoder.decode("") + appLabel + XorDecoder.decode("") + getString(R.string.uninstall_name1);
                    SpannableStringBuilder recommandStr = new SpannableStringBuilder(allTextStr);
                    recommandStr.setSpan(new ForegroundColorSpan(Color.BLUE), textStr.length(), (textStr.length() + 1 + appLabel.length()),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_below.setText(recommandStr);
                }
            }

            // Both buttons go to onClick, which tells them apart by view id.
            tv_cancle.setOnClickListener(this);
            tv_clean.setOnClickListener(this);

            dialog.setContentView(installView);
            dialog.getWindow().setWindowAnimations(R.style.mystyle);
            dialog.show();
            // The width is applied after show() by editing the window's current attributes, with
            // 290 dp converted through dpToPx.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = dpToPx(290);
            dialog.getWindow().setAttributes(params);
            // Outside touches don't close the prompt, so only the buttons or back dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            // Any dismiss ends the activity through onBackPressed; the looper check keeps that
            // call on the main thread, posting it through handler when the listener runs
            // elsewhere.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (Looper.myLooper() == Looper.getMainLooper()) { // 判断是否在主线程中
                        onBackPressed();
                    } else {
                        // 如果不在主线程中,就用Handler切换到主线程
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onBackPressed();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 加载广告弹窗
     */
    private void showAdDialog() {
        // Replaces the dialog content with the ad layout, sets a highlighted message from the
        // install_name_clean strings, logs adDialogShow and places slot 8's ad in the
        // advertisement container at full screen width.
        adView = LayoutInflater.from(AClnActivity.this).inflate(R.layout.diolog_install_ad, null);
        TextView tv_name = (TextView) adView.findViewById(R.id.tv_name);

        // Both branches of the action check build the same text here; only the choice between
        // appLabel and packageName differs.
        if (XorDecoder.decode("").equals(action)) {
            if (TextUtils.isEmpty(appLabel)) {
                String textStr = getString(R.string.install_name_clean);
                String allTextStr = textStr + XorDecoder.decode("") + packageName + XorDecoder.decode("") + getString(R.string.install_name_clean1);
                SpannableStringBuilder recommandStr = new SpannableStringBuilder(allTextStr);
                recommandStr.setSpan(new ForegroundColorSpan(Color.BLUE), textStr.length(), (textStr.length() + 1 + packageName.length()),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_name.setText(recommandStr);
            } else {
                String textStr = getString(R.string.install_name_clean);
                String allTextStr = textStr + XorDecoder.decode("") + appLabel + XorDecoder.decode("") + getString(R.string.install_name_clean1);
                SpannableStringBuilder recommandStr = new SpannableStringBuilder(allTextStr);
                recommandStr.setSpan(new ForegroundColorSpan(Color.BLUE), textStr.length(), (textStr.length() + 1 + appLabel.length()),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_name.setText(recommandStr);
            }
        } else {
            if (TextUtils.isEmpty(appLabel)) {
                String textStr = getString(R.string.install_name_clean);
                String allTextStr = textStr + XorDecoder.decode("") + packageName + XorDecoder.decode("") + getString(R.string.install_name_clean1);
                SpannableStringBuilder recommandStr = new SpannableStringBuilder(allTextStr);
                recommandStr.setSpan(new ForegroundColorSpan(Color.BLUE), textStr.length(), (textStr.length() + 1 + packageName.length()),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_name.setText(recommandStr);
            } else {
                String textStr = getString(R.string.install_name_clean);
                String allTextStr = textStr + XorDecoder.decode("") + appLabel + XorDecoder.decode("") + getString(R.string.install_name_clean1);
                SpannableStringBuilder recommandStr = new SpannableStringBuilder(allTextStr);
                recommandStr.setSpan(new ForegroundColorSpan(Color.BLUE), textStr.length(), (textStr.length() + 1 + appLabel.length()),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_name.setText(recommandStr);
            }
        }

        locationInfo = new LocationInfoBean(AClnActivity.this);
        prepareAdLayout();
        HashMap<String, String> reportData = new HashMap<String, String>();
        reportData.put(XorDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(AClnActivity.this, ActionKeys.adDialogShow, reportData);
        if (adView != null) {

            dialog.setContentView(adView);
            dialog.getWindow().setWindowAnimations(R.style.mystyle);
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            int[] screenSize = AppInfoUtils.getScreenSize(this);
            params.width = screenSize[0];
            dialog.getWindow().setAttributes(params);
            adContainer = (LinearLayout) adView.findViewById(R.id.advertisement);
            // Uses the same slot number that showDialog loads and onDestroy releases.
            AdCaService.showAdIn(8, adContainer);
        }
        // Set again because setOnDismissListener replaces the listener from showInstallDialog;
        // dismissing the ad view also ends the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (Looper.myLooper() == Looper.getMainLooper()) { // 判断是否在主线程中
                    onBackPressed();
                } else {
                    // 如果不在主线程中,就用Handler切换到主线程
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    });
                }
            }
        });
    }

    /**
     * 控制一键清理的事件
     */
    private void onCleanClicked() {
        // When the stored install-ad switch is on, the same dialog switches to the ad view and
        // stays open; otherwise fallbackIntent is started, the dialog is dismissed and the
        // activity finishes.
        if (AppPrefs.isInstallAdDialogOn(getApplicationContext())) {
            showAdDialog();
        } else {
            if (fallbackIntent != null) {
                startActivity(fallbackIntent);
            }
            // The dismiss listener also calls onBackPressed, so finish is reached from both this
            // line and the listener.
            dialog.dismiss();
            finish();
        }
    }

    /**
     * 预留的广告布局准备方法
     */
    private void prepareAdLayout() {
    }

    /**
     * Converts dp to pixels with the display density, rounding to nearest: 290 dp at density 2.625
     * gives 761.25, plus 0.5 is 761.75, cast to 761.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f); // +0.5相当于四舍五入
    }

    /**
     * 加载对话框的基础处理
     */
    public void showDialog() {
        // Creates the only Dialog instance; the ad slot is loaded right after the install prompt
        // is shown so it can be ready if the user picks clean.
        dialog = new Dialog(AClnActivity.this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉工具条,
                                                              // 这一项必选在setContentView之前
        showInstallDialog();
        // preload also
        AdCaService.loadSlot(8);
    }

    /**
     * Drops both inflated views and finishes without calling super; the dismiss listeners route
     * here as well as the back key.
     */
    @Override
    public void onBackPressed() {
        installView = null;
        adView = null;
        finish();
    }

    @Override
    public void onClick(View v) {
        // Cancel reports, dismisses and nulls the dialog, then finishes; clean reports and hands
        // over to onCleanClicked, leaving the dialog in place for reuse by the ad view.
        switch (v.getId()) {
            case R.id.tv_cancle:
                // Umeng reporting
                reportEvent(XorDecoder.decode(""));

                installView = null;
                // The dismiss listener set in showInstallDialog also calls onBackPressed.
                dialog.dismiss();
                dialog = null;
                finish();
                break;
            case R.id.tv_clean:
                // Umeng reporting
                reportEvent(XorDecoder.decode(""));

                installView = null;
                onCleanClicked();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as window features must be set before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_outclean);
        // 2.Get Data
        Intent intent = getIntent();
        // Reads the three values the launching Intent carries; any missing extra comes back null,
        // and a null packageName with an empty label would reach the span code.
        appLabel = intent.getStringExtra(XorDecoder.decode(""));
        action = intent.getStringExtra(XorDecoder.decode(""));
        packageName = intent.getStringExtra(XorDecoder.decode(""));

        // 4.deal with Ad
        adIntervalMs = 1 * 60 * 1000L;
        // A stored interval overrides the one-minute default only when positive; for example 300
        // seconds gives 300000 ms.
        long intervalSeconds = AppPrefs.getIntervalSeconds(this, 1);
        if (intervalSeconds > 0) {
            adIntervalMs = intervalSeconds * 1000L;
        }

        // 7.Set Log Switch
        try {
            // Wrapped so that a logging failure doesn't stop onCreate before the dialog is shown.
            DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 8.deal with Result
        String clearResult = ClearAppsUtil.killBackgroundProcesses(ClearAppsUtil.getRunningProcessList(this), this);
        // 11.Intent skip to GsplActivity
        fallbackIntent = new Intent(this, GsplActivity.class);
        // NEW_TASK together with CLEAR_TASK starts GsplActivity in a fresh task and removes the
        // existing task's activities.
        fallbackIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fallbackIntent.putExtra(XorDecoder.decode(""), TextUtils.isEmpty(clearResult) ? XorDecoder.decode("") : clearResult);
        fallbackIntent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
        fallbackIntent.putExtra(XorDecoder.decode(""), UnLoFishActivity.class.getSimpleName());
        fallbackIntent.putExtra(XorDecoder.decode(""), 8);
        // 12.Show Dialog
        showDialog();
        // 13.event info
        LocationInfoBean locationInfo = new LocationInfoBean(AClnActivity.this);
        HashMap<String, String> reportData = new HashMap<>();
        reportData.put(XorDecoder.decode(""), locationInfo.getLocation());
        // Reported only after showDialog, so the event follows the prompt being shown.
        MobclickAgent.onEvent(AClnActivity.this, ActionKeys.installDialogShow, reportData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the slot loaded in showDialog, and removing callbacks drops any onBackPressed
        // still posted by a dismiss listener.
        AdCaService.releaseSlot(8);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(AClnActivity.this);
        MobclickAgent.onPageEnd(TAG);
        // 设置日志标志
        DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
        currentTime = System.currentTimeMillis();
        // lastShownTime starts at 0, so the first resume records the current time; later resumes
        // update it only once adIntervalMs has passed.
        if (!isPaused && currentTime - lastShownTime >= adIntervalMs) {
            lastShownTime = currentTime;
        }
        try {
            // 设置日志标志
            DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
