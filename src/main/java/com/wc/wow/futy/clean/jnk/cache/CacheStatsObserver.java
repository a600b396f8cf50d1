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

    public CacheStatsObserver(JunkScanner paramJunkScanner, String paramString, List<RunningProcessBean> paramList)
    {
        owner = paramJunkScanner;
        size = 0L;
        packageName = paramString;
        results = paramList;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
    {
        owner.scannedBytes = 0L;
        owner.spareSize = pStats.cacheSize;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {

                owner.spareSize += pStats.externalCacheSize;
                if (owner.spareSize > 0L)
                {
                    RunningProcessBean localRunningProcessBean = new RunningProcessBean();
                    localRunningProcessBean.appName = AppNameUtil.getInstalledAppLabel(owner.context, packageName);
                    localRunningProcessBean.packageName = packageName;
                    localRunningProcessBean.cacheSize = owner.spareSize;
                    if (!owner.scanFinished)
                    {
                        results.add(localRunningProcessBean);
                        JunkScanner.reportScanning(owner, localRunningProcessBean.appName);
                    }
                }
                owner.totalBytes += owner.spareSize;
            }
            else
            {
                if (pStats.cacheSize > 0L) {
                    RunningProcessBean pProcessBean= new RunningProcessBean();
                    pProcessBean.appName = AppNameUtil.getInstalledAppLabel(owner.context, packageName);
                    pProcessBean.packageName = packageName;
                    pProcessBean.cacheSize = pStats.cacheSize;
                    if (!owner.scanFinished) {
                        results.add(pProcessBean);
                        JunkScanner.reportScanning(owner, owner.context.getString(R.string.system_cache) + pProcessBean.appName);
                    }
                }
                owner.totalBytes += pStats.cacheSize;
            }
        }
        catch (Exception localException) {
            owner.scanFinished = true;
        }
        owner.processedCount++;
    }
}
