/*
 * Reads device facts through the application-wide context: the Android ID, whether a connected
 * network exists, the total and free space of the data partition, and an upper-cased country code.
 * Each method is static and independent. getAndroidId and isNetworkAvailable catch exceptions and
 * fall back to an empty string or false. The storage methods let StatFs errors propagate.
 */
package com.wc.wow.futy.clean.coomom.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

import java.io.File;
import java.util.Locale;

/**
 * 设备信息 utils
 */
public class DeviceInfo {
    private static final String TAG = DeviceInfo.class.getSimpleName();

    /**
     * 获得手机 Android id
     *
     * @return String
     */
    public static String getAndroidId() {
        String androidId = "";
        // Any exception yields an empty string instead of propagating, so callers should treat an
        // empty result as unknown.
        try {
            androidId = Settings.Secure.getString(WowCleanApplication.appContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            androidId = "";
        }
        return androidId;
    }


    /**
     * 判断网络是否可用
     *
     * @return boolean
     */
    public static boolean isNetworkAvailable() {
        // 检测权限
        if (!AppInfoUtils.hasPermission(XorDecoder.decode(""))) {
            // Both permission checks must pass before the connectivity service is asked, so a
            // missing permission reports no network even when one is up.
            return false;
        }
        // 检测权限
        if (!AppInfoUtils.hasPermission(XorDecoder.decode(""))) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) WowCleanApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                // getActiveNetworkInfo gives null when there is no default network, and
                // isConnected separates a usable link from one that is still connecting.
                if (info != null && info.isConnected()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获得设备存储空间
     *
     * @return long
     */
    public static long getTotalStorageSize() {
        File dataDir = Environment.getDataDirectory();
        StatFs sf = new StatFs(dataDir.getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        // getBlockSize and getBlockCount return int, so they are widened to long before
        // multiplying; for example, 4096 × 1,000,000 blocks gives 4,096,000,000 bytes, which is
        // above the int range.
        long totalSize = blockSize * blockCount;

        return totalSize;
    }

    /**
     * 获得设备剩余存储空间
     *
     * @return long
     */
    public static long getAvailableStorageSize() {
        File dataDir = Environment.getDataDirectory();
        StatFs sf = new StatFs(dataDir.getPath());
        long blockSize = sf.getBlockSize();
        // Counts only the blocks available to apps, so this can be smaller than the free block
        // count.
        long availCount = sf.getAvailableBlocks();
        long availSize = blockSize * availCount;
        return availSize;
    }

    /**
     * 获得国家代码
     *
     * @return String
     */
    public static String getCountryCode() {
        String countryCode = XorDecoder.decode("");
        // The SIM country is read only with the permission; without it, or when the SIM gives
        // nothing, the default locale's country is used next.
        if (AppInfoUtils.hasPermission(XorDecoder.decode(""))) {
            TelephonyManager telephonyManager = (TelephonyManager) WowCleanApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = telephonyManager.getSimCountryIso();
        }
        if (FormatUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }
        // If both sources are empty, a decoded default is used; otherwise the code is upper-cased,
        // so "us" becomes "US".
        countryCode = FormatUtils.isEmpty(countryCode) ? XorDecoder.decode("") : countryCode.toUpperCase();
        return countryCode;
    }


}
