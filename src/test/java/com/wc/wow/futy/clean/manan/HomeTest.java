package com.wc.wow.futy.clean.manan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.wc.wow.futy.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void explore() {
        ActivityManager am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.availMem = 1000L * 1000 * 1000;
        mi.totalMem = 4000L * 1000 * 1000;
        shadowOf(am).setMemoryInfo(mi);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 250);
        MawwActivity home = Robolectric.buildActivity(MawwActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("ANR " + ((TextView) home.findViewById(R.id.total_anr)).getText());
        System.out.println("RAM " + ((TextView) home.findViewById(R.id.tv_ram)).getText());
        int[] ids = {R.id.tv_memory_boost, R.id.tv_garbage_collection, R.id.scan_click_layout, R.id.main_opt_btn,
                R.id.tv_software_manager, R.id.setting_entry, R.id.open_lock};
        for (int id : ids) {
            home.findViewById(id).performClick();
            Intent i = shadowOf(home).getNextStartedActivity();
            System.out.println("CLICK " + home.getResources().getResourceEntryName(id) + " -> " + i);
        }
        System.out.println("STARTED more " + shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.setting_pager).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("sel " + home.findViewById(R.id.main_home).isSelected() + " " + home.findViewById(R.id.setting_pager).isSelected());
        System.out.println("pager " + ((android.support.v4.view.ViewPager) home.findViewById(R.id.main_viewpager)).getCurrentItem());
        home.findViewById(R.id.img_notification_off_on).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("notif flag " + com.wc.wow.futy.clean.ads.prefs.AppPrefs.isFlagTrue(home));
        for (int id : new int[]{R.id.rl_mark, R.id.rl_feedback, R.id.rl_privacy, R.id.rl_about, R.id.img_short_off_on, R.id.img_off_on, R.id.img_unlock_off_on, R.id.f1_appclean_img_off_on}) {
            home.findViewById(id).performClick();
            Intent i = shadowOf(home).getNextStartedActivity();
            System.out.println("CLICK " + home.getResources().getResourceEntryName(id) + " -> " + i + (i != null ? " data=" + i.getDataString() + " extras=" + i.getExtras() : ""));
        }
        System.out.println("broadcasts " + shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
        System.out.println("services " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
