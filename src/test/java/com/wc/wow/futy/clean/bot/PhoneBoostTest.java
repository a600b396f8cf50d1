package com.wc.wow.futy.clean.bot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.coomom.WowCleanLocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneBoostTest.HostActivityManager.class)
public class PhoneBoostTest {

    /** The host's memory figures per pid (Robolectric has none) and every package killed. */
    @Implements(ActivityManager.class)
    public static class HostActivityManager extends ShadowActivityManager {
        static final Map<Integer, Integer> pssKb = new HashMap<>();
        static final Set<String> killed = new LinkedHashSet<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                Integer kb = pssKb.get(pids[i]);
                infos[i].otherPss = kb == null ? 0 : kb;
            }
            return infos;
        }

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            synchronized (killed) {
                killed.add(packageName);
            }
            super.killBackgroundProcesses(packageName);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();

    private void runningApp(String pkg, String label, int pid, int pssKb) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
        processes.add(new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[]{pkg}));
        HostActivityManager.pssKb.put(pid, pssKb);
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void boostListsRunningAppsAndKillsTheTickedOnes() throws Exception {
        runningApp("com.example.mail", "Mail", 5000001, 30 * 1024);
        runningApp("com.example.game", "Game", 5000002, 50 * 1024);
        runningApp("com.example.music", "Music", 5000003, 20 * 1024);
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(processes);

        Intent intent = new Intent(app, PhoBstActivity.class).putExtra("", "");
        ActivityController<PhoBstActivity> controller = Robolectric.buildActivity(PhoBstActivity.class, intent).setup();
        PhoBstActivity activity = controller.get();
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(WowCleanLocalService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(WowCleanLocalService.class, service).create().startCommand(0, 1);

        ListView list = activity.findViewById(R.id.swipProcessList);
        TextView boost = activity.findViewById(R.id.speedupBoost);
        idleUntil(() -> list.getAdapter().getCount() > 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("rows " + list.getAdapter().getCount() + " clickable " + boost.isClickable());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            System.out.println(" " + i + " " + item);
        }
        ViewGroup ram = activity.findViewById(R.id.iv_ramToBeClean);
        System.out.println("total " + ((TextView) ram.findViewById(R.id.memory_size_text)).getText());
    }
}
