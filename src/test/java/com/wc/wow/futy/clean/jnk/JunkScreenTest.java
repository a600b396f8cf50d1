/*
 * Tests of MergingJunkGroup.mergeFileGroup. fileGroup wraps one JunkItem of the given size for the
 * package "com.example" in a JunkFileGroup, and marks it nested under groupKey when one is given.
 * newGroup starts a merge target with empty JunkStats. Merging the same file twice must not add it
 * twice, whether or not it is nested, and the group's total must count it once.
 */
package com.wc.wow.futy.clean.jnk;

import static org.junit.Assert.assertEquals;

import com.wc.wow.futy.clean.jnk.model.JunkFile;
import com.wc.wow.futy.clean.jnk.model.JunkFileGroup;
import com.wc.wow.futy.clean.jnk.model.JunkItem;
import com.wc.wow.futy.clean.jnk.model.JunkStats;
import com.wc.wow.futy.clean.jnk.model.MergingJunkGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Merging of file groups into a result group (MergingJunkGroup.mergeFileGroup is not reached by a run: JCActivity stops
 * at its hidden prefs key before any scan, so it is called directly).
 */
@RunWith(RobolectricTestRunner.class)
public class JunkScreenTest {

    /**
     * When groupKey is null the item stays ungrouped. Otherwise nested is set and the group key is
     * stored in extra.
     */
    private static JunkFileGroup fileGroup(String key, long size, String groupKey) {
        JunkItem item = new JunkItem(2, null, size, "com.example", 2, true, "Example", "/x", key, null);
        if (groupKey != null) {
            item.nested = true;
            item.extra = groupKey;
        }
        JunkFileGroup files = new JunkFileGroup();
        files.setData(item);
        return files;
    }

    private static MergingJunkGroup newGroup() {
        MergingJunkGroup group = new MergingJunkGroup();
        group.setData(new JunkStats());
        return group;
    }

    @Test
    public void ungroupedFilesAreCountedOnceEach() {
        MergingJunkGroup group = newGroup();
        group.mergeFileGroup(fileGroup("a", 10, null));
        group.mergeFileGroup(fileGroup("b", 20, null));
        // "a" is already in the package's group, behind a different file "b"
        group.mergeFileGroup(fileGroup("a", 10, null));

        // All the files belong to one package, so the merge keeps a single file group at index 0.
        JunkFileGroup files = (JunkFileGroup) group.junks.get(0);
        assertEquals(2, files.getItems().size());
        // Only "a" (10) and "b" (20) are counted: 10 + 20 = 30, not the 40 a second "a" would
        // give. The file group and the group's stats must agree.
        assertEquals(30, ((JunkItem) files.getData()).size);
        assertEquals(30, ((JunkStats) group.getData()).totalSize);
    }

    @Test
    public void groupedFileAlreadyAmongChildrenIsNotAddedAgain() {
        MergingJunkGroup group = newGroup();
        // Both merges carry the same nested file "a" in group "g".
        group.mergeFileGroup(fileGroup("a", 10, "g"));
        group.mergeFileGroup(fileGroup("a", 10, "g"));

        JunkFileGroup files = (JunkFileGroup) group.junks.get(0);
        assertEquals(1, files.getItems().size());
        // The second merge finds "a" already among the children of the one grouped file, so a
        // single child remains and the total stays 10, not 20.
        assertEquals(1, ((JunkFile) files.getItems().get(0)).children.size());
        assertEquals(10, ((JunkStats) group.getData()).totalSize);
    }
}
