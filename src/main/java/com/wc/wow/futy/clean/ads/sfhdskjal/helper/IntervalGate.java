/*
 * Rate limiter that lets an action through at most once per interval. tryAcquire returns true, and
 * records the time, only when at least the interval has passed since the last success. The
 * interval is read from AppPrefs for the slot in seconds, and 30 seconds is used when that value
 * is zero or less.
 */
package com.wc.wow.futy.clean.ads.sfhdskjal.helper;

import android.content.Context;

import com.wc.wow.futy.clean.ads.prefs.AppPrefs;

public class IntervalGate {

    private long intervalMillis = 1000 * 30;

    private long currentMillis;
    private long lastShownMillis;
    private Context context;

    public IntervalGate(Context context, int slot) {
        long seconds = AppPrefs.getIntervalSeconds(context, slot);
        if (seconds > 0) {
            this.intervalMillis = seconds * 1000;
        }
        this.context = context;
    }

    public boolean tryAcquire() {
        boolean result = false;
        currentMillis = System.currentTimeMillis();
        // lastShownMillis starts at 0, so the first call on a new gate always passes. With a
        // 30-second interval, a call 10 s later fails and a call 30 s later passes. The state
        // lives only in this instance, so a new gate starts over.
        if (currentMillis - lastShownMillis >= intervalMillis) {
            lastShownMillis = currentMillis;
            result = true;
        }
        return result;
    }
}
