/*
 * Shows a Facebook AdView inside the ad_layout template the same way the Google banner provider
 * does, and adds an expiry rule: once loaded, the ad expires after the AppPrefs check interval,
 * counted in seconds.
 */
package com.wc.wow.futy.clean.ads.loader.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.facebook.ads.AdView;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.core.render.base.AdProvider;
import com.wc.wow.futy.clean.ads.core.render.base.AdSpec;
import com.wc.wow.futy.clean.ads.core.render.base.AdViewHolder;
import com.wc.wow.futy.clean.ads.cache.AdLoadManager;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

public class FacebookBannerProvider extends AdProvider {
    public FacebookBannerProvider(AdSpec adSpec) {
        super(adSpec);
    }

    @Override
    protected AdViewHolder createHolder(Context context) {
        return new AdViewHolder(this, context) {

            View rootView;
            FrameLayout adContainer;

            @Override
            public View inflateView(ViewGroup parent) {
                rootView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
                adContainer = rootView.findViewById(R.id.ad_container);
                return rootView;
            }

            @Override
            public View bindAd(Object providerAd) {
                AdView adView = (AdView) providerAd;
                // The AdView can have only one parent, so an earlier FrameLayout parent is emptied
                // before the view moves here.
                ViewParent parentView = adView.getParent();
                if (parentView != null) {
                    ((FrameLayout) parentView).removeAllViews();
                }
                adContainer.removeAllViews();
                adContainer.addView(adView);
                AdLoadManager.markDisplayed(provider);
                return rootView;
            }
        };
    }

    @Override
    public boolean isExpired() {
        // A loadedAt of 0 means setLoadedAt was never called, and such a provider is treated as
        // not expired.
        if (loadedAt == 0) return false;
        Context appContext = WowCleanApplication.getAppContext();
        int checkInterval = AppPrefs.getCheckInterval(appContext);
        // The interval is in seconds and the elapsed time is in milliseconds. With a check
        // interval of 600, an ad loaded 600,001 ms ago is expired, but one loaded exactly 600,000
        // ms ago is not.
        if (System.currentTimeMillis() - loadedAt > checkInterval * 1000) {
            return true;
        }
        return false;
    }
}
