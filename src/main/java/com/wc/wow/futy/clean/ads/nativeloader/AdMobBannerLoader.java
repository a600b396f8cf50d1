/*
 * Loads an AdMob banner for one ad spec and reports the result through the listener. doLoad
 * creates the view, wraps it in a fresh provider and routes the SDK callbacks. On success it
 * stores the view in the provider before calling onLoadSuccess, and a failure passes the numeric
 * error code as text. Closing the ad is marked on AdLoadManager as a dismissal, and leaving the
 * app as a click.
 */
package com.wc.wow.futy.clean.ads.nativeloader;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.wc.wow.futy.clean.ads.core.render.base.AdLoadListener;
import com.wc.wow.futy.clean.ads.core.render.base.AdLoader;
import com.wc.wow.futy.clean.ads.core.render.base.AdSpec;
import com.wc.wow.futy.clean.ads.cache.AdLoadManager;
import com.wc.wow.futy.clean.ads.loader.provider.AdmobBannerProvider;

public class AdMobBannerLoader extends AdLoader {
    /**
     * Medium rectangle is the size used when the one-argument constructor is called.
     */
    private AdSize adSize = null;

    public AdMobBannerLoader(AdSpec spec) {
        super(spec);
        adSize = AdSize.MEDIUM_RECTANGLE;
    }

    public AdMobBannerLoader(AdSpec spec, AdSize size) {
        super(spec);
        adSize = size;
    }

    @Override
    public void doLoad(Context context, final AdLoadListener listener) {
        final AdView ad = new AdView(context);
        ad.setAdUnitId(spec.getAdUnitId());
        ad.setAdSize(adSize);
        // A new provider is made for each load, so each loaded view has its own tracking target.
        final AdmobBannerProvider provider = new AdmobBannerProvider(spec);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdLoadManager.markDismissed(provider);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The code is turned into text, e.g. 3 becomes "3".
                listener.onLoadFailure(AdMobBannerLoader.this, provider, "" + i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdLoadManager.markClicked(provider);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Stored before the listener is notified, so the listener sees a provider that
                // already holds the ad.
                provider.setAd(ad);
                listener.onLoadSuccess(AdMobBannerLoader.this, provider);
            }

            @Override
            public void onAdOpened() {
                // Opening is not marked as a display for banners.
                super.onAdOpened();
            }
        });
        AdRequest request = new AdRequest.Builder().build();
        ad.loadAd(request);
    }
}
