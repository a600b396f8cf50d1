/*
 * Loads ads for a numbered slot by walking that slot's configured specs in order, stopping once
 * one load succeeds or a usable ad is already cached. preload fetches the spec list on a
 * background thread, then runs the walk on the main thread. Each step either hands a loader to the
 * AdRequestQueue or skips to the next spec, and the queue's callbacks drive the next step. Loaded
 * ads land in a static AdCache shared by all instances, from which pickAd chooses. The static mark
 * methods record loads, failures, displays, clicks and dismissals, update the cache and fire the
 * per-slot callbacks.
 */
package com.wc.wow.futy.clean.ads.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.ads.core.render.AdLoaderFactory;
import com.wc.wow.futy.clean.ads.core.render.base.AdLoadListener;
import com.wc.wow.futy.clean.ads.core.render.base.AdLoader;
import com.wc.wow.futy.clean.ads.core.render.base.AdProvider;
import com.wc.wow.futy.clean.ads.core.render.base.AdSpec;
import com.wc.wow.futy.clean.ads.core.util.AdRepository;
import com.wc.wow.futy.clean.ads.core.util.AppLog;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.ads.prefs.AnalyticsReporter;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.prefs.Keys;
import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 尝试加载广告:
 * <p/>
 * 1. 读取广告位的所有广告配置
 * 2. 依次加载这些广告
 * 3. 上一个广告加载失败后, 尝试加载下一个
 */
public class AdLoadManager {

    /**
     * Static, so ads cached by markLoaded from any instance's requests are visible to pickAd on
     * every instance.
     */
    private static AdCache cache = new AdCache();
    /**
     * Click, dismiss and display callbacks are static and keyed by slot, so a later registration
     * for a slot replaces the earlier one across all instances; result callbacks below are kept
     * per instance.
     */
    private static SparseArray<AdLoadManager.DismissCallback> dismissCallbacks = new SparseArray<>();
    private static SparseArray<AdLoadManager.AdClickCallback> adClickCallbacks = new SparseArray<>();
    private static SparseArray<AdLoadManager.DisplayCallback> displayCallbacks = new SparseArray<>();
    private SparseArray<AdLoadManager.ResultCallback> resultCallbacks = new SparseArray<>();
    /**
     * Each manager owns its own request queue, so pending-request and cooldown tracking is not
     * shared between managers.
     */
    private AdRequestQueue requestQueue;

    private Context context;

    public AdLoadManager(Context context) {
        this.context = context;
        requestQueue = new AdRequestQueue(this.context);
    }

    /**
     * Called by the request queue when a loader succeeds; stamps the load time before caching, and
     * the cache add also triggers a trim.
     */
    public static void markLoaded(int slot, AdProvider ad) {
        AnalyticsReporter.reportStateEvent(ad);
        ad.setLoadedAt(System.currentTimeMillis());
        cache.add(ad);
        AnalyticsReporter.reportEvent(slot, ad.getSpec().getSubtype(), ad.getSpec().getKind());
    }

    public static void markFailed(int slot, AdProvider ad, String message) {
        AnalyticsReporter.reportStateEventWithMessage(ad, message);
        AnalyticsReporter.reportEventWithMessage(slot, ad.getSpec().getSubtype(), ad.getSpec().getKind(), message);
    }

