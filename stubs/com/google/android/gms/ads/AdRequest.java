// Stand-in for AdMob's AdRequest: a plain stand-in (the ad service is not rebuilt), with only the members this
// app calls.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
