/*
 * Requests one MoPub native ad for the spec's ad unit and reports the outcome to an
 * AdLoadListener. doLoad builds a NativeAdProvider before the request, so the listener receives
 * that same provider on both success and failure. On success the loaded NativeAd is stored in it
 * before the listener is told.
 */
package com.wc.wow.futy.clean.ads.nativeloader;

import android.content.Context;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.wc.wow.futy.clean.ads.loader.provider.NativeAdProvider;
import com.wc.wow.futy.clean.ads.core.render.base.AdLoader;
import com.wc.wow.futy.clean.ads.core.render.base.AdLoadListener;
import com.wc.wow.futy.clean.ads.core.render.base.AdSpec;
import com.wc.wow.futy.clean.ads.core.render.mopub.MoPubNativeRenderer;

/**
 * Loads MoPub native ads
 */
public class NativeAdLoader extends AdLoader {


    public NativeAdLoader(AdSpec adSpec) {
        super(adSpec);
    }

    @Override
    public void doLoad(Context context, final AdLoadListener listener) {
        // Created before the request so both network callbacks can hand back the same provider
        // object.
        final NativeAdProvider provider = new NativeAdProvider(spec);
        MoPubNative moPubNative = new MoPubNative(context, spec.getAdUnitId(), new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                provider.setAd(nativeAd);
                listener.onLoadSuccess(NativeAdLoader.this, provider);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // The failure reason passed on is the enum constant's name; the provider carries
                // no ad here.
                listener.onLoadFailure(NativeAdLoader.this, provider, errorCode.name());
            }
        });
        // The renderer is registered before makeRequest, so it is already in place when a load
        // result arrives.
        moPubNative.registerAdRenderer(new MoPubNativeRenderer());
        moPubNative.makeRequest();
    }
}
