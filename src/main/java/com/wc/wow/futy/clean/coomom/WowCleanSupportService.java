/*
 * Background service started by BoSceReceiver that launches the app's optional companion services
 * and owns the lock monitor and notification manager. onCreate sends an analytics event with the
 * location and WowCleanApplication.pendingCount, and starts AdCaService and WwS when their
 * preference switches are on. It then obtains the LockMonitor and CleanNotificationManager
 * singletons, reads scheduling preferences and registers with EventBus. On each start command with
 * the notification switch on, the notification manager is turned off and on again one second
 * later; Toggle events set it directly. onDestroy releases both managers and unregisters.
 */
package com.wc.wow.futy.clean.coomom;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.LocationInfoBean;
import com.wc.wow.futy.clean.ads.sfhdskjal.csfs.WwS;
import com.wc.wow.futy.clean.ads.sfhdskjal.service.AdCaService;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.model.Toggle;
import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;
import com.wc.wow.futy.clean.coomom.util.FormatUtils;
import com.wc.wow.futy.clean.lock.LockMonitor;
import com.wc.wow.futy.clean.manan.AdSwitches;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WowCleanSupportService extends Service {

    private static final String TAG = WowCleanSupportService.class.getSimpleName();
    private LockMonitor lockManager;
    private CleanNotificationManager jobManager;
    private LocationInfoBean locationInfo;
    private long intervalMillis;

    /**
     * 让该service前台运行（仅 Android 4.3 以下）
     */
    private void startForegroundCompat() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                startForeground(9527518, null);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * jobManager is assigned in onCreate, so this must not be called before the service is
     * created.
     */
    public void setActive(final boolean active) {
        jobManager.setEnabled(active);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationInfo = new LocationInfoBean(this);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(XorDecoder.decode(""), locationInfo.getLocation());
        // pendingCount is read only once, at creation, so later broadcasts that just restart the
        // running service are not reported here.
        map.put(XorDecoder.decode(""), "" + WowCleanApplication.pendingCount);
        MobclickAgent.onEvent(this, ActionKeys.supportServiceEvent, map);

        // A switch value of 1 means on; any other value leaves AdCaService unstarted.
        if (AppPrefs.getAdServiceSwitch(this) == 1) {
            Intent intent = new Intent(this, AdCaService.class);
            startService(intent);
        }

        try {
            DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (AppPrefs.isWeatherEnabled(this)) {
            Intent intent = new Intent(this, WwS.class);
            startService(intent);
        }
        lockManager = LockMonitor.getInstance(this);
        jobManager = CleanNotificationManager.getInstance(this);

          String lastDate = (String) AppInfoUtils.getPrefValue(this, ActionKeys.prefsName, XorDecoder.decode(""), String.class, "");
          String currentDate = AppInfoUtils.getCurrentDate();
          int day = (Integer) AppInfoUtils.getPrefValue(this, ActionKeys.prefsName, XorDecoder.decode(""), Integer.class, 0);

          boolean duliSwithOn = (Boolean) AppInfoUtils.getPrefValue(this, ActionKeys.prefsName, XorDecoder.decode(""), Boolean.class, true);

          // The default is 10 s. A positive stored interval replaces it, so 5 gives 5000 ms, while
          // 0 or less keeps 10000 ms.
          intervalMillis = 10 * 1000;
          long interval = AppPrefs.getIntervalSeconds(this, 5);
          if (interval > 0) intervalMillis = interval * 1000;
          long loadTimeMillis = (Long) AppInfoUtils.getPrefValue(this, ActionKeys.prefsName, XorDecoder.decode(""), Long.class, 0);
          if (System.currentTimeMillis() - loadTimeMillis >= intervalMillis
                  && (day < 3 || FormatUtils.isEmpty(lastDate) || !lastDate.equals(currentDate))
                  && !duliSwithOn) {
          }

        //全局启动
        startForegroundCompat();
        // Guards against EventBus throwing on a second registration of the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
      // Starts a Umeng session with this service as the context.
      MobclickAgent.onResume(this);

    }

    @Override
    public void onDestroy() {
        // true also removes the notification, if one was posted.
        stopForeground(true);

        if (lockManager != null) {
            lockManager.release();
        }
        if (jobManager != null) {
            jobManager.destroy();
        }

        // Checked first because unregistering an object that is not registered only logs a
        // warning, so the check avoids that noise.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Toggle toggle) {
        try {
            // Runs on an EventBus background thread, so it can overlap the main-thread setActive
            // calls that onStartCommand schedules.
            jobManager.setEnabled(toggle.isEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // new Handler() binds to the main looper that onStartCommand runs on, so the reset runs on
        // the main thread. Several quick starts each queue their own off-then-on reset.
        if (AdSwitches.isNotificationSwitchOn(this)) {
            //一秒后先关闭再重新开启
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setActive(false);
                    setActive(true);
                }
            }, 1000);
        }
        // The service is not recreated after being killed unless something starts it again.
        return START_NOT_STICKY;
    }


}
