/*
 * Scans running app processes and then running services, builds ProcessBean entries and posts each
 * one over EventBus; it also stops packages or pids when a KillRequestEvent arrives. getInstance
 * creates one shared instance, and registerEventBus must be called before its ASYNC subscribers
 * receive anything. A ProcessScanEvent sets the shared cleaning flag and runs scanProcesses and
 * then scanServices. Those two share the processes list, cleanedLabels and killedPids, so a
 * service already reported as a process is not reported again, and a StopScanEvent clears the flag
 * so both loops end early. Kill requests search the processes and services lists left by the last
 * scan.
 */
package com.wc.wow.futy.clean.bot.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.WowCleanLocalService;
import com.wc.wow.futy.clean.coomom.model.ScanStageDoneEvent;
import com.wc.wow.futy.clean.coomom.model.IntPair;
import com.wc.wow.futy.clean.coomom.model.ScanStatusEvent;
import com.wc.wow.futy.clean.coomom.model.ProcessFoundEvent;
import com.wc.wow.futy.clean.coomom.model.KillRequestEvent;
import com.wc.wow.futy.clean.coomom.bean.RunningProcessBean;
import com.wc.wow.futy.clean.coomom.util.StorageCleanPaths;
import com.wc.wow.futy.clean.coomom.util.MemoryUtil;
import com.wc.wow.futy.clean.coomom.util.AppPackages;
import com.wc.wow.futy.clean.coomom.util.MemoryCleaner;
import com.wc.wow.futy.clean.jnk.cache.JunkWhitelistStore;
import com.wc.wow.futy.clean.jnk.model.PingEvent;
import com.wc.wow.futy.clean.jnk.model.PingReplyEvent;
import com.wc.wow.futy.clean.jnk.model.ProcessScanEvent;
import com.wc.wow.futy.clean.jnk.model.StopScanEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * This is a process scanner and cleaner
 */
public class ProcessCleaner {

    /**
     * Static and shared by every instance; the constructor sets it, and each helper refills it
     * lazily if it is null.
     */
    private static ActivityManager activityManager;

    //save a instance of the class itself
    private static ProcessCleaner instance = null;
    //calling service
    private WowCleanLocalService service;
    //protectedPackages manager
    private Set<String> protectedPackages = new HashSet<String>();
    /**
     * Package names from the service, replaced before each scan. A package in this set is scanned
     * even when it is protected, but it is never preselected.
     */
    private Set<String> whitelist = new HashSet<String>();

    private Set systemWhitelist;
    private Set excludedPackages = new HashSet();
    /**
     * Packages whose entries are marked ignored during scanning.
     */
    private Set persistentPackages = new HashSet();
    /**
     * Labels of entries reported in the current scan. scanServices checks it, together with
     * killedPids, to skip services that were already reported.
     */
    private Set<String> cleanedLabels = new HashSet<String>();
    /**
     * Pids, stored as strings, of entries reported in the current scan; it is filled while
     * scanning, not while killing.
     */
    private Set<String> killedPids = new HashSet<String>();
    /**
     * Maps a package name to the time in milliseconds, as a Double, that recordKillTime last
     * stored for it.
     */
    private HashMap lastKillTimes = new HashMap();
    private long lastCleanTime;
    /**
     * Volatile because several ASYNC handler threads read and write it; it is true while a scan
     * runs.
     */
    private volatile boolean cleaning = false;
    /**
     * Entries found by the current scan, including services that were first seen in scanServices;
     * killByPid searches it first.
     */
    private ArrayList<ProcessBean> processes = new ArrayList<ProcessBean>();
    private List runningProcesses;
    private List runningServices;
    private PackageManager packageManager;
    // all counter
    private int totalCount = 0;
    private int progress = 0;
    /**
     * Holds only the services that scanServices matched to an entry already reported by
     * scanProcesses.
     */
    private ArrayList<ProcessBean> services = new ArrayList<ProcessBean>();

    // instance of the class itself
    private ProcessCleaner(WowCleanLocalService service) {
        this.service = service;
        // initialize the resources
        activityManager = service.
                getSystemService(ActivityManager.class);
        systemWhitelist = AppPackages.getWhitelistPackages();
        protectedPackages = AppPackages.getKnownPackageNames();
        // The default launcher is added so it is treated as protected.
        String launcherPackage = getLauncherPackage(service);
        if (launcherPackage != null) {
            protectedPackages.add(launcherPackage);
        }
        persistentPackages = AppPackages.getSystemAppPackages(service);
    }

