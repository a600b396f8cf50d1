// Stand-in for Facebook Audience Network's AdSize: a plain stand-in (the ad service is not rebuilt), with only
// the members this app calls.
package com.facebook.ads;

public class AdSize {

    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();

    private AdSize() {
    }
}
