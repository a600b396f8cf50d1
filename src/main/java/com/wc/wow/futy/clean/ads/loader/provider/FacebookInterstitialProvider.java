/*
 * Wraps a Facebook InterstitialAd whose holder creates no view; bindAd calls show and returns
 * null. The ad expires once the AppPrefs check interval, in seconds, has passed since loadedAt.
 */
package com.wc.wow.futy.clean.ads.loader.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.InterstitialAd;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.core.render.base.AdProvider;
import com.wc.wow.futy.clean.ads.core.render.base.AdSpec;
import com.wc.wow.futy.clean.ads.core.render.base.AdViewHolder;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

public class FacebookInterstitialProvider extends AdProvider {
    public FacebookInterstitialProvider(AdSpec adSpec) {
        super(adSpec);
    }

    @Override
    public AdViewHolder createHolder(Context context) {
        return new AdViewHolder(this, context) {
            @Override
            public View inflateView(ViewGroup parent) {
                return null;
            }

            @Override
            public View bindAd(Object providerAd) {
                ((InterstitialAd) providerAd).show();
                return null;
            }
        };
    }

    @Override
    public boolean isExpired() {
        // An unset loadedAt of 0 never expires. Otherwise the ad is expired when more than
        // checkInterval times 1000 milliseconds have passed since load, for example more than
        // 30,000 ms for an interval of 30.
        if (loadedAt == 0) return false;
        Context appContext = WowCleanApplication.getAppContext();
        int checkInterval = AppPrefs.getCheckInterval(appContext);
        if (System.currentTimeMillis() - loadedAt > checkInterval * 1000) {
            return true;
        }
        return false;
    }
}
