/*
 * Shows a launch screen that starts two background services, preloads ad slots 10 and 32, and then
 * sends the user on to another activity chosen from the launching intent's extras. onNewIntent
 * reads an action string and a target activity name and marks the screen ready; initViews then
 * either posts a LaunchTask after three seconds or shows a next button that posts one. LaunchTask
 * decides whether the slot-10 ad is shown first, and navigateNext maps the action and target name
 * to an Intent, starts it and finishes this screen. Analytics events that carry a location value
 * go through MobclickAgent along the way.
 */
package com.wc.wow.futy.clean.manan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.LocationInfoBean;
import com.wc.wow.futy.clean.ads.cache.AdLoadManager.DismissCallback;
import com.wc.wow.futy.clean.ads.sfhdskjal.service.AdCaService;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.bot.PhoBstActivity;
import com.wc.wow.futy.clean.coomom.ActionKeys;
import com.wc.wow.futy.clean.coomom.BaseActivity;
import com.wc.wow.futy.clean.coomom.RandomUtils;
import com.wc.wow.futy.clean.coomom.WowCleanLocalService;
import com.wc.wow.futy.clean.coomom.WowCleanSupportService;
import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;
import com.wc.wow.futy.clean.jnk.JCActivity;
import com.wc.wow.futy.clean.lock.unlock.UnLoFishActivity;
import com.wc.wow.futy.clean.sowarager.UserActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GsplActivity extends BaseActivity {

    private static final String TAG = GsplActivity.class.getSimpleName();

    private int pendingCount = 0;
    private ViewGroup adContainer;
    private LocationInfoBean locationInfo;
    /**
     * Set to true by onNewIntent and read by initViews to choose between the timed launch and the
     * next button.
     */
    private boolean ready;
    private String targetName;
    private String action;
    /**
     * Makes the preference write in onPause happen once per activity instance.
     */
    private boolean firstPause = true;

    /**
     * Runs the decision to leave the launch screen, posted from the timer, the next button or the
     * back key. It holds the activity through a WeakReference and does nothing once the activity
     * is collected or finishing, so a stale post after navigation has no effect.
     */
    private class LaunchTask implements Runnable {
        WeakReference<GsplActivity> activityRef = null;

        public LaunchTask(GsplActivity activity) {
            activityRef = new WeakReference<GsplActivity>(activity);
        }

        @Override
        public void run() {
            if (activityRef != null && activityRef.get() != null) {
                if (!activityRef.get().isFinishing()) {
                    // With no network, or with any non-null action, navigation happens at once
                    // with no ad.
                    if (!AppInfoUtils.isNetworkAvailable(activityRef.get())) {
                        navigateNext();
                    } else {
                        if (action != null) {
                            navigateNext();
                        } else {
                            // Only a null action reaches this point. The slot-10 ad navigates from
                            // its dismiss callback, and when showAd returns false nothing was
                            // shown, so navigation happens right away instead.
                            boolean adShown = AdCaService.showAd(10,
                                    getApplicationContext(), new DismissCallback() {

                                        @Override
                                        public void onDismiss() {
                                            navigateNext();
                                        }
                                    });
                            if (!adShown) {
                                navigateNext();
                            }
                        }
                    }
                }
            }
        }
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * navigate to other page
     */
    private void navigateNext() {
        if (XorDecoder.decode("").equals(action)) {
            if (MawwActivity.class.getSimpleName().equals(targetName)) {
                logEvent(ActionKeys.adMainEvent);
                final Intent intent = new Intent(this, MawwActivity.class);
                // CLEAR_TASK with NEW_TASK replaces the existing task with the main screen; the
                // other branches use SINGLE_TOP instead.
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (PhoBstActivity.class.getSimpleName().equals(targetName)) {
                logEvent(ActionKeys.adBoostEvent);
                final Intent intent = new Intent(this, PhoBstActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (JCActivity.class.getSimpleName().equals(targetName)) {
                logEvent(ActionKeys.adJunkEvent);
                final Intent intent = new Intent(this, JCActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (UserActivity.class.getSimpleName().equals(targetName)) {
                final Intent intent = new Intent(this, UserActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (MawwActivity.class.getSimpleName().equals(targetName)) {
                logEvent(ActionKeys.adMainRepeatEvent);
                final Intent intent = new Intent(this, MawwActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(GsplActivity.this, MawwActivity.class));
                finish();
            }
        } else if (XorDecoder.decode("").equals(action)) {
            if (PhoBstActivity.class.getSimpleName().equals(targetName)) {
                logEvent(ActionKeys.newAdBoostEvent);
                final Intent intent = new Intent(this, PhoBstActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (JCActivity.class.getSimpleName().equals(targetName)) {
                logEvent(ActionKeys.newAdJunkEvent);
                final Intent intent = new Intent(this, JCActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (UserActivity.class.getSimpleName().equals(targetName)) {
                final Intent intent = new Intent(this, UserActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (MawwActivity.class.getSimpleName().equals(targetName)) {
                logEvent(ActionKeys.newAdMainEvent);
                final Intent intent = new Intent(this, MawwActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(GsplActivity.this, MawwActivity.class));
                finish();
            }
        } else if (XorDecoder.decode("").equals(action)) {
            if (JCActivity.class.getSimpleName().equals(targetName)) {
                final Intent intent = new Intent(this, JCActivity.class);
                intent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (PhoBstActivity.class.getSimpleName().equals(targetName)) {
                final Intent intent = new Intent(this, PhoBstActivity.class);
                intent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (UnLoFishActivity.class.getSimpleName().equals(targetName)) {

                final Intent intent = new Intent(this, UnLoFishActivity.class);
                intent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
                // Forwards an int extra from the incoming intent, using 9 when the extra is
                // absent.
                intent.putExtra(XorDecoder.decode(""), getIntent().getIntExtra(XorDecoder.decode(""), 9));
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(GsplActivity.this, MawwActivity.class));
                finish();
            }
        } else if ("".equals(action)) {
            startActivity(new Intent(GsplActivity.this, MawwActivity.class));
            finish();
        } else {
            logEvent(ActionKeys.otherLaunchEvent);
            startActivity(new Intent(GsplActivity.this, MawwActivity.class));
            finish();
        }

    }

    /**
     * super.onBackPressed is not called, so the back key never just closes this screen; it logs a
     * skip and goes through the same LaunchTask path as the next button.
     */
    @Override
    public void onBackPressed() {
        logSkipEvent();
        new Handler().post(new LaunchTask(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launcher);

        // Must run before initViews: it fills action, targetName and ready, which the timer and
        // navigation read.
        onNewIntent(getIntent());

        if (XorDecoder.decode("").equals(XorDecoder.decode(""))) {
            DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        }
        logEvent(ActionKeys.launchEvent);

        // On restore, a matching marker written by onSaveInstanceState makes the screen navigate
        // right away. The delayed task that initViews still schedules later then finds the
        // activity finishing and returns.
        if (savedInstanceState != null) {
            String savedAction = savedInstanceState.getString(XorDecoder.decode(""));
            if (!TextUtils.isEmpty(savedAction)) {
                if (savedAction.equals(XorDecoder.decode(""))) {
                    // restored instance: continue right away
                    navigateNext();
                }
            }
        }

        findViewById(R.id.ll_private_policy_confirm).setVisibility(View.GONE);

        TextView appVersion = (TextView) findViewById(R.id.app_version);
        appVersion.setText(AppInfoUtils.getVersionName());

        initViews();
    }

    /**
     * Creates the LocationInfoBean lazily and reuses it. Each event carries a one-entry map
     * holding its location; logSkipEvent and logShowEvent follow the same pattern with fixed keys.
     */
    private void logEvent(String key) {
        if (locationInfo == null) {
            locationInfo = new LocationInfoBean(this);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put(XorDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, key, map);
    }

    /**
     * Releases the two slots that initViews loaded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdCaService.releaseSlot(10);
        AdCaService.releaseSlot(32);
        if (XorDecoder.decode("").equals(XorDecoder.decode(""))) {
            DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        }
    }

    /**
     * Reads from getIntent() rather than the intent parameter. For one action value it also
     * records the current time as the source open time.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        action = getIntent().getStringExtra(XorDecoder.decode(""));
        setReady(true);
        if (XorDecoder.decode("").equals(action)) {
            AppPrefs.saveSourceOpenTime(this, System.currentTimeMillis());
        }
        targetName = getIntent().getStringExtra(XorDecoder.decode(""));
    }

    /**
     * The boolean preference is set to false on the first pause only; later pauses just end the
     * page and session tracking.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        if (firstPause) {
            AppInfoUtils.putPrefValue(this, ActionKeys.prefsName,
                    XorDecoder.decode(""), Boolean.valueOf(false));
            firstPause = false;
        }
    }

    /**
     * Shows slot 32 in adContainer, which initViews assigns during onCreate, so that call must
     * come first. Analytics failures are swallowed so that tracking cannot stop the resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdCaService.showAdIn(32, adContainer);
        try {
            MobclickAgent.onPageStart(TAG);
            MobclickAgent.onResume(this);
            WowCleanApplication.instance.trackScreen(TAG);
        } catch (Exception e) {

        }
        try {
            DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the marker string that onCreate looks for when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(XorDecoder.decode(""),
                XorDecoder.decode(""));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Sets an application-wide pendingCount, starts both services and begins loading ad slots 10
     * and 32 so they can be shown in LaunchTask and onResume. A home shortcut is created only when
     * the shortcut switch is on.
     */
    private void initViews() {
        WowCleanApplication.pendingCount = 1;
        startService(new Intent(this, WowCleanSupportService.class));

        startService(new Intent(this, WowCleanLocalService.class));

        AdCaService.loadSlot(10);
        AdCaService.loadSlot(32);

        adContainer = (ViewGroup) findViewById(R.id.adbanner_container);

        if (AdSwitches.isShortcutSwitchOn(this)) {
            AppInfoUtils.createShortcutOnce(this);
        }

        // Because onCreate runs onNewIntent first, which sets ready, a call from onCreate takes
        // the timed branch with the button hidden. A three-second delay then starts LaunchTask.
        findViewById(R.id.next_button).setVisibility(
                isReady() ? View.GONE : View.VISIBLE);

        if (isReady()) {
            new Handler().postDelayed(new LaunchTask(this), 3 * 1000);
        } else {
            logShowEvent();
            findViewById(R.id.next_button)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            logSkipEvent();
                            new Handler().post(new LaunchTask(GsplActivity.this));
                        }
                    });
        }
    }

    private void logSkipEvent() {
        if (locationInfo == null) {
            locationInfo = new LocationInfoBean(this);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put(XorDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, ActionKeys.skipEvent, map);
    }

    private void logShowEvent() {
        if (locationInfo == null) {
            locationInfo = new LocationInfoBean(this);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put(XorDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, ActionKeys.showEvent, map);
    }

}
