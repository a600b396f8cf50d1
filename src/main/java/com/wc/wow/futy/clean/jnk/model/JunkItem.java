/*
 * Describes one piece of junk found by a scan: its type, size, package, path and key, plus
 * rule-matching sets. The constructor fills the core fields and seeds subItems with a single
 * JunkFile that mirrors the item's label, key and icon. samePackage compares two items by package
 * name, and toString builds a one-line log of the main fields.
 */
package com.wc.wow.futy.clean.jnk.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.wc.wow.futy.clean.coomom.bean.RunningProcessBean;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * junk item class
 */
public class JunkItem implements Serializable {
    public Drawable appIcon;                // 图标
    public String label;                    // 标签信息
    public String description = "";
    public String path;                     // 文件路径
    public String packageName;
    public String uniqueKey;                // 唯一键
    public Bitmap bitmap;                   // 位图
    public int type;                        // 垃圾类型
    public long size;                       // 大小
    public int priority;                    // 优先级
    public boolean checkable;
    public boolean locked;
    public int pid;
    public int level = 1;
    public String extra = "";
    public int subType = 0;                 // 垃圾细分类型
    public boolean hidden = false;
    public boolean selected;
    public List<RunningProcessBean> processes;
    public boolean deletable = false;
    public boolean nested = false;
    public String rulePath;
    public boolean matchedByRule;

    public Set paths;
    public Set packages;
    public Set keywords;
    public Set tags;
    public Set ignoredPaths;
    public List subItems;

    /**
     * Sets locked to false and pid to 0 whatever the caller passes, and stores bitmap and icon
     * separately: bitmap on the item, icon on its seeded JunkFile.
     */
    public JunkItem(final int type, final Bitmap bitmap,
                    final long size, final String pkg,
                    final int priority, final boolean checkable,
                    final String label, final String path, final String key, final Bitmap icon) {
        this.type = type;
        this.bitmap = bitmap;
        this.size = size;
        this.packageName = pkg;
        this.priority = priority;
        this.checkable = checkable;
        this.label = label;
        this.path = path;
        this.locked = false;
        this.pid = 0;
        this.uniqueKey = key;

        // subItems always starts with exactly one entry, the JunkFile built below.
        this.subItems = new ArrayList();

        // The seeded file takes displayName from label and key from uniqueKey, and is always
        // selectable; its size is left at 0.
        final JunkFile file = new JunkFile();
        {
            file.icon = icon;

            file.selectable = true;
            file.displayName = label;
            file.key = uniqueKey;
        }

        subItems.add(file);
    }

    /**
     * Compares only packageName, using equals on this item's value.
     */
    public final boolean samePackage(final JunkItem otherItem) {
        return this.packageName.equals(otherItem.packageName);
    }

    @Override
    public String toString() {
        // Fields go in this order: package name, path, label, key, type, size, with a
        // XorDecoder.decode result placed before each field and after the last.
        final StringBuilder log = new StringBuilder("");
        {
            log.append(XorDecoder.decode(""));
            log.append(packageName);
            log.append(XorDecoder.decode(""));
            log.append(path);
            log.append(XorDecoder.decode(""));
            log.append(label);
            log.append(XorDecoder.decode(""));
            log.append(uniqueKey);
            log.append(XorDecoder.decode(""));
            log.append(type);
            log.append(XorDecoder.decode(""));
            log.append(size);
            log.append(XorDecoder.decode(""));
        }

        return log.toString();
    }
}
