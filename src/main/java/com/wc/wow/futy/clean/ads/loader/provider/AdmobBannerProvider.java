/*
 * Shows a Google AdView inside the ad_layout template. inflateView creates the root view and finds
 * its ad_container, then bindAd moves the AdView into that container and reports the provider to
 * AdLoadManager as displayed.
 */
package com.wc.wow.futy.clean.ads.loader.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.core.render.base.AdProvider;
import com.wc.wow.futy.clean.ads.core.render.base.AdSpec;
import com.wc.wow.futy.clean.ads.core.render.base.AdViewHolder;
import com.wc.wow.futy.clean.ads.cache.AdLoadManager;

public class AdmobBannerProvider extends AdProvider {
    public AdmobBannerProvider(AdSpec adSpec) {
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
                // A view can have only one parent, so if the AdView still sits in an earlier
                // container, that container is cleared before the view is added here. The cast
                // assumes that parent is a FrameLayout.
                ViewParent parentView = adView.getParent();
                if (parentView != null) {
                    ((FrameLayout) parentView).removeAllViews();
                }
                // Drops any earlier ad so the container holds just this AdView.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                AdLoadManager.markDisplayed(provider);
                return rootView;
            }
        };
    }
}