    /**
     * Uses position as a shared cursor: getAndIncrement consumes one spec per attempt, and every
     * callback reuses the same AtomicInteger so each retry resumes where the last attempt stopped.
     * Example with specs [A, B] where A has subtype 0: A is skipped by recursion, then B is
     * requested. If B then fails, the cursor is 2 and the all-failed event is reported.
     */
    private void loadNext(final int slot, ArrayList<AdSpec> specs, AtomicInteger position, AdLoadListener listener) {
        // Reaching the end of the list means every spec was tried or skipped without success.
        if (specs.size() <= position.get()) {
            final String event = AnalyticsReporter.getEventName(slot);
            AnalyticsReporter.reportNamedEventWithValue(Keys.allLoadsFailedEvent, event);
        } else {
            // If any spec of this slot already has an unshown cached ad, nothing is loaded and the
            // walk ends here.
            if (cache.containsAvailable(specs)) {
                AppLog.error(XorDecoder.decode(""), XorDecoder.decode("") + AnalyticsReporter.getEventName(slot) + XorDecoder.decode(""));
            } else {
                AdSpec spec = specs.get(position.getAndIncrement());
                int subtype = spec.getSubtype();
                // A spec with subtype 0 is passed over without creating a loader.
                if (subtype != 0) {
                    // When the same spec is already loading, for this slot or another, this slot's
                    // listener is attached to that request instead of starting a second one; the
                    // walk resumes when that request reports back.
                    if (requestQueue.isPending(spec)) {
                        requestQueue.addListener(spec, slot, listener);
                        AppLog.error(XorDecoder.decode(""), XorDecoder.decode("") + AnalyticsReporter.getEventName(slot) + XorDecoder.decode(""));
                    } else {
                        AdLoader externalLoader = AdLoaderFactory.createLoader(spec);
                        // No loader exists for this spec, so an analytics event carrying the app
                        // version is sent and the walk moves on; if reading the package info
                        // throws, the event is sent with an empty data map.
                        if (externalLoader == null) {
                            Map<String, String> data = new HashMap<>();
                            PackageManager packageManager = context.getPackageManager();
                            try {
                                data.put(XorDecoder.decode(""), packageManager.getPackageInfo((context.getPackageName()), 0).versionName + XorDecoder.decode("") + AnalyticsReporter.getCategoryName(spec.getSubtype()));
                            } catch (Exception e) {
                            }
                            MobclickAgent.onEvent(context, XorDecoder.decode(""), data);
                            loadNext(slot, specs, position, listener);
                        } else {
                            // An unusable ad unit is reported with the slot and spec, then skipped
                            // the same way.
                            if (!externalLoader.isAdUnitUsable()) {
                                Map<String, String> data = new HashMap<>();
                                data.put(XorDecoder.decode(""), slot + XorDecoder.decode("") + spec.toString());
                                MobclickAgent.onEvent(context, XorDecoder.decode(""), data);
                                loadNext(slot, specs, position, listener);
                            } else {
                                // The slot is set before the request because the queue's callbacks
                                // read it to tag the ad and report results.
                                externalLoader.setSlot(slot);
                                requestQueue.addListener(spec, slot, listener);
                                requestQueue.request(externalLoader);
                            }
                        }
                    }
                } else {
                    loadNext(slot, specs, position, listener);
                }
            }
        }
    }

    /**
     * Removes the clicked ad from the cache so it cannot be picked again, then notifies the slot's
     * click callback if one is registered.
     */
    public static void markClicked(AdProvider ad) {
        AnalyticsReporter.reportCompletedEvent(ad);
        AnalyticsReporter.reportCategoryEvent(ad.getSlot(), ad.getSpec().getSubtype(), ad.getSpec().getKind());
        cache.remove(ad);
        AdLoadManager.AdClickCallback callback = adClickCallbacks.get(ad.getSlot());
        if (callback != null) {
            callback.onAdClick();
        }
    }

    /**
     * Reports the previous shownAt before overwriting it with the current time, so the report
     * carries the earlier display time. Ads with subtype 2, 8 or 12, and any ad of kind 4, are
     * removed from the cache after display so they are not picked again. Subtypes 3 and 9 only
     * bump a counter and stay cached.
     */
    public static void markDisplayed(AdProvider ad) {
        AnalyticsReporter.reportOptionalEvent(ad);
        AnalyticsReporter.reportEventWithFlag(ad.getSlot(), ad.getSpec().getSubtype(), ad.getSpec().getKind(), ad.getShownAt());
        ad.setShownAt(System.currentTimeMillis());
        AdLoadManager.DisplayCallback callback = displayCallbacks.get(ad.getSlot());
        if (callback != null) {
            callback.onDisplay();
        }
        int adTag = ad.getSpec().getSubtype();
        switch (adTag) {
            case 2:
            case 8:
            case 12:
                cache.remove(ad);
                AppPrefs.incrementCounter(2);
                break;
            case 3:
            case 9:
                AppPrefs.incrementCounter(3);
                break;
            default:
                break;
        }
        if (ad.getSpec().getKind() == 4) {
            cache.remove(ad);
        }
    }

