/*
 * Reads and writes one private SharedPreferences file that holds user switches, app timestamps and
 * counters, and the values the sync server sends. saveServerConfig takes a JSON object and stores
 * each recognised name with the type its getter reads it back with. Getters never parse anything
 * themselves; when nothing has been stored, each getter returns its own default. User switches and
 * server values use different key names, so a server answer never overwrites a user's choice.
 */
package com.wc.wow.futy.clean.ads.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.wc.wow.futy.clean.ads.config.AdConfigStrings;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The app's settings and the values the sync server sends (saveServerConfig), one key per value.
 */
public class AppPrefs {
    /**
     * Every getter and setter goes through this one file name, so all values share one store.
     */
    private static final String PREFS_NAME = "app_prefs";

    // settings the user switches
    private static final String KEYGUARD_ENABLED = "keyguard_enabled";
    private static final String NOTIFICATION_ENABLED = "notification_enabled";
    private static final String SHORTCUT_ENABLED = "shortcut_enabled";
    private static final String UNLOCK_CLEAN_ENABLED = "unlock_clean_enabled";
    private static final String APP_CLEAN_ENABLED = "app_clean_enabled";

    // times and counters the app keeps
    private static final String LAST_TIME = "last_time";
    private static final String SOURCE_OPEN_TIME = "source_open_time";
    private static final String ADS_INIT_FLAG = "ads_init_flag";
    private static final String IMPRESSION_COUNT = "impression_count_";

    // values the sync server sends, under these names
    private static final String KEYGUARD_SWITCH = "keyguard_switch";
    private static final String NOTIFICATION_SWITCH = "notification_switch";
    private static final String SHORTCUT_SWITCH = "shortcut_switch";
    private static final String UNLOCK_CLEAN_SWITCH = "unlock_clean_switch";
    private static final String APP_CLEAN_SWITCH = "app_clean_switch";
    private static final String EXIT_AD_SWITCH = "exit_ad_switch";
    private static final String INSTALL_DIALOG_CONFIG = "install_dialog_config";
    private static final String LOCK_CONFIG = "lock_config";
    private static final String NOTICE_CONFIG = "notice_config";
    private static final String NEW_CONFIG = "new_config";
    private static final String AD_SERVICE = "ad_service";
    private static final String RESULT_INTERSTITIAL = "result_interstitial";
    private static final String FACEBOOK_DEFAULT_ID = "facebook_default_id";
    private static final String AD_LIFETIME = "ad_lifetime";
    private static final String INSTALL_AD_DIALOG = "install_ad_dialog";
    private static final String WEATHER_ENABLED = "weather_enabled";
    private static final String CLICK_MODE = "click_mode_";
    private static final String INTERVAL = "interval_";

    /**
     * Server names stored as strings; checked first in saveServerConfig, so a name here is never
     * stored as another type.
     */
    private static final List<String> SERVER_STRINGS = Arrays.asList(KEYGUARD_SWITCH, NOTIFICATION_SWITCH,
            SHORTCUT_SWITCH, UNLOCK_CLEAN_SWITCH, APP_CLEAN_SWITCH, EXIT_AD_SWITCH, INSTALL_DIALOG_CONFIG,
            LOCK_CONFIG, NOTICE_CONFIG, NEW_CONFIG);
    /**
     * Server names stored as ints, read back with getInt; storing them as another type would make
     * those reads throw.
     */
    private static final List<String> SERVER_INTS = Arrays.asList(AD_SERVICE, RESULT_INTERSTITIAL,
            FACEBOOK_DEFAULT_ID, AD_LIFETIME, INSTALL_AD_DIALOG);

    // A remote switch string nobody has stored yet: five one-digit fields, as FrequencyConfig splits on its
    // hidden separator (""); startHour 2 leaves the switch to the user's setting
    private static final String UNSET_SWITCH = "20011";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds a key such as "slot_23_enabled", the same form the pattern in saveServerConfig
     * accepts from the server.
     */
    private static String slotEnabled(int slot) {
        return "slot_" + slot + "_enabled";
    }

