/*
 * Keeps a process-wide set of ad slots loaded and decides when a slot may show an ad. All state is
 * static: one AdLoadManager, the list of slots the refresh task preloads, and one IntervalGate per
 * slot. onCreate preloads slots 11 and 13 once and builds the pending list from stored configs and
 * preferences. It then starts a task on the main looper that refreshes lock-screen state and
 * preloads every pending slot every 5 seconds until onDestroy. showAd and showAdIn must first pass
 * the slot's gate; releaseSlot drops the gate and the slot's callbacks.
 */
package com.wc.wow.futy.clean.ads.sfhdskjal.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.wc.wow.futy.clean.ads.cache.AdLoadManager;
import com.wc.wow.futy.clean.ads.config.AdConfigStrings;
import com.wc.wow.futy.clean.ads.core.render.base.AdProvider;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.sfhdskjal.helper.IntervalGate;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.FrequencyConfig;
import com.wc.wow.futy.clean.coomom.RandomUtils;
import com.wc.wow.futy.clean.lock.view.LockScreenState;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

import java.util.ArrayList;

public class AdCaService extends Service {
    /**
     * Built once when the class loads, from AdConfigStrings.context, and shared by every caller of
     * the static methods.
     */
    static AdLoadManager adManager = new AdLoadManager(AdConfigStrings.context);
    private static ArrayList<Integer> pendingSlots = new ArrayList<>();
    /**
     * One gate per slot number, created lazily by getGate and removed by releaseSlot or by a
     * showAd that found no ad.
     */
    private static SparseArray<IntervalGate> slotGates = new SparseArray<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main thread and reposts itself after each pass, so passes are 5 seconds apart
     * plus the time each pass takes.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            LockScreenState.refresh(WowCleanApplication.appContext);
            for (int slot : pendingSlots) {
                adManager.preload(slot);
            }
            handler.postDelayed(this, 5 * 1000); // every 5 seconds
        }
    };

    public AdCaService() {
    }

    public static AdLoadManager getAdManager() {
        return adManager;
    }

    public static void loadSlot(int slot) {
        adManager.preload(slot);
    }

    /**
     * Returns true only when the slot's gate opens and the manager has an ad ready. If the gate
     * opens but no ad is ready, a load is started and false is returned.
     */
    public static boolean showAd(int slot, Context context, AdLoadManager.DismissCallback callback) {
        if (isSlotAvailable(slot)) {
            AdProvider provider = adManager.pickAd(slot);
            if (provider == null) {
                slotGates.remove(slot); // nothing shown: drop the gate just taken, so the slot stays open
                adManager.preload(slot);
            } else {
                // A Java assert only checks when assertions are enabled; otherwise a null context
                // goes on to showAd.
                assert context != null;
                // The dismiss callback is registered before the ad is shown, so it is in place for
                // that ad.
                adManager.setDismissCallback(slot, callback);
                provider.showAd(slot, context);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when an ad was ready and attachAd returned non-null. If none is ready, a
     * result callback attaches the next loaded ad and false is returned. A gate taken here is kept
     * even when nothing was shown.
     */
    public static boolean showAdIn(final int slot, final ViewGroup container) {
        if (isSlotAvailable(slot) && container != null) {
            DebugLog.logIfEnabled(XorDecoder.decode(""), RandomUtils.nextRandom() + "");
            AdProvider provider = adManager.pickAd(slot);
            // After a click, waits 2 seconds and then attaches a freshly picked ad to the same
            // container, if one is ready.
            adManager.setAdClickCallback(slot, new AdLoadManager.AdClickCallback() {
                @Override
                public void onAdClick() {
                    // Handler() binds to the calling thread's looper, so onAdClick must run on a
                    // thread that has one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            AdProvider provider = adManager.pickAd(slot);
                            if (provider != null) {
                                provider.attachAd(slot, container);
                            }
                        }
                    }, 2000);
                }
            });
            if (provider == null) {
                adManager.setResultCallback(slot, new AdLoadManager.ResultCallback() {
                    @Override
                    public void onResult(AdProvider provider) {
                        provider.attachAd(slot, container);
                        // Removed after the first delivery, so later loads for this slot do not
                        // attach to the container again.
                        adManager.removeResultCallback(slot);
                    }
                });
            } else {
                if (provider.attachAd(slot, container) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears all four callbacks and the gate, so the next show request for this slot starts with a
     * new gate.
     */
    public static void releaseSlot(int slot) {
        adManager.removeDismissCallback(slot);
        adManager.removeResultCallback(slot);
        adManager.removeDisplayCallback(slot);
        adManager.removeAdClickCallback(slot);
        slotGates.remove(slot);
        DebugLog.logIfEnabled(XorDecoder.decode(""), RandomUtils.nextRandom() + "");
    }

    /**
     * Takes the gate's permission rather than only checking it, so a call that passes counts as a
     * use.
     */
    private static boolean isSlotAvailable(int slot) {
        return getGate(slot).tryAcquire();
    }

    private static IntervalGate getGate(int slot) {
        IntervalGate gate = slotGates.get(slot);
        if (gate == null) {
            gate = new IntervalGate(WowCleanApplication.appContext, slot);
            slotGates.put(slot, gate);
        }
        return gate;
    }

    /**
     * Returns null, so the service can be started but not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Slots 11 and 13 are preloaded once here and are not in the periodic list.
        loadSlot(11);
        loadSlot(13);

        String lockJson = AppPrefs.getLockConfigJson(getApplicationContext());
        FrequencyConfig config = new FrequencyConfig(lockJson);
        String noticeJson = AppPrefs.getNoticeConfigJson(getApplicationContext());
        config.setDefault();
        FrequencyConfig noticeConfig = new FrequencyConfig(noticeJson);
        // Slot 7 joins the periodic list only when the notice config has a non-zero startHour;
        // slot 9 follows the same rule with the new config.
        if (noticeConfig.startHour != 0) {
            pendingSlots.add(7);
        }
        try {
            DebugLog.logIfEnabled(XorDecoder.decode(""), RandomUtils.nextRandom() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String newJson = AppPrefs.getNewConfigJson(getApplicationContext());
        noticeConfig.setDefault();
        FrequencyConfig newConfig = new FrequencyConfig(newJson);
        if (newConfig.startHour != 0) {
            pendingSlots.add(9);
        }
        // Slots 1, 10 and 28 through 32 are added unconditionally; the rest depend on stored
        // preferences.
        pendingSlots.add(1);
        pendingSlots.add(10);

        pendingSlots.add(28);
        pendingSlots.add(29);
        pendingSlots.add(30);
        pendingSlots.add(31);
        pendingSlots.add(32);

        if (AppPrefs.isWeatherEnabled(getApplicationContext())) {
            pendingSlots.add(22);
            // Slot 23 needs both the weather preference and its own flag.
            if (AppPrefs.isSlot23Enabled(getApplicationContext())) {
                pendingSlots.add(23);
            }
        }
        if (AppPrefs.isSlot21Enabled(getApplicationContext())) {
            pendingSlots.add(21);
        }
        if (AppPrefs.isSlot20Enabled(getApplicationContext())) {
            pendingSlots.add(20);
        }
        if (AppPrefs.isSlot24Enabled(getApplicationContext())) {
            pendingSlots.add(24);
        }
        if (AppPrefs.isSlot26Enabled(getApplicationContext())) {
            pendingSlots.add(26);
        }
        if (AppPrefs.isSlot25Enabled(getApplicationContext())) {
            pendingSlots.add(25);
        }
        if (AppPrefs.isSlot27Enabled(getApplicationContext())) {
            pendingSlots.add(27);
        }

        if (AppPrefs.isSlot46Enabled(getApplicationContext())) {
            pendingSlots.add(46);
        }
        if (AppPrefs.isSlot47Enabled(getApplicationContext())) {
            pendingSlots.add(47);
        }

        // start task
        handler.post(refreshTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the task stops the repost loop; without this it would keep running on the main
        // looper.
        handler.removeCallbacks(refreshTask);
    }
}
