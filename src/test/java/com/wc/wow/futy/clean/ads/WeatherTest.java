/*
 * Tests the weather flow. WwS schedules an hourly alarm that fires WwR, and WwR starts WwS again.
 * WwA fills its fields from JSON in its intent, picks a background from ten drawables and closes
 * on tap. WwR opens no pop-up when no config is saved and the config post fails. The two shadows,
 * which control the network check and the body fetch, apply only to that last test.
 */
package com.wc.wow.futy.clean.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.sfhdskjal.csfs.WwA;
import com.wc.wow.futy.clean.ads.sfhdskjal.csfs.WwR;
import com.wc.wow.futy.clean.ads.sfhdskjal.csfs.WwS;
import com.wc.wow.futy.clean.ads.sfhdskjal.helper.HttpFetcher;
import com.wc.wow.futy.clean.coomom.util.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // stand in for the hidden strings' stops before the config post: the permission names DeviceInfo checks (online
    // only once the test says so, so the app's start fetches nothing) and the URL the config body is fetched from;
    // the body fetch also tells which thread does the request
    @Implements(DeviceInfo.class)
    public static class ShadowOnline {
        /**
         * Static and volatile, so a value the test sets is seen by whichever thread asks.
         */
        static volatile boolean online;

        @Implementation
        protected static boolean isNetworkAvailable() {
            return online;
        }
    }

    @Implements(HttpFetcher.class)
    public static class ShadowConfigBody {
        static volatile Thread worker;

        @Implementation
        protected String fetchBody() {
            // Recording the calling thread lets the test join it and know the post attempt has
            // finished.
            worker = Thread.currentThread();
            return "{}";
        }
    }

    @Test
    public void serviceSetsAnHourlyAlarmWhoseReceiverStartsItAgain() {
        Robolectric.buildService(WwS.class).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        // The trigger equals the current elapsed time plus one hour, 3,600,000 ms.
        assertEquals(SystemClock.elapsedRealtime() + 60 * 60 * 1000, alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(WwR.class.getName(), fired.getComponent().getClassName());

        // Empties the started-service queue, so the next service seen is the one the receiver
        // starts.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        new WwR().onReceive(app, fired);
        assertEquals(WwS.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void popUpShowsTheFieldsOfItsJsonOnARandomBackgroundAndCloses() {
        // the receiver's extra; the JSON's keys are the code's hidden names (""), so one key serves every field
        Intent intent = new Intent(app, WwA.class).putExtra("", "{\"\":\"{\\\"\\\":21}\"}");
        WwA screen = Robolectric.buildActivity(WwA.class, intent).setup().get();
        // All four views show 21, the single value reached through the nested JSON.
        for (int id : new int[]{R.id.tv_temp, R.id.tv_main, R.id.tv_humidity, R.id.main_wind}) {
            assertEquals("21", ((TextView) screen.findViewById(id)).getText().toString());
        }
        List<Integer> backgrounds = new ArrayList<>();
        // Collects the ids of drawables bg_0 to bg_9; the root's background must have been created
        // from one of them.
        for (int i = 0; i < 10; i++) {
            backgrounds.add(app.getResources().getIdentifier("bg_" + i, "drawable", app.getPackageName()));
        }
        ViewGroup root = screen.findViewById(R.id.root);
        assertTrue(backgrounds.contains(shadowOf(root.getBackground()).getCreatedFromResId()));

        // The root's first child acts as the close control.
        root.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(shadows = {ShadowOnline.class, ShadowConfigBody.class})
    public void receiverWithNoSavedConfigOpensNoPopUpWhenTheConfigPostFails() throws Exception {
        // Clears activities queued by earlier work, so a null at the end means the receiver
        // started nothing.
        shadowOf(app).clearNextStartedActivities();
        ShadowOnline.online = true;
        // the config is posted to the hidden URL (""), which fails at once
        new WwR().onReceive(app, new Intent(app, WwR.class));
        // Polls for up to five seconds (500 × 10 ms) until the fetch runs, then joins its thread,
        // so the failed post has fully finished before the check.
        for (int i = 0; i < 500 && ShadowConfigBody.worker == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(ShadowConfigBody.worker);
        ShadowConfigBody.worker.join();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
