package com.wc.wow.futy.clean.jnk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.coomom.util.JunkCleaner;
import com.wc.wow.futy.clean.coomom.util.JunkSizeFormatter;
import com.wc.wow.futy.clean.jnk.model.BaseJunk;
import com.wc.wow.futy.clean.jnk.model.JunkItem;
import com.wc.wow.futy.clean.jnk.model.JunkStats;
import com.wc.wow.futy.clean.jnk.model.MergingJunkGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Rules of the file scan that the job cannot reach (its rules asset name is hidden, so JunkScanner never starts); none of
 * these depends on a hidden pattern.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkScannerRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pathDepthIsCountedBelowTheStorageRootAndSkipListedApkFoldersAreNotTicked() throws Exception {
        String root = Environment.getExternalStorageDirectory().getPath();
        File deep = new File(root, "a/b/c.txt");
        deep.getParentFile().mkdirs();
        deep.createNewFile();
        JunkScanner scanner = new JunkScanner(app, Collections.singletonList(root), Collections.emptyMap(),
                Collections.emptySet(), Collections.emptySet(), Collections.singletonMap("com.example", "Example"),
                Collections.emptyMap(), Collections.emptyMap());
        // "/a/b/c.txt" below the root: the scan's depth cut-off (<= 6) is measured from the storage root
        assertEquals(4, scanner.countPathDepth(deep));

        List<String> skipList = java.util.Arrays.asList(root + "/Other", root + "/Download");
        assertTrue(JunkCleaner.shouldSkip(app, root + "/Download", skipList, true));
        assertFalse(JunkCleaner.shouldSkip(app, root + "/Games", skipList, true));
    }

    @Test
    public void groupSizeOverTwoGigabytesDoesNotWrap() {
        MergingJunkGroup group = new MergingJunkGroup();
        group.setData(new JunkStats());
        BaseJunk junk = new BaseJunk();
        junk.setData(new JunkItem(2, null, 3L << 30, "com.example", 2, true, "", "Example", "/x", null));
        group.addJunk(junk);
        assertTrue(JunkSizeFormatter.formatGroupSize(group, "", app).endsWith(app.getString(R.string.gb)));
    }
}
