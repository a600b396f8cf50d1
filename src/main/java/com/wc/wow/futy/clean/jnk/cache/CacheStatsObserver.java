/*
 * Receives the package-size result for one package and folds its cache size into the owning
 * JunkScanner's shared counters. When the package has cache to report, it also adds a
 * RunningProcessBean to the shared results list and reports the app label to the scanner. Each
 * callback increments owner.processedCount, including when an exception marks the scan finished.
 */
package com.wc.wow.futy.clean.jnk.cache;

import android.annotation.SuppressLint;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.coomom.bean.RunningProcessBean;
import com.wc.wow.futy.clean.coomom.util.AppNameUtil;

import java.util.List;

final class CacheStatsObserver extends IPackageStatsObserver.Stub {
    String packageName;
    final JunkScanner owner;
    private List<RunningProcessBean> results;
    long size;

    public CacheStatsObserver(JunkScanner scanner, String packageName, List<RunningProcessBean> results)
    {
        owner = scanner;
        size = 0L;
        this.packageName = packageName;
        this.results = results;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
    {
        // packageCacheSize is overwritten for every package, so it acts as scratch space shared by
        // all observers of the same scanner.
        owner.scannedBytes = 0L;
        owner.packageCacheSize = pStats.cacheSize;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {

                // On API 14 and later, the external cache is counted too. For example, cacheSize
                // 4096 plus externalCacheSize 1024 records 5120 in the bean and adds 5120 to
                // totalBytes.
                owner.packageCacheSize += pStats.externalCacheSize;
                if (owner.packageCacheSize > 0L)
                {
                    RunningProcessBean processBean = new RunningProcessBean();
                    processBean.appName = AppNameUtil.getInstalledAppLabel(owner.context, packageName);
                    processBean.packageName = packageName;
                    processBean.cacheSize = owner.packageCacheSize;
                    // Once scanFinished is set, totals still grow, but no entries are added or
                    // reported.
                    if (!owner.scanFinished)
                    {
                        results.add(processBean);
                        JunkScanner.reportScanning(owner, processBean.appName);
                    }
                }
                // Runs even when the package had no cache, which adds zero.
                owner.totalBytes += owner.packageCacheSize;
            }
            else
            {
                if (pStats.cacheSize > 0L) {
                    RunningProcessBean processBean = new RunningProcessBean();
                    processBean.appName = AppNameUtil.getInstalledAppLabel(owner.context, packageName);
                    processBean.packageName = packageName;
                    processBean.cacheSize = pStats.cacheSize;
                    if (!owner.scanFinished) {
                        results.add(processBean);
                        // On older platforms, the reported label is the system_cache string
                        // followed by the app name.
                        JunkScanner.reportScanning(owner, owner.context.getString(R.string.system_cache) + processBean.appName);
                    }
                }
                owner.totalBytes += pStats.cacheSize;
            }
        }
        catch (Exception localException) {
            // Any exception ends the scan, so later callbacks stop adding results. The count below
            // is still incremented.
            owner.scanFinished = true;
        }
        owner.processedCount++;
    }
}
