/*
 * Checks the home screen MawwActivity: its free-RAM label, where each button leads, and how the
 * two tabs switch the ViewPager and recolour. It also checks how AdSwitches combines a remote
 * digit string with the user's pref, how FrequencyConfig parses its digit string, and that a pause
 * and resume leaves a single ad-refresh callback queued. The main looper is paused, so openHome
 * idles it after setup to run whatever onCreate and onResume posted before the test reads views.
 */
package com.wc.wow.futy.clean.manan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.FrequencyConfig;
import com.wc.wow.futy.clean.bot.PhoBstActivity;
import com.wc.wow.futy.clean.jnk.JCActivity;
import com.wc.wow.futy.clean.lock.LockStartActivity;
import com.wc.wow.futy.clean.setng.SetttActivity;
import com.wc.wow.futy.clean.sowarager.UserActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MawwActivity openHome() {
        MawwActivity home = Robolectric.buildActivity(MawwActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Clicks the view and returns the class name of the next recorded start; if the click started
     * nothing, getNextStartedActivity returns null and the call fails.
     */
    private static String opened(MawwActivity home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsFreeRamAndItsButtonsOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 1.5e9 bytes; formatFileSize formats it with the same units the label uses, so the
        // label's prefix must match the formatted string exactly.
        info.availMem = 1500L * 1000 * 1000;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(info);
        MawwActivity home = openHome();

        // total RAM comes from a hidden file path (MemoryUtil:20), so only the free part is the host's figure
        String ram = ((TextView) home.findViewById(R.id.tv_ram)).getText().toString();
        // The first argument is the label itself, printed when the assertion fails.
        assertTrue(ram, ram.startsWith(Formatter.formatFileSize(home, info.availMem)));

        assertEquals(PhoBstActivity.class.getName(), opened(home, R.id.tv_memory_boost));
        assertEquals(JCActivity.class.getName(), opened(home, R.id.tv_garbage_collection));
        // Three separate views all lead to the same junk-clean screen.
        assertEquals(JCActivity.class.getName(), opened(home, R.id.scan_click_layout));
        assertEquals(JCActivity.class.getName(), opened(home, R.id.main_opt_btn));
        assertEquals(UserActivity.class.getName(), opened(home, R.id.tv_software_manager));
        assertEquals(SetttActivity.class.getName(), opened(home, R.id.setting_entry));
        assertEquals(LockStartActivity.class.getName(), opened(home, R.id.open_lock));
    }

    @Test
    public void tabIconsAndPageSelectionSwitchThePageAndTabColours() {
        MawwActivity home = openHome();
        ViewPager pager = home.findViewById(R.id.main_viewpager);
        View homeTab = home.findViewById(R.id.main_home_l1);
        View settingsTab = home.findViewById(R.id.main_home_l2);
        // Colours are read from resources, so the checks follow the theme values instead of fixed
        // numbers.
        int black = home.getResources().getColor(R.color.black);
        int white = home.getResources().getColor(R.color.white);

        // The selected tab gets a black background and the other tab a white one.
        home.findViewById(R.id.setting_pager).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(black, ((ColorDrawable) settingsTab.getBackground()).getColor());
        assertEquals(white, ((ColorDrawable) homeTab.getBackground()).getColor());
        // isShown needs every ancestor visible, so this proves the settings page is really on
        // screen in the pager.
        assertTrue(home.findViewById(R.id.img_notification_off_on).isShown());

        home.findViewById(R.id.main_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(black, ((ColorDrawable) homeTab.getBackground()).getColor());
        assertEquals(white, ((ColorDrawable) settingsTab.getBackground()).getColor());

        // Changing the page directly, with no tab tap, still recolours the tabs through the
        // pager's page listener.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(black, ((ColorDrawable) settingsTab.getBackground()).getColor());
        // The listener recolours backgrounds but does not set the tab view's selected state.
        assertFalse(home.findViewById(R.id.setting_pager).isSelected());
    }

    @Test
    public void remoteSwitchStateZeroIsOffOneIsOnOtherLeavesItToTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.saveNotificationEnabled(app, true);
        // The first digit decides: 0 forces the switch off even with the user pref on, 1 forces it
        // on even with the pref off, and any other digit defers to the user pref, as 20011 shows
        // with the pref false and then true.
        AppPrefs.saveServerConfig(app, new JSONObject().put("notification_switch", "00011"));
        assertFalse(AdSwitches.isNotificationSwitchOn(app));

        AppPrefs.saveNotificationEnabled(app, false);
        AppPrefs.saveServerConfig(app, new JSONObject().put("notification_switch", "10011"));
        assertTrue(AdSwitches.isNotificationSwitchOn(app));

        AppPrefs.saveServerConfig(app, new JSONObject().put("notification_switch", "20011"));
        assertFalse(AdSwitches.isNotificationSwitchOn(app));
        AppPrefs.saveNotificationEnabled(app, true);
        assertTrue(AdSwitches.isNotificationSwitchOn(app));
    }

    @Test
    public void frequencyConfigKeepsItsDefaultsForAMalformedString() {
        // Digits are read by position in 13572: the first (1) is startHour, the third (5) is
        // intervalHours and the fifth (2) is maxClicksPerDay.
        FrequencyConfig good = new FrequencyConfig("13572");
        assertEquals(1, good.startHour);
        assertEquals(5, good.intervalHours);
        assertEquals(2, good.maxClicksPerDay);

        // A non-digit or a string shorter than five characters leaves every field at its default:
        // startHour 0 and intervalHours 24.
        FrequencyConfig bad = new FrequencyConfig("x3572");
        assertEquals(0, bad.startHour);
        assertEquals(24, bad.intervalHours);
        assertEquals(0, new FrequencyConfig("1357").startHour);
    }

    @Test
    public void homePausedAndResumedKeepsOneAdRefreshLoop() throws Exception {
        ActivityController<MawwActivity> controller = Robolectric.buildActivity(MawwActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainFragment page = null;
        // The home page is a framework fragment, so it is found through getFragmentManager, not
        // the support manager.
        for (android.app.Fragment fragment : controller.get().getFragmentManager().getFragments()) {
            if (fragment instanceof MainFragment) page = (MainFragment) fragment;
        }
        // The private Runnable is read by reflection so the queued messages can be matched against
        // it by identity.
        Field task = MainFragment.class.getDeclaredField("adRefreshTask");
        task.setAccessible(true);

        // covered by a translucent screen: paused and resumed, never stopped
        controller.pause().resume();

        // The queue's private linked list of pending messages is walked through mMessages and
        // Message.next.
        int loops = 0;
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            if (m.getCallback() == task.get(page)) loops++;
        }
        // A count of 2 would mean resume posted the task again while the earlier post was still
        // queued, so two refresh loops would run side by side.
        assertEquals(1, loops);
    }
}
