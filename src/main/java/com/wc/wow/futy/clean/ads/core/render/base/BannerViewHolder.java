/*
 * An AdViewHolder that also exposes its view through getView, which subclasses must implement.
 */
package com.wc.wow.futy.clean.ads.core.render.base;

import android.content.Context;
import android.view.View;

public abstract class BannerViewHolder extends AdViewHolder {

    public BannerViewHolder(AdProvider provider, Context context) {
        super(provider, context);
    }

    public abstract View getView();
}
