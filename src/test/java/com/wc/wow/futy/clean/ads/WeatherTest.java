package com.wc.wow.futy.clean.ads;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void serviceSetsAnHourlyAlarmWhoseReceiverStartsItAgain() {
        Robolectric.buildService(WwS.class).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        assertEquals(SystemClock.elapsedRealtime() + 60 * 60 * 1000, alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(WwR.class.getName(), fired.getComponent().getClassName());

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
        for (int id : new int[]{R.id.tv_temp, R.id.tv_main, R.id.tv_humidity, R.id.main_wind}) {
            assertEquals("21", ((TextView) screen.findViewById(id)).getText().toString());
        }
        List<Integer> backgrounds = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            backgrounds.add(app.getResources().getIdentifier("bg_" + i, "drawable", app.getPackageName()));
        }
        ViewGroup root = screen.findViewById(R.id.root);
        assertTrue(backgrounds.contains(shadowOf(root.getBackground()).getCreatedFromResId()));

        root.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
    }
}
