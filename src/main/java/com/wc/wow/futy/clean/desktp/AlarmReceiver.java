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
    public static Uri getDefaultRingtoneUri() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    private void showNotification(Context paramContext, Intent paramIntent) {

        if (AdSwitches.isNotificationSwitchOn(paramContext)) {
            Intent intent = new Intent(paramContext, UnLoClnActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent localPendingIntent = PendingIntent.getActivity(paramContext, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            int style = pickRandomStyle();
            NotificationManager localNotificationManager = paramContext.getSystemService(NotificationManager.class);
            if (style == 1) {
                NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(paramContext);
                int smallIcon = paramContext.getApplicationInfo().icon;
                String title = paramContext.getString(R.string.notify_clean_title1);
                String summary = paramContext.getString(R.string.notifyclean_summary1);
                Notification localNotification = localBuilder.setTicker(title).
                        setSmallIcon(smallIcon).
                        setLargeIcon(BitmapFactory.decodeResource(paramContext.getResources(), R.drawable.logo)).
                        setContentTitle(title).
                        setContentText(summary).
                        setAutoCancel(true).
                        setOngoing(false).
                        setSound(getDefaultRingtoneUri()).
                        setVibrate(new long[]{500, 200}).
                        setContentIntent(localPendingIntent).build();

                localNotificationManager.notify(12250, localNotification);
            } else if (style == 2) {
                NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(paramContext);
                int smallIcon = paramContext.getApplicationInfo().icon;
                String title = paramContext.getString(R.string.notify_clean_title2);
                String summary = paramContext.getString(R.string.notifyclean_summary2);
                Notification localNotification = localBuilder.setTicker(title).
                        setSmallIcon(smallIcon).
                        setLargeIcon(BitmapFactory.decodeResource(paramContext.getResources(), R.drawable.logo)).
                        setContentTitle(title).
                        setContentText(summary).
                        setAutoCancel(true).
                        setOngoing(false).
                        setSound(getDefaultRingtoneUri()).
                        setVibrate(new long[]{500, 200}).
                        setContentIntent(localPendingIntent).build();
                localNotificationManager.notify(12250, localNotification);
            } else {
                try {
                    NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(paramContext);
                    int smallIcon = paramContext.getApplicationInfo().icon;
                    String title = paramContext.getString(R.string.notify_clean_title3);
                    String summary = paramContext.getString(R.string.notifyclean_summary3);
                    Notification localNotification = localBuilder.setTicker(title).
                            setSmallIcon(smallIcon).
                            setLargeIcon(BitmapFactory.decodeResource(paramContext.getResources(), R.drawable.logo)).
                            setContentTitle(title).
                            setContentText(summary).
                            setAutoCancel(true).
                            setOngoing(false).
                            setSound(getDefaultRingtoneUri()).
                            setVibrate(new long[]{500, 200}).
                            setContentIntent(localPendingIntent).build();
                    localNotificationManager.notify(12250, localNotification);
                } catch (Exception e) {

                }
            }
        }
        if (XorDecoder.decode("").equals(XorDecoder.decode(""))) {
            DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        }
        Intent localIntent = new Intent(paramContext, NoonBandService.class);
        paramContext.startService(localIntent);
    }

    public static int pickRandomStyle() {
        Random rand = new Random();
        return rand.nextInt(10) % 3;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        showNotification(paramContext, paramIntent);
    }
}
