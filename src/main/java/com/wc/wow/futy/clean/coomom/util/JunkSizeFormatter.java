/*
 * Adds up the size of every JunkItem in a MergingJunkGroup and formats the total. The group's
 * JunkStats data acts only as a gate: when it is null, the caller's default string comes back
 * unchanged.
 */
package com.wc.wow.futy.clean.coomom.util;

import android.content.Context;

import com.wc.wow.futy.clean.jnk.model.BaseJunk;
import com.wc.wow.futy.clean.jnk.model.JunkItem;
import com.wc.wow.futy.clean.jnk.model.JunkStats;
import com.wc.wow.futy.clean.jnk.model.MergingJunkGroup;

public class JunkSizeFormatter {
    public static String formatGroupSize(MergingJunkGroup junkGroup, String defaultSizeStr, Context context) {
        JunkStats junkStats = ((JunkStats) junkGroup.getData());
        if (junkStats != null) {
            long size = 0;
            for (BaseJunk junk : junkGroup.junks) {
                // Each junk's data must be a JunkItem or the cast throws; for example, items of
                // 1,500 and 2,500 bytes pass 4,000 to formatFileSize.
                size += ((JunkItem) junk.getData()).size;
            }
            defaultSizeStr = FormatUtils.formatFileSize(context, size);
        }
        return defaultSizeStr;
    }
}
