/*
 * Keeps ad state in one SharedPreferences file: a set of blocked ad unit ids and a cooldown start
 * time. startCooldown stores the current time, and isCooldownExpired compares against that time
 * and clears it. Both cooldown methods are synchronized on the class, so a check cannot interleave
 * with a start. The public event name constants are decoded once, when the class loads, and the
 * renderers use them to report events.
 */
package com.wc.wow.futy.clean.ads.core.render.mopub;

import android.content.Context;
import android.content.SharedPreferences;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

import java.util.HashSet;
import java.util.Set;

public class AdPrefs {
    public static final String loadedEvent = XorDecoder.decode("");
    public static final String loadErrorEvent = XorDecoder.decode("");
    public static final String impressionEvent = XorDecoder.decode("");
    public static final String clickEvent = XorDecoder.decode("");
    private static final String prefsName = XorDecoder.decode("");
    public static final String cooldownStartKey = XorDecoder.decode("");
    private static final String blockedSetKey = XorDecoder.decode("");

    /**
     * Adds the id to the stored blocked set; adding an id already present leaves the set
     * unchanged.
     */
    public static void addBlockedItem(Context context, String adUnitId) {
        SharedPreferences prf = context.getSharedPreferences(prefsName, 0);
        Set<String> set = prf.getStringSet(blockedSetKey, null);
        // The stored set is copied before adding, because the instance returned by getStringSet
        // must not be modified in place; the copy also gives putStringSet a new value to store.
        if (set == null)
            set = new HashSet<String>();
        else
            set = new HashSet<String>(set);
        set.add(adUnitId);
        // apply writes in the background, unlike the commit used by the cooldown methods.
        prf.edit().putStringSet(blockedSetKey, set).apply();
    }

    // True once more than 30 minutes have passed since the last recorded time; the time is then reset.
    public synchronized static boolean isCooldownExpired(Context context) {
        boolean r = false;
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        // With no stored time the default is -1, so the very first check always counts as expired.
        long time = prefs.getLong(cooldownStartKey, -1);
        // The window is 30 * 60 * 1000 = 1,800,000 ms, which fits in an int.
        if (System.currentTimeMillis() - time > 30 * 60 * 1000) {
            // Writing 0 rather than the current time means later calls keep returning true until
            // startCooldown stores a new time.
            prefs.edit().putLong(cooldownStartKey, 0).commit();
            r = true;
        }
        return r;
    }

    public synchronized static void startCooldown(Context context) {
        context.getSharedPreferences(prefsName, 0).edit().putLong(cooldownStartKey, System.currentTimeMillis())
                .commit();
    }

    /**
     * Matching ignores case, so "AbC" and "abc" count as the same id. adUnitId must be non-null
     * whenever the stored set is non-empty, because equalsIgnoreCase is called on it.
     */
    public static boolean isBlockedItem(Context context, String adUnitId) {
        SharedPreferences prf = context.getSharedPreferences(prefsName, 0);
        Set<String> set = prf.getStringSet(blockedSetKey, null);
        if (set != null && set.size() > 0) {
            for (String r : set) {
                if (adUnitId.equalsIgnoreCase(r)) {
                    return true;
                }
            }
        }
        return false;
    }
}
