package com.wc.wow.futy.clean.ads.sfhdskjal.csfs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;

/**
 * Keeps the weather pop-up coming: an alarm fires WwR, which shows WwA and starts this service again
 * (or, with its "restart" extra, only starts this service again).
 */
public class WwS extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(PendingIntent.getBroadcast(this, 0, new Intent(this, WwR.class), PendingIntent.FLAG_IMMUTABLE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent receiverIntent = new Intent(this, WwR.class);
        // while the weather pop-up is switched off, WwR only starts this service again
        receiverIntent.putExtra(XorDecoder.decode(""), !AppPrefs.isWeatherEnabled(this));
        // fires WwR again in one hour
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, 60 * 60 * 1000 + SystemClock.elapsedRealtime(),
                PendingIntent.getBroadcast(this, 0, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return super.onStartCommand(intent, flags, startId);
    }
}
