/*
 * Keeps one ongoing notification with a custom layout whose regions open screens or close it,
 * driven by a support service. getInstance builds a single manager that registers StatusReceiver
 * for five actions and, when the notification switch is on, sends message 1 to RefreshHandler
 * after 500 ms. That message rebuilds the notification and posts it under id 10002. The receiver
 * updates the level, percent, scale, charging and threshold fields and schedules the same refresh.
 * The close action turns the setting off and logs an analytics event. destroy clears the
 * singleton, cancels the notification and unregisters the receiver.
 */
package com.wc.wow.futy.clean.coomom;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.LocationInfoBean;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.bot.PhoBstActivity;
import com.wc.wow.futy.clean.jnk.JCActivity;
import com.wc.wow.futy.clean.manan.AdSwitches;
import com.wc.wow.futy.clean.manan.GsplActivity;
import com.wc.wow.futy.clean.manan.MawwActivity;
import com.wc.wow.futy.clean.manan.WowCleanApplication;
import com.wc.wow.futy.clean.setng.SetttActivity;
import com.wc.wow.futy.clean.sowarager.UserActivity;

import java.util.HashMap;

public class CleanNotificationManager {
    /**
     * The close button's broadcast PendingIntent and the StatusReceiver check both use this one
     * constant, so the close click is recognised only while the two stay equal.
     */
    private static final String clickAction = XorDecoder.decode("");

    private static CleanNotificationManager instance = null;
    private WowCleanSupportService service;
    private WowCleanApplication app;

    /**
     * Starts at 15. One action sets it from an extra, or 0 if that extra is missing, and another
     * action resets it to 15.
     */
    private int threshold = 15;
    private int percent;
    private int batteryLevel;
    /**
     * Default value until the first matching broadcast replaces it with the normalised reading
     * computed in onReceive.
     */
    private double scale = 3.9D;

    private boolean isCharging = false;
    private boolean isFull = false;

    private long lastUpdateTime = 0L;

    private final BroadcastReceiver receiver = new StatusReceiver();

    private Handler handler = new RefreshHandler(this);

