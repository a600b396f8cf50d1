/*
 * Tests of JunkScanner and related helpers, called directly on a scanner built with storage roots
 * and one package label. They check path depth measured from the storage root, JunkCleaner's skip
 * list, that formatting a group above 2 GB keeps its unit, and that a rule folder missing under
 * one root is found under the next. Found folders are reported as JunkItemHolder events on the
 * default EventBus, and ItemListener collects their keys in order.
 */
package com.wc.wow.futy.clean.jnk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.coomom.model.JunkItemHolder;
import com.wc.wow.futy.clean.coomom.util.StorageEntry;
import com.wc.wow.futy.clean.coomom.util.JunkCleaner;
import com.wc.wow.futy.clean.coomom.util.JunkSizeFormatter;
import com.wc.wow.futy.clean.jnk.model.BaseJunk;
import com.wc.wow.futy.clean.jnk.model.JunkItem;
import com.wc.wow.futy.clean.jnk.model.JunkStats;
import com.wc.wow.futy.clean.jnk.model.MergingJunkGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Rules of the file scan that the job cannot reach (its rules asset name is hidden, so JunkScanner never starts); none of
 * these depends on a hidden pattern, except that a rule path is read with the hidden separators as they are at run time ("").
 */
@RunWith(RobolectricTestRunner.class)
public class JunkScannerRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pathDepthIsCountedBelowTheStorageRootAndSkipListedApkFoldersAreNotTicked() throws Exception {
        // A real file a/b/c.txt is created under the external storage root, so the scanner
        // measures a path that exists.
        String root = Environment.getExternalStorageDirectory().getPath();
        File deep = new File(root, "a/b/c.txt");
        deep.getParentFile().mkdirs();
        deep.createNewFile();
        JunkScanner scanner = new JunkScanner(app, Collections.singletonList(root), Collections.emptyMap(),
                Collections.emptySet(), Collections.emptySet(), Collections.singletonMap("com.example", "Example"),
                Collections.emptyMap(), Collections.emptyMap());
        // "/a/b/c.txt" below the root: the scan's depth cut-off (<= 6) is measured from the storage root
        assertEquals(4, scanner.countPathDepth(deep));

        // Download is on the skip list and Games is not, so only the Download path is skipped.
        List<String> skipList = java.util.Arrays.asList(root + "/Other", root + "/Download");
        assertTrue(JunkCleaner.shouldSkip(app, root + "/Download", skipList, true));
        assertFalse(JunkCleaner.shouldSkip(app, root + "/Games", skipList, true));
    }

    @Test
    public void groupSizeOverTwoGigabytesDoesNotWrap() {
        MergingJunkGroup group = new MergingJunkGroup();
        group.setData(new JunkStats());
        BaseJunk junk = new BaseJunk();
        // 3L << 30 = 3221225472 bytes, which is above the int maximum 2147483647. A sum held in an
        // int would wrap negative, but the text must end with the gb unit.
        junk.setData(new JunkItem(2, null, 3L << 30, "com.example", 2, true, "", "Example", "/x", null));
        group.addJunk(junk);
        assertTrue(JunkSizeFormatter.formatGroupSize(group, "", app).endsWith(app.getString(R.string.gb)));
    }

    @Test
    public void ruleFolderMissingUnderTheFirstStorageRootIsFoundUnderTheNext() {
        // The test builds i14/apk/x, so that apk is a folder with a child under base.
        File base = new File(Environment.getExternalStorageDirectory(), "i14");
        File found = new File(base, "apk");
        new File(found, "x").mkdirs();
        // The first root, base/missing/, does not exist. Only the second root, base/, holds the
        // apk folder.
        JunkScanner scanner = new JunkScanner(app, Arrays.asList(base + "/missing/", base + "/"), Collections.emptyMap(),
                Collections.emptySet(), Collections.emptySet(), Collections.singletonMap("com.example", "Example"),
                Collections.emptyMap(), Collections.emptyMap());
        StorageEntry rule = new StorageEntry();
        rule.summary = "a"; // with the separators "" this names the child of a root whose name matches "a"
        rule.title = "Example";
        ItemListener listener = new ItemListener();
        // The default EventBus is shared by the whole process, so the listener is unregistered in
        // finally and cannot collect events from other tests.
        EventBus.getDefault().register(listener);
        try {
            // Posting runs synchronously in the calling thread, so both reports have reached the
            // listener by the time the assertion runs.
            scanner.reportRuleMatches(rule);
            scanner.reportRuleResiduals(rule, "com.example", "Example");
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        // Each of the two calls must report the same found folder once, giving two equal paths in
        // call order.
        assertEquals(Arrays.asList(found.getPath(), found.getPath()), listener.reported);
    }

    public static class ItemListener {
        final List<String> reported = new ArrayList<>();

        @Subscribe
        public void onItem(JunkItemHolder holder) {
            reported.add(holder.getItem().uniqueKey);
        }
    }
}
