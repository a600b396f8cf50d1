/*
 * Robolectric tests of the hourly reminder. armAndFire starts NoonBandService, takes its next
 * scheduled alarm, and fires the alarm's PendingIntent. It checks that the alarm starts
 * NoonBandService again, then returns the alarm. With the notification switch on, reminder 12250
 * must appear with one of three titles and open UnLoClnActivity. With the switch left off, no
 * reminder may be posted.
 */
package com.wc.wow.futy.clean.desktp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.lock.unlock.UnLoClnActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    // NoonBandService arms the hourly alarm; it is fired as the host would, and AlarmReceiver must re-arm it
    private static ShadowAlarmManager.ScheduledAlarm armAndFire(Application app) throws Exception {
        Robolectric.buildService(NoonBandService.class).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Started services are cleared, so the assertion below sees only the start caused by
        // firing the alarm.
        shadowOf(app).clearStartedServices();
        // send() runs the alarm's PendingIntent as the system would, and idle() then lets the
        // resulting start be recorded.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NoonBandService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        return alarm;
    }

    @Test
    public void alarmArmedAnHourAheadPostsTheReminderThatOpensUnlockClean() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.saveNotificationEnabled(app, true);
        ShadowAlarmManager.ScheduledAlarm alarm = armAndFire(app);
        // The alarm type must be ELAPSED_REALTIME_WAKEUP.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // One hour is 60 * 60 * 1000 = 3600000 ms. The exact equality relies on the clock not
        // moving between arming and this read.
        assertEquals(SystemClock.elapsedRealtime() + 60 * 60 * 1000, alarm.triggerAtTime);

        Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(12250);
        String title = reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        // The title is picked from three strings, so any of them is accepted, and the failure
        // message shows the title actually posted.
        assertTrue(title, Arrays.asList(app.getString(R.string.notify_clean_title1),
                app.getString(R.string.notify_clean_title2), app.getString(R.string.notify_clean_title3)).contains(title));
        // The reminder's content intent must open UnLoClnActivity.
        assertEquals(UnLoClnActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noReminderWhileTheNotificationSwitchIsOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The notification switch is left at its default here, so the reminder id must stay
        // unused.
        armAndFire(app);
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(12250));
    }
}
