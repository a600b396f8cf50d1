/*
 * Checks the launch path under Robolectric. The launcher intent resolves to GsplActivity, and the
 * splash shows the version and starts MawwActivity at about three seconds. The home screen then
 * renders storage figures taken from a fake data partition.
 */
package com.wc.wow.futy.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;

import com.wc.wow.futy.clean.manan.GsplActivity;
import com.wc.wow.futy.clean.manan.MawwActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensSplashThenHomeWithStorageFigures() {
        Application app = RuntimeEnvironment.getApplication();
        // The data directory gets 1000 blocks, 400 free and 250 available; the expected values
        // below show that the home screen counts used space as total minus available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 250);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(GsplActivity.class.getName(), info.activityInfo.name);

        Activity splash = Robolectric.buildActivity(GsplActivity.class, launcher).setup().get();
        assertEquals("1.0", ((TextView) splash.findViewById(R.id.app_version)).getText().toString());
        // Idling 2900 ms and then 200 ms more brackets the splash delay: nothing has started at
        // 2.9 s, and the home intent exists by 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MawwActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(MawwActivity.class, next).setup().get();
        // Runs tasks the home screen posted during setup, so the storage text is filled in before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();

        long total = 1000L * ShadowStatFs.BLOCK_SIZE;
        long used = (1000L - 250L) * ShadowStatFs.BLOCK_SIZE;
        assertEquals(Formatter.formatFileSize(home, used) + Formatter.formatFileSize(home, total),
                ((TextView) home.findViewById(R.id.total_garbage_show)).getText().toString());
        // 750 used of 1000 blocks gives 75 percent.
        assertEquals("75", ((TextView) home.findViewById(R.id.total_garbage_percent)).getText().toString());
    }
}