    private CleanNotificationManager(WowCleanSupportService service) {
        this.service = service;
        app = (WowCleanApplication) service.getApplication();

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(XorDecoder.decode(""));
        mFilter.addAction(XorDecoder.decode(""));
        mFilter.addAction(XorDecoder.decode(""));
        mFilter.addAction(XorDecoder.decode(""));

        mFilter.addAction(clickAction);
        // The receiver is registered and the first refresh scheduled only on API 11 and above.
        // Below that the receiver is never registered, and the empty catch in destroy absorbs the
        // failed unregister.
        if (Build.VERSION.SDK_INT >= 11) {
            this.service.registerReceiver(receiver, mFilter);
            if (AdSwitches.isNotificationSwitchOn(this.service)) {
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    /**
     * Not synchronized. The service passed on the first call is kept, and later arguments are
     * ignored until destroy sets instance back to null.
     */
    public static CleanNotificationManager getInstance(WowCleanSupportService service) {
        if (instance != null) {
            return instance;
        } else {
            instance = new CleanNotificationManager(service);
            return instance;
        }
    }

    private void bindBroadcastClick(RemoteViews remoteView, int resourceId, int requestCode) {
        Intent intent = new Intent(clickAction);
        // With FLAG_ONE_SHOT the close intent fires at most once, but each refresh builds a fresh
        // one with request code 10000.
        PendingIntent primaryIntent = PendingIntent.getBroadcast(this.service, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
        remoteView.setOnClickPendingIntent(resourceId, primaryIntent);
    }

    private void bindActivityClick(RemoteViews remoteView, Class<?> cls, int resourceId, int requestCode) {
        // Every region launches GsplActivity rather than cls, passing the target's simple class
        // name as an extra. The distinct request codes 1, 2, 3 and 5 keep the PendingIntents
        // apart; with a shared code, FLAG_UPDATE_CURRENT would overwrite one region's extras with
        // another's.
        Intent intent = new Intent(this.service, GsplActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
        intent.putExtra(XorDecoder.decode(""), cls.getSimpleName());
        PendingIntent primaryIntent = PendingIntent.getActivity(this.service, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(resourceId, primaryIntent);
    }

    private void showNotification() {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(service);
        mBuilder.setOngoing(true);
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        mBuilder.setWhen(lastUpdateTime);

        RemoteViews remoteView = new RemoteViews(service.getPackageName(), R.layout.notification_bar);
        remoteView.setImageViewResource(R.id.imageView, R.drawable.logo);
        remoteView.setTextViewText(R.id.optimize_text, service.getResources().getString(R.string.junk_clean));


        this.bindActivityClick(remoteView, MawwActivity.class, R.id.liner_main, 1);
        this.bindActivityClick(remoteView, PhoBstActivity.class, R.id.liner_memory_speed, 2);
        this.bindActivityClick(remoteView, UserActivity.class, R.id.liner_app_manage, 3);
        this.bindActivityClick(remoteView, JCActivity.class, R.id.liner_rubbish_clean, 5);


        this.bindBroadcastClick(remoteView, R.id.notification_close, 10000);
        mBuilder.setContent(remoteView);
        mBuilder.setSmallIcon(R.drawable.logo);
        Notification notification = mBuilder.build();
        // Adds FLAG_ONGOING_EVENT on top of setOngoing, so the user cannot swipe the notification
        // away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        NotificationManager mNotificationManager = service.getSystemService(NotificationManager.class);
        // Posting under the fixed id 10002 replaces the earlier notification on each refresh
        // instead of adding a new one.
        mNotificationManager.notify(10002, notification);
    }

    public void cancelNotification() {
        NotificationManager mNotificationManager = service.getSystemService(NotificationManager.class);
        mNotificationManager.cancel(10002);
    }

    /**
     * Enabling only schedules the 500 ms refresh. The handler checks the switch again when the
     * message arrives, so the switch must already be on by then.
     */
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            cancelNotification();
        } else {
            if (Build.VERSION.SDK_INT > 10) {
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    public void tryShowNotification() {
        // Shows only above API 14. An exception from building or posting is printed and swallowed.
        if (Build.VERSION.SDK_INT > 14) {
            try {
                showNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void destroy() {
        // Clearing instance first lets the next getInstance call build a new manager with a new
        // receiver.
        instance = null;
        cancelNotification();
        try {
            service.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    /**
     * Acts only on message 1, and shows the notification only if the switch is on when the message
     * is delivered. Each broadcast queues another message, so a burst of broadcasts causes
     * repeated rebuilds.
     */
    class RefreshHandler extends Handler {
        final CleanNotificationManager outer;

        RefreshHandler(CleanNotificationManager manager) {
            this.outer = manager;
        }

        @Override
        public void handleMessage(Message paramMessage) {
            super.handleMessage(paramMessage);
            switch (paramMessage.what) {
                case 1:
                    if (AdSwitches.isNotificationSwitchOn(WowCleanApplication.appContext)) {
                        this.outer.tryShowNotification();
                    }
            }
        }
    }

    public class StatusReceiver extends BroadcastReceiver {
        StatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(XorDecoder.decode(""))) {
                // The raw value is copied to the application before it is normalised, so that copy
                // can exceed 100.
                batteryLevel = intent.getIntExtra(XorDecoder.decode(""), 0);
                WowCleanApplication.reportedBatteryLevel = batteryLevel ;

                if (batteryLevel > 0) {
                    // Divides by 10 until the value is at most 100: 1000 becomes 100, and 5000
                    // becomes 500, then 50. Zero or negative values skip the loop.
                    while (batteryLevel > 100) {
                        batteryLevel /= 10;
                    }
                }
                int batScale = intent.getIntExtra(XorDecoder.decode(""), 100);
                int bl = intent.getIntExtra(XorDecoder.decode(""), 0);
                // Integer percentage of one extra over another, with a default denominator of 100.
                // For example, 45 over 50 gives 90. A denominator extra of 0 would throw
                // ArithmeticException.
                percent = bl * 100 / batScale;
                int bt = intent.getIntExtra(XorDecoder.decode(""), 0);
                // Scales the raw reading down by its size: 3900 gives 3.9, 390 gives 3.9, and
                // values below 10 stay as they are, so 4 gives 4.0.
                scale = ((bt < 1000) ? ((bt < 10) ? (bt / 1.0) : (bt / 100.0)) : (bt / 1000.0));
                // Codes 2 and 5 mean charging. Any other code, including the default 1 when the
                // extra is absent, means not charging.
                switch (intent.getIntExtra(XorDecoder.decode(""), 1)) {
                    case 2:
                        isCharging = true;
                        break;
                    case 5:
                        isCharging = true;
                        break;
                    case 1:
                    default:
                        isCharging = false;
                        break;
                }
                // isFull changes only while charging, so otherwise it keeps its last value. Code 1
                // sets it true and every other code sets it false.
                if (isCharging) {
                    switch (intent.getIntExtra(XorDecoder.decode(""), 1)) {
                        case 1:
                            isFull = true;
                            break;
                        default:
                            isFull = false;
                            break;
                        case 2:
                        case 4:
                            isFull = false;
                            break;
                    }
                }
                handler.sendEmptyMessageDelayed(1, 500L);
            } else if (action.equals(XorDecoder.decode(""))) {
                threshold = intent.getIntExtra(XorDecoder.decode(""), 0);
                handler.sendEmptyMessageDelayed(1, 500L);
            } else if (action.equals(CleanNotificationManager.clickAction)) {
                // Saves the setting as off and logs the event with a location value. It does not
                // cancel the notification here.
                SetttActivity.setNotificationEnabled(context, false);
                LocationInfoBean info = new LocationInfoBean(context);
                HashMap<String, String> map = new HashMap();
                map.put(XorDecoder.decode(""), info.getLocation());
                MobclickAgent.onEvent(context, ActionKeys.adAction, map);
            } else if (action.equals(XorDecoder.decode(""))) {
                threshold = 15;
                handler.sendEmptyMessageDelayed(1, 500L);
            }
        }
    }
}
