/*
 * Builds a settings screen: it inflates the layout, loads each feature flag from AppPrefs into a
 * field and a switch image, and shows or hides each switch row depending on whether its AdSwitches
 * state equals 2. Clicks go through onClick, which flips the matching flag, redraws its image and
 * writes it back to AppPrefs, or opens an external page, the about screen or an email chooser. The
 * static instance and notificationSwitch let the static setNotificationEnabled redraw the
 * notification switch from outside while a view exists. onCreateView sets those statics and
 * onDestroy clears them. locationInfo must be created before initViews runs, because initViews and
 * onClick both read it for analytics events.
 */
package com.wc.wow.futy.clean.manan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.LocationInfoBean;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.ActionKeys;
import com.wc.wow.futy.clean.coomom.RandomUtils;
import com.wc.wow.futy.clean.coomom.model.Toggle;
import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;
import com.wc.wow.futy.clean.lock.manager.LockManager;
import com.wc.wow.futy.clean.setng.AutActivity;
import com.wc.wow.futy.clean.setng.SetttActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class SettingFragment extends Fragment implements View.OnClickListener {
    /**
     * Built from SetttActivity rather than this fragment, so screen tracking and the page start
     * and end events are reported under that activity's simple name.
     */
    private static final String TAG = SetttActivity.class.getSimpleName();
    private View rootView;

    private TextView versionText;
    private ImageView lockSwitch;
    /**
     * Static so the static setNotificationEnabled can reach it; it holds the view found by the
     * latest initViews and is nulled in onDestroy.
     */
    private static ImageView notificationSwitch;
    private ImageView unlockSwitch;
    private ImageView shortcutSwitch;
    private ImageView appCleanSwitch;
    private RelativeLayout markLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout privacyLayout;
    /**
     * Local copies of saved flags, reloaded on each initViews call and flipped by onClick before
     * being written back to AppPrefs.
     */
    private boolean lockState = false;
    private boolean notificationState = true;
    private boolean unlockState = false;
    private boolean boostState = false;
    private boolean shortcutState = false;
    private LocationInfoBean locationInfo;

    /**
     * Set in onCreateView and cleared in onDestroy; setNotificationEnabled redraws the switch
     * image only while this is non-null.
     */
    private static SettingFragment instance;

    /**
     * Can be called with no fragment alive: the image is updated only when an instance exists, but
     * the Toggle event and the saved preference happen on every call.
     */
    public static final void setNotificationEnabled(Context context, boolean enabled) {
        if (instance != null) {
            if (enabled) {
                notificationSwitch.setImageResource(R.drawable.switch_on);
            } else {
                notificationSwitch.setImageResource(R.drawable.switch_off);
            }
        }
        // notify listeners of the new notification state
        Toggle toggle = new Toggle();
        toggle.setEnabled(enabled);
        EventBus.getDefault().post(toggle);
        AppPrefs.saveNotificationEnabled(context, enabled);
    }

    /**
     * Can run more than once on the same view, since setUserVisibleHint calls it again, so each
     * run re-reads every flag, redraws every switch and sends another settings-page analytics
     * event.
     */
    private void initViews(View view) {
        view.findViewById(R.id.ll_title).setOnClickListener(this);
        markLayout = (RelativeLayout) view.findViewById(R.id.rl_mark);
        markLayout.setOnClickListener(this);
        feedbackLayout = (RelativeLayout) view.findViewById(R.id.rl_feedback);
        feedbackLayout.setOnClickListener(this);
        aboutLayout = (RelativeLayout) view.findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(this);
        privacyLayout = (RelativeLayout) view.findViewById(R.id.rl_privacy);
        privacyLayout.setOnClickListener(this);

        lockSwitch = (ImageView) view.findViewById(R.id.img_off_on);
        lockSwitch.setOnClickListener(this);
        unlockSwitch = (ImageView) view.findViewById(R.id.img_unlock_off_on);
        unlockSwitch.setOnClickListener(this);

        versionText = (TextView) view.findViewById(R.id.tv_version);
        versionText.setText(AppInfoUtils.getVersionName());

        // app clean
        appCleanSwitch = (ImageView) view.findViewById(R.id.f1_appclean_img_off_on);
        appCleanSwitch.setOnClickListener(this);
        // The lock switch shows the keyguard flag, even though it sits under the app clean
        // heading.
        lockState = AppPrefs.isKeyguardEnabled(this.getContext());
        if (lockState) {
            lockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            lockSwitch.setImageResource(R.drawable.switch_off);
        }

        // notification
        notificationSwitch = (ImageView) view.findViewById(R.id.img_notification_off_on);
        notificationSwitch.setOnClickListener(this);
        notificationState = AppPrefs.isNotificationEnabled(this.getContext());
        if (notificationState) {
            notificationSwitch.setImageResource(R.drawable.switch_on);
        } else {
            notificationSwitch.setImageResource(R.drawable.switch_off);
        }
        // shortcut
        shortcutSwitch = (ImageView) view.findViewById(R.id.img_short_off_on);
        shortcutSwitch.setOnClickListener(this);
        shortcutState = AppPrefs.isShortcutEnabled(this.getContext());
        if (shortcutState) {
            shortcutSwitch.setImageResource(R.drawable.switch_on);
        } else {
            shortcutSwitch.setImageResource(R.drawable.switch_off);
        }
        // This image comes from AdSwitches.isAppCleanSwitchOn, while onClick toggles from
        // AppPrefs.isAppCleanEnabled, and no field stores this switch's state.
        if (AdSwitches.isAppCleanSwitchOn(getContext().getApplicationContext())) {
            appCleanSwitch.setImageResource(R.drawable.switch_on);
        } else {
            appCleanSwitch.setImageResource(R.drawable.switch_off);
        }
        // unlock
        unlockState = AppPrefs.isUnlockCleanEnabled(this.getContext());
        if (unlockState) {
            unlockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            unlockSwitch.setImageResource(R.drawable.switch_off);
        }
        //notification
        if (AdSwitches.getNotificationSwitchState(getContext()) == 2) {
            view.findViewById(R.id.rl_notification_on_off).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rl_notification_on_off).setVisibility(View.GONE);
        }

        //unlock
        if (AdSwitches.getUnlockCleanSwitchState(getContext()) == 2) {
            view.findViewById(R.id.rl_unlock_on_off).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rl_unlock_on_off).setVisibility(View.GONE);
        }

        //shortcut
        if (AdSwitches.getShortcutSwitchState(getContext()) == 2) {
            view.findViewById(R.id.rl_short_cut_on_off).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rl_short_cut_on_off).setVisibility(View.GONE);
        }
        //boost
        if (AdSwitches.getKeyguardSwitchState(getContext()) == 2) {
            view.findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.GONE);
        }
        //app cleaner
        if (AdSwitches.getAppCleanSwitchState(getContext()) == 2) {
            view.findViewById(R.id.rl_apk_clean_on_off).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rl_apk_clean_on_off).setVisibility(View.GONE);
        }
        // Event for stats
        HashMap<String, String> m = new HashMap<String, String>();
        // Reads locationInfo, which onCreateView creates before calling this method.
        m.put(XorDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(getContext(), ActionKeys.settingsPageEvent, m);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the title row is wired in initViews but falls
        // through to default and does nothing.
        switch (v.getId()) {
            case R.id.img_notification_off_on:
                // The field is flipped first, then the static helper redraws the image, posts the
                // Toggle event and saves the value.
                notificationState = !notificationState;
                setNotificationEnabled(getContext(), notificationState);
                break;
            case R.id.img_off_on:

                lockState = !lockState;
                // Turning on saves the flag and initialises LockManager with this context; turning
                // off only saves the flag.
                if (lockState) {
                    lockSwitch.setImageResource(R.drawable.switch_on);
                    AppPrefs.saveKeyguardEnabled(this.getContext(), true);
                    LockManager.getInstance().init(this.getContext());
                } else {
                    lockSwitch.setImageResource(R.drawable.switch_off);
                    AppPrefs.saveKeyguardEnabled(this.getContext(), false);
                }
                // Event for stats
                HashMap<String, String> m = new HashMap<String, String>();
                m.put(XorDecoder.decode(""), locationInfo.getLocation());
                // The new lock state goes into the event as the text "true" or "false", next to
                // the location.
                m.put(XorDecoder.decode(""), String.valueOf(lockState));
                MobclickAgent.onEvent(getContext(), ActionKeys.lockSwitchEvent, m);
                break;
            case R.id.img_short_off_on:
                shortcutState = !shortcutState;
                // Enabling creates the shortcut through createShortcutOnce and disabling sends the
                // quick-shortcut broadcast; both paths then save the new state.
                if (shortcutState) {
                    shortcutSwitch.setImageResource(R.drawable.switch_on);
                    AppInfoUtils.createShortcutOnce(this.getContext());
                } else {
                    shortcutSwitch.setImageResource(R.drawable.switch_off);
                    AppInfoUtils.sendQuickShortcutBroadcast(this.getContext());
                }
                AppPrefs.saveShortcutEnabled(getContext(), shortcutState);
                break;
            case R.id.rl_mark:
                // First tries an intent pinned to a specific class with a URI built from the
                // package name. If startActivity throws, it retries with the same action and URI
                // and no class, so the system chooses the handler.
                try {
                    Intent intent = new Intent(XorDecoder.decode(""), AppInfoUtils.parseUri(getContext().getApplicationContext().getPackageName()));
                    intent.setClassName(XorDecoder.decode(""), XorDecoder.decode(""));
                    startActivity(intent);
                    System.gc();
                } catch (Exception e) {
                    Intent intent = new Intent(XorDecoder.decode(""), AppInfoUtils.parseUri(getContext().getApplicationContext().getPackageName()));
                    startActivity(intent);
                }
                break;
            case R.id.img_unlock_off_on:
                unlockState = !unlockState;
                if (unlockState) {
                    unlockSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    unlockSwitch.setImageResource(R.drawable.switch_off);
                }
                AppPrefs.saveUnlockCleanEnabled(getContext(), unlockState);
                break;
            case R.id.f1_appclean_img_off_on:
                // The new value is the negation of what AppPrefs holds at click time: a stored
                // false gives true, the on image and true saved.
                boolean isOn = !AppPrefs.isAppCleanEnabled(getContext().getApplicationContext());
                if (isOn) {
                    appCleanSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    appCleanSwitch.setImageResource(R.drawable.switch_off);
                }
                AppPrefs.saveAppCleanEnabled(getContext(), isOn);
                break;
            case R.id.rl_privacy:
                // Any failure to start, such as no activity handling the locale URI, is swallowed,
                // and the click then has no effect.
                try {
                    Intent intent = new Intent(XorDecoder.decode(""), AppInfoUtils.getLocaleUri(getContext()));
                    startActivity(intent);
                    System.gc();
                } catch (Exception e) {
                    // ignored
                }

                break;
            case R.id.rl_about:
                // Opens AutActivity by an explicit class, so no resolution fallback is needed
                // here.
                Intent intentAbout = new Intent(this.getContext(), AutActivity.class);
                startActivity(intentAbout);
                break;
            case R.id.rl_feedback:
                // The extras are filled and the type is set before the intent is wrapped in a
                // chooser, whose title comes from a string resource so the user picks an email
                // app.
                Intent intentEmail = new Intent(XorDecoder.decode(""));
                intentEmail.putExtra(XorDecoder.decode(""), "");
                intentEmail.putExtra(XorDecoder.decode(""), "");
                intentEmail.putExtra(XorDecoder.decode(""), "");
                intentEmail.putExtra(XorDecoder.decode(""), new String[]{""});
                intentEmail.putExtra(XorDecoder.decode(""), "");
                intentEmail.setType(XorDecoder.decode(""));
                startActivity(Intent.createChooser(intentEmail, this.getString(R.string.chose_the_software_to_send_email)));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_setting, container, false);
        // Set before initViews so setNotificationEnabled can redraw as soon as initViews has found
        // the notification switch.
        instance = this;
        // Must exist before initViews, which reads the location for its analytics event.
        locationInfo = new LocationInfoBean(this.getContext());
        initViews(rootView);
        WowCleanApplication.instance.trackScreen(TAG);
        DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both statics keeps setNotificationEnabled away from a destroyed view; after
        // this it only posts the event and saves the preference.
        instance = null;
        notificationSwitch = null;
        DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: the session pause and the end of the TAG page mirror the resume and
        // page start there.
        MobclickAgent.onPause(getContext());
        MobclickAgent.onPageEnd(TAG);
        DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart(TAG);
        DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, while rootView is still null. After that, every
        // change, to visible or hidden, reruns initViews to refresh the switches from saved flags.
        if (rootView != null) {
            initViews(rootView);
        }
    }
}
