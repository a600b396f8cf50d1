/*
 * Renders one provider's ad. inflateView must run before bindAd, because the banner holders'
 * bindAd fills the container that their inflateView looks up.
 */
package com.wc.wow.futy.clean.ads.core.render.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdViewHolder {
    public AdProvider provider;
    protected Context context;

    public AdViewHolder(AdProvider provider, Context context) {
        this.provider = provider;
        this.context = context;
    }

    public abstract View inflateView(ViewGroup parent);

    public abstract View bindAd(Object ad);
}
