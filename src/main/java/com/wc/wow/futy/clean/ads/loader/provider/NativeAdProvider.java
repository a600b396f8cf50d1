/*
 * Provides native ads rendered by MoPubNativeAdView for every slot. With no isExpired override,
 * these providers never report expiry.
 */
package com.wc.wow.futy.clean.ads.loader.provider;

import android.content.Context;

import com.wc.wow.futy.clean.ads.core.render.base.AdProvider;
import com.wc.wow.futy.clean.ads.core.render.base.AdSpec;
import com.wc.wow.futy.clean.ads.core.render.base.AdViewHolder;
import com.wc.wow.futy.clean.ads.core.render.nativead.MoPubNativeAdView;

public class NativeAdProvider extends AdProvider {
    public NativeAdProvider(AdSpec adSpec) {
        super(adSpec);
    }

    @Override
    protected AdViewHolder createHolder(Context context) {
        return new MoPubNativeAdView(this, context);
    }
}
