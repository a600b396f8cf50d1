/*
 * Runs the settings screen. onCreate records this activity in a static slot, builds a location
 * bean and calls initViews, which binds the clickable rows and switches to this listener, paints
 * each switch from stored flags and hides rows whose remote switch state is not 2. A click either
 * opens another screen (about, privacy link, email chooser, market page) or flips a flag, repaints
 * its switch image and persists the new value through AppPrefs. The notification switch goes
 * through the static setNotificationEnabled, which repaints the open screen, posts a Toggle on
 * EventBus and saves the flag. Page timing and events go to Umeng analytics.
 */
package com.wc.wow.futy.clean.setng;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.LocationInfoBean;
import com.wc.wow.futy.clean.coomom.ActionKeys;
import com.wc.wow.futy.clean.coomom.BaseActivity;
import com.wc.wow.futy.clean.coomom.RandomUtils;
import com.wc.wow.futy.clean.coomom.model.Toggle;
import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;
import com.wc.wow.futy.clean.lock.manager.LockManager;
import com.wc.wow.futy.clean.manan.AdSwitches;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SetttActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SetttActivity.class.getSimpleName();
    /**
     * Set in onCreate and cleared in onDestroy, so the static setNotificationEnabled can reach the
     * on-screen switch only while a settings screen exists; a later instance overwrites it, and
     * destroying either instance clears it.
     */
    private static SetttActivity activeInstance;

    /**
     * These flags are overwritten from AppPrefs in initViews; each click then inverts a flag
     * before repainting and saving, so the field and the stored value stay in step while the
     * screen is open.
     */
    private boolean lockEnabled = false;
    private boolean notificationEnabled = true;

    private boolean appCleanEnabled = false;
    private boolean unlockEnabled = false;
    private boolean shortcutEnabled = false;

    private TextView versionText;
    private RelativeLayout markLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout privacyLayout;
    private ImageView unlockSwitch;
    private ImageView lockSwitch;
    private ImageView notificationSwitch;
    private ImageView appCleanSwitch;
    private ImageView shortcutSwitch;
    /**
     * Created in onCreate before initViews, which reads its location for the settings-page event;
     * calling initViews before it is assigned would dereference null.
     */
    private LocationInfoBean locationInfo;

    private void initViews() {
        findViewById(R.id.ll_title).setOnClickListener(this);
        markLayout = (RelativeLayout) findViewById(R.id.rl_mark);
        markLayout.setOnClickListener(this);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
        feedbackLayout.setOnClickListener(this);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(this);
        privacyLayout = (RelativeLayout) findViewById(R.id.rl_privacy);
        privacyLayout.setOnClickListener(this);
        lockSwitch = (ImageView) findViewById(R.id.img_off_on);
        lockSwitch.setOnClickListener(this);
        unlockSwitch = (ImageView) findViewById(R.id.img_unlock_off_on);
        unlockSwitch.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.tv_version);
        versionText.setText(AppInfoUtils.getVersionName());

        appCleanSwitch = (ImageView) findViewById(R.id.f1_appclean_img_off_on);
        appCleanSwitch.setOnClickListener(this);

        // Each switch image follows its stored flag: switch_on when true, switch_off otherwise.
        lockEnabled = AppPrefs.isKeyguardEnabled(this);
        if (lockEnabled) {
            lockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            lockSwitch.setImageResource(R.drawable.switch_off);
        }

        notificationSwitch = (ImageView) findViewById(R.id.img_notification_off_on);
        notificationSwitch.setOnClickListener(this);
        notificationEnabled = AppPrefs.isNotificationEnabled(this);
        if (notificationEnabled) {
            notificationSwitch.setImageResource(R.drawable.switch_on);
        } else {
            notificationSwitch.setImageResource(R.drawable.switch_off);
        }
        shortcutSwitch = (ImageView) findViewById(R.id.img_short_off_on);
        shortcutSwitch.setOnClickListener(this);

        shortcutEnabled = AppPrefs.isShortcutEnabled(this);
        if (shortcutEnabled) {
            shortcutSwitch.setImageResource(R.drawable.switch_on);
        } else {
            shortcutSwitch.setImageResource(R.drawable.switch_off);
        }

        // The app-clean image is chosen from AdSwitches rather than AppPrefs, while its click
        // handler inverts the AppPrefs flag instead.
        if (AdSwitches.isAppCleanSwitchOn(getApplicationContext())) {
            appCleanSwitch.setImageResource(R.drawable.switch_on);
        } else {
            appCleanSwitch.setImageResource(R.drawable.switch_off);
        }

        unlockEnabled = AppPrefs.isUnlockCleanEnabled(this);
        if (unlockEnabled) {
            unlockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            unlockSwitch.setImageResource(R.drawable.switch_off);
        }

        // Each optional row is visible only when AdSwitches returns state 2 for it; any other
        // value sets GONE, so the row also takes no layout space.
        if (AdSwitches.getNotificationSwitchState(this) == 2) {
            findViewById(R.id.rl_notification_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_notification_on_off).setVisibility(View.GONE);
        }
        if (AdSwitches.getUnlockCleanSwitchState(this) == 2) {
            findViewById(R.id.rl_unlock_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_unlock_on_off).setVisibility(View.GONE);
        }
        if (AdSwitches.getShortcutSwitchState(this) == 2) {
            findViewById(R.id.rl_short_cut_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_short_cut_on_off).setVisibility(View.GONE);
        }
        if (AdSwitches.getKeyguardSwitchState(this) == 2) {
            ((RelativeLayout) findViewById(R.id.rl_boost_charge_on_off)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewById(R.id.rl_boost_charge_on_off)).setVisibility(View.GONE);
        }
        if (AdSwitches.getAppCleanSwitchState(this) == 2) {
            ((RelativeLayout) findViewById(R.id.rl_apk_clean_on_off)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewById(R.id.rl_apk_clean_on_off)).setVisibility(View.GONE);
        }
        // Sends one settings-page event to Umeng with the location from locationInfo as its only
        // parameter.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(XorDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, ActionKeys.settingsPageEvent, params);


    }

    /**
     * Works whether or not the settings screen is open: the switch is repainted only if
     * activeInstance is set and not finishing, but the Toggle is posted and the flag saved in
     * every case. Being static, it looks the view up again through activeInstance instead of using
     * the field.
     */
    public static final void setNotificationEnabled(Context context, boolean status) {
        if (null != activeInstance && !activeInstance.isFinishing()) {
            ImageView notificationSwitch = (ImageView) activeInstance.findViewById(R.id.img_notification_off_on);
            if (status) {
                notificationSwitch.setImageResource(R.drawable.switch_on);
            } else {
                notificationSwitch.setImageResource(R.drawable.switch_off);
            }
        }
        Toggle toggle = new Toggle();
        toggle.setEnabled(status);
        EventBus.getDefault().post(toggle);
        AppPrefs.saveNotificationEnabled(context, status);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_about:
                startActivity(new Intent(this, AutActivity.class));
                break;
            case R.id.rl_privacy:
                // Any failure to start the privacy intent, including having no handler, is
                // swallowed, so the click just leaves the user on this screen.
                try {
                    Intent toApkDetail = new Intent(XorDecoder.decode(""), AppInfoUtils.getLocaleUri(this));
                    startActivity(toApkDetail);
                    System.gc();
                } catch (Exception e) {
                    //ignore;
                }
                break;
            case R.id.rl_feedback:
                // Builds a send intent with several extras and a MIME type, then lets the user
                // pick an app through a chooser titled from a string resource.
                Intent data = new Intent(XorDecoder.decode(""));
                data.putExtra(XorDecoder.decode(""), "");
                data.putExtra(XorDecoder.decode(""), "");
                data.putExtra(XorDecoder.decode(""), "");
                data.putExtra(XorDecoder.decode(""), new String[]{""});
                data.putExtra(XorDecoder.decode(""), "");
                data.setType(XorDecoder.decode(""));
                startActivity(Intent.createChooser(data, getString(R.string.chose_the_software_to_send_email)));

                break;
            case R.id.rl_mark:
                // First tries the market intent pinned to one component by setClassName. If that
                // throws for any reason, it retries the same action and URI without a component so
                // any matching app can handle it, and a missing handler on the retry is ignored.
                try {
                    Intent toMarket = new Intent(XorDecoder.decode(""),
                            AppInfoUtils.parseUri(getApplicationContext().getPackageName()));
                    toMarket.setClassName(XorDecoder.decode(""), XorDecoder.decode(""));
                    startActivity(toMarket);
                    System.gc();
                } catch (Exception e) {
                    Intent toMarket = new Intent(XorDecoder.decode(""),
                            AppInfoUtils.parseUri(getApplicationContext().getPackageName()));
                    try {
                        startActivity(toMarket);
                    } catch (ActivityNotFoundException notFound) {
                        //ignore;
                    }
                }
                break;
            // Uses onBackPressed rather than finish, so any back handling in the activity chain
            // still applies.
            case R.id.ll_title:
                onBackPressed();
                break;
            // Turning the lock on saves the flag and initialises LockManager with this activity;
            // turning it off only saves the flag. Either way an event is sent with the location
            // and the new state as text, such as "true".
            case R.id.img_off_on:
                lockEnabled = !lockEnabled;
                if (lockEnabled) {
                    lockSwitch.setImageResource(R.drawable.switch_on);
                    AppPrefs.saveKeyguardEnabled(this, true);
                    LockManager.getInstance().init(this);
                } else {
                    lockSwitch.setImageResource(R.drawable.switch_off);
                    AppPrefs.saveKeyguardEnabled(this, false);
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(XorDecoder.decode(""), locationInfo.getLocation());
                params.put(XorDecoder.decode(""), String.valueOf(lockEnabled));
                MobclickAgent.onEvent(this, ActionKeys.lockSwitchEvent, params);
                break;
            // Enabling asks AppInfoUtils to create the shortcut once, and disabling sends its
            // quick-shortcut broadcast; the flag is saved after either branch.
            case R.id.img_short_off_on:
                shortcutEnabled = !shortcutEnabled;
                if (shortcutEnabled) {
                    shortcutSwitch.setImageResource(R.drawable.switch_on);
                    AppInfoUtils.createShortcutOnce(this);
                } else {
                    shortcutSwitch.setImageResource(R.drawable.switch_off);
                    AppInfoUtils.sendQuickShortcutBroadcast(this);
                }
                AppPrefs.saveShortcutEnabled(this, shortcutEnabled);
                break;
            // The field is flipped here and the static helper repaints, posts and saves; for
            // example, a true field becomes false, the image shows switch_off, and false is stored
            // and posted in the Toggle.
            case R.id.img_notification_off_on:
                notificationEnabled = !notificationEnabled;
                setNotificationEnabled(this, notificationEnabled);
                break;
            case R.id.img_unlock_off_on:
                unlockEnabled = !unlockEnabled;
                if (unlockEnabled) {
                    unlockSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    unlockSwitch.setImageResource(R.drawable.switch_off);
                }
                AppPrefs.saveUnlockCleanEnabled(this, unlockEnabled);
                break;
            // The new state is the inverse of the stored AppPrefs flag, not of a field; for
            // example, a stored true yields false, the image shows switch_off and false is saved.
            case R.id.f1_appclean_img_off_on:
                boolean isAppCleanFlagOpen = AppPrefs.isAppCleanEnabled(getApplicationContext());
                boolean appCleanOn = !isAppCleanFlagOpen;
                if (appCleanOn) {
                    appCleanSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    appCleanSwitch.setImageResource(R.drawable.switch_off);
                }
                AppPrefs.saveAppCleanEnabled(this, appCleanOn);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Assigned before initViews, so setNotificationEnabled can reach this screen as soon as it
        // is built.
        activeInstance = this;
        locationInfo = new LocationInfoBean(this);
        initViews();
        // Also reports the screen name through the application's trackScreen; the debug log below
        // is wrapped so its exceptions are only printed.
        WowCleanApplication.instance.trackScreen(TAG);
        try {

            DebugLog.logIfEnabled(XorDecoder.decode(""),
                    "" + RandomUtils.nextRandom());
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference lets this activity be garbage collected and makes
        // setNotificationEnabled skip repainting until another instance is created.
        activeInstance = null;
        DebugLog.logIfEnabled(XorDecoder.decode(""),"" + RandomUtils.nextRandom());
    }

}
