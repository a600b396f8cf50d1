// Stand-in for Facebook Audience Network's AdError: a plain stand-in (the ad service is not rebuilt), with only
// the members this app calls. The stand-in ads only ever fail with NO_FILL.
package com.facebook.ads;

public class AdError {

    public static final int NO_FILL_ERROR_CODE = 1001;
    public static final AdError NO_FILL = new AdError(NO_FILL_ERROR_CODE);

    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
