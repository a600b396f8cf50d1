/*
 * Loads a MoPub interstitial for one spec and maps its callbacks. A load stores the interstitial
 * in a fresh provider and reports success, and a failure passes the name of the error code.
 * Showing, clicking and dismissing are marked on AdLoadManager. The listener is attached before
 * load is called.
 */
package com.wc.wow.futy.clean.ads.nativeloader;

import android.content.Context;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.wc.wow.futy.clean.ads.core.render.base.AdLoadListener;
import com.wc.wow.futy.clean.ads.core.render.base.AdLoader;
import com.wc.wow.futy.clean.ads.core.render.base.AdSpec;
import com.wc.wow.futy.clean.ads.cache.AdLoadManager;
import com.wc.wow.futy.clean.ads.loader.provider.MoPubInterstitialProvider;

public class MoPubInterstitialLoader extends AdLoader {

    public MoPubInterstitialLoader(AdSpec spec) {
        super(spec);
    }

    @Override
    public void doLoad(Context context, final AdLoadListener listener) {
        // The provider is created before the SDK object, so every callback refers to it.
        final MoPubInterstitialProvider provider = new MoPubInterstitialProvider(spec);
        MoPubInterstitial interstitial = new MoPubInterstitial(context, spec.getAdUnitId());
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                provider.setAd(moPubInterstitial);
                listener.onLoadSuccess(MoPubInterstitialLoader.this, provider);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                // Passes the enum constant's name as the reason, where the AdMob loaders pass a
                // numeric code as text.
                listener.onLoadFailure(MoPubInterstitialLoader.this, provider, moPubErrorCode.name());
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                // Showing counts as a display, as opening does in the AdMob interstitial loader.
                AdLoadManager.markDisplayed(provider);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                AdLoadManager.markClicked(provider);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                AdLoadManager.markDismissed(provider);
            }
        });
        interstitial.load();
    }
}
