// Stand-in for the MoPub SDK's NativeErrorCode: a plain stand-in (the ad service is not rebuilt), with only the
// members this app calls. The stand-in ads only ever fail with NETWORK_NO_FILL.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL
}
