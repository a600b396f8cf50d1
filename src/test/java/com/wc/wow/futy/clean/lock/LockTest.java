/*
 * Drives the lock-screen and unlock-clean features end to end under Robolectric. The home screen's
 * lock switch and its resume open LockStartActivity. The support service answers
 * ACTION_USER_PRESENT by adding a floating tip window. UnLoClnActivity stops running apps through
 * the HostActivityManager shadow and then opens GsplActivity. The tests share static state
 * (HostActivityManager.killed, LockStartActivity.showing and whatever the service registered), so
 * tearDown drains and resets it after each test. Delays in the code under test are reached by
 * idling the paused main looper, not by real waiting.
 */
package com.wc.wow.futy.clean.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Debug;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.wc.wow.futy.clean.HostActivityManager;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.coomom.WowCleanSupportService;
import com.wc.wow.futy.clean.lock.unlock.UnLoClnActivity;
import com.wc.wow.futy.clean.manan.GsplActivity;
import com.wc.wow.futy.clean.manan.MawwActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostActivityManager.class)
public class LockTest {

    /**
     * Activity starts, service starts and broadcasts go through this application, so shadowOf(app)
     * records them for the assertions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<WowCleanSupportService> service;

    private void startSupportService() {
        // The controller is stored before create runs, so tearDown can still destroy the service
        // when create throws; the tests rely on what onCreate set up before the exception.
        service = Robolectric.buildService(WowCleanSupportService.class);
        try {
            service.create();
        } catch (NullPointerException stoppedAt88) {
            // onCreate stops at WowCleanSupportService.java:88: getPrefValue answers null for every type (its
            // type names are hidden), after it made the LockMonitor at :83
        }
    }

    @After
    public void tearDown() {
        // statics outlive the test: let any tip slide out and release the monitor
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // Only tests that call startSupportService have a controller; the others skip the destroy.
        if (service != null) {
            service.destroy();
        }
        // Without these resets, a later test would see apps stopped earlier or a lock screen still
        // marked as showing.
        HostActivityManager.killed.clear();
        LockStartActivity.showing = false;
    }

    /** The floating tips among the windows (activities' windows are there too). */
    private List<View> tips() {
        List<View> tips = new ArrayList<>();
        // Every window the shadow WindowManager holds is scanned, and only trees containing the
        // tip text view are kept, which filters out activity windows; the result is empty when no
        // tip is up.
        for (View window : ((ShadowWindowManagerImpl) shadowOf(app.getSystemService(WindowManager.class))).getViews()) {
            if (window.findViewById(R.id.tv_tip_content) != null) {
                tips.add(window);
            }
        }
        return tips;
    }

