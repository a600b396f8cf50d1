// Stand-in for Facebook Audience Network's AdListener: a plain stand-in (the ad service is not rebuilt), with
// only the members this app calls.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
