package com.wc.wow.futy.clean.ads;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.wc.wow.futy.clean.ads.core.render.mopub.AdPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdPrefsTest {

    @Test
    public void everyBlockedItemIsStillBlockedWhenThePrefsAreReadAgainFromTheirFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the prefs' hidden name and key ("") are shared with a value the app stores at start; begin with them empty
        app.getSharedPreferences("", 0).edit().clear().commit();
        // QueuedWork.waitToFinish blocks until pending SharedPreferences apply() writes reach
        // disk.
        Class<?> queuedWork = Class.forName("android.app.QueuedWork");
        // each item comes on its own, its write done before the next; then new prefs are read from their file
        AdPrefs.addBlockedItem(app, "first");
        ReflectionHelpers.callStaticMethod(queuedWork, "waitToFinish");
        // The second add has to keep the first item; both must survive the reload below.
        AdPrefs.addBlockedItem(app, "second");
        ReflectionHelpers.callStaticMethod(queuedWork, "waitToFinish");
        // Clearing ContextImpl's static prefs cache makes the next getSharedPreferences read the
        // file again, so the asserts see what was written to disk and not what is held in memory.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        assertTrue(AdPrefs.isBlockedItem(app, "first"));
        assertTrue(AdPrefs.isBlockedItem(app, "second"));
    }
}
