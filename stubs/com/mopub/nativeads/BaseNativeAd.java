// Stand-in for the MoPub SDK's BaseNativeAd: a plain stand-in (the ad service is not rebuilt), with only the
// members this app calls.
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
