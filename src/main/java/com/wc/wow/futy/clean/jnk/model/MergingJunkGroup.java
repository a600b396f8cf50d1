/*
 * Keeps a JunkGroup whose junks carry a JunkItem as data, while the group's own data is a
 * JunkStats, folding duplicates into existing entries instead of appending them. addJunk and
 * mergeFileGroup scan the current junks for a match by key, path or package. On a match they drop
 * the newcomer or grow the existing entry's size; they append only unmatched junks. Each path that
 * adds or grows a size adds the same amount to JunkStats.totalSize, while getTotalSize and
 * getSelectedSize recompute from item sizes. setData with a JunkStats must come before any add,
 * insert or clear, since each casts getData().
 */
package com.wc.wow.futy.clean.jnk.model;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

/**
 * merging junk group
 */
public final class MergingJunkGroup extends JunkGroup {
    /**
     * constructor
     */
    public MergingJunkGroup() {
        super();
    }

    /**
     * override add junk method
     *
     * @param junk
     */
    @Override
    public final void addJunk(final BaseJunk junk) {
        // Stays false unless a matching existing junk is found; only then is the newcomer dropped.
        boolean merged = false;

        for (BaseJunk item : junks) {
            // The newcomer's type chooses the match rule: type 1 by uniqueKey, type 5 by path with
            // name merging, otherwise by packageName if set, else by path.
            if (((JunkItem) junk.getData()).type == 1) {
                // An empty key on either side never counts as a match, so keyless type 1 junks are
                // always appended.
                if (TextUtils.isEmpty(((JunkItem) item.getData()).uniqueKey)
                        || TextUtils.isEmpty(((JunkItem) junk.getData()).uniqueKey)) {
                    continue;
                }

                if (((JunkItem) item.getData()).uniqueKey.equals(((JunkItem) junk.getData()).uniqueKey)) {
                    merged = true;
                    break;
                }
            } else if (((JunkItem) junk.getData()).type == 5) {
                // Type 5 needs the newcomer's key and both paths to be present.
                if (TextUtils.isEmpty(((JunkItem) junk.getData()).uniqueKey)
                        || ((JunkItem) junk.getData()).path == null
                        || ((JunkItem) item.getData()).path == null) {
                    continue;
                }

                if (((JunkItem) item.getData()).path.equals(((JunkItem) junk.getData()).path)) {
                    // A type 5 match requires the existing entry to be a JunkNameList, since its
                    // names list records which keys have been counted.
                    final JunkNameList junkNames = (JunkNameList) item;

                    final List names = junkNames.getNames();

                    // Example: an existing entry with path /a, size 100 and names [k1] meets key
                    // k2, size 50; the entry becomes 150, totalSize rises by 50 and names becomes
                    // [k1, k2]. A second k2 changes nothing.
                    if (!names.contains(((JunkItem) junk.getData()).uniqueKey)) {
                        ((JunkItem) junkNames.getData()).size += ((JunkItem) junk.getData()).size;

                        ((JunkStats) getData()).totalSize += ((JunkItem) junk.getData()).size;

                        names.add(((JunkItem) junk.getData()).uniqueKey);
                    }

                    merged = true;
                    break;
                }
            } else if (((JunkItem) junk.getData()).packageName != null) {
                // A null packageName on the existing item simply fails equals, so that entry is
                // skipped.
                if (((JunkItem) junk.getData()).packageName.equals(((JunkItem) item.getData()).packageName)) {
                    merged = true;
                    break;
                }
            } else if (((JunkItem) junk.getData()).path != null) {
                if (((JunkItem) junk.getData()).path.equals(((JunkItem) item.getData()).path)) {
                    // Only an existing entry with subType 4 merges path sets; for other subtypes a
                    // same-path newcomer is dropped with no size change.
                    if (((JunkItem) item.getData()).subType == 4) {
                        // Sizes are added only if the newcomer brings at least one path not
                        // already present, so re-adding the same set is not counted twice.
                        if (((JunkItem) junk.getData()).paths != null
                                && !((JunkItem) item.getData()).paths.containsAll(((JunkItem) junk.getData()).paths)) {
                            ((JunkItem) item.getData()).paths.addAll(((JunkItem) junk.getData()).paths);

                            ((JunkStats) getData()).totalSize += ((JunkItem) junk.getData()).size;
                            ((JunkItem) item.getData()).size += ((JunkItem) junk.getData()).size;
                        }
                    }

                    merged = true;
                    break;
                }
            }
        }

        // Unmatched junks add their full size to totalSize before being appended.
        if (!merged) {
            ((JunkStats) getData()).totalSize += ((JunkItem) junk.getData()).size;

            // super.addJunk also mirrors the junk into visibleJunks while the group is attached.
            super.addJunk(junk);
        }
    }

