package com.wc.wow.futy.clean.ads.sfhdskjal.helper;

import android.content.Context;

import com.wc.wow.futy.clean.ads.prefs.AppPrefs;

public class IntervalGate {

    private long intervalMillis = (long) (1000 * 30);

    private long currentMillis;
    private long lastShownMillis;
    private android.content.Context context;

    public IntervalGate(android.content.Context context, int intervalType) {
        long seconds = AppPrefs.getIntervalSeconds(context, intervalType);
        if (seconds > 0) {
            this.intervalMillis = seconds * 1000;
        }
        this.context = context;
    }

    public boolean tryAcquire() {
        boolean result = false;
        currentMillis = System.currentTimeMillis();
        if (currentMillis - lastShownMillis >= intervalMillis) {
            lastShownMillis = currentMillis;
            result = true;
        }
        return result;
    }
}
