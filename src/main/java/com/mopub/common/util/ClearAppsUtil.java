/*
 * Lists running app processes with their app names and memory use, and stops the background
 * processes of a chosen list. getRunningProcessList builds RunningProcessBean entries from the
 * activity and package managers. killBackgroundProcesses takes such a list, asks the system to
 * stop each package, and returns the memory it had counted as a formatted size.
 */
package com.mopub.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;

import com.wc.wow.futy.clean.coomom.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's own helper (not MoPub's): lists the running app processes and stops their background processes.
 * Used by lock/unlock/UnLoClnActivity and outer/AClnActivity.
 */
public class ClearAppsUtil {

    /**
     * Returns the sum of getMemorySize over every entry, formatted as a file size, and empties the
     * caller's list as a side effect.
     */
    public static String killBackgroundProcesses(List<RunningProcessBean> processes, Context context) {
        long cleanSize = 0L;
        // A null or empty list stops nothing and returns zero bytes formatted.
        if ((processes == null) || (processes.size() == 0)) {
            return Formatter.formatFileSize(context, 0L);
        }
        //使用一个list来保存已经清理的进程
        List<RunningProcessBean> list = new ArrayList<>();
        ActivityManager am = context.getSystemService(ActivityManager.class);
        for(RunningProcessBean info : processes) {
            am.killBackgroundProcesses(info.getPackageName());
            list.add(info);
            cleanSize += info.getMemorySize();
        }

        // Every entry was added to the list above, so this removes all of them from the caller's
        // list.
        processes.removeAll(list);

        return Formatter.formatFileSize(context, cleanSize);
    }

    /**
     * Returns an empty list when the system reports no running processes.
     */
    public static List<RunningProcessBean> getRunningProcessList(Context context) {

        ActivityManager am = context.getSystemService(ActivityManager.class);
        PackageManager pm = context.getPackageManager();

        List<RunningProcessBean> procList = new ArrayList<>();

        //list of running  processes
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();

        if(procInfos != null && procInfos.size() != 0) {
            Iterator<ActivityManager.RunningAppProcessInfo> iter = procInfos.iterator();
            while(iter.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = iter.next();

                String processName = info.processName;
                int pid = info.pid;
                // The system reports private dirty memory in kilobytes, so this turns it into
                // bytes: 2048 kB gives 2,097,152.
                long memory = am.getProcessMemoryInfo(new int[] {pid})[0].getTotalPrivateDirty() * 1024;
                try {
                    // Looks the process name up as a package name, so a process whose name is not
                    // an installed package throws and is skipped.
                    ApplicationInfo appInfo = pm.getApplicationInfo(processName, 0);
                    appInfo.loadIcon(pm);
                    String appname = appInfo.loadLabel(pm).toString();
                    RunningProcessBean item = new RunningProcessBean();
                    item.setAppName(appname);
                    item.packageName = processName;
                    item.setMemorySize(memory);
                    procList.add(item);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return procList;
    }
}