    private void unlockScreen() {
        // This is the broadcast the system sends once the keyguard is gone.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // idle runs the receiver and anything it posts with no delay, but leaves delayed messages
        // such as the slide-out queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockSwitchOpensTheLockScreenOnHomeResumeAndFromTheIcon() {
        ActivityController<MawwActivity> home = Robolectric.buildActivity(MawwActivity.class).setup();
        // With the lock switch still off, setting up the home screen starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        home.get().findViewById(R.id.open_lock).performClick();
        // switch off: the lock screen the icon opens closes at once
        assertTrue(Robolectric.buildActivity(LockStartActivity.class, shadowOf(app).getNextStartedActivity())
                .create().get().isFinishing());

        // Clearing first means getNextStartedService returns the start caused by the switch click,
        // not an earlier one.
        shadowOf(app).clearStartedServices();
        home.get().findViewById(R.id.img_off_on).performClick(); // Settings lock switch on
        assertTrue(AppPrefs.isKeyguardEnabled(app));
        assertEquals(WowCleanSupportService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A full stop/restart cycle ends in a resume, and with the switch on that resume starts
        // the lock screen.
        home.pause().stop().restart().start().resume();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockStartActivity.class.getName(), lock.getComponent().getClassName());
        ActivityController<LockStartActivity> screen = Robolectric.buildActivity(LockStartActivity.class, lock).setup();
        // The lock screen built above is now the one showing, so this second resume must not start
        // another.
        home.pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity()); // not twice while it shows
        screen.get().findViewById(R.id.lock_unlock).performClick();
        assertTrue(screen.get().isFinishing());
        // Running the rest of the lifecycle lets the lock screen's own teardown happen before
        // tearDown resets the flag.
        screen.pause().stop().destroy();
    }

    @Test
    public void unlockShowsTheTipThatSlidesOutOrOpensUnlockClean() {
        // Without this pref no tip appears, which the last test checks.
        AppPrefs.saveUnlockCleanEnabled(app, true); // the unlock-clean switch
        startSupportService();
        unlockScreen();
        // One second covers the 0.5 s slide-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, tips().size());
        TextView tip = tips().get(0).findViewById(R.id.tv_tip_content);
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.unlock_clean_tip)).contains(tip.getText().toString()));
        // This brings the total to 7 s after showing, past the 6 s end of the slide-out, so the
        // window must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, tips().size());

        unlockScreen();
        ((View) tips().get(0).findViewById(R.id.tv_tip_content).getParent()).performClick();
        // Tapping the tip's container both opens the clean screen and removes the tip at once,
        // with no slide-out wait.
        assertEquals(UnLoClnActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, tips().size());

        // a second unlock while the tip slides out (from 5.5 s to 6 s after it shows): both tips leave the screen
        unlockScreen(); // idling runs the 0.5 s slide-in at once
        // The slide-in already ran inside unlockScreen, so 4.9 s leaves the next timed task at the
        // 5 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        // Running only that task starts the slide-out without finishing it, so the next unlock
        // lands mid-animation.
        shadowOf(Looper.getMainLooper()).runOneTask(); // 5 s on: the tip starts to slide out
        unlockScreen();
        // If the second unlock left the first tip behind, a window would remain after both
        // lifetimes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(0, tips().size());
    }

    @Test
    public void unlockCleanStopsOtherAppsAndOpensTheResultWhenTheDialEnds() {
        // Two apps are reported as running, and the clean screen is expected to stop both.
        HostActivityManager.runningApps(app, "com.example.mail", "com.example.game");
        // as the hourly reminder starts it
        ActivityController<UnLoClnActivity> clean = Robolectric.buildActivity(UnLoClnActivity.class,
                new Intent(app, UnLoClnActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup();
        // The comparison is ordered, so killed must keep the order in which apps were stopped.
        assertEquals(List.of("com.example.mail", "com.example.game"), new ArrayList<>(HostActivityManager.killed));
        // 2.1 s lets the dial animation end and post the start of the result screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent result = shadowOf(clean.get()).getNextStartedActivity();
        assertEquals(GsplActivity.class.getName(), result.getComponent().getClassName());
        // CLEAR_TASK with NEW_TASK empties the task before the result opens, so back from the
        // result cannot return to the clean screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, result.getFlags());
        assertTrue(clean.get().isFinishing());
    }

    @Test
    public void noTipOrCleanWhileTheLockScreenShowsNoTipWithTheSwitchOff() {
        // The unlock-clean pref is off by default here, so unlocking adds no tip.
        startSupportService();
        unlockScreen();
        assertEquals(0, tips().size());

        AppPrefs.saveUnlockCleanEnabled(app, true);
        AppPrefs.saveKeyguardEnabled(app, true);
        // Setting up LockStartActivity with the keyguard pref on makes it the showing lock screen
        // for the unlocks below.
        ActivityController<LockStartActivity> lock = Robolectric.buildActivity(LockStartActivity.class).setup();
        unlockScreen();
        assertEquals(0, tips().size());
        HostActivityManager.runningApps(app, "com.example.mail");
        // the tip's clean (hidden source extra "") leaves at once while the lock screen shows
        UnLoClnActivity clean = Robolectric.buildActivity(UnLoClnActivity.class,
                new Intent(app, UnLoClnActivity.class).putExtra("", "")).create().get();
        assertTrue(clean.isFinishing());
        // An empty killed set shows the clean screen returned before stopping anything.
        assertTrue(HostActivityManager.killed.isEmpty());

        // Once the lock screen is gone, the same unlock shows one tip, so the earlier block came
        // from the lock screen and not from the switch.
        lock.pause().stop().destroy();
        unlockScreen();
        assertEquals(1, tips().size());
    }
}
