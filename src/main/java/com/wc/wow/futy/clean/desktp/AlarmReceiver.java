/*
 * Posts a cleaning reminder notification whenever this broadcast arrives, and keeps an hourly
 * cycle going. onReceive hands off to showNotification. When AdSwitches reports the notification
 * switch on, it builds one of three variants that differ only in their title and summary strings,
 * and every variant opens UnLoClnActivity when tapped. Whatever the switch says, it then starts
 * NoonBandService. That service's onStartCommand sets a one-shot alarm that broadcasts back to
 * this receiver an hour later, so each delivery schedules the next one.
 */
package com.wc.wow.futy.clean.desktp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.RandomUtils;
import com.wc.wow.futy.clean.lock.unlock.UnLoClnActivity;
import com.wc.wow.futy.clean.manan.AdSwitches;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Default notification sound from RingtoneManager, used as the sound of every variant.
     */
    public static Uri getDefaultRingtoneUri() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    private void showNotification(Context context, Intent receivedIntent) {

        if (AdSwitches.isNotificationSwitchOn(context)) {
            Intent intent = new Intent(context, UnLoClnActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 4 with FLAG_UPDATE_CURRENT reuses one PendingIntent across deliveries,
            // updating it in place rather than adding a new one each hour.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Values 1 and 2 pick the first two string pairs; any other value (only 0 from
            // pickRandomStyle) falls to the third pair.
            int style = pickRandomStyle();
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (style == 1) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                int smallIcon = context.getApplicationInfo().icon;
                String title = context.getString(R.string.notify_clean_title1);
                String summary = context.getString(R.string.notifyclean_summary1);
                // Auto-cancel removes the notification on tap; the vibration pattern waits 500 ms
                // and then vibrates for 200 ms.
                Notification notification = builder.setTicker(title).
                        setSmallIcon(smallIcon).
                        setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo)).
                        setContentTitle(title).
                        setContentText(summary).
                        setAutoCancel(true).
                        setOngoing(false).
                        setSound(getDefaultRingtoneUri()).
                        setVibrate(new long[]{500, 200}).
                        setContentIntent(contentIntent).build();

                // All three branches use id 12250, so a new notification replaces the previous one
                // instead of stacking.
                notificationManager.notify(12250, notification);
            } else if (style == 2) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                int smallIcon = context.getApplicationInfo().icon;
                String title = context.getString(R.string.notify_clean_title2);
                String summary = context.getString(R.string.notifyclean_summary2);
                Notification notification = builder.setTicker(title).
                        setSmallIcon(smallIcon).
                        setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo)).
                        setContentTitle(title).
                        setContentText(summary).
                        setAutoCancel(true).
                        setOngoing(false).
                        setSound(getDefaultRingtoneUri()).
                        setVibrate(new long[]{500, 200}).
                        setContentIntent(contentIntent).build();
                notificationManager.notify(12250, notification);
            } else {
                // Only this branch catches exceptions; a failure here is dropped silently and the
                // method still goes on to start the service.
                try {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    int smallIcon = context.getApplicationInfo().icon;
                    String title = context.getString(R.string.notify_clean_title3);
                    String summary = context.getString(R.string.notifyclean_summary3);
                    Notification notification = builder.setTicker(title).
                            setSmallIcon(smallIcon).
                            setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo)).
                            setContentTitle(title).
                            setContentText(summary).
                            setAutoCancel(true).
                            setOngoing(false).
                            setSound(getDefaultRingtoneUri()).
                            setVibrate(new long[]{500, 200}).
                            setContentIntent(contentIntent).build();
                    notificationManager.notify(12250, notification);
                } catch (Exception e) {

                }
            }
        }
        if (XorDecoder.decode("").equals(XorDecoder.decode(""))) {
            DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        }
        // Runs even when the switch is off, so the hourly alarm cycle continues while
        // notifications are suppressed.
        Intent serviceIntent = new Intent(context, NoonBandService.class);
        context.startService(serviceIntent);
    }

    /**
     * nextInt(10) yields 0 to 9; modulo 3 maps 0, 3, 6 and 9 to 0 and the other six values evenly
     * to 1 and 2. So style 0 (the third variant) comes up 40% of the time, and styles 1 and 2 come
     * up 30% each.
     */
    public static int pickRandomStyle() {
        Random rand = new Random();
        return rand.nextInt(10) % 3;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are never read; every broadcast is handled the same way.
        showNotification(context, intent);
    }
}
