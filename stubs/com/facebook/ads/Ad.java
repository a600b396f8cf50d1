// Stand-in for Facebook Audience Network's Ad: a plain stand-in (the ad service is not rebuilt), with only the
// members this app calls.
package com.facebook.ads;

public interface Ad {
}
