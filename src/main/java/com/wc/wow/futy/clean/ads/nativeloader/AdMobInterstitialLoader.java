/*
 * Loads an AdMob interstitial for one ad spec. doLoad creates the ad and a fresh provider, then
 * maps the SDK callbacks onto the listener and AdLoadManager. A load stores the ad and then
 * reports success, and a failure reports the code as text. Opening marks a display, closing marks
 * a dismissal and leaving the app marks a click.
 */
package com.wc.wow.futy.clean.ads.nativeloader;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wc.wow.futy.clean.ads.core.render.base.AdLoadListener;
import com.wc.wow.futy.clean.ads.core.render.base.AdLoader;
import com.wc.wow.futy.clean.ads.core.render.base.AdSpec;
import com.wc.wow.futy.clean.ads.cache.AdLoadManager;
import com.wc.wow.futy.clean.ads.loader.provider.AdmobInterstitialProvider;

public class AdMobInterstitialLoader extends AdLoader {

    public AdMobInterstitialLoader(AdSpec spec) {
        super(spec);
    }

    @Override
    public void doLoad(Context context, final AdLoadListener listener) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(spec.getAdUnitId());
        // Created before the listener, so every callback refers to this same provider.
        final AdmobInterstitialProvider provider = new AdmobInterstitialProvider(spec);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdLoadManager.markDismissed(provider);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdLoadManager.markClicked(provider);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Set before onLoadSuccess, so the listener can read the ad from the provider.
                provider.setAd(interstitialAd);
                listener.onLoadSuccess(AdMobInterstitialLoader.this, provider);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                listener.onLoadFailure(AdMobInterstitialLoader.this, provider, "" + i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Unlike the AdMob banner loader, opening counts as a display here.
                AdLoadManager.markDisplayed(provider);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
