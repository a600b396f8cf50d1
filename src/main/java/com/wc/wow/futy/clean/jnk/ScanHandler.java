package com.wc.wow.futy.clean.jnk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wc.wow.futy.clean.jnk.model.BaseJunk;
import com.wc.wow.futy.clean.jnk.model.JunkItem;
import com.wc.wow.futy.clean.jnk.model.JunkNameList;
import com.wc.wow.futy.clean.jnk.model.JunkStats;
import com.wc.wow.futy.clean.jnk.model.MergingJunkGroup;

/**
 * JCActivity's main-thread handler: files each found item under its group and shows the result page when the scan ends.
 */
final class ScanHandler extends Handler {
    private final JCActivity activity;

    ScanHandler(JCActivity activity) {
        // Uses the main looper so that group updates and the page switch run on the UI thread,
        // whichever thread posts the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message code selects a group index (0 to 4) in junkGroups. Codes not listed are
        // ignored.
        switch (msg.what) {
            case 2: // app caches and system cache
                addJunk(0, (JunkItem) msg.obj);
                break;
            case 3: // APK files
                addJunk(1, (JunkItem) msg.obj);
                break;
            case 8: // residual folders
                addJunk(2, (JunkItem) msg.obj);
                break;
            case 16: // cleaner-rule folders, empty folders, logs, temp files, thumbnails
                addJunk(3, (JunkItem) msg.obj);
                break;
            case 7: // running processes and the clipboard
                addJunk(4, (JunkItem) msg.obj);
                break;
            case 6: // scan finished (or timed out)
                // Only the first finish message opens the result page; any later ones are dropped.
                if (!ScanState.finished) {
                    ScanState.finished = true;
                    activity.showCleanPage();
                }
                break;
        }
    }

    private void addJunk(int group, JunkItem item) {
        if (ScanState.finished) {
            return; // the result list is already showing these groups
        }
        // Type 5 items also record their uniqueKey in a name list.
        BaseJunk junk = item.type == 5 ? new JunkNameList() : new BaseJunk();
        if (junk instanceof JunkNameList) {
            ((JunkNameList) junk).getNames().add(item.uniqueKey);
        }
        junk.setData(item);
        // Type 4 items keep their own tick. All others start ticked only when checkable with
        // priority 2.
        junk.setSelected(item.type == 4 ? item.selected : item.checkable && item.priority == 2);
        MergingJunkGroup junkGroup = (MergingJunkGroup) activity.junkGroups.get(group);
        JunkStats stats = (JunkStats) junkGroup.getData();
        // The total grows by the change in the group's size rather than item.size, so the total
        // matches whatever the group actually counted.
        long before = stats.totalSize;
        junkGroup.addJunk(junk);
        activity.totalJunkBytes += stats.totalSize - before;
        activity.updateSizeDisplay();
        JCScnFragment.postGroupSizesChanged();
    }
}
