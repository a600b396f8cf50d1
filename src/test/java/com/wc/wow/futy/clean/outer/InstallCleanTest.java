/*
 * Covers what happens after an app is installed or removed. ApChgeReceiver starts the support
 * service and, gated by the first digit of install_dialog_config, adds to
 * WowCleanApplication.pendingCount. AClnActivity stops running apps and shows a dialog whose Clean
 * button either opens GsplActivity or, with install_ad_dialog set to 1, turns the dialog into an
 * ad dialog. Stopped packages are recorded by the HostActivityManager shadow and cleared after
 * each test.
 */
package com.wc.wow.futy.clean.outer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Debug;
import android.widget.TextView;

import com.wc.wow.futy.clean.HostActivityManager;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.coomom.WowCleanSupportService;
import com.wc.wow.futy.clean.manan.GsplActivity;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostActivityManager.class)
public class InstallCleanTest {

    /**
     * The same package is both a running app and the one named in the broadcast and extras.
     */
    private static final String PKG = "com.example.game";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        HostActivityManager.killed.clear();
    }

    /** As ApChgeReceiver builds it: action, label and package, each under the hidden key "". */
    private AClnActivity startedByTheReceiver() {
        Intent intent = new Intent(app, AClnActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("", "").putExtra("", "Game").putExtra("", PKG);
        // setup runs through onResume, so the dialog is already showing when the activity is
        // returned.
        return Robolectric.buildActivity(AClnActivity.class, intent).setup().get();
    }

    @Test
    public void dialogStopsOtherAppsNamesTheAppAndCleanOpensTheResult() {
        HostActivityManager.runningApps(app, "com.example.mail", PKG);
        AClnActivity activity = startedByTheReceiver();
        // The installed package itself is stopped too; the activity does not spare it.
        assertEquals(List.of("com.example.mail", PKG), new ArrayList<>(HostActivityManager.killed));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the last extra under "" (the package) is read as label and action too, so the uninstall text names it
        assertEquals(app.getString(R.string.install_name) + PKG + app.getString(R.string.uninstall_name1),
                ((TextView) dialog.findViewById(R.id.tv_below)).getText().toString());
        // Clean opens the result screen and finishes the activity in the same click.
        dialog.findViewById(R.id.tv_clean).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(GsplActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesAndCleanTurnsToTheAdDialogWhenSwitchedOn() throws Exception {
        AClnActivity cancelled = startedByTheReceiver();
        // tv_cancle is the layout's id for the Cancel button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        assertTrue(cancelled.isFinishing());
        // Cancel only finishes the activity and opens nothing.
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        AppPrefs.saveServerConfig(app, new JSONObject().put("install_ad_dialog", 1));
        AClnActivity activity = startedByTheReceiver();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_clean).performClick();
        // With the ad switch on, Clean opens nothing and keeps the dialog up, switching it to the
        // clean text and an ad slot.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.install_name_clean) + PKG + app.getString(R.string.install_name_clean1),
                ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertNotNull(dialog.findViewById(R.id.advertisement));
    }

    @Test
    public void receiverStartsTheSupportServiceAndItsFrequencyGateHasThreeStates() throws Exception {
        // AsyncTasks then run synchronously on the calling thread, so pendingCount is final by the
        // time onReceive returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the install-dialog config's first field: 0 stops; 1 stops when offline (always: AppInfoUtils.isNetworkAvailable
        // asks getSystemService("") for the ConnectivityManager) or when fields 2 and 3 match; others go on
        String[] configs = {"00011", "10211", "20011"};
        // Expected pendingCount for each config at the same index: 0, 0 and 2.
        int[] pending = {0, 0, 2};
        for (int i = 0; i < configs.length; i++) {
            AppPrefs.saveServerConfig(app, new JSONObject().put("install_dialog_config", configs[i]));
            // Each round starts from a zero count and an empty service list, so the assertions see
            // only this broadcast's effects.
            WowCleanApplication.pendingCount = 0;
            shadowOf(app).clearStartedServices();
            // the system hands each broadcast to a new receiver
            new ApChgeReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
            // The support service is started whatever the config says.
            assertEquals(WowCleanSupportService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            // The config string is the failure message, so a failing round names itself.
            assertEquals(configs[i], pending[i], WowCleanApplication.pendingCount);
        }
        // its own package is left alone
        WowCleanApplication.pendingCount = 0;
        // A broadcast about the app's own package leaves the count untouched.
        new ApChgeReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + app.getPackageName())));
        assertEquals(0, WowCleanApplication.pendingCount);
    }
}
