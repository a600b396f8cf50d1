/*
 * Robolectric tests of small shared helpers. Each builds the object under test directly. They
 * cover the junk group size formatter's unit choice, ShellExecutor letting go of a shell that has
 * ended, TipsDialog listing the recommended settings that are still off, and PopupMenuModel
 * passing the tapped position to its listener and closing.
 */
package com.wc.wow.futy.clean.coomom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.coomom.model.PopupMenuItem;
import com.wc.wow.futy.clean.coomom.util.JunkSizeFormatter;
import com.wc.wow.futy.clean.coomom.util.ShellExecutor;
import com.wc.wow.futy.clean.coomom.view.PopupMenuModel;
import com.wc.wow.futy.clean.coomom.view.TipsDialog;
import com.wc.wow.futy.clean.jnk.model.BaseJunk;
import com.wc.wow.futy.clean.jnk.model.JunkItem;
import com.wc.wow.futy.clean.jnk.model.JunkStats;
import com.wc.wow.futy.clean.jnk.model.MergingJunkGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void junkGroupOfUpTo900BytesIsShownInKilobytes() {
        MergingJunkGroup group = new MergingJunkGroup();
        group.setData(new JunkStats());
        BaseJunk junk = new BaseJunk();
        // A single 950-byte item goes into an empty group, so the group's total is 950 bytes, and
        // the formatted text must end with the kb unit.
        junk.setData(new JunkItem(2, null, 950L, "com.example", 2, true, "", "Example", "/x", null));
        group.addJunk(junk);
        // the number patterns are hidden (""), so only the unit is left to see
        assertTrue(JunkSizeFormatter.formatGroupSize(group, "", app).endsWith(app.getString(R.string.kb)));
    }

    @Test
    public void shellRunnerDoesNotKeepItsFinishedShell() throws Exception {
        // A real sh process is started and put in place as the runner's shared shellProcess.
        Process first = new ProcessBuilder("sh").start();
        ShellExecutor.shellProcess = first;
        // "exit" ends that shell, so it is no longer alive when the command returns.
        ShellExecutor.runCommand("exit");
        assertFalse(first.isAlive());
        // the runner's own shell name is hidden (""), so the next shell cannot be spawned here; the finished one
        // must not be handed to the next command
        assertNotSame(first, ShellExecutor.shellProcess);
    }

    @Test
    public void tipsDialogShowsTheRecommendedSettingsThatAreStillOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The notification setting is switched on before the dialog is built, so that setting is
        // left off the list.
        AppPrefs.saveNotificationEnabled(activity, true);
        TipsDialog dialog = new TipsDialog(activity, R.style.dialog);
        dialog.show();
        assertTrue(dialog.isShowing());
        // five settings, the notification bar already on, and the footer with the apply button
        assertEquals(5, ((ListView) dialog.findViewById(R.id.lv_tips_content)).getAdapter().getCount());
        assertNotNull(dialog.findViewById(R.id.bt_apply));
    }

    @Test
    public void popupMenuHandsTheTappedItemToItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupMenuItem first = new PopupMenuItem();
        first.setText("first");
        PopupMenuItem second = new PopupMenuItem();
        second.setText("second");
        PopupMenuModel menu = new PopupMenuModel(activity, Arrays.asList(first, second));
        // A one-element array lets the lambda record the position. It keeps -1 if the listener is
        // never called.
        int[] picked = {-1};
        menu.setItemSelectListener(position -> picked[0] = position);
        menu.show(activity.getWindow().getDecorView());

        // The popup is found through the application shadow, which records the latest PopupWindow
        // shown.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.listView);
        // the rows are not drawn: PopupMenuAdapter asks for its inflater by a hidden service name ("")
        list.performItemClick(null, 1, 1);
        assertEquals(1, picked[0]);
        assertFalse(popup.isShowing());
    }
}
