// Stand-in for Facebook Audience Network's InterstitialAdListener: a plain stand-in (the ad service is not
// rebuilt), with only the members this app calls.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