    /**
     * False until the user turns it on; the other user switches below follow the same rule.
     */
    public static boolean isKeyguardEnabled(Context context) {
        return prefs(context).getBoolean(KEYGUARD_ENABLED, false);
    }

    public static void saveKeyguardEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEYGUARD_ENABLED, enabled).apply();
    }

    public static boolean isNotificationEnabled(Context context) {
        return prefs(context).getBoolean(NOTIFICATION_ENABLED, false);
    }

    public static void saveNotificationEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(NOTIFICATION_ENABLED, enabled).apply();
    }

    public static boolean isShortcutEnabled(Context context) {
        return prefs(context).getBoolean(SHORTCUT_ENABLED, false);
    }

    public static void saveShortcutEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(SHORTCUT_ENABLED, enabled).apply();
    }

    public static boolean isUnlockCleanEnabled(Context context) {
        return prefs(context).getBoolean(UNLOCK_CLEAN_ENABLED, false);
    }

    public static void saveUnlockCleanEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(UNLOCK_CLEAN_ENABLED, enabled).apply();
    }

    public static boolean isAppCleanEnabled(Context context) {
        return prefs(context).getBoolean(APP_CLEAN_ENABLED, false);
    }

    public static void saveAppCleanEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(APP_CLEAN_ENABLED, enabled).apply();
    }

    /**
     * Returns zero when no time has been saved yet.
     */
    public static long getLastTime(Context context) {
        return prefs(context).getLong(LAST_TIME, 0);
    }

    public static void saveLastTime(Context context, long time) {
        prefs(context).edit().putLong(LAST_TIME, time).apply();
    }

    public static void saveSourceOpenTime(Context context, long time) {
        prefs(context).edit().putLong(SOURCE_OPEN_TIME, time).apply();
    }

    public static void saveAdsInitFlag(Context context, boolean value) {
        prefs(context).edit().putBoolean(ADS_INIT_FLAG, value).apply();
    }

    // counts the impressions of a network: 2 Facebook, 3 AdMob
    public static synchronized void incrementCounter(int network) {
        // Uses the static context in AdConfigStrings rather than a parameter, so that context must
        // be set before any impression is counted.
        SharedPreferences prefs = prefs(AdConfigStrings.context);
        // Read and write happen in one synchronized call, so two threads of this process can't
        // both read the same count; the key for network 2 is "impression_count_2".
        prefs.edit().putInt(IMPRESSION_COUNT + network, prefs.getInt(IMPRESSION_COUNT + network, 0) + 1).apply();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // stores the values of the sync server's answer that have one of the names above
    public static void saveServerConfig(Context context, JSONObject config) {
        // One editor collects every value so all of them are applied together at the end.
        SharedPreferences.Editor editor = prefs(context).edit();
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Names are tested in this order, so each one takes the first type that matches and is
            // stored only once.
            if (SERVER_STRINGS.contains(key)) {
                editor.putString(key, config.optString(key));
            } else if (SERVER_INTS.contains(key) || key.startsWith(CLICK_MODE)) {
                editor.putInt(key, config.optInt(key));
            } else if (key.startsWith(INTERVAL)) {
                editor.putLong(key, config.optLong(key));
            } else if (key.equals(WEATHER_ENABLED) || key.matches("slot_\\d+_enabled")) {
                editor.putBoolean(key, config.optBoolean(key));
            }
        }
        // apply writes asynchronously, so a read straight after sees the new values in memory even
        // before the file is written.
        editor.apply();
    }

    public static String getKeyguardSwitch(Context context) {
        // The same default string as the other remote switches below, read until the server sends
        // this name.
        return prefs(context).getString(KEYGUARD_SWITCH, UNSET_SWITCH);
    }

    public static String getNotificationSwitch(Context context) {
        return prefs(context).getString(NOTIFICATION_SWITCH, UNSET_SWITCH);
    }

    public static String getShortcutSwitch(Context context) {
        return prefs(context).getString(SHORTCUT_SWITCH, UNSET_SWITCH);
    }

    public static String getUnlockCleanSwitch(Context context) {
        return prefs(context).getString(UNLOCK_CLEAN_SWITCH, UNSET_SWITCH);
    }

    public static String getAppCleanSwitch(Context context) {
        return prefs(context).getString(APP_CLEAN_SWITCH, UNSET_SWITCH);
    }

    public static String getExitAdSwitch(Context context) {
        return prefs(context).getString(EXIT_AD_SWITCH, UNSET_SWITCH);
    }

    public static String getInstallDialogConfigJson(Context context) {
        // Unlike the three config getters after it, this one falls back to the switch default
        // rather than to an empty string.
        return prefs(context).getString(INSTALL_DIALOG_CONFIG, UNSET_SWITCH);
    }

    public static String getLockConfigJson(Context context) {
        return prefs(context).getString(LOCK_CONFIG, "");
    }

    public static String getNoticeConfigJson(Context context) {
        return prefs(context).getString(NOTICE_CONFIG, "");
    }

    public static String getNewConfigJson(Context context) {
        return prefs(context).getString(NEW_CONFIG, "");
    }

    // 1: WowCleanSupportService starts AdCaService
    public static int getAdServiceSwitch(Context context) {
        // Defaults to 1, so the service starts until the server sends another value.
        return prefs(context).getInt(AD_SERVICE, 1);
    }

    // 1: the result page shows its interstitial
    public static int getResultInterstitialSwitch(Context context) {
        return prefs(context).getInt(RESULT_INTERSTITIAL, 0);
    }

    // 1: the Facebook loaders use the default unit id when the spec has none
    public static int getFacebookDefaultIdSwitch(Context context) {
        return prefs(context).getInt(FACEBOOK_DEFAULT_ID, 0);
    }

    // how long a loaded Facebook ad may be shown, in seconds
    public static int getCheckInterval(Context context) {
        // Defaults to 3600 seconds, one hour.
        return prefs(context).getInt(AD_LIFETIME, 3600);
    }

    // the install dialog turns into the ad dialog when cleaning
    public static boolean isInstallAdDialogOn(Context context) {
        // Only the exact value 1 turns it on; any other stored int, or none, gives false.
        return prefs(context).getInt(INSTALL_AD_DIALOG, 0) == 1;
    }

    // which part of a Facebook native ad is clickable: 1 all, 2 button and media, 3 button
    public static int getClickMode(Context context, int slot) {
        // Defaults to 0 for a slot the server has not named.
        return prefs(context).getInt(CLICK_MODE + slot, 0);
    }

    // seconds between two ads of the slot; 0 leaves the caller's default
    public static long getIntervalSeconds(Context context, int slot) {
        return prefs(context).getLong(INTERVAL + slot, 0);
    }

    // the weather pop-up (WwS) and its native ad, slot 22
    public static boolean isWeatherEnabled(Context context) {
        return prefs(context).getBoolean(WEATHER_ENABLED, false);
    }

    public static boolean isSlot23Enabled(Context context) {
        // False until the server sends "slot_23_enabled" as true; each slot getter below works the
        // same way with its own number.
        return prefs(context).getBoolean(slotEnabled(23), false);
    }

    public static boolean isSlot21Enabled(Context context) {
        return prefs(context).getBoolean(slotEnabled(21), false);
    }

    public static boolean isSlot20Enabled(Context context) {
        return prefs(context).getBoolean(slotEnabled(20), false);
    }

    public static boolean isSlot24Enabled(Context context) {
        return prefs(context).getBoolean(slotEnabled(24), false);
    }

    public static boolean isSlot26Enabled(Context context) {
        return prefs(context).getBoolean(slotEnabled(26), false);
    }

    public static boolean isSlot25Enabled(Context context) {
        return prefs(context).getBoolean(slotEnabled(25), false);
    }

    public static boolean isSlot27Enabled(Context context) {
        return prefs(context).getBoolean(slotEnabled(27), false);
    }

    public static boolean isSlot46Enabled(Context context) {
        return prefs(context).getBoolean(slotEnabled(46), false);
    }

    public static boolean isSlot47Enabled(Context context) {
        return prefs(context).getBoolean(slotEnabled(47), false);
    }
}