    /**
     * override item insert method
     *
     * @param junk
     * @param index
     */
    @Override
    public final void insertJunk(final BaseJunk junk, int index) {
        ((JunkStats) getData()).totalSize += ((JunkItem) junk.getData()).size;

        // Unlike addJunk, inserting does no duplicate check, so the size is always counted.
        super.insertJunk(junk, index);
    }

    /**
     * merge JunkFileGroup
     *
     * @param junkFiles JunkFileGroup
     */
    public final void mergeFileGroup(final JunkFileGroup junkFiles) {
        // The group's JunkItem decides the path: subType 1 is a head entry; any other subType is
        // folded in as a single JunkFile.
        final JunkItem fileGroup = (JunkItem) junkFiles.getData();

        // 文件组合并
        if (fileGroup.subType == 1) {
            // 判断首项的 subType 是否同为 1
            boolean merged = false;

            // A subType 1 group is added only if the current first junk is not already subType 1;
            // otherwise it is dropped and totals stay unchanged.
            if (junks.size() > 0) {
                if (((JunkItem) junks.get(0).getData()).subType == 1) {
                    merged = true;
                }
            }

            if (!merged) {
                // 总数大小
                ((JunkStats) getData()).totalSize += fileGroup.size;

                // 插入到头部
                super.insertJunk(junkFiles, 0);
            }

            // subType 1 groups never reach the file-merging steps below.
            return;
        }

        // 文件合并
        final JunkFile junkFile = new JunkFile();
        {
            // The JunkFile copies icon, size, checkable and nested from the item; resolved is
            // always true.
            junkFile.icon = fileGroup.bitmap;
            junkFile.resolved = true;
            junkFile.size = fileGroup.size;
            junkFile.selectable = fileGroup.checkable;
            junkFile.grouped = fileGroup.nested;

            // Nested items become grouped files, keyed by groupKey taken from extra, with a
            // children list of keys.
            if (junkFile.grouped) {
                junkFile.createChildren();
                junkFile.groupKey = fileGroup.extra;
            }

            // The display name falls back to the path when the label is empty.
            if (TextUtils.isEmpty(fileGroup.label)) {
                junkFile.displayName = fileGroup.path;
            } else {
                junkFile.displayName = fileGroup.label;
            }

            junkFile.key = fileGroup.uniqueKey;
        }

        // 判断是否存在相同的包
        for (int i = 0; i < junks.size(); i++) {
            final BaseJunk item = junks.get(i);

            // Only JunkFileGroup entries can absorb the file; other junk kinds are passed over.
            if (!(item instanceof JunkFileGroup)) {
                continue;
            }

            final JunkFileGroup clusterFiles = (JunkFileGroup) item;

            final JunkItem clusterGroup = (JunkItem) clusterFiles.getData();
            // Only the first entry with the same package is used; the method returns after
            // handling it, whether or not the file was added.
            if (clusterGroup.samePackage(fileGroup)) {
                // 判断是否相同的文件
                boolean found = false;

                final List files = clusterFiles.getItems();

                for (final Iterator iterator = files.iterator(); iterator.hasNext(); ) {
                    final JunkFile existingFile = (JunkFile) iterator.next();

                    // Grouped files match an existing file by groupKey and children; plain files
                    // match by key.
                    if (junkFile.grouped) {
                        // If any of the four keys is empty, this existing file is skipped and the
                        // scan goes on.
                        if (!TextUtils.isEmpty(existingFile.key)
                                && !TextUtils.isEmpty(junkFile.key)
                                && !TextUtils.isEmpty(junkFile.groupKey)
                                && !TextUtils.isEmpty(existingFile.groupKey)) {
                            // A different groupKey means another group; keep looking.
                            if (!junkFile.groupKey.equals(existingFile.groupKey)) {
                                continue;
                            }

                            // Example: an existing file with groupKey g, children [a] and size 10
                            // meets grouped key b, size 5. Children becomes [a, b], the file
                            // becomes 15, and the cluster and totalSize each rise by 5.
                            if (existingFile.children != null
                                    && !existingFile.children.contains(junkFile.key)) {
                                existingFile.children.add(junkFile.key);

                                ((JunkStats) getData()).totalSize += fileGroup.size;
                                existingFile.size += fileGroup.size;
                                clusterGroup.size += fileGroup.size;

                                // An existing file with a null children list matches neither
                                // branch, so the scan moves on to the next file.
                                found = true;
                                break;
                            } else if (existingFile.children != null) {
                                // already counted in this group
                                found = true;
                                break;
                            }
                        }
                    } else {
                        // 是否存在相同的文件
                        if (!TextUtils.isEmpty(existingFile.key)
                                && junkFile.key != null
                                && existingFile.key.equals(junkFile.key)) {
                            // same file name
                            found = true;
                            break;
                        }
                    }
                }

                // A plain file with no match and a non-null key is appended to this cluster, and
                // its size is counted once in the cluster and the total.
                if (!junkFile.grouped && !found && junkFile.key != null) {
                    ((JunkStats) getData()).totalSize += fileGroup.size;
                    clusterGroup.size += fileGroup.size;

                    clusterFiles.addFile(junkFile);
                }

                // 如果类组不存在, 则新建类组
                if (junkFile.grouped && !found) {
                    // An unmatched grouped file starts a new group whose children list holds only
                    // its own key.
                    junkFile.createChildren();

                    ((JunkStats) getData()).totalSize += fileGroup.size;
                    clusterGroup.size += fileGroup.size;

                    junkFile.children.add(junkFile.key);

                    clusterFiles.addFile(junkFile);
                }

                return;
            }
        }

        ((JunkStats) getData()).totalSize += fileGroup.size;
        // With no same-package cluster, junkFiles itself becomes a new entry holding this one
        // file; its size is counted in totalSize here.
        if (junkFile.grouped) {
            junkFile.createChildren();

            junkFile.children.add(junkFile.key);
        }

        junkFiles.addFile(junkFile);
        // super.addJunk skips this class's duplicate scan, so the size counted above is not added
        // twice.
        super.addJunk(junkFiles);
    }

    /**
     * Both totals in JunkStats are reset to 0 before the lists are cleared, so stats and contents
     * stay in step.
     */
    @Override
    public final void clearJunks() {
        ((JunkStats) getData()).totalSize = 0;
        ((JunkStats) getData()).selectedSize = 0;

        super.clearJunks();
    }

    /**
     * Sums the sizes of selected junks on each call and does not read or update
     * JunkStats.selectedSize.
     */
    public final long getSelectedSize() {
        long selectedSize = 0;

        for (final BaseJunk junk : junks) {
            if (junk.selected) {
                selectedSize += (((JunkItem) junk.getData()).size);
            }
        }

        return selectedSize;
    }

    /**
     * Recomputes the sum from each junk's JunkItem size rather than reading JunkStats.totalSize;
     * merged sizes are included because merging also grew the entries' own sizes.
     */
    public final long getTotalSize() {
        long totalSize = 0;

        for (final BaseJunk junk : junks) {
            totalSize += (((JunkItem) junk.getData()).size);
        }

        return totalSize;
    }
}
