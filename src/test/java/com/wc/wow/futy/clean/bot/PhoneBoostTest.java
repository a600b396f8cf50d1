/*
 * Robolectric tests of PhoBstActivity's main flow and its teardown. The first test installs four
 * apps, one of them a system app, and gives each a process. It checks the sorted rows with their
 * icon, label and memory, the running count, and the total of the ticked rows. It then unticks a
 * row and expects the total to drop, and presses boost to check the scan layout and which packages
 * are killed. The second test checks that destroying the screen stops its looping spinner
 * animator. total() reads the figure shown in the RAM header.
 */
package com.wc.wow.futy.clean.bot;

import static com.wc.wow.futy.clean.bot.BoostHost.row;
import static com.wc.wow.futy.clean.bot.BoostHost.rowCount;
import static com.wc.wow.futy.clean.bot.BoostHost.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimationHandler;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wc.wow.futy.clean.HostActivityManager;
import com.wc.wow.futy.clean.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostActivityManager.class, BoostHost.RealSleep.class})
public class PhoneBoostTest {
    private final BoostHost host = new BoostHost();

    @After
    public void close() {
        host.close();
    }

    // The header holds the summed memory of the ticked rows as a bare number, with no unit, read
    // from the memory_size_text view inside iv_ramToBeClean.
    private static String total(PhoBstActivity activity) {
        View ram = activity.findViewById(R.id.iv_ramToBeClean);
        return ((TextView) ram.findViewById(R.id.memory_size_text)).getText().toString();
    }

    @Test
    public void listsRunningAppsCountsTheTickedOnesAndBoostKillsThem() throws Exception {
        host.install("com.example.mail", "Mail", 0);
        host.install("com.example.game", "Game", 0);
        host.install("com.example.music", "Music", 0);
        // Clock carries FLAG_SYSTEM, so it is expected to be listed but not ticked, and it stays
        // out of the total and the kill set.
        host.install("com.example.clock", "Clock", ApplicationInfo.FLAG_SYSTEM);
        Drawable gameIcon = new ColorDrawable(0xff00ff00);
        // The icon set on the shadow package manager must be the very instance shown on the game's
        // row, as assertSame checks below.
        shadowOf(host.app.getPackageManager()).setApplicationIcon("com.example.game", gameIcon);
        host.process("com.example.mail", 5000001, 30 * 1024);
        host.process("com.example.game", 5000002, 50 * 1024);
        host.process("com.example.music", 5000003, 20 * 1024);
        host.process("com.example.clock", 5000004, 10 * 1024);
        PhoBstActivity activity = host.openBoost(4);

        // ticked rows first, by memory (MB; the unit text is hidden); the system app is listed unticked
        assertEquals(4, rowCount(activity));
        assertEquals("Game 50.0", rowText(row(activity, 0)));
        assertSame(gameIcon, ((ImageView) row(activity, 0).findViewById(R.id.process_icon)).getDrawable());
        assertEquals("Mail 30.0", rowText(row(activity, 1)));
        assertEquals("Music 20.0", rowText(row(activity, 2)));
        assertEquals("Clock 10.0", rowText(row(activity, 3)));
        // The count covers every listed row, including the unticked system app, so it is 4.
        assertEquals("4", ((TextView) activity.findViewById(R.id.tv_runningProcessCount)).getText().toString());
        // 100 = Game 50 + Mail 30 + Music 20. Clock's 10 is not added because it is unticked.
        assertEquals("100", total(activity));
        assertTrue(activity.findViewById(R.id.speedupBoost).isClickable());

        // Clicking Mail's check area unticks it. After two seconds of idling the total reads 100 -
        // 30 = 70.
        row(activity, 1).findViewById(R.id.check_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("70", total(activity));

        BoostHost.boost(activity);
        // While the boost runs, the scan layout is shown and the list layout is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.boost_scan_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayout5).getVisibility());
        // Only the rows still ticked are killed. Mail was unticked and Clock was never ticked.
        assertEquals(new HashSet<>(Arrays.asList("com.example.game", "com.example.music")), BoostHost.killedAfter(2));
        // The rocket's end (5 s) is not run: finishBoost crashes there before opening PBFinishActivity, as
        // PrefsUtil.isExpired reads as a Long the hidden prefs key that holds a String (hidden strings, reported).
    }

    @Test
    public void closingTheScreenStopsItsEndlessSpinner() {
        // created only: the looper is not run, as idling would play the spinner to the end Robolectric gives an
        // endless animator (two rounds); on a device it turns for ever
        ActivityController<PhoBstActivity> screen = Robolectric.buildActivity(PhoBstActivity.class).create();
        // Creating the screen starts exactly one animator. After destroy the global count must be
        // back to zero.
        assertEquals(1, AnimationHandler.getAnimationCount());
        screen.destroy();
        assertEquals(0, AnimationHandler.getAnimationCount());
    }
}
