/*
 * Robolectric tests of the boost screen's listing and kill rules. Each test builds its scene
 * through a BoostHost: it installs packages, registers running processes and services with their
 * memory, and opens PhoBstActivity. Every test runs under the HostActivityManager and
 * BoostHost.RealSleep shadows. Kills are asked for by posting KillRequestEvent on the default
 * EventBus, and killedAfter reads back which packages were killed. The host is closed after each
 * test.
 */
package com.wc.wow.futy.clean.bot;

import static com.wc.wow.futy.clean.bot.BoostHost.killedAfter;
import static com.wc.wow.futy.clean.bot.BoostHost.row;
import static com.wc.wow.futy.clean.bot.BoostHost.rowCount;
import static com.wc.wow.futy.clean.bot.BoostHost.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.wc.wow.futy.clean.HostActivityManager;
import com.wc.wow.futy.clean.coomom.bean.RunningProcessBean;
import com.wc.wow.futy.clean.coomom.model.KillRequestEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostActivityManager.class, BoostHost.RealSleep.class})
public class BoostRulesTest {
    // JUnit makes a new test instance for each test method, so each test gets its own host.
    // close() runs after every test, pass or fail.
    private final BoostHost host = new BoostHost();

    @After
    public void close() {
        host.close();
    }

    @Test
    public void listSkipsInputMethodsAndUnknownPackagesAndMergesAPackagesProcesses() throws Exception {
        host.install("com.example.keyboard", "Keyboard", 0);
        host.install("com.example.music", "Music", 0);
        host.install("com.example.mail", "Mail", 0);
        // The keyboard is registered as an input method, so its 40 KB process is expected to be
        // left off the list even though it is installed.
        shadowOf(host.app.getSystemService(InputMethodManager.class)).setInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo("com.example.keyboard", "com.example.keyboard.Ime", "Keyboard", null)));
        host.process("com.example.keyboard", 5000011, 40 * 1024);
        // "com.example.gone" is never installed, so neither its process nor its service below may
        // produce a row.
        host.process("com.example.gone", 5000012, 40 * 1024);
        host.process("com.example.music", 5000013, 20 * 1024);
        host.service("com.example.gone", 5000014, 40 * 1024);
        // Music has a 20 KB process and a 10 KB service that share one package, so they merge into
        // one row: 20 * 1024 + 10 * 1024 = 30720, shown as 30.0.
        host.service("com.example.music", 5000015, 10 * 1024);
        host.service("com.example.mail", 5000016, 5 * 1024);
        // The argument matches the row count asserted below: the keyboard and gone rows are
        // dropped and Music's two entries are merged, leaving two.
        PhoBstActivity activity = host.openBoost(2);

        assertEquals(2, rowCount(activity));
        // Rows are ordered by memory, so Music (30.0) comes before Mail (5.0).
        assertEquals("Music 30.0", rowText(row(activity, 0)));
        assertEquals("Mail 5.0", rowText(row(activity, 1)));
    }

    @Test
    public void killRequestByPosition() throws Exception {
        host.install("com.example.mail", "Mail", 0);
        host.install("com.example.game", "Game", 0);
        host.process("com.example.mail", 5000021, 30 * 1024);
        host.process("com.example.game", 5000022, 50 * 1024);
        host.openBoost(2);

        // 0: the scanned process with that pid (as the junk screen asks)
        EventBus.getDefault().post(new KillRequestEvent(5000021, 0));
        // With mode 0 the pid 5000021 is resolved to Mail's package. Only that pid is killed, and
        // the game's pid 5000022 is left alone.
        assertEquals(Collections.singleton("com.example.mail"), killedAfter(1));
        assertTrue(ShadowProcess.wasKilled(5000021));
        assertFalse(ShadowProcess.wasKilled(5000022));
        // 1: the packages of the given rows (as the boost screen asks)
        RunningProcessBean bean = new RunningProcessBean();
        bean.packageName = "com.example.game";
        // The bean has only its packageName set. That is the one field mode 1 needs to find the
        // package to kill.
        EventBus.getDefault().post(new KillRequestEvent(bean.asList(), 1));
        assertEquals(Collections.singleton("com.example.game"), killedAfter(1));
        // 3: the given package names
        EventBus.getDefault().post(new KillRequestEvent(Arrays.asList("com.example.mail", "com.example.game"), 3));
        // Both names come back as a set, so the order in which the two kills happen does not
        // matter.
        assertEquals(new java.util.HashSet<>(Arrays.asList("com.example.mail", "com.example.game")), killedAfter(2));
    }

    @Test
    public void backDuringTheBoostOpensNoResultPage() throws Exception {
        host.install("com.example.game", "Game", 0);
        host.process("com.example.game", 5000031, 50 * 1024);
        PhoBstActivity activity = host.openBoost(1);

        // The boost is started and then cut short by back. Idling six seconds runs past the end of
        // the boost animation, so any delayed step would have had time to open a result page.
        BoostHost.boost(activity);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
