/*
 * Hosts an already-loaded AdMob NativeExpressAdView inside the generic ad frame for one
 * AdProvider. inflateView creates the frame, and bindAd moves the ad view into it and marks the
 * provider as displayed; no impression event is reported here.
 */
package com.wc.wow.futy.clean.ads.core.render.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.NativeExpressAdView;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.core.render.base.AdProvider;
import com.wc.wow.futy.clean.ads.core.render.base.AdViewHolder;
import com.wc.wow.futy.clean.ads.cache.AdLoadManager;

public class GoogleNativeExpressRenderer extends AdViewHolder {

    View rootView;
    FrameLayout adContainer;

    public GoogleNativeExpressRenderer(AdProvider provider, Context ctx) {
        super(provider, ctx);
    }

    @Override
    public View inflateView(ViewGroup host) {
        // Uses the constructor context as is, unlike the Facebook renderers, which switch to the
        // host's Activity context.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.ad_layout, host, false);
        this.adContainer = this.rootView.findViewById(R.id.ad_container);
        return rootView;
    }

    @Override
    public View bindAd(Object ad) {
        NativeExpressAdView adView = (NativeExpressAdView) ad;
        // Detach the ad view from any previous container before adding it here.
        ViewParent parent = adView.getParent();
        // A view can have only one parent, so the ad is detached first. The previous parent must
        // be a FrameLayout for the cast to hold, and removeAllViews clears every child it holds,
        // not just this ad.
        if (parent != null){
            ((FrameLayout) parent).removeAllViews();
        }

        // Clears any earlier ad so the container holds only this one.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdLoadManager.markDisplayed(this.provider);
        return rootView;
    }
}
