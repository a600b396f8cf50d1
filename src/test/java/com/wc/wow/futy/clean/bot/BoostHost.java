package com.wc.wow.futy.clean.bot;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wc.wow.futy.clean.HostActivityManager;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.coomom.WowCleanLocalService;
import com.wc.wow.futy.clean.jnk.cache.JunkCleaner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The host of the boost tests: running processes with their memory, installed apps, the service the screen starts. */
class BoostHost {

    /** Worker threads' SystemClock.sleep waits in real time; paused mode only moves the clock, so the boost
     * screen's ping loop would spin. */
    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        /**
         * On the main looper the paused clock's sleep is kept, which advances time without
         * blocking. Worker threads block in real time instead.
         */
        @Implementation
        protected static void sleep(long millis) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
                return;
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the sleeping thread's caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    final List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
    final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
    ActivityController<PhoBstActivity> screen;
    ServiceController<WowCleanLocalService> service;

    /**
     * HostActivityManager's maps are static, so each host clears them and no pid or kill carries
     * over from an earlier test.
     */
    BoostHost() {
        HostActivityManager.pssKb.clear();
        HostActivityManager.killed.clear();
    }

    void install(String pkg, String label, int flags) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.flags = flags;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    /**
     * The process's memory is recorded by pid in HostActivityManager.pssKb. Rows show it in MB, so
     * 30 * 1024 kB shows as 30.0.
     */
    void process(String name, int pid, int pssKb) {
        processes.add(new ActivityManager.RunningAppProcessInfo(name, pid, new String[]{name}));
        HostActivityManager.pssKb.put(pid, pssKb);
    }

    void service(String pkg, int pid, int pssKb) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        // The service component is pkg + ".Sync", so its package is pkg and it merges with pkg's
        // processes.
        info.service = new ComponentName(pkg, pkg + ".Sync");
        info.pid = pid;
        services.add(info);
        HostActivityManager.pssKb.put(pid, pssKb);
    }

    /**
     * Up to 500 rounds of idling plus 20 ms real sleep, about 10 s, for worker threads to post.
     * The last idle runs whatever they posted at the end. It returns without failing on timeout,
     * leaving the caller's asserts to catch it.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the boost screen as MainFragment does, but without its source extra: every caller puts "" under the
     * hidden key, so PhoBstActivity.onCreate stores a Long under the hidden prefs key that the boost reads as a String
     * (startBoost, AppInfoUtils.getStoredValue) and the boost stops at its first row (hidden strings). Then plays the
     * host: creates the service the screen starts, and runs the looper until the scan has listed `rows` rows. */
    PhoBstActivity openBoost(int rows) throws InterruptedException {
        // The process and service lists are set before the screen is built, so its first scan sees
        // them.
        ShadowActivityManager am = shadowOf(app.getSystemService(ActivityManager.class));
        am.setProcesses(processes);
        am.setServices(services);
        screen = Robolectric.buildActivity(PhoBstActivity.class, new Intent(app, PhoBstActivity.class)).setup();
        Intent[] started = new Intent[1];
        idleUntil(() -> {
            // Drains every started service on each round and keeps the WowCleanLocalService
            // intent.
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (next.getComponent().getClassName().equals(WowCleanLocalService.class.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        service = Robolectric.buildService(WowCleanLocalService.class, started[0]);
        // WowCleanLocalService:155 stores a Boolean under the hidden prefs key ("") that JunkCleaner's constructor
        // (:70) reads as a String, so the service's setup thread dies there before it makes ProcessCleaner (hidden
        // strings). The host makes the JunkCleaner first, while that key is still empty.
        JunkCleaner.getInstance(service.get());
        service.create().startCommand(0, 1);
        ListView list = screen.get().findViewById(R.id.swipProcessList);
        // The adapter's count includes three header and footer views besides the rows.
        idleUntil(() -> list.getAdapter().getCount() == rows + 3);
        // Two more seconds for what the scan posts after its last row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen.get();
    }

    /** Taps Boost and runs the main looper task by task until the boost has started its animation (idle() would
     * run the rocket to its end at once). */
    static void boost(PhoBstActivity activity) {
        activity.findViewById(R.id.speedupBoost).performClick();
        View rocket = activity.findViewById(R.id.boost_scan_rl);
        while (rocket.getVisibility() != View.VISIBLE) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    static int rowCount(PhoBstActivity activity) {
        ListView list = activity.findViewById(R.id.swipProcessList);
        // The wrapped adapter counts only the rows, without the headers and footers.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    static View row(PhoBstActivity activity, int index) {
        ListView list = activity.findViewById(R.id.swipProcessList);
        // A null convertView makes the adapter build a fresh row view.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(index, null, list);
    }

    static String rowText(View row) {
        return ((TextView) row.findViewById(R.id.tv_processname)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_mem)).getText();
    }

    static Set<String> killedAfter(int count) throws InterruptedException {
        // Waits up to 5 s for the expected number of kills, then 300 ms more so any extra kill is
        // caught too.
        for (int i = 0; i < 250 && HostActivityManager.killed.size() < count; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        // Kills come from other threads. The set is locked while it is copied and cleared, so no
        // kill lands between the two steps.
        synchronized (HostActivityManager.killed) {
            Set<String> killed = new HashSet<>(HostActivityManager.killed);
            HostActivityManager.killed.clear();
            return killed;
        }
    }

    /** Leaves the screen (finishing, so a running boost stays stopped) and stops the service. */
    void close() {
        if (screen != null) {
            screen.get().finish();
            screen.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }
}
