/*
 * Static helpers that report memory sizes in bytes: total memory read from the first line of a
 * system file, the available memory reported by ActivityManager, and a single process's total PSS.
 * Each method stands alone, and there is no shared state.
 */
package com.wc.wow.futy.clean.coomom.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Reader;

/**
 * Memory util
 */
public class MemoryUtil {
    /**
     * Multiplies the second field of the file's first line by 1024; for example, 2048 gives
     * 2,097,152. Any exception or OutOfMemoryError leaves the result at 0.
     */
    public static long getTotalMemory() {
        long result = 0;
        try {
            Reader memoryFileReader = new FileReader(XorDecoder.decode(""));
            BufferedReader bufferedMemoryReader = new BufferedReader(memoryFileReader, 8192);
            result = Long.parseLong(bufferedMemoryReader.readLine().split("")[1]) * 1024;
            bufferedMemoryReader.close();
            memoryFileReader.close();
        } catch (Exception ignored) {
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Get avaiable ram
     */
    public static long getAvailableMemory(Context ctx) {
        ActivityManager mgr = ctx.getSystemService(ActivityManager.class);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        mgr.getMemoryInfo(info);
        // MemoryInfo.availMem is already given in bytes.
        return info.availMem;
    }

    /**
     * Get process ram
     */
    public static long getProcessMemory(Context ctx, int pid) {
        ActivityManager localActivityManager = ctx.getSystemService(ActivityManager.class);
        Debug.MemoryInfo[] arrayOfMemoryInfo = localActivityManager
                .getProcessMemoryInfo(new int[]{pid});
        // getTotalPss() reports kilobytes, so it is scaled by 1024. A null or empty result array
        // gives 0.
        return (arrayOfMemoryInfo != null) && (arrayOfMemoryInfo.length > 0)
                ? arrayOfMemoryInfo[0].getTotalPss() * 1024 : 0;
    }
}
