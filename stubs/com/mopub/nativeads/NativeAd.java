// Stand-in for the MoPub SDK's NativeAd: a plain stand-in (the ad service is not rebuilt), with only the members
// this app calls. MoPubNative never delivers one, since every request answers "no fill".
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {

    public interface MoPubNativeEventListener {

        void onImpression(View view);

        void onClick(View view);
    }

    private final BaseNativeAd baseNativeAd;
    private final MoPubAdRenderer renderer;

    NativeAd(BaseNativeAd baseNativeAd, MoPubAdRenderer renderer) {
        this.baseNativeAd = baseNativeAd;
        this.renderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
    }

    public MoPubAdRenderer getMoPubAdRenderer() {
        return renderer;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    /**
     * Does nothing; the real call sets up impression and click tracking.
     */
    public void prepare(View view) {
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, baseNativeAd);
    }
}
