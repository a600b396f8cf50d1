// Stand-in for Facebook Audience Network's InterstitialAd: a plain stand-in (the ad service is not rebuilt), with
// only the members this app calls. loadAd() answers "no fill" through the listener; show() has nothing to show.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Only ever reports no fill, so show() never has an ad.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean show() {
        return false;
    }
}
