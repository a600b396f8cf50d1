/*
 * Turns stored switch strings into on/off answers for several ad entry points. Each get...State
 * method wraps the string from AppPrefs in a FrequencyConfig and returns that object's startHour
 * field as the switch state. Each is...On method maps state 0 to off and 1 to on, and hands any
 * other value, such as 2 or 5, to the matching local preference in AppPrefs. The exit-ad check and
 * the result-interstitial check do not use that three-way rule.
 */
package com.wc.wow.futy.clean.manan;

import android.content.Context;

import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.FrequencyConfig;

/**
 * 读取各项广告开关
 * 开关状态为0时关闭，为1时开启，其他值时按本地设置决定
 */
public class AdSwitches {
    /**
     * Example: a state of 2 matches neither 0 nor 1, so the answer comes from
     * AppPrefs.isKeyguardEnabled.
     */
    public static boolean isKeyguardSwitchOn(Context context) {
        int state = AdSwitches.getKeyguardSwitchState(context);
        if (state == 0) {
            return false; // 关闭
        } else if (state == 1) {
            return true;  // 开启
        } else {
            // 按本地设置
            return AppPrefs.isKeyguardEnabled(context);
        }
    }
    /**
     * The startHour field of the parsed config is read here as the switch state.
     */
    public static int getKeyguardSwitchState(Context context) {
        String value = AppPrefs.getKeyguardSwitch(context);
        FrequencyConfig config = new FrequencyConfig(value);
        return config.startHour;
    }

    public static boolean isShortcutSwitchOn(Context context) {
        int state = AdSwitches.getShortcutSwitchState(context);
        if (state == 0) {
            return false; // 关闭
        } else if (state == 1) {
            return true;  // 开启
        } else {
            // 按本地设置
            return AppPrefs.isShortcutEnabled(context);
        }
    }
    public static int getShortcutSwitchState(Context context) {
        String value = AppPrefs.getShortcutSwitch(context);
        FrequencyConfig config = new FrequencyConfig(value);
        return config.startHour;
    }
    /**
     * There is no matching is...On method in this class, and MainFragment.onResume reads this
     * preference itself and combines it with the keyguard switch.
     */
    public static int getUnlockCleanSwitchState(Context context) {
        String value = AppPrefs.getUnlockCleanSwitch(context);
        FrequencyConfig config = new FrequencyConfig(value);
        return config.startHour;
    }

    public static boolean isNotificationSwitchOn(Context context) {
        int state = AdSwitches.getNotificationSwitchState(context);
        if (state == 0) {
            return false; // 关闭
        } else if (state == 1) {
            return true;  // 开启
        } else {
            // 按本地设置
            return AppPrefs.isNotificationEnabled(context);
        }
    }
    public static int getNotificationSwitchState(Context context) {
        String value = AppPrefs.getNotificationSwitch(context);
        FrequencyConfig config = new FrequencyConfig(value);
        return config.startHour;
    }

    public static boolean isAppCleanSwitchOn(Context context) {
        int state = AdSwitches.getAppCleanSwitchState(context);
        if (state == 0) {
            return false; // 关闭
        } else if (state == 1) {
            return true;  // 开启
        } else {
            // 按本地设置
            return AppPrefs.isAppCleanEnabled(context);
        }
    }
    public static int getAppCleanSwitchState(Context context) {
        String value = AppPrefs.getAppCleanSwitch(context);
        return new FrequencyConfig(value).startHour;
    }
    /**
     * Any nonzero state, including 2, counts as on, and no local setting is consulted.
     */
    public static boolean isExitAdSwitchOn(Context context) {
        String value = AppPrefs.getExitAdSwitch(context);
        return new FrequencyConfig(value).startHour != 0;
    }

    /**
     * This reads an int directly instead of a config string, and only exactly 1 means on.
     */
    public static boolean isResultInterstitialOn(Context context) {
        int value = AppPrefs.getResultInterstitialSwitch(context);
        return value == 1;
    }
}