    public static void markDismissed(AdProvider ad) {
        AnalyticsReporter.logEvent(ad.getSlot(), ad.getSpec().getSubtype(), ad.getSpec().getKind());
        AdLoadManager.DismissCallback callback = dismissCallbacks.get(ad.getSlot());
        if (callback != null) {
            callback.onDismiss();
        }
    }

    /**
     * Returns at once without a network connection. Otherwise it trims the cache and loads the
     * slot's specs on a new thread. It then posts the walk to the main looper, so loadNext, the
     * cache and the request queue are used from the main thread. A null or empty spec list ends
     * the work before anything is posted.
     */
    public void preload(final int slot) {
        if (!AppInfoUtils.isNetworkAvailable(context)) {
            return;
        }
        cache.trim();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppLog.info(XorDecoder.decode(""), XorDecoder.decode("") + AnalyticsReporter.getEventName(slot));
                final ArrayList<AdSpec> specs = AdRepository.loadAds(slot);
                if (specs == null || specs.size() <= 0) return;

                final AtomicInteger index = new AtomicInteger(0);
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // One listener serves the whole walk and passes itself back into loadNext,
                        // so every spec attempt for this preload shares the same cursor.
                        loadNext(slot, specs, index, new AdLoadListener() {

                            @Override
                            public void onLoadStart(AdLoader externalLoader) {
                                // The queue sends onLoadStart for a spec still in cooldown, so
                                // this moves the walk on to the next spec.
                                loadNext(slot, specs, index, this);
                            }

                            @Override
                            public void onLoadSuccess(AdLoader externalLoader, AdProvider ad) {
                                AdLoadManager.ResultCallback callback = resultCallbacks.get(slot);
                                if (callback != null) {
                                    callback.onResult(ad);
                                }
                            }

                            @Override
                            public void onLoadFailure(AdLoader externalLoader, AdProvider ad, String errorMessage) {
                                // A failed spec moves the walk on, ending with the all-failed
                                // report once the specs run out.
                                loadNext(slot, specs, index, this);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    public void setAdClickCallback(int slot, AdLoadManager.AdClickCallback callback) {
        adClickCallbacks.put(slot, callback);
    }

    public void setDismissCallback(int slot, AdLoadManager.DismissCallback callback) {
        dismissCallbacks.put(slot, callback);
    }

    public void setResultCallback(int slot, AdLoadManager.ResultCallback callback) {
        resultCallbacks.put(slot, callback);
    }

    /**
     * Gathers the cached ads of every spec configured for the slot into a new list, sorts it by
     * SHOWN_AT_ORDER and returns the first. Picking does not remove the ad from the cache. Returns
     * null when the slot has no spec list or no cached ads.
     */
    public AdProvider pickAd(int slot) {
        ArrayList<AdSpec> specs = AdRepository.loadAds(slot);
        ArrayList<AdProvider> ads = new ArrayList<>();
        if (specs == null) {
            return null;
        }
        for (AdSpec spec : specs) {
            // Each getAds call trims the whole cache, so expired ads are dropped before they can
            // be picked.
            ArrayList<AdProvider> tmps = cache.getAds(spec);
            if (tmps != null) {
                ads.addAll(tmps);
            }
        }

        if (ads.size() == 0) {
            return null;
        } else {
            Collections.sort(ads, AdProvider.SHOWN_AT_ORDER);
            return ads.get(0);
        }
    }

    public void removeResultCallback(int slot) {
        resultCallbacks.remove(slot);
    }

    public void removeDismissCallback(int slot) {
        dismissCallbacks.remove(slot);
    }

    public void removeDisplayCallback(int slot) {
        displayCallbacks.remove(slot);
    }

    public void removeAdClickCallback(int slot) {
        adClickCallbacks.remove(slot);
    }

    public interface ResultCallback {
        void onResult(AdProvider ad);
    }

    public interface DismissCallback {
        void onDismiss();
    }

    public interface AdClickCallback {
        void onAdClick();
    }

    public interface DisplayCallback {
        void onDisplay();
    }
}
