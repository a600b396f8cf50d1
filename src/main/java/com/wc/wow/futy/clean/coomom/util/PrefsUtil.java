/*
 * Reads and writes an int, and reads a long, in one private preferences store, each under its own
 * decoded key. isExpired treats the long as a timestamp in milliseconds and reports expiry when it
 * is unset or at least 72 hours old.
 */
package com.wc.wow.futy.clean.coomom.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

import java.util.Date;

public class PrefsUtil {

    public static int readInt(Context context) {
        SharedPreferences prefs = getPrefs(context);

        return prefs.getInt(XorDecoder.decode(""), 0);
    }

    public static void writeInt(Context context, int value) {
        SharedPreferences.Editor edit = getEditor(context);

        edit.putInt(XorDecoder.decode(""), value);
        // commit writes synchronously, so the value can be read back as soon as this returns.
        edit.commit();
    }

    public static long readLong(Context context) {
        SharedPreferences prefs = getPrefs(context);

        return prefs.getLong(XorDecoder.decode(""), 0);
    }

    public static SharedPreferences getPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(XorDecoder.decode(""), Context.MODE_PRIVATE);

        return prefs;
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();

        return editor;
    }

    public static boolean isExpired(Context context) {
        boolean expired = false;
        // 259200000 ms is 72 hours. A value of 0, which is also the default when the key is
        // missing, counts as expired. A timestamp in the future gives a negative difference and
        // does not count as expired.
        if (0 == readLong(context) || (new Date()).getTime() - readLong(context) >= 259200000) {
            expired = true;
        }
        return expired;
    }

}
