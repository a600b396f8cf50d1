/*
 * Exercises the settings switches and rows, both as the second page of MawwActivity and as
 * SetttActivity. Each switch flips only its own AppPrefs flag and icon, and a newly built settings
 * screen reads the saved flags back. The notification switch posts a Toggle on EventBus, and the
 * keyguard switch also starts the support service. The second test walks the rate, feedback,
 * privacy, about and back rows and checks the intent or finish each one causes.
 */
package com.wc.wow.futy.clean.setng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.coomom.WowCleanSupportService;
import com.wc.wow.futy.clean.coomom.model.Toggle;
import com.wc.wow.futy.clean.manan.MawwActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Holds the last Toggle delivered; it is set only while this test object is registered.
     */
    private Toggle toggle;

    /**
     * EventBus delivers on the posting thread by default, so the field is set before performClick
     * returns.
     */
    @Subscribe
    public void onToggle(Toggle event) {
        toggle = event;
    }

    /**
     * Compares the resource id the drawable was inflated from, so the check is on the icon chosen
     * and not on pixels.
     */
    private static int icon(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchesFlipTheirOwnFlagAndKeepItWhenTheScreenIsReopened() {
        Application app = RuntimeEnvironment.getApplication();
        MawwActivity home = Robolectric.buildActivity(MawwActivity.class).setup().get();
        home.findViewById(R.id.setting_pager).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.img_unlock_off_on).performClick();
        assertEquals(R.drawable.switch_on, icon(home, R.id.img_unlock_off_on));
        // Only the unlock flag changes; the three other flags stay at their false default.
        assertTrue(AppPrefs.isUnlockCleanEnabled(app));
        assertFalse(AppPrefs.isAppCleanEnabled(app));
        assertFalse(AppPrefs.isNotificationEnabled(app));
        assertFalse(AppPrefs.isKeyguardEnabled(app));

        // A new screen reads the flags from prefs during setup, so its icons show what the home
        // page saved.
        Activity settings = Robolectric.buildActivity(SetttActivity.class).setup().get();
        assertEquals(R.drawable.switch_on, icon(settings, R.id.img_unlock_off_on));
        assertEquals(R.drawable.switch_off, icon(settings, R.id.f1_appclean_img_off_on));

        settings.findViewById(R.id.f1_appclean_img_off_on).performClick();
        assertEquals(R.drawable.switch_on, icon(settings, R.id.f1_appclean_img_off_on));
        assertTrue(AppPrefs.isAppCleanEnabled(app));

        EventBus.getDefault().register(this);
        settings.findViewById(R.id.img_notification_off_on).performClick();
        EventBus.getDefault().unregister(this);
        assertTrue(AppPrefs.isNotificationEnabled(app));
        // isEnabled carries the new state of the notification switch.
        assertTrue(toggle.isEnabled());

        // Clearing first means getNextStartedService returns the start caused by the keyguard
        // switch.
        shadowOf(app).clearStartedServices();
        settings.findViewById(R.id.img_off_on).performClick();
        assertTrue(AppPrefs.isKeyguardEnabled(app));
        assertEquals(WowCleanSupportService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        settings.findViewById(R.id.img_unlock_off_on).performClick();
        assertEquals(R.drawable.switch_off, icon(settings, R.id.img_unlock_off_on));
        assertFalse(AppPrefs.isUnlockCleanEnabled(app));
        // Turning unlock-clean back off leaves the app-clean flag set earlier untouched.
        assertTrue(AppPrefs.isAppCleanEnabled(app));
    }

    @Test
    public void rateFeedbackPrivacyAboutAndBackRows() {
        Activity settings = Robolectric.buildActivity(SetttActivity.class).setup().get();
        settings.findViewById(R.id.rl_mark).performClick();
        Intent market = shadowOf(settings).getNextStartedActivity();
        // The first click is recorded without any check on resolution; its data ends with the
        // app's package name.
        assertTrue(market.getDataString().endsWith(settings.getPackageName()));
        // no store app and nothing for the market link: the screen stays
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.rl_mark).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.rl_feedback).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(settings.getString(R.string.chose_the_software_to_send_email),
                chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual send intent as EXTRA_INTENT.
        assertNotNull(chooser.getParcelableExtra(Intent.EXTRA_INTENT));

        settings.findViewById(R.id.rl_privacy).performClick();
        assertNotNull(shadowOf(settings).getNextStartedActivity());

        settings.findViewById(R.id.rl_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AutActivity.class.getName(), about.getComponent().getClassName());
        Activity aboutScreen = Robolectric.buildActivity(AutActivity.class, about).setup().get();
        assertEquals("1.0", ((TextView) aboutScreen.findViewById(R.id.tv_version_name)).getText().toString());
        // The title bar acts as back on both the about screen and settings.
        aboutScreen.findViewById(R.id.ll_title).performClick();
        assertTrue(aboutScreen.isFinishing());

        settings.findViewById(R.id.ll_title).performClick();
        assertTrue(settings.isFinishing());
    }
}
