package com.wc.wow.futy.clean.manan;

import android.content.Context;

import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.FrequencyConfig;

/**
 * 读取各项广告开关
 * 开关状态为0时关闭，为1时开启，其他值时按本地设置决定
 */
public class AdSwitches {
    public static boolean isPrimarySwitchOn(Context context) {
        int startHour = AdSwitches.getPrimarySwitchState(context);
        if (startHour == 0) {
            return false; // 关闭
        } else if (startHour == 1) {
            return true;  // 开启
        } else {
            // 按本地设置
            return AppPrefs.syncKeyguardState(context);
        }
    }
    public static int getPrimarySwitchState(Context context) {
        String value = AppPrefs.getKeyguardSwitch(context);
        FrequencyConfig config = new FrequencyConfig(value);
        return config.startHour;
    }

    public static boolean isSecondarySwitchOn(Context context) {
        int startHour = AdSwitches.getSecondarySwitchState(context);
        if (startHour == 0) {
            return false; // 关闭
        } else if (startHour == 1) {
            return true;  // 开启
        } else {
            // 按本地设置
            return AppPrefs.isShortcutEnabled(context);
        }
    }
    public static int getSecondarySwitchState(Context context) {
        String value = AppPrefs.getShortcutSwitch(context);
        FrequencyConfig config = new FrequencyConfig(value);
        return config.startHour;
    }
    public static int getTertiarySwitchState(Context context) {
        String value = AppPrefs.getUnlockCleanSwitch(context);
        FrequencyConfig config = new FrequencyConfig(value);
        return config.startHour;
    }

    public static boolean isTertiarySwitchOn(Context context) {
        int startHour = AdSwitches.getQuaternarySwitchState(context);
        if (startHour == 0) {
            return false; // 关闭
        } else if (startHour == 1) {
            return true;  // 开启
        } else {
            // 按本地设置
            return AppPrefs.isNotificationEnabled(context);
        }
    }
    public static int getQuaternarySwitchState(Context context) {
        String value = AppPrefs.getNotificationSwitch(context);
        FrequencyConfig config = new FrequencyConfig(value);
        return config.startHour;
    }

    public static boolean isQuaternarySwitchOn(Context context) {
        int startHour = AdSwitches.getQuinarySwitchState(context);
        if (startHour == 0) {
            return false; // 关闭
        } else if (startHour == 1) {
            return true;  // 开启
        } else {
            // 按本地设置
            return AppPrefs.isAppCleanEnabled(context);
        }
    }
    public static int getQuinarySwitchState(Context context) {
        String value = AppPrefs.getAppCleanSwitch(context);
        return new FrequencyConfig(value).startHour;
    }
    public static boolean isQuinarySwitchOn(Context context) {
        String value = AppPrefs.getExitAdSwitch(context);
        return new FrequencyConfig(value).startHour != 0;
    }

    public static boolean isSenaryFlagOn(Context context) {
        int value = AppPrefs.getResultInterstitialSwitch(context);
        return value == 1;
    }
}
