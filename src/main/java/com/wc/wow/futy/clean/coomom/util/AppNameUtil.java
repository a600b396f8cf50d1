/*
 * Static helpers for app names and strings: a timestamp formatted with a pattern from XorDecoder,
 * an app label read through PackageManager from an APK file or an installed package, a scrubber
 * for control characters, and a rewrite of paths that begin with an "@" and a digit. The methods
 * share no state and can be called in any order. Both label lookups swallow exceptions: the APK
 * lookup falls back to the file name, while the installed-package lookup returns null.
 */
package com.wc.wow.futy.clean.coomom.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppNameUtil
{
    //得到时间字符串
    public static String currentTimestamp()
    {
        // A new formatter is built on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between callers. Locale.ENGLISH keeps any month or day names
        // independent of the device language.
        SimpleDateFormat format = new SimpleDateFormat(
			XorDecoder.decode(""),
				Locale.ENGLISH);
        return format.format(new Date());
    }
    /**
     * 获得APK的应用名，取不到时返回文件名
     * @param context Context
     * @param sourceDir APK路径
     * @return String
     */
    public static String getApkLabel(Context context, String sourceDir)
    {
        String label = "";
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo parses the file without installing it and returns null when the
        // file cannot be read as a package, which leads straight to the file-name fallback.
        PackageInfo info = pm.getPackageArchiveInfo(sourceDir,
            PackageManager.GET_ACTIVITIES);
        if (info != null)
        {
            ApplicationInfo appInfo = info.applicationInfo;
            if (Build.VERSION.SDK_INT >= 8)
            {
                // Pointing both source paths at the archive lets loadLabel resolve the label from
                // the APK's own resources.
                appInfo.sourceDir = sourceDir;
                appInfo.publicSourceDir = sourceDir;
            }

            // A failure while loading the label is ignored, so label stays "" and the fallback
            // below runs.
            try
            {
                label = appInfo.loadLabel(pm).toString();
            } catch (Exception e)
            {
            }
        }

        // An empty label, from an unreadable file or a failed load, becomes the bare file name:
        // "/sdcard/Download/game.apk" gives "game.apk".
        if (label.equals("")) {
            File file = new File(sourceDir);
            label = file.getName();
        }
        return label;
    }
    /**
     * 将控制字符替换为空格
     * @param text String
     * @return String
     */
    public static String stripControlChars(String text)
    {
        // Null or empty input returns "" rather than null.
        String result = "";

        if (text != null && text.length() > 0)
        {
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                // Characters below 0x20 and DEL (0x7F) become spaces, and the length is unchanged:
                // "a\tb\n" gives "a b ". Characters above 0x7F are left as they are.
                if (chars[i] < 0x20 || chars[i] == 0x7F)
                {
                    chars[i] = 0x20;
                }
            }
            result = new String(chars);
        }

        return result;
    }

    /**
     * 路径以@1、@2、@3开头时，将开头替换为对应的前缀
     * @param path String
     * @param segment String
     * @return String
     */
    public static String resolvePathPrefix(String path, String segment)
    {
        // The path must have at least two characters; a shorter one throws
        // StringIndexOutOfBoundsException.
        char first = path.charAt(0);
        char second = path.charAt(1);
        // Each prefix places segment between two strings from XorDecoder. All three prefixes are
        // built on every call, even when none is used.
        String prefix1 = XorDecoder.decode("") + segment + XorDecoder.decode("");
        String prefix2 = XorDecoder.decode("") + segment + XorDecoder.decode("");
        String prefix3 = XorDecoder.decode("") + segment + XorDecoder.decode("");
        // Only "@1", "@2" and "@3" are rewritten: those two characters are replaced by the
        // matching prefix and the rest is kept, so "@2/data" becomes prefix2 + "/data". Any other
        // start returns the path unchanged, and each StringBuilder is sized exactly to the result.
        if (first == '@') {
            if (second == '1') {
                path = new StringBuilder(path.length()
                    - 2 + prefix1.length()).append(prefix1).append(path.substring(2)).toString();
            } else if (second == '2') {
                path = new StringBuilder(path.length()
                    - 2 + prefix2.length()).append(prefix2).append(path.substring(2)).toString();
            } else if (second == '3') {
                path = new StringBuilder(path.length()
                    - 2 + prefix3.length()).append(prefix3).append(path.substring(2)).toString();
            }
        }

        return path;
    }

    /**
     * 获得已安装的app的应用名字
     * 通过包名查找应用名字
     * @param packageName 包名
     * @return String
     */
    public static String getInstalledAppLabel(Context context, String packageName)
    {
        String label = null;
        // A null or empty package name returns null without querying PackageManager.
        if (!TextUtils.isEmpty(packageName))
        {
            try
            {
                PackageManager pm = context.getPackageManager();
                // A package that is not found throws NameNotFoundException, which the catch below
                // turns into a null result.
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
                if (appInfo != null)
                {
                    label = appInfo.loadLabel(pm).toString();
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return label;
    }
}
