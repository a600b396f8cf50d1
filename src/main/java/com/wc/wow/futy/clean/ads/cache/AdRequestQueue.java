/*
 * Runs ad loaders one per spec and fans each result out to every slot waiting on that spec.
 * request marks a spec pending and starts its loader with one shared listener. addListener
 * registers per-slot listeners, which the shared listener notifies and then discards when the load
 * ends. After a load finishes, a nonzero loader delay puts the spec into a cooldown, during which
 * further requests get onLoadStart instead of a new load.
 */
package com.wc.wow.futy.clean.ads.cache;

import android.content.Context;
import android.util.SparseArray;

import com.wc.wow.futy.clean.ads.core.render.base.AdLoadListener;
import com.wc.wow.futy.clean.ads.core.render.base.AdLoader;
import com.wc.wow.futy.clean.ads.core.render.base.AdProvider;
import com.wc.wow.futy.clean.ads.core.render.base.AdSpec;
import com.wc.wow.futy.clean.ads.core.util.AppLog;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.ads.prefs.AnalyticsReporter;

import java.util.HashMap;

public class AdRequestQueue {

    /**
     * Specs with a loader in flight; an entry is cleared when any of the three callbacks arrives
     * for that spec.
     */
    private HashMap<AdSpec, AdLoader> pendingAds = new HashMap<>();
    /**
     * Cooldown end per spec, as wall-clock milliseconds from System.currentTimeMillis.
     */
    private HashMap<AdSpec, Long> cooldownUntil = new HashMap<>();
    /**
     * Per spec, one listener per slot; adding again for the same slot replaces the earlier
     * listener.
     */
    private HashMap<AdSpec, SparseArray<AdLoadListener>> listenersByKey = new HashMap<>();

    /**
     * Shared listener handed to every loader; it updates pending and cooldown state, reports
     * through AdLoadManager, then notifies the waiting slots.
     */
    AdLoadListener listener = new AdLoadListener() {

        // Example: a delay of 30000 ms on a load finishing at time 1000 blocks the spec until
        // 31000; a delay of 0 sets no cooldown.
        private void updateCooldown(AdLoader loader) {
            pendingAds.remove(loader.getSpec());
            long delay = loader.getDelay();
            if (delay != 0) {
                cooldownUntil.put(loader.getSpec(), delay + System.currentTimeMillis());
            }
        }

        @Override
        public void onLoadStart(AdLoader loader) {
            pendingAds.remove(loader.getSpec());
            SparseArray<AdLoadListener> listeners = getListeners(loader);
            // The listener set is removed from the map before dispatch. Listeners that call back
            // into the manager and register again for this spec then land in a fresh set, not the
            // one being iterated. The other two callbacks keep the same order.
            listenersByKey.remove(loader.getSpec());
            for (int i = 0; i < listeners.size(); i++) {
                listeners.valueAt(i).onLoadStart(loader);
            }
        }

        @Override
        public void onLoadSuccess(AdLoader loader, AdProvider ad) {
            if (loader != null && ad != null) {
                ad.setSlot(loader.getSlot());
            }
            updateCooldown(loader);
            // markLoaded caches the ad before the slot listeners run, so their success handlers
            // see it already in the cache.
            AdLoadManager.markLoaded(loader.getSlot(), ad);
            SparseArray<AdLoadListener> listeners = getListeners(loader);
            listenersByKey.remove(loader.getSpec());
            for (int i = 0; i < listeners.size(); i++) {
                listeners.valueAt(i).onLoadSuccess(loader, ad);
            }
        }

        @Override
        public void onLoadFailure(AdLoader loader, AdProvider ad, String errorMessage) {
            if (loader != null && ad != null) {
                ad.setSlot(loader.getSlot());
            }
            updateCooldown(loader);
            AdLoadManager.markFailed(loader.getSlot(), ad, errorMessage);
            SparseArray<AdLoadListener> listeners = getListeners(loader);
            listenersByKey.remove(loader.getSpec());
            for (int i = 0; i < listeners.size(); i++) {
                listeners.valueAt(i).onLoadFailure(loader, ad, errorMessage);
            }
        }

        // Creates and stores an empty set when no slot is waiting; each caller removes the spec's
        // entry right after fetching it.
        SparseArray<AdLoadListener> getListeners(AdLoader loader) {
            SparseArray<AdLoadListener> listeners = listenersByKey.get(loader.getSpec());
            if (listeners == null) {
                listeners = new SparseArray<AdLoadListener>();
                listenersByKey.put(loader.getSpec(), listeners);
            }
            return listeners;
        }

    };

    private Context context;

    public AdRequestQueue(Context context) {
        this.context = context;
    }

    void request(AdLoader loader) {
        // A request during cooldown starts nothing and goes straight to onLoadStart, which
        // notifies the waiting slots so they move on. With the cooldown ending at 31000, a request
        // at 20000 is refused. A request at 31000 proceeds and removes the expired entry.
        if (cooldownUntil.containsKey(loader.getSpec())) {
            if (System.currentTimeMillis() < cooldownUntil.get(loader.getSpec())) {
                AppLog.error(XorDecoder.decode(""), XorDecoder.decode("") + AnalyticsReporter.getEventName(loader.getSlot()) + XorDecoder.decode(""));
                listener.onLoadStart(loader);
                return;
            } else {
                cooldownUntil.remove(loader.getSpec());
            }
        }

        // The spec is marked pending before the load starts, so a loader that reports back
        // synchronously still has its entry cleared by the callback.
        pendingAds.put(loader.getSpec(), loader);
        loader.load(context, listener);
        AppLog.info(XorDecoder.decode(""), loader.getClass().getSimpleName() + XorDecoder.decode("") + loader.getSpec().toString() + XorDecoder.decode("") + pendingAds.containsKey(loader.getSpec()));
    }

    void addListener(AdSpec spec, int slot, AdLoadListener listener) {
        SparseArray<AdLoadListener> listeners = listenersByKey.get(spec);
        if (listeners == null) {
            listeners = new SparseArray<AdLoadListener>();
            listenersByKey.put(spec, listeners);
        }
        listeners.put(slot, listener);
    }

    public boolean isPending(AdSpec spec) {
        return pendingAds.containsKey(spec);
    }

}
