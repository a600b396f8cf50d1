/*
 * Keeps AlarmReceiver firing hourly: each start command sets a one-shot wakeup alarm that
 * broadcasts to AlarmReceiver, and onDestroy cancels it. Both use a PendingIntent with request
 * code 0 and the same component intent, so they refer to one alarm. Setting it again replaces any
 * pending alarm, so repeated starts push the next firing later instead of adding alarms.
 */
package com.wc.wow.futy.clean.desktp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.RandomUtils;

public class NoonBandService extends Service {
    private static final String TAG = NoonBandService.class.getSimpleName();
    private final IBinder binder = new LocalBinder();

    public IBinder onBind(Intent paramIntent)
    {
        return this.binder;
    }

    public void onCreate()
    {
        super.onCreate();
        DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
    }

    public void onDestroy()
    {
        super.onDestroy();
        AlarmManager localAlarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // The cancel only matches because this PendingIntent is built exactly as in
        // onStartCommand.
        localAlarmManager.cancel(PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0));
        try {
            DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRebind(Intent paramIntent) {
        super.onRebind(paramIntent);
    }

    public int onStartCommand(Intent paramIntent, int flags, int startId)
    {
        // ELAPSED_REALTIME_WAKEUP counts time spent asleep and wakes the device; 60*60*1000 is
        // 3,600,000 ms.
        AlarmManager localAlarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // fires AlarmReceiver again in one hour
        localAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 60*60*1000 + SystemClock.elapsedRealtime(), PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0));
        return super.onStartCommand(paramIntent, flags, startId);
    }

    public boolean onUnbind(Intent paramIntent) {

        return super.onUnbind(paramIntent);
    }

    /**
     * Returned from onBind but exposes no methods of its own.
     */
    public class LocalBinder extends Binder
    {
        public LocalBinder()
        {
        }
    }
}
