/*
 * Provides Facebook native ads, picking one of three renderers from the slot that createHolderAt
 * sets. These ads expire on the same AppPrefs check interval as the other Facebook providers.
 */
package com.wc.wow.futy.clean.ads.loader.provider;

import android.content.Context;

import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.core.render.base.AdProvider;
import com.wc.wow.futy.clean.ads.core.render.base.AdSpec;
import com.wc.wow.futy.clean.ads.core.render.base.AdViewHolder;
import com.wc.wow.futy.clean.ads.core.render.nativead.FacebookChargeNativeRenderer;
import com.wc.wow.futy.clean.ads.core.render.nativead.FacebookInterstitialRenderer;
import com.wc.wow.futy.clean.ads.core.render.nativead.FacebookNativeRenderer;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

public class FacebookNativeProvider extends AdProvider {
    public FacebookNativeProvider(AdSpec adSpec) {
        super(adSpec);
    }

    @Override
    public AdViewHolder createHolder(Context context) {
        // the renderer depends on the slot the ad is shown in
        AdViewHolder holder;
        // Slots 10 through 13 use FacebookInterstitialRenderer and slot 1 uses
        // FacebookChargeNativeRenderer. Every other slot uses FacebookNativeRenderer, including
        // the default 0 if createHolder runs before any slot is set.
        if (slot == 10 || slot == 11 || slot == 12 || slot == 13) {
            holder = new FacebookInterstitialRenderer(this, context);
        } else {
            if (slot == 1) {
                holder = new FacebookChargeNativeRenderer(this, context);
            } else {
                holder = new FacebookNativeRenderer(this, context);
            }
        }
        return holder;
    }

    @Override
    public boolean isExpired() {
        // Expired only once loadedAt is set and more than checkInterval seconds have passed since
        // then.
        if (loadedAt == 0) return false;
        Context appContext = WowCleanApplication.getAppContext();
        int checkInterval = AppPrefs.getCheckInterval(appContext);
        if (System.currentTimeMillis() - loadedAt > checkInterval * 1000) {
            return true;
        }
        return false;
    }
}
