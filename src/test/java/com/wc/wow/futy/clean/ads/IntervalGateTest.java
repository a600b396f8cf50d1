/*
 * Checks that IntervalGate lets a slot through once per interval. Slot 22 reads its interval from
 * the interval_22 pref, where a stored 5 yields 5000 ms. Slot 1 has no pref and uses 30 seconds.
 */
package com.wc.wow.futy.clean.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import com.wc.wow.futy.clean.ads.sfhdskjal.helper.IntervalGate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

// IntervalGate's package is instrumented so that its clock (System.currentTimeMillis) is Robolectric's
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.wc.wow.futy.clean.ads.sfhdskjal.helper")
public class IntervalGateTest {

    @Test
    public void aSlotShowsOncePerItsIntervalThirtySecondsByDefault() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putLong("interval_22", 5).commit();
        SystemClock.setCurrentTimeMillis(1_700_000_000_000L);
        IntervalGate byDefault = new IntervalGate(context, 1);
        IntervalGate weather = new IntervalGate(context, 22);
        assertTrue(byDefault.tryAcquire());
        assertTrue(weather.tryAcquire());
        // Trace for slot 22: acquired at 0 ms, refused at 4999 ms, accepted at 5000 ms, so the
        // boundary counts as elapsed.
        ShadowSystemClock.advanceBy(Duration.ofMillis(4999));
        assertFalse(weather.tryAcquire());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue(weather.tryAcquire());
        // Slot 1 was last acquired at 0 ms. At 29999 ms it is refused, and at 30000 ms it passes.
        ShadowSystemClock.advanceBy(Duration.ofMillis(24999));
        assertFalse(byDefault.tryAcquire());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue(byDefault.tryAcquire());
    }
}
