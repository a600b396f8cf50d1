/*
 * Keeps per-key counters and file path records in SharedPreferences, and checks file names against
 * decoded suffixes. saveFileRecord ties these together: it takes a timestamp from AppNameUtil and
 * uses it as the preferences file name. It then gets the next index from incrementCounter, creates
 * a matching folder under StorageCleanPaths.appFolderPath, and stores the path under that index.
 */
package com.wc.wow.futy.clean.coomom.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

import java.io.File;

public final class StorageUtils {
    /**
     * Returns the value before the increment, so the first call for a given prefs file returns 0
     * and stores 1. commit writes synchronously.
     */
    public static int incrementCounter(Context context, String prefsName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        int counter = sharedPreferences.getInt(XorDecoder.decode(""), 0);
        sharedPreferences.edit().putInt(XorDecoder.decode(""), counter + 1).commit();
        return counter;
    }


    public static boolean hasSupportedExtension(String fileName) {
        // The check is case-insensitive because the name is lower-cased before each suffix test. A
        // null fileName throws NullPointerException.
        return (fileName.toLowerCase().endsWith(XorDecoder.decode("")) ||
                fileName.toLowerCase().endsWith(XorDecoder.decode("")) ||
                fileName.toLowerCase().endsWith(XorDecoder.decode("")) ||
                fileName.toLowerCase().endsWith(XorDecoder.decode("")));
    }


    public static boolean saveFileRecord(Context context, String path) {
        new File(path);
        String timestamp = AppNameUtil.currentTimestamp();
        int index = incrementCounter(context, timestamp);
        String appFolderPath = StorageCleanPaths.appFolderPath + XorDecoder.decode("") + File.separator +timestamp;
        String fullFilePath = appFolderPath + File.separator + XorDecoder.decode("") + index;
        File folder = new File(appFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The key is the index as text. For example, the third record under one timestamp is
        // stored under "2", with the given path as its value.
        context.getSharedPreferences(timestamp, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE)
                .edit()
                .putString(String.valueOf(index), path)
                .commit();
        // Returns true whatever the outcome of the commit.
        return true;
    }

}
