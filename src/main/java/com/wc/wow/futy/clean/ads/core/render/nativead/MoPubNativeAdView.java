/*
 * Renders a loaded MoPub native ad into a holder view. inflateView builds the outer layout and
 * keeps its inner container; bindAd then adds a click listener, gives the ad's renderer a view
 * binder chosen by slot, builds and fills the ad view, and swaps it into that container.
 * inflateView must run before bindAd, because bindAd writes into the container field that
 * inflateView sets. The binder is built once per holder and reused.
 */
package com.wc.wow.futy.clean.ads.core.render.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.config.SpecialTypeRegistry;
import com.wc.wow.futy.clean.ads.core.render.base.AdProvider;
import com.wc.wow.futy.clean.ads.core.render.base.AdViewHolder;
import com.wc.wow.futy.clean.ads.cache.AdLoadManager;
import com.wc.wow.futy.clean.ads.core.render.mopub.MoPubNativeRenderer;
import com.wc.wow.futy.clean.ads.core.render.mopub.MoPubViewBinder;

public class MoPubNativeAdView extends AdViewHolder {
    /**
     * Outer view that both inflateView and bindAd return to the caller.
     */
    private View adView;
    private FrameLayout adContainer;
    private MoPubViewBinder renderSettings;

    public MoPubNativeAdView(AdProvider provider, Context context) {
        super(provider, context);
    }

    @Override
    public View inflateView(ViewGroup adRoot) {
        // Inflated with attachToRoot false, so the caller decides where this view is attached.
        adView = LayoutInflater.from(context).inflate(R.layout.ad_layout, adRoot, false);
        adContainer = adView.findViewById(R.id.ad_container);
        return adView;
    }

    @Override
    public View bindAd(Object nativeAdData) {
        NativeAd ad = (NativeAd) nativeAdData;
        // Only clicks are sent to AdLoadManager here; the display is recorded by markDisplayed at
        // the end of bindAd, not by the impression callback.
        ad.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {

            }

            @Override
            public void onClick(View view) {
                AdLoadManager.markClicked(provider);
            }
        });
        MoPubAdRenderer renderer = ad.getMoPubAdRenderer();
        // The binder is set only when the ad's renderer is the app's MoPubNativeRenderer; any
        // other renderer keeps its own binding.
        if (renderer instanceof MoPubNativeRenderer) {
            MoPubNativeRenderer nativeRenderer = (MoPubNativeRenderer) renderer;
            nativeRenderer.setViewBinder(getRenderSettings());
        }
        View temp = ad.createAdView(context, adContainer);
        ad.prepare(temp);
        ad.renderAdView(temp);
        // Clearing the container first keeps only one ad view in it when the same holder is bound
        // again.
        adContainer.removeAllViews();
        adContainer.addView(temp);
        AdLoadManager.markDisplayed(provider);
        return adView;
    }

    /**
     * Builds the binder lazily. The slot is read only on the first call, so a later change of slot
     * on the provider does not change the layout.
     */
    public MoPubViewBinder getRenderSettings() {
        if (renderSettings != null) {
            return renderSettings;
        }
        // Special slots use a different layout resource but bind exactly the same view ids,
        // including the main image id.
        if (SpecialTypeRegistry.isSpecialType(provider.getSlot())) {
            renderSettings = new MoPubViewBinder.Builder(R.layout.kuklu_native_ads_no_image)
                    .withTitleId(R.id.tv_ad_title)
                    .withTextId(R.id.tv_ad_desc)
                    .withMainImageId(R.id.iv_big_image)
                    .withIconId(R.id.iv_little_image)
                    .withCtaId(R.id.btn_ad_download)
                    .build();
        } else {
            renderSettings = new MoPubViewBinder.Builder(R.layout.kuklu_native_ads)
                    .withTitleId(R.id.tv_ad_title)
                    .withTextId(R.id.tv_ad_desc)
                    .withMainImageId(R.id.iv_big_image)
                    .withIconId(R.id.iv_little_image)
                    .withCtaId(R.id.btn_ad_download)
                    .build();
        }
        return renderSettings;
    }
}
