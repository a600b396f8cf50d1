/*
 * Tests the installed-apps screen UserActivity against packages faked in ShadowPackageManager. The
 * activity lists packages on a worker thread and posts the rows to the main looper, so waitForRows
 * sleeps and idles until rows appear. The user and system tabs split apps by FLAG_SYSTEM, the
 * uninstall button starts an intent for its row's package, and back returns home. The HeldIcon
 * shadow pauses the worker mid-scan to check that a tab tap during a rescan still shows a complete
 * list.
 */
package com.wc.wow.futy.clean.sowarager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.manan.MawwActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    private final ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    private void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        pm.installPackage(info);
        // Each icon is a colour taken from the label's hash, so rows() can tie each icon to its
        // package; Mail's icon colour is "Mail".hashCode().
        pm.setUnbadgedApplicationIcon(pkg, new ColorDrawable(label.hashCode()));
    }

    /** Holds a worker thread that loads the icon of package `held` until `go` opens. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class HeldIcon extends ShadowApplicationPackageManager {
        /**
         * These fields are static because the shadow instance used by the worker thread is not one
         * the test holds.
         */
        static String held;
        /**
         * Each latch counts down only once, so only the first scan that reaches the held package
         * after it is set gets held.
         */
        static final CountDownLatch reached = new CountDownLatch(1);
        static final CountDownLatch go = new CountDownLatch(1);

        @Implementation
        @Override
        protected Drawable loadUnbadgedItemIcon(PackageItemInfo itemInfo, ApplicationInfo appInfo) {
            // Only calls off the main thread are held; holding a main-thread call, such as rows()
            // loading icons, would wait on a latch that only the main thread can open.
            if (itemInfo.packageName.equals(held) && Looper.myLooper() != Looper.getMainLooper()) {
                reached.countDown();
                try {
                    // The five-second limit lets a broken test go on instead of hanging.
                    go.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so the worker can still see it after the
                    // catch.
                    Thread.currentThread().interrupt();
                }
            }
            return super.loadUnbadgedItemIcon(itemInfo, appInfo);
        }
    }

    private static void waitForRows(ListView list) throws InterruptedException {
        // Polls at most 250 × 20 ms = 5 s and stops as soon as any row exists.
        for (int i = 0; i < 250 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20); // the worker thread lists the packages, then posts to the main looper
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Each row as "label/icon colour". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            Object icon = ((ImageView) row.findViewById(R.id.app_icon)).getDrawable();
            // The icon part is the colour for a ColorDrawable, otherwise true or false for whether
            // any drawable is set; the app's own row shows "Wow Clean/true".
            rows.add(((TextView) row.findViewById(R.id.app_name)).getText() + "/"
                    + (icon instanceof ColorDrawable ? ((ColorDrawable) icon).getColor() : icon != null));
        }
        return rows;
    }

    @Test
    public void listsUserAppsSwapsTabsUninstallsAndGoesBackHome() throws Exception {
        install("com.example.mail", "Mail", 0);
        install("com.example.maps", "Maps", 0);
        // FLAG_SYSTEM sends these two packages to the system tab only.
        install("android.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
        install("android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM);

        // as MainFragment.startTargetActivity starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)
                .putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.user_listview);
        waitForRows(list);
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        // the app itself is an installed user app too
        List<String> userRows = List.of("Wow Clean/true", "Mail/" + "Mail".hashCode(), "Maps/" + "Maps".hashCode());
        assertEquals(userRows, rows(list));

        activity.findViewById(R.id.system_app).performClick();
        assertEquals(List.of("Settings/" + "Settings".hashCode(), "Phone/" + "Phone".hashCode()), rows(list));
        activity.findViewById(R.id.user_app).performClick();
        assertEquals(userRows, rows(list));

        // Row 1 is Mail, so its uninstall intent must name Mail's package.
        list.getAdapter().getView(1, null, list).findViewById(R.id.riple_uninstall).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertTrue(uninstall.getDataString().endsWith("com.example.mail"));

        activity.onBackPressed();
        // Back starts the home screen explicitly and finishes this one.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MawwActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = HeldIcon.class)
    public void aTabTappedWhileTheListIsScannedAgainShowsTheWholeList() throws Exception {
        install("com.example.mail", "Mail", 0);
        install("com.example.maps", "Maps", 0);
        ActivityController<UserActivity> screen = Robolectric.buildActivity(UserActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.user_listview);
        waitForRows(list);
        List<String> userRows = rows(list);
        // Three rows: the app itself plus Mail and Maps.
        assertEquals(3, userRows.size());

        HeldIcon.held = "com.example.maps";
        // The restart's onStart starts a new scan, and the worker blocks while loading Maps' icon.
        screen.pause().stop().restart().resume(); // onStart scans again, held at Maps
        // Waiting here makes sure the tab tap below lands while the scan is still in progress.
        assertTrue(HeldIcon.reached.await(5, TimeUnit.SECONDS));
        screen.get().findViewById(R.id.user_app).performClick();
        // The tap during the scan must show the complete earlier list, not the partly built one.
        assertEquals(userRows, rows(list));
        HeldIcon.go.countDown();
        // The progress dialog is dismissed when the scan ends, so it marks when the rows are
        // final; the wait is capped at 5 s.
        for (int i = 0; i < 250 && ShadowProgressDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list is unchanged after the held scan finishes.
        assertEquals(userRows, rows(list));
    }
}
