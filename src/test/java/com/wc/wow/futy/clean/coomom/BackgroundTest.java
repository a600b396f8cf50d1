package com.wc.wow.futy.clean.coomom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.wc.wow.futy.clean.ads.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    @Test
    public void explore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.saveFlag4(app, true);
        WowCleanSupportService svc = Robolectric.buildService(WowCleanSupportService.class).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));
        System.out.println("NOTIFS " + nm.getAllNotifications() + " " + nm.getNotification(10002));
        System.out.println("receivers " + shadowOf(app).getRegisteredReceivers().size());
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
            System.out.println("  R " + w.broadcastReceiver + " " + w.intentFilter.countActions());

    }
}
