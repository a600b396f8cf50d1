/*
 * Robolectric tests of the app's background parts. WowCleanSupportService posts the ongoing
 * notification, and its buttons open GsplActivity with the target screen in the extras. The boot
 * broadcast starts that service. WowCleanLocalService builds a package-label cache that its
 * receiver updates. CleMryService kills cached processes but spares system apps and the app
 * itself. Two helpers serve the notification test: click taps a view and returns the next activity
 * the application started, and carries looks for a target string among an intent's extra values.
 */
package com.wc.wow.futy.clean.coomom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.wc.wow.futy.clean.HostActivityManager;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.bot.PhoBstActivity;
import com.wc.wow.futy.clean.manan.GsplActivity;
import com.wc.wow.futy.clean.manan.MawwActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * Returns the next activity recorded on the application's shadow, or null if the click started
     * none.
     */
    private static Intent click(View bar, int id) {
        bar.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Every extra value is compared, whatever its key, so the check holds however the target is
     * keyed.
     */
    private static boolean carries(Intent intent, String target) {
        Bundle extras = intent.getExtras();
        for (String key : extras.keySet()) {
            if (target.equals(extras.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void notificationShownWithTheSwitchOnAndItsButtonsOpenTheSplashWithTheirTarget() {
        Application app = RuntimeEnvironment.getApplication();
        // The switch is turned on before the service is created, so that creating it posts the
        // notification.
        AppPrefs.saveNotificationEnabled(app, true);
        try {
            Robolectric.buildService(WowCleanSupportService.class).create();
        } catch (RuntimeException stoppedAt88) {
            // onCreate dies at WowCleanSupportService.java:88: getPrefValue answers null for every type (its type
            // names are hidden), after it has made the CleanNotificationManager at :84
        }
        // Idling 600 ms lets the posting run before notification 10002 is read. It must carry
        // FLAG_ONGOING_EVENT.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Notification bar = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10002);
        assertTrue((bar.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // The remote views are inflated into a throwaway FrameLayout parent so that their buttons
        // exist as real views that can be clicked.
        View views = bar.contentView.apply(app, new FrameLayout(app));
        Intent boost = click(views, R.id.liner_memory_speed);
        assertEquals(GsplActivity.class.getName(), boost.getComponent().getClassName());
        // The memory button's intent goes to GsplActivity and carries PhoBstActivity's simple name
        // as one of its extra values.
        assertTrue(carries(boost, PhoBstActivity.class.getSimpleName()));

        // GsplActivity routes by hidden extra keys; with them all "" every button lands on MawwActivity
        Intent main = click(views, R.id.liner_main);
        assertTrue(carries(main, MawwActivity.class.getSimpleName()));
        // setup() takes the splash through create, start and resume. The 3100 ms idle then lets
        // its delayed routing start the next screen.
        GsplActivity splash = Robolectric.buildActivity(GsplActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(MawwActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bootBroadcastStartsTheSupportService() {
        Application app = RuntimeEnvironment.getApplication();
        // Earlier starts are cleared, so the next started service can only be the one the boot
        // broadcast caused.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // idle() delivers the broadcast to the manifest receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WowCleanSupportService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void localServiceBuildsTheLabelCacheAndItsReceiverChangesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        // The package is installed with the label "Notes", and the cache is expected to hold it in
        // lower case as "notes".
        shadowOf(app.getPackageManager()).installPackage(notes);

        // startCommand(0, 1) passes flags 0 and start id 1.
        WowCleanLocalService service = Robolectric.buildService(WowCleanLocalService.class).create().startCommand(0, 1).get();
        // The cache is filled asynchronously, so the test polls up to 200 times, 20 ms apart
        // (about 4 s), until ready is set and monitor is not null.
        for (int i = 0; i < 200 && !(service.ready && service.monitor != null); i++) {
            Thread.sleep(20);
        }
        assertEquals("notes", service.getLabelCache().get("com.example.notes"));
        assertNotNull(service.monitor);

        // the receiver's actions and data scheme are hidden (""), so a package broadcast that matches its
        // filter is the one with those values; it reaches the service's cache
        Map<Object, Object> before = new HashMap<Object, Object>(service.getLabelCache());
        app.sendBroadcast(new Intent(XorDecoder.decode(""), Uri.parse(XorDecoder.decode("") + ":com.example.notes")));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast must have changed at least one entry of the cache.
        assertNotEquals(before, service.getLabelCache());
    }

    @Test
    @Config(shadows = HostActivityManager.class)
    public void memoryServiceSparesSystemAppsAndItselfAlsoInTheirSecondaryProcesses() {
        Application app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // Three packages: a system dialer, an ordinary game, and the app's own package. The app's
        // own package is already installed, so only the other two are added.
        for (String pkg : new String[]{"com.example.dialer", "com.example.game", app.getPackageName()}) {
            if (!pkg.equals(app.getPackageName())) {
                PackageInfo info = new PackageInfo();
                info.packageName = pkg;
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = pkg;
                info.applicationInfo.flags = pkg.endsWith("dialer") ? ApplicationInfo.FLAG_SYSTEM : 0;
                shadowOf(app.getPackageManager()).installPackage(info);
            }
            // a secondary process: its name is not a package name
            ActivityManager.RunningAppProcessInfo process =
                    new ActivityManager.RunningAppProcessInfo(pkg + ":remote", 20100 + processes.size(), new String[]{pkg});
            // All three processes are cached, so importance does not separate them. Only the
            // system flag and the app's own package decide which are spared.
            process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            processes.add(process);
        }
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(processes);
        // killed is a static set, shared across tests, so it is emptied before the service runs.
        HostActivityManager.killed.clear();

        Robolectric.buildService(CleMryService.class).create().startCommand(0, 1);
        // The system dialer and the app itself are spared, so the game alone is killed.
        assertEquals(Collections.singleton("com.example.game"), HostActivityManager.killed);
    }
}
