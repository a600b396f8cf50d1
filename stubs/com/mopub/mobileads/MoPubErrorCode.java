// Stand-in for the MoPub SDK's MoPubErrorCode: a plain stand-in (the ad service is not rebuilt), with only the
// members this app calls. The stand-in ads only ever fail with NO_FILL.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
