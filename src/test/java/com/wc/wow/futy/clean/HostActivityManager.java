/*
 * ActivityManager shadow for the tests. A test seeds pssKb with memory per pid and calls
 * runningApps to install packages with one running process each. getProcessMemoryInfo then reports
 * those figures, and each killBackgroundProcesses call is recorded in killed in call order. Both
 * collections are static, so they carry over between tests unless cleared.
 */
package com.wc.wow.futy.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Test host: each process's memory (Robolectric has no figures for it) and every package stopped, in order
 * (Robolectric keeps only the last). */
@Implements(ActivityManager.class)
public class HostActivityManager extends ShadowActivityManager {
    public static final Map<Integer, Integer> pssKb = new HashMap<>();
    public static final Set<String> killed = new LinkedHashSet<>();

    /** Installs the packages and runs one process of each. */
    public static void runningApps(Application app, String... packages) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String pkg : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
            // Pids start at 20000 and rise by one per package in argument order, so the third
            // package gets 20002. pssKb keys must use these pids.
            processes.add(new ActivityManager.RunningAppProcessInfo(pkg, 20000 + processes.size(), new String[]{pkg}));
        }
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(processes);
    }

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            // A pid with no entry in pssKb reports 0 kB.
            infos[i].otherPss = pssKb.getOrDefault(pids[i], 0);
        }
        return infos;
    }

    @Implementation
    @Override
    protected void killBackgroundProcesses(String packageName) {
        // Locks on the set itself, the same lock that readers use when they copy and clear it
        // while kills arrive from other threads.
        synchronized (killed) {
            killed.add(packageName);
        }
    }
}
