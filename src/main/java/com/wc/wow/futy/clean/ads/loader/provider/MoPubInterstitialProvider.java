/*
 * Wraps a MoPubInterstitial whose holder makes no view. bindAd calls show and returns null, so
 * attachAd leaves the container unchanged and showAd returns null.
 */
package com.wc.wow.futy.clean.ads.loader.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubInterstitial;
import com.wc.wow.futy.clean.ads.core.render.base.AdProvider;
import com.wc.wow.futy.clean.ads.core.render.base.AdSpec;
import com.wc.wow.futy.clean.ads.core.render.base.AdViewHolder;

public class MoPubInterstitialProvider extends AdProvider {
    public MoPubInterstitialProvider(AdSpec adSpec) {
        super(adSpec);
    }

    @Override
    protected AdViewHolder createHolder(Context context) {
        return new AdViewHolder(this, context) {
            @Override
            public View inflateView(ViewGroup parent) {
                return null;
            }

            // Shows the interstitial directly; returning null means there is no view to place in a
            // container.
            @Override
            public View bindAd(Object providerAd) {
                ((MoPubInterstitial) providerAd).show();
                return null;
            }
        };
    }
}
