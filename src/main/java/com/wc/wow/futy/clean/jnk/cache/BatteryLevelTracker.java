/*
 * Keeps a single tracker per process that listens for broadcasts carrying a battery level and a
 * charge status, and records whether the device is charging. The constructor registers
 * BatteryReceiver with the service passed to the first getInstance call and starts BatteryPollTask
 * once on a new thread. Both hand readings to WowCleanLocalService.helper, and only when that
 * static is non-null. The private level methods turn a reading into
 * WowCleanApplication.batteryLevel using the static lastLevel and lastScheduledLevel, where zero
 * means not yet seeded.
 */
package com.wc.wow.futy.clean.jnk.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.WowCleanLocalService;
import com.wc.wow.futy.clean.coomom.model.Progress;
import com.wc.wow.futy.clean.coomom.util.BatteryLevelDetector;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

import org.greenrobot.eventbus.EventBus;

public final class BatteryLevelTracker {
    /**
     * Each run reads the level once through BatteryLevelDetector with the service's application
     * context and passes it on with source 0; it does not loop.
     */
    final class BatteryPollTask implements Runnable {
        final BatteryLevelTracker owner;

        @Override
        public final void run() {
            if(WowCleanLocalService.helper != null) {
                WowCleanLocalService.helper.adjustLevel(BatteryLevelDetector.getBatteryLevel(owner.service.getApplicationContext()), 0);
            }
        }

        BatteryPollTask(BatteryLevelTracker tracker) {
            owner = tracker;
        }

    }

    /**
     * Acts only on the action registered in the constructor; broadcasts with any other action are
     * ignored.
     */
    final class BatteryReceiver extends BroadcastReceiver {
        final BatteryLevelTracker owner;

        @Override
        public final void onReceive(Context context, Intent intent) {
            int level;
            if(XorDecoder.decode("").equals(intent.getAction())) {
                // A missing level extra yields 0, which skips both the scaling and the update
                // below.
                level = intent.getIntExtra(XorDecoder.decode(""), 0);
                // Only positive values are scaled, one digit per step: 1000 becomes 100 after one
                // division and 255 becomes 25.
                if(level > 0) {
                    // scale the reported value down to at most 100
                    while(level > 100)
                        level /= 10;
                }
                // An update goes out with source 1 only for a nonzero reading that differs from
                // the last reported level; the posted Progress carries the new reading and, as its
                // progress, the application's current batteryLevel.
                if(level != 0 && WowCleanApplication.reportedBatteryLevel != level && WowCleanLocalService.helper != null) {
                    WowCleanLocalService.helper.adjustLevel(level, 1);
                    Progress progress = new Progress(level);
                    progress.setProgress(WowCleanApplication.batteryLevel);
                    EventBus.getDefault().post(progress);
                }
                // An absent status extra defaults to 1, so such a broadcast counts as charging;
                // only values 1 and 2 set charging to true.
                switch(intent.getIntExtra(XorDecoder.decode(""), 1)) {
                case 1:
                case 2:
                    owner.charging = true;
                    break;

                default:
                    owner.charging = false;
                    break;
                }
            }
        }

        BatteryReceiver(BatteryLevelTracker tracker) {
            owner = tracker;
        }
    }


    private BatteryLevelTracker(WowCleanLocalService wowCleanLocalService) {
        charging = false;
        // 900000 ms is fifteen minutes, the window in which case 0 of adjustLevelWithSource will
        // not let the shown level rise.
        intervalMs = 900000;
        batteryReceiver = new BatteryReceiver(this);
        service = wowCleanLocalService;
        IntentFilter filter = new IntentFilter();
        filter.addAction(XorDecoder.decode(""));
        service.registerReceiver(batteryReceiver, filter);
        (new Thread(new BatteryPollTask(this))).start();
    }

    /**
     * Creates the tracker on first use; later calls return the same one and ignore their argument.
     */
    public static BatteryLevelTracker getInstance(WowCleanLocalService wowCleanLocalService) {
        if(instance != null)
            return instance;
        BatteryLevelTracker tracker = new BatteryLevelTracker(wowCleanLocalService);
        instance = tracker;
        return tracker;
    }

    private void adjustLevel(int level, int source) {
        adjustLevelWithSource(level, source, 0);
    }

    /**
     * A stored value of zero is seeded as level minus decrement. With lastLevel 0, level 80 and
     * decrement 2, lastLevel becomes 78, and a later call with decrement 2 gives 76 whatever level
     * is passed. Sources 1 and 2 go straight to that step, 3 skips it, and any other source
     * returns with nothing changed.
     */
    private void adjustLevelWithSource(int level, int source, int decrement) {
        // source 3 skips the level update and only adjusts the scheduled level
        updateLevel: {
            switch(source) {
            case 0:
                // Once more than intervalMs has passed since lastCheckedAt, the reading is taken
                // as it is. Inside the window, a reading above lastLevel becomes lastLevel minus
                // 1, 2 or 3, because Math.random()*10 % 3 lies in [0, 3) and adding 1 then
                // truncating gives one of those values. For example, lastLevel 50 and level 52
                // give 47 to 49.
                if(System.currentTimeMillis() - lastCheckedAt > intervalMs) {
                    lastLevel = level;
                    WowCleanApplication.batteryLevel = level;
                } else
                if(level > lastLevel) {
                    WowCleanApplication.batteryLevel = lastLevel - (int) (Math.random() * 10.0 % 3.0 + 1.0);
                } else {
                    WowCleanApplication.batteryLevel = level;
                }
                break;

            case 1:
            case 2:
                break;

            case 3:
                break updateLevel;

            default:
                return;
            }
            // Whatever case 0 stored in batteryLevel is replaced here by lastLevel, and
            // lastCheckedAt restarts the interval.
            if(lastLevel != 0) {
                lastLevel -= decrement;
            } else {
                lastLevel = level - decrement;
            }
            WowCleanApplication.batteryLevel = lastLevel;
            lastCheckedAt = System.currentTimeMillis();
        }
        // Source 3 reaches only this step, so lastScheduledLevel moves apart from lastLevel and
        // lastCheckedAt. lastUpdatedAt marks every call not rejected by the default case.
        if(lastScheduledLevel != 0) {
            lastScheduledLevel -= decrement;
        } else {
            lastScheduledLevel = level - decrement;
        }
        lastUpdatedAt = System.currentTimeMillis();
    }

    private static BatteryLevelTracker instance = null;
    private long lastCheckedAt;
    private long lastUpdatedAt;
    /**
     * Static, so it is not reset when a new tracker is constructed.
     */
    private static int lastLevel;
    private static int lastScheduledLevel;
    /**
     * Set by BatteryReceiver from the status extra of each matching broadcast.
     */
    private boolean charging;
    private final int intervalMs;
    private WowCleanLocalService service;
    private final BroadcastReceiver batteryReceiver;

}
