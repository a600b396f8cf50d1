/*
 * Long-running service that holds shared cleaning state for other parts of the app. onCreate
 * registers a PackageChangeReceiver, then starts three threads with no order between them. One
 * loads the package-to-label cache and sets ready. One obtains the whitelist store, junk cleaner,
 * battery tracker and process cleaner singletons. The third puts the task manager into monitor.
 * Because these fields are filled in the background, getters such as getPackageNames,
 * refreshPackageSet and getMonitorInfo depend on those threads having finished. onStart moves the
 * service to the foreground, and onDestroy releases the store, cancels the timer and unregisters
 * the receiver and the EventBus subscription.
 */
package com.wc.wow.futy.clean.coomom;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.bot.bean.ProcessCleaner;
import com.wc.wow.futy.clean.coomom.model.RefreshEvent;
import com.wc.wow.futy.clean.coomom.model.ServiceStartedEvent;
import com.wc.wow.futy.clean.coomom.model.StatusEvent;
import com.wc.wow.futy.clean.coomom.model.SyncEvent;
import com.wc.wow.futy.clean.coomom.model.UpdateEvent;
import com.wc.wow.futy.clean.coomom.util.CleanConfig;
import com.wc.wow.futy.clean.coomom.util.MemoryCleaner;
import com.wc.wow.futy.clean.jnk.cache.BatteryLevelTracker;
import com.wc.wow.futy.clean.jnk.cache.CleanTaskManager;
import com.wc.wow.futy.clean.jnk.cache.JunkCleaner;
import com.wc.wow.futy.clean.jnk.cache.JunkWhitelistStore;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WowCleanLocalService extends Service {

    private WowCleanApplication app;
    private Timer timer;
    private MemoryCleaner storage;
    private PackageChangeReceiver receiver;
    private JunkWhitelistStore dataStore;

   public CleanTaskManager monitor;

    private ProcessCleaner botTask;
    /**
     * 包名与应用名缓存
     */
    public Map labelCache;
    /**
     * False while CacheLoadTask builds the cache and true afterwards; PackageChangeReceiver only
     * touches labelCache while it is true.
     */
    public boolean ready;
    private Thread loaderThread;

  /**
   * Created in onCreate as a CopyOnWriteArraySet, so callers can iterate the returned set while
   * refreshPackageSet adds to it.
   */
  public Set runningPackages;

  public JunkCleaner infoManager;

  private Thread initThread;

  /**
   * Static, so it is shared across service instances; ServiceInitTask assigns it on its worker
   * thread.
   */
  public static BatteryLevelTracker helper;

  public Set<String> getPackageNames() {
        return dataStore.queryPausedSet();
  }

  public boolean isReady() {
      return ready;
  }

  /**
  检测当前是否开启了监视器
   */
  public boolean isMonitoring() {
      // monitor is assigned on MonitorInitTask's thread, so this reports false until that thread
      // has run.
      return monitor == null ? false : monitor.isReady();
  }

  public Set getPackageSet() {
      return refreshPackageSet();
  }

  /**
   * Adds the store's package names to the shared runningPackages set, and clears the set first
   * only when the application's last used time is 0. For example, with {a} already in the set, a
   * store list of [a, b] and a non-zero time, the result is {a, b}. The live set is returned.
   * Needs dataStore, which ServiceInitTask assigns.
   */
  public Set refreshPackageSet() {
      List<String> list = dataStore.queryPackageNames();
      if (((WowCleanApplication) getApplication()).getLastUsedTime() == 0) {
          if (runningPackages != null) {
              runningPackages.clear();
          }
      }

      for (String pkgi : list) {
          runningPackages.add(pkgi);
      }
      return runningPackages;

  }

  public CleanConfig getMonitorInfo() {
      // Assumes MonitorInitTask has already set monitor.
      return monitor.getHelper();
  }


  public Map getLabelCache() {
        return labelCache;
    }

    class CacheLoadTask implements Runnable {
        @Override
        public final void run() {
            // The whole map is replaced at once rather than filled in place, and ready is set true
            // only after the assignment, so the receiver never sees a half-built map.
            ready = false;
            MemoryCleaner storage1 = new MemoryCleaner(WowCleanLocalService.this);
            labelCache = Collections.synchronizedMap(storage1.getInstalledAppLabels());
            ready = true;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        storage = new MemoryCleaner(this);

        receiver = new PackageChangeReceiver();
        receiver.service = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(XorDecoder.decode(""));
        filter.addAction(XorDecoder.decode(""));
        filter.addDataScheme(XorDecoder.decode(""));
        // Registered before the cache thread starts; until ready turns true, the receiver ignores
        // what it receives.
        registerReceiver(receiver, filter);

        app = (WowCleanApplication) getApplication();
        app.setAdEnabled(true);
        // Created here on the main thread before any worker starts, so refreshPackageSet always
        // finds a set.
        runningPackages = new CopyOnWriteArraySet<String>();
        ready = false;

        new Thread(new CacheLoadTask()).start();
        initThread = new Thread(new ServiceInitTask());
        initThread.start();

        if (XorDecoder.decode("").equals(XorDecoder.decode(""))) {
            DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        }
        loaderThread = new Thread(new MonitorInitTask(this));
        loaderThread.start();
        // onStart registers as well, and EventBus throws if the same subscriber is registered
        // twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        new Thread(new IdleTask(this)).start();

        // commit writes synchronously, so the flag is stored before the ServiceStartedEvent below
        // is posted.
        WowCleanLocalService.this.app.getPreferences().edit()
            .putBoolean(XorDecoder.decode(""), false).commit();
        EventBus.getDefault().post(new ServiceStartedEvent());
    }


    class IdleTask implements Runnable {
        public WowCleanLocalService service;

      IdleTask(WowCleanLocalService service) {
            this.service = service;
        }


    @Override
    public final void run() {
      }
    }


    @Override
    public void onDestroy() {
        // ServiceInitTask may not have finished, so botTask and dataStore can still be null here.
        if (botTask != null) {
            botTask.unregisterEventBus();
        }
        if (dataStore != null) {
            dataStore.release();
        }

        if (timer != null) {
            timer.cancel();
        }
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(StatusEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(RefreshEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(UpdateEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(SyncEvent event) {
    }


    class MonitorInitTask implements Runnable {
      public WowCleanLocalService service;

      MonitorInitTask(WowCleanLocalService service) {
        this.service = service;
      }


      @Override
      public final void run() {
        // Runs on its own thread; until it finishes, isMonitoring returns false and getMonitorInfo
        // cannot be used.
        service.monitor = CleanTaskManager.getInstance(service);
      }
    }

    class ServiceInitTask implements Runnable {
        @Override
        public final void run() {
            dataStore = JunkWhitelistStore.getInstance(WowCleanLocalService.this);
            // register is called before the other singletons are obtained, and onDestroy undoes it
            // with release.
            dataStore.register();

        infoManager = JunkCleaner.getInstance(WowCleanLocalService.this);

          helper = BatteryLevelTracker.getInstance(WowCleanLocalService.this);

            botTask = ProcessCleaner.getInstance(WowCleanLocalService.this);
            // onDestroy undoes this with unregisterEventBus.
            botTask.registerEventBus();

    }


}

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    app = (WowCleanApplication) getApplication();

    // The base implementation calls onStart below and returns START_STICKY (or the compatibility
    // variant for very old targets), so the system restarts the service after killing it.
    return super.onStartCommand(intent, START_STICKY, startId);

  }

  @Override
  public void onStart(Intent intent, int startId) {
    super.onStart(intent, startId);
    if (!EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().register(this);//注册
    // The id 10001 is non-zero, as startForeground requires. Every start re-posts the same
    // notification instead of adding a new one.
    startForeground(10001, new Notification(R.drawable.courgar_shield_icon_trans, XorDecoder.decode(""), System.currentTimeMillis()));
  }

 }
