/*
 * Provides Google native express ads and hands all inflating and binding to
 * GoogleNativeExpressRenderer for every slot. isExpired is not overridden, so the base class
 * reports these ads as never expiring.
 */
package com.wc.wow.futy.clean.ads.loader.provider;

import android.content.Context;

import com.wc.wow.futy.clean.ads.core.render.base.AdProvider;
import com.wc.wow.futy.clean.ads.core.render.base.AdSpec;
import com.wc.wow.futy.clean.ads.core.render.base.AdViewHolder;
import com.wc.wow.futy.clean.ads.core.render.nativead.GoogleNativeExpressRenderer;

public class AdmobNativeExpressProvider extends AdProvider {
    public AdmobNativeExpressProvider(AdSpec adSpec) {
        super(adSpec);
    }

    @Override
    public AdViewHolder createHolder(Context context) {
        return new GoogleNativeExpressRenderer(this, context);
    }
}
