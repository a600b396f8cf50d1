/*
 * Estimates the battery percentage by reading numeric text from files instead of calling a
 * platform API. getBatteryLevel first rereads the file path cached in preferences, then tries two
 * directory scans, and last a fixed list of candidate files. Whichever helper finds a positive
 * number stores its path in WowCleanApplication.batteryLevelFilePath and in preferences, so later
 * calls go straight to that file. Raw readings are divided by ten until they are at most 100, and
 * some paths also double small readings. Any path that appears as a value in the getSharedPrefs
 * store is skipped.
 */
package com.wc.wow.futy.clean.coomom.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public final class BatteryLevelDetector {


    // Looks in matching subdirectories for a file holding a positive number and caches its path.
    private static int scanDirectoryForLevel(String rootDir, String dirPrefix, String subPath, String fileName, Context context) {
        int level = 0;
        try {
            File dir = new File(rootDir);
            if (dir.exists()) {
                // listFiles returns null for a directory that can't be listed; Arrays.sort then
                // throws, and the outer catch returns 0. Sorting by name keeps the scan order, and
                // so which match wins, the same from run to run.
                File[] subDirs = dir.listFiles();
                Arrays.sort(subDirs);
                for (File file : subDirs) {
                    if (file.isDirectory() && file.getName().startsWith(dirPrefix)) {

                        // Each subdirectory whose name starts with dirPrefix is checked for
                        // subPath; that file's text decides whether fileName in the same directory
                        // is read.
                        File file2 = new File(file.getAbsolutePath() + File.separator + subPath);
                        if (file2.exists()) {

                            String name = readFileText(file2.getAbsolutePath());
                            // The subPath text is newline-terminated by readFileText. It must pass
                            // this fixed set of name checks and the two contains checks below
                            // before the level file is read.
                            if (!(name.equalsIgnoreCase("") || name.equalsIgnoreCase("") || name.equalsIgnoreCase("")
                                    || name.equalsIgnoreCase("") || name.equalsIgnoreCase("") || name.equalsIgnoreCase("")
                                    || name.equalsIgnoreCase("") || name.equalsIgnoreCase("") || name.equalsIgnoreCase("")
                                    || name.equalsIgnoreCase("") || name.equalsIgnoreCase("") || name.equalsIgnoreCase("")
                                    || name.equalsIgnoreCase("") || name.equalsIgnoreCase("") || name.equalsIgnoreCase("")
                                    || name.equalsIgnoreCase("") || name.equalsIgnoreCase("") || name.equalsIgnoreCase("")
                                    || name.startsWith(XorDecoder.decode(""))
                                    || name.equalsIgnoreCase("") || name.equalsIgnoreCase("") || name.equalsIgnoreCase(""))) {
                                if (!name.contains(XorDecoder.decode("")) && !name.contains(XorDecoder.decode(""))) {

                                    name = file.getAbsolutePath() + File.separator + fileName;
                                    File levelFile = new File(name);


                                    // Files already recorded as values in the getSharedPrefs store
                                    // are passed over.
                                    if (levelFile.exists() && !isIgnored(levelFile.getAbsolutePath(), context)) {

                                        String levelText = readFileText(name);
                                        // trim removes the newline that readFileText appends, and
                                        // only positive numbers are accepted.
                                        if (isNumeric(levelText.trim()) && Integer.parseInt(levelText.trim()) > 0) {
                                            level = Integer.parseInt(levelText.trim());
                                            // Divides by ten until the value is at most 100. For
                                            // example, 4500 becomes 450 and then 45, and 1000
                                            // stops at 100. Unlike the list path, small values are
                                            // not doubled here.
                                            while (level > 100) {
                                                level /= 10;
                                            }

                                            // Stores the matching path so getBatteryLevel reads it
                                            // directly next time; commit writes synchronously.
                                            WowCleanApplication.batteryLevelFilePath = levelFile.getAbsolutePath();
                                            getPrefs(context).edit().putString(XorDecoder.decode(""), WowCleanApplication.batteryLevelFilePath).commit();

                                            // The first match in sorted order wins.
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                    }

                }
            }
        } catch (Exception e) {
        }
        // Stays 0 when nothing matched or when anything threw.
        return level;
    }

    // Returns the level from the first listed file that holds a positive number, caching its path.
    private static int scanListForLevel(ArrayList<String> levelFilePaths, Context context) {
        int level = 0;

        // Walks the list in order. Ignored, unreadable, non-numeric or non-positive entries move
        // on to the next path.
        Iterator it = levelFilePaths.iterator();
        while (true) {
            if (it.hasNext()) {
                String levelFilePath = (String) it.next();
                if (!isIgnored(levelFilePath, context)) {

                    String levelText = readFileText(levelFilePath);
                    if (!isNumeric(levelText.trim()) || Integer.parseInt(levelText.trim()) <= 0) {
                        continue;
                    }
                    level = Integer.parseInt(levelText.trim());
                    // Divides by ten the same way, so 2550 becomes 255 and then 25.
                    for (; level > 100; level /= 10) {
                    }

                    // Small readings are doubled until they pass 20. For example, 15 becomes 30,
                    // and 7 becomes 14 and then 28. The level is positive here, so the loop always
                    // ends.
                    while (level <= 20) {
                        level *= 2;
                    }

                    WowCleanApplication.batteryLevelFilePath = levelFilePath;
                    getPrefs(context).edit().putString(XorDecoder.decode(""), WowCleanApplication.batteryLevelFilePath).commit();

                    return level;
                }
            } else {
                break;
            }
        }
        // Returns 0 when every path was ignored or gave no usable number.
        return 0;
    }

    public static SharedPreferences getPrefs(Context context) {
        // Opens the private store where the scans and getBatteryLevel keep the cached level-file
        // path.
        SharedPreferences prefs = context.getSharedPreferences(XorDecoder.decode(""), Context.MODE_PRIVATE);
        return prefs;
    }

    public static String readFileText(String filePath) {
        // Each line is followed by a newline, so callers trim before parsing. A missing file gives
        // empty text, and a read error returns whatever was collected so far.
        StringBuffer sb = new StringBuffer();
        BufferedReader reader;
        String line;

        File file = new File(filePath);

        if (file.exists()) {
            try {
                reader = new BufferedReader(new FileReader(new File(file.getPath())));

                while (true) {
                    line = reader.readLine();
                    if (null != line) {
                        sb.append(line + "\n");
                    } else {
                        break;
                    }
                }
                reader.close();
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }

    private static boolean isIgnored(String check, Context context) {
        // Returns true when any stored value, under any key, exactly equals the given path.
        Map<String, ?> entries = getSharedPrefs(context).getAll();
        if (entries != null && entries.containsValue(check)) {
            return true;
        }
        return false;
    }

    public static SharedPreferences getSharedPrefs(Context context) {
        // isIgnored reads this store, and it is the values, not the keys, that list paths to skip.
        SharedPreferences prefs = context.getSharedPreferences(XorDecoder.decode(""), Context.MODE_PRIVATE);
        return prefs;
    }


    public static final boolean isNumeric(String s) {
        // Null or empty text is never numeric; otherwise the whole string must match the decoded
        // pattern.
        if (!TextUtils.isEmpty(s)) {
            return s.matches(XorDecoder.decode(""));
        }
        return false;
    }


    // Reads the level from the cached file, else scans candidate locations; returns 0 when nothing usable is found.
    public static int getBatteryLevel(Context context) {
        int level = 0;
        String levelText;

        // Reloads the cached path from preferences into the shared static field, replacing
        // whatever it held before.
        WowCleanApplication.batteryLevelFilePath = getPrefs(context).getString(XorDecoder.decode(""), "");
        if (!TextUtils.isEmpty(WowCleanApplication.batteryLevelFilePath)) {
            String cachedLevelText = readFileText(WowCleanApplication.batteryLevelFilePath);
            if (isNumeric(cachedLevelText.trim())) {
                level = Integer.parseInt(cachedLevelText.trim());
                // A cached reading is divided by ten until it is at most 100. Values from 1 to 19
                // are then doubled by a left shift, so 9 becomes 18 and then 36.
                while (level > 100) {
                    level /= 10;
                }
                while (level > 0 && level <= 19) {
                    level <<= 1;
                }
            }
        }
        // If the cache gave nothing, the fallbacks run in order: one directory scan, a second scan
        // with other decoded arguments, and then the fixed file list.
        if (level <= 0) {
            level = scanDirectoryForLevel(XorDecoder.decode(""), XorDecoder.decode(""), XorDecoder.decode(""), XorDecoder.decode(""), context);
            if (level <= 0) {
                level = scanDirectoryForLevel(XorDecoder.decode(""), XorDecoder.decode(""), XorDecoder.decode(""), XorDecoder.decode(""), context);
                if (level <= 0) {
                    ArrayList<String> arrayList = new ArrayList<String>();
                    arrayList.add(XorDecoder.decode(""));
                    arrayList.add(XorDecoder.decode(""));
                    arrayList.add(XorDecoder.decode(""));
                    arrayList.add(XorDecoder.decode(""));
                    arrayList.add(XorDecoder.decode(""));
                    arrayList.add(XorDecoder.decode(""));
                    arrayList.add(XorDecoder.decode(""));
                    arrayList.add(XorDecoder.decode(""));
                    arrayList.add(XorDecoder.decode(""));
                    arrayList.add(XorDecoder.decode(""));
                    arrayList.add(XorDecoder.decode(""));
                    // A non-empty path at this point is the one loaded from preferences. It is
                    // read again, and this time values from 1 to 20 are doubled, before the code
                    // falls back to the list.
                    if (TextUtils.isEmpty(WowCleanApplication.batteryLevelFilePath)) {
                        level = scanListForLevel(arrayList, context);
                    } else {
                        levelText = readFileText(WowCleanApplication.batteryLevelFilePath);
                        if (isNumeric(levelText.trim())) {
                            level = Integer.parseInt(levelText.trim());
                            while (level > 100) {
                                level /= 10;
                            }
                            while (level > 0 && level <= 20) {
                                level *= 2;
                            }
                        }
                        if (level <= 0) {
                            level = scanListForLevel(arrayList, context);
                        }
                    }
                }
            }
        }

        // Anything below 0, or 125 and above, is reported as 0, so the result is always in the
        // range 0 to 124, and 0 also means nothing usable was found.
        if (level < 0 || level >= 125) {
            level = 0;
        }
        return level;
    }

}