    /**
     * get the instance of the ProcessCleaner
     *
     * @return the instance of the ProcessCleaner
     */
    public static ProcessCleaner getInstance(WowCleanLocalService service) {
        // Returns the first instance created; later calls ignore their service argument until
        // unregisterEventBus clears the instance.
        if (instance != null) {
            return instance;
        } else {
            instance = new ProcessCleaner(service);
        }
        return instance;
    }


    /**
     * Passing Integer.MAX_VALUE asks for every running service, with no limit on the count.
     */
    public static List getRunningServices(Context context) {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.
                    getSystemService(XorDecoder.decode(""));
        }
        //get running services from system service
        return activityManager.getRunningServices(Integer.MAX_VALUE);
    }

    /**
     * Runs three passes. The first finds the pid in processes, stops its package and kills the
     * pid. The second, if a label was captured, stops every service entry with that label. The
     * third stops the package of any service entry with the same pid. Failures within each pass
     * are swallowed so the later passes still run.
     */
    private void killByPid(int pid) {
        String killedLabel = null;
        if (activityManager == null) {
            activityManager = (ActivityManager) service.
                    getSystemService(XorDecoder.decode(""));
        }

        // Stop the process
        for (int i = 0; i < processes.size(); i++) {
            if (processes.get(i).getPid() == pid) {
                // Get the pkg name of i-th application
                String pkgName = processes.get(i).getPackageName();
                // TODO Really need this?
                if (pkgName != null && pkgName.length() != 0) {
                    /**
                     * Step-1 Try to stop the process properly
                     */
                    try {
                        // Looks up a method on the ActivityManager class that is declared with one
                        // String parameter, using a decoded name, and calls it with the package
                        // name; any failure is ignored.
                        Method stopPackageMethod = activityManager.getClass().
                                getDeclaredMethod(XorDecoder.decode(""), String.class);
                        stopPackageMethod.setAccessible(true);
                        stopPackageMethod.invoke(activityManager, pkgName);
                    } catch (Exception excp) {
                    }
                    // finish the related activities
                    try {
                        activityManager.restartPackage(pkgName);
                        killProcessByName(pkgName);
                        activityManager.killBackgroundProcesses(pkgName);
                        // killedLabel is set only if all three calls above succeed; if any of them
                        // throws, the label pass below is skipped.
                        killedLabel = processes.get(i).getLabel();
                    } catch (Exception e) {
                    }
                    /**
                     * Step-2 Kill it directly
                     */
                    android.os.Process.killProcess(pid);
                    break;
                }
            }
        }
        // For example, if process "Foo" with pid 1234 was stopped, every service entry labelled
        // "Foo" is stopped too, whatever its pid.
        if (killedLabel != null && !killedLabel.isEmpty()) {
            for (int i = 0; i < services.size(); i++) {
                if (services.get(i).getLabel().equals(killedLabel)) {
                    String pkgName = services.get(i).getPackageName();
                    // TODO really need this?
                    if (pkgName != null && pkgName.length() != 0) {
                        /**
                         * Step-1 Try to stop the process properly
                         */
                        try {
                            Method stopPackageMethod = activityManager.getClass().
                                    getDeclaredMethod(XorDecoder.decode(""), String.class);
                            stopPackageMethod.setAccessible(true);
                            stopPackageMethod.invoke(activityManager, pkgName);
                        } catch (Exception excp) {
                        }
                        // finish the related activities
                        try {
                            // The time is recorded before the stop attempts, so it is stored even
                            // if they throw.
                            recordKillTime(pkgName);
                            activityManager.restartPackage(pkgName);
                            killProcessByName(pkgName);
                            activityManager.killBackgroundProcesses(pkgName);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        //Is using service?
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).getPid() == pid) {
                String pkgName = services.get(i).getPackageName();
                // TODO really need this?
                if (pkgName != null && pkgName.length() != 0) {
                    /**
                     * Step-1 Try to stop the process properly
                     */
                    try {
                        Method stopPackageMethod = activityManager.getClass().
                                getDeclaredMethod(XorDecoder.decode(""), String.class);
                        stopPackageMethod.setAccessible(true);
                        stopPackageMethod.invoke(activityManager, pkgName);
                    } catch (Exception excp) {
                    }
                    // finish the related activities
                    try {
                        recordKillTime(pkgName);
                        activityManager.restartPackage(pkgName);
                        killProcessByName(pkgName);
                        activityManager.killBackgroundProcesses(pkgName);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Does nothing if the request is already marked selected. Otherwise it dispatches on position:
     * 0 and 10 kill by pid, 1 stops each listed process's package, 2 stops the package named by
     * the title and 3 stops each named package. Any other position does nothing.
     */
    private void handleCleanRequest(KillRequestEvent request) {
        boolean handled = request.isSelected();
        try {
            if (!handled) {
                int position = request.getPosition();
                switch (position) {
                    case 0:
                        killByPid(request.getPid());
                        break;
                    case 1:
                        ArrayList<RunningProcessBean> selectedProcesses = (ArrayList<RunningProcessBean>) request.getProcesses();
                        for (RunningProcessBean process : selectedProcesses) {
                            // Pauses 5 ms between packages. An interrupt or any other exception
                            // ends the loop silently, leaving the remaining packages running.
                            Thread.sleep(5);
                            killPackage(process.packageName);
                        }
                        break;
                    case 2:
                        killPackage(request.getTitle());
                        break;
                    case 3:
                        // Copies the names before iterating over them.
                        ArrayList<String> packageNames = new ArrayList<String>(request.getNames());
                        for (String packageName : packageNames) {
                            Thread.sleep(5);
                            killPackage(packageName);
                        }
                        break;
                    case 10:
                        killByPid(request.getPid());
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resolves the default activity for a decoded action and category and returns that activity's
     * package. It returns null when context is null, when nothing resolves, or when the package
     * equals a decoded name.
     */
    public static String getLauncherPackage(Context context) {
        String launcherPackage = null;
        if (context == null) {
            return launcherPackage;
        }
        Intent intent = new Intent(XorDecoder.decode(""));
        intent.addCategory(XorDecoder.decode(""));
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            return launcherPackage;
        }
        if (!resolveInfo.activityInfo.packageName.equals(XorDecoder.decode(""))) {
            launcherPackage = resolveInfo.activityInfo.packageName;
        }
        return launcherPackage;
    }

    /**
     * The result becomes checkSet in the scans, so these packages are the ones preselected.
     */
    public static Set<String> getExcludedPackages(Context context) {
        HashSet<String> excludedPackageNames = new HashSet<String>();
        excludedPackageNames.addAll(JunkWhitelistStore.getInstance(context).getWhitelistPackages());
        return excludedPackageNames;
    }

    /**
     * restartPackage and the reflective stop share one try block, so if restartPackage throws, the
     * reflective stop is skipped. The last two calls sit outside the try, so their exceptions
     * reach the caller.
     */
    private void killPackage(String packageName) {
        //Kill from the system surface
        if (activityManager == null) {
            activityManager = (ActivityManager) service.
                    getSystemService(XorDecoder.decode(""));
        }
        try {
            activityManager.restartPackage(packageName);
            final Method stopPackageMethod = activityManager.getClass().
                    getDeclaredMethod(XorDecoder.decode(""), String.class);
            stopPackageMethod.setAccessible(true);
            stopPackageMethod.invoke(activityManager, packageName);
        } catch (Exception ignored) {
        }
        killProcessByName(packageName);
        activityManager.killBackgroundProcesses(packageName);
    }

    /**
     * Builds the union of the known, whitelisted and extra packages, the launcher and the package
     * of every input method. Scans skip these packages unless they are in whitelist.
     */
    public static Set<String> collectProtectedPackages(Context context) {
        HashSet<String> protectedPackageNames = new HashSet<String>();
        protectedPackageNames.addAll(AppPackages.getKnownPackageNames());
        protectedPackageNames.addAll(AppPackages.getWhitelistPackages());
        protectedPackageNames.addAll(StorageCleanPaths.getExtraProtectedPackages());
        String launcherPackage = getLauncherPackage(context);
        if (launcherPackage != null) {
            protectedPackageNames.add(launcherPackage);
        }
        List inputMethods = context.getSystemService(InputMethodManager.class).getInputMethodList();
        if (inputMethods != null) {
            for (int i = 0; i < inputMethods.size(); i++) {
                protectedPackageNames.add(((InputMethodInfo) inputMethods.get(i)).getPackageName());
            }
        }
        return protectedPackageNames;
    }

    /**
     * Posted after both scans to mark stage 1 as done.
     */
    public void postStart() {
        EventBus.getDefault().post(new ScanStageDoneEvent(1));
    }

    /**
     * Compares process names with the argument. Given a package name, it therefore matches only a
     * process whose process name equals the package, and it signals just the first match.
     */
    public void killProcessByName(String processName) {
        if (activityManager == null) {
            activityManager = (ActivityManager) service.
                    getSystemService(XorDecoder.decode(""));
        }
        List runningAppProcessInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < runningAppProcessInfos.size(); i++) {
            if (((ActivityManager.RunningAppProcessInfo) runningAppProcessInfos.get(i)).processName.equals(processName)) {
                android.os.Process.sendSignal(((ActivityManager.RunningAppProcessInfo) runningAppProcessInfos.get(i)).pid, android.os.Process.SIGNAL_KILL);
                return;
            }
        }
    }

    /**
     * Scan the running app processes.
     * We catch the exception NameNotFoundException to help to verify
     * the process
     */
    public void scanProcesses(Set<String> checkSet, Set<String> excludedList) {
        // Resets the per-scan state so pids from the last scan are not treated as already
        // reported.
        killedPids.clear();
        processes.clear();
        runningProcesses = getRunningAppProcesses(service);
        //set the initial progress value
        progress = 0;
        totalCount = runningProcesses.size();
        EventBus.getDefault().post(new IntPair(progress, totalCount));

        if (!cleanedLabels.isEmpty()) {
            cleanedLabels.clear();
        }
        packageManager = service.getPackageManager();
        int index = 0;
        while (index < runningProcesses.size()) {
            // Checked at the start of each entry, so a StopScanEvent ends the scan early and keeps
            // the entries already found.
            if (!cleaning) {
                break;
            }
            ++progress;
            EventBus.getDefault().post(new IntPair(progress, totalCount));
            int pid = ((ActivityManager.RunningAppProcessInfo) runningProcesses.get(index)).pid;
            ApplicationInfo applicationInfo = null;
            try {
                // The process name is used as a package name. A process whose name is not a
                // package name, such as one with a ":suffix", throws NameNotFoundException and is
                // skipped.
                applicationInfo = packageManager.getApplicationInfo(((ActivityManager.RunningAppProcessInfo) runningProcesses.get(index)).processName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                ++index;
                continue;
            }
            String packageName;
            ProcessBean process = new ProcessBean();
            packageName = ((ActivityManager.RunningAppProcessInfo) runningProcesses.get(index)).processName;
            // An entry is kept if it is not protected, or if it is protected but also in
            // whitelist.
            if (!excludedList.contains(packageName) || whitelist.contains(packageName)) {
                process.setPackageName(packageName);
                long memory = MemoryUtil.getProcessMemory(service, pid);
                // Entries whose memory, in MemoryUtil's units, is below 1024 are not reported.
                if (memory >= 1024) {
                    String label = applicationInfo.loadLabel(packageManager).toString();
                    process.setLabel(label);
                    process.setPid(pid);
                    process.setMemory(memory);
                    process.setIgnored(persistentPackages.contains(packageName));
                    // An entry is preselected only if it is in checkSet and not in whitelist.
                    if (checkSet.contains(packageName) && !whitelist.contains(packageName)) {
                        process.setSelected(true);
                    }
                    cleanedLabels.add(label);
                    if (System.currentTimeMillis() - lastCleanTime < 25000) {
                        double lastKillTime = 0.0d;
                        try {
                            lastKillTime = (Double) lastKillTimes.get(packageName);
                        } catch (Exception ignored) {
                        }
                        if (System.currentTimeMillis() - lastKillTime < 20000) {
                        }
                    }
                    // Records the pid so scanServices can recognise this entry.
                    killedPids.add(String.valueOf(pid));
                    EventBus.getDefault().post(new ProcessFoundEvent(process));
                    EventBus.getDefault().post(new IntPair(progress, totalCount));
                    processes.add(process);
                }
            }
            ++index;
        }
    }

    /**
     * register the ProcessCleaner to the EventBus
     */
    public void registerEventBus() {
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(StopScanEvent stopScanEvent) {
        // Both scan loops read this flag on their next iteration and stop.
        if (cleaning) {
            cleaning = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(KillRequestEvent request) {
        // Waits 1.5 s before acting on the request.
        SystemClock.sleep(1500);
        // For every position except 3, the request runs inside a try after a MemoryCleaner has
        // read the default activity package; any failure after that point is swallowed.
        if (request.getPosition() != 3) {
            System.currentTimeMillis();
            MemoryCleaner memoryCleaner = new MemoryCleaner(service);
            String defaultPackage = memoryCleaner.resolveDefaultActivityPackage();
            try {
                handleCleanRequest(request);
                String runningProcess = memoryCleaner.getRunningProcessName();
                if (!runningProcess.equals(defaultPackage)) {
                    runningProcess.equals(XorDecoder.decode(""));
                }
                SystemClock.sleep(50);
                return;
            } catch (Exception e) {
            }
        } else {
            handleCleanRequest(request);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ProcessScanEvent event) {
        boolean idle;
        // The flag is tested and set under the lock, so only one scan runs at a time and a
        // ProcessScanEvent that arrives while a scan runs is dropped.
        synchronized (this) {
            idle = !cleaning;
            cleaning = true;
        }
        if (idle) {
            Set<String> excluded = getExcludedPackages(service);
            Set<String> excludedList = collectProtectedPackages(service);
            whitelist.clear();
            // whitelist is refreshed before scanning because both scans read it.
            whitelist = service.getPackageNames();
            // Processes are scanned before services because scanServices relies on the
            // cleanedLabels and killedPids that scanProcesses fills.
            scanProcesses(excluded, excludedList);
            scanServices(excluded, excludedList);
            postStart();
            EventBus.getDefault().post(new ScanStatusEvent(2));
            // The flag is cleared only after the status event has been posted.
            cleaning = false;
        }
    }

    public void unregisterEventBus() {
        // Clearing the instance makes the next getInstance call build a fresh cleaner.
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void recordKillTime(String packageName) {
        if (lastKillTimes.containsKey(packageName)) {
            lastKillTimes.remove(packageName);
        }
        // Stores the current time, boxed as a Double, and also moves lastCleanTime forward.
        lastKillTimes.put(packageName, (double) System.currentTimeMillis());
        lastCleanTime = System.currentTimeMillis();
    }

    public List getRunningAppProcesses(Context context) {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.
                    getSystemService(XorDecoder.decode(""));
        }
        return activityManager.getRunningAppProcesses();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(PingEvent pingEvent) {
        // Answers each ping so the sender can tell that this cleaner is registered.
        EventBus.getDefault().post(new PingReplyEvent());
    }

    /**
     * Runs after scanProcesses and relies on its cleanedLabels, killedPids and packageManager. A
     * service already reported goes into services only; any other service goes into processes and
     * is reported.
     */
    public void scanServices(Set<String> checkSet, Set<String> excludedList) {
        String labelName;
        ProcessBean processInfo;
        services.clear();
        this.runningServices = getRunningServices(service);
        // The loop also ends as soon as cleaning becomes false.
        for (int i = 0; i < runningServices.size() && cleaning; i++) {
            int pid = ((ActivityManager.RunningServiceInfo) this.runningServices.get(i)).pid;
            String packageName = ((ActivityManager.RunningServiceInfo) runningServices.get(i)).service.getPackageName();
            // Services with an empty package are skipped, as are protected packages that are not
            // in whitelist.
            if (packageName != null && packageName.length() != 0 && (!excludedList.contains(packageName)
                    || whitelist.contains(packageName))) {
                // Normally set by scanProcesses; it is fetched here only if that scan did not set
                // it.
                if (packageManager == null) {
                    packageManager = this.service.getPackageManager();
                }
                ApplicationInfo appInfo = null;
                try {
                    appInfo = packageManager.getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    continue;
                }
                processInfo = new ProcessBean();
                labelName = "";
                // If the label fails to load it stays "", so unlabelled services all share that
                // label.
                try {
                    labelName = appInfo.loadLabel(packageManager).toString();
                } catch (Exception e2) {
                }
                processInfo.setPid(pid);
                processInfo.setLabel(labelName);
                processInfo.setPackageName(packageName);
            } else {
                continue;
            }
            // For example, if scanProcesses reported "Foo" with pid 1234, a service with pid 1234
            // and label "Foo" joins services without being measured or reported again. killByPid
            // can still find it there.
            if (cleanedLabels.contains(labelName) && killedPids.contains(String.valueOf(pid))) {
                services.add(processInfo);
            } else {
                long memory = MemoryUtil.getProcessMemory(service, pid);
                if (memory >= 1024) {
                    processInfo.setMemory(memory);
                    killedPids.add(String.valueOf(pid));
                    processInfo.setIgnored(persistentPackages.contains(packageName));
                    if (checkSet.contains(packageName) && !whitelist.contains(packageName)) {
                        processInfo.setSelected(true);
                    }
                    cleanedLabels.add(labelName);
                    // Goes into processes rather than services, so killByPid finds it by pid in
                    // its first pass.
                    processes.add(processInfo);
                    if (System.currentTimeMillis() - this.lastCleanTime < 25000) {
                        double lastTime = 0.0d;
                        try {
                            lastTime = (Double) this.lastKillTimes.get(packageName);
                        } catch (Exception ignored) {

                        }
                        if (System.currentTimeMillis() - lastTime < 20000) {
                        }
                    }
                    EventBus.getDefault().post(new ProcessFoundEvent(processInfo));
                }
            }
        }
    }
}
