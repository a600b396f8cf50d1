/*
 * When started, kills the background processes of other installed non-system apps. It lists the
 * running processes and looks up each one's first package, skipping system apps and this app. For
 * every process below foreground importance, it asks ActivityManager to kill each of that
 * process's packages, once through the public call and once more through a method found by
 * reflection. onBind returns null, so the service is only used through startService.
 */
package com.wc.wow.futy.clean.coomom;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class CleMryService extends Service{

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //杀死后台进程，跳过系统应用和本应用
        ActivityManager mActivityManager = getSystemService(ActivityManager.class);
        // getRunningAppProcesses can return null, which is why the loop below is guarded.
        List<ActivityManager.RunningAppProcessInfo> AppProcessList = mActivityManager.getRunningAppProcesses();
        List<ActivityManager.RunningServiceInfo> ServiceList=mActivityManager.getRunningServices(100);

        PackageManager mPackageManager = WowCleanApplication.getAppContext().getPackageManager();

        int killNumber = 0;
        if (AppProcessList != null) {
            for (int i = 0; i < AppProcessList.size(); i++) {
                ActivityManager.RunningAppProcessInfo appProcess = AppProcessList.get(i);
                try {
                    // Only pkgList[0] decides whether the process is skipped. If the lookup throws
                    // NameNotFoundException, the exception is printed and the process is not
                    // skipped, so it still reaches the importance check.
                    ApplicationInfo mApplicationInfo = mPackageManager.getApplicationInfo(appProcess.pkgList[0], 0);
                    //系统应用
                    if ((mApplicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                    //我们应用
                    if(WowCleanApplication.getAppContext().getPackageName().equals(mApplicationInfo.packageName)){
                        continue;
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Importance values grow as a process becomes less important, so anything greater
                // than IMPORTANCE_FOREGROUND (visible, service, cached and so on) is selected.
                if (appProcess.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] pkgList = appProcess.pkgList;
                    for (int j = 0; j < pkgList.length; j++) {
                        // The platform only honours this call when the app holds the
                        // KILL_BACKGROUND_PROCESSES permission.
                        mActivityManager.killBackgroundProcesses(pkgList[j]);
                        //再通过反射调用一次
                        try {
                            // The method is looked up again for every package. Each reflection
                            // failure is caught and printed on its own, so one failure never stops
                            // the loop over the remaining packages.
                            Method method = mActivityManager.getClass().getDeclaredMethod(XorDecoder.decode(""), String.class);
                            method.setAccessible(true);
                            method.invoke(mActivityManager, pkgList[j]);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        // Counts kill requests per package, not per process and not confirmed
                        // kills; a process with three packages adds 3.
                        killNumber++;
                    }
                }
            }
        }

        try {
            DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the base class's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }
}
