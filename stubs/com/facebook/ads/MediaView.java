// Stand-in for Facebook Audience Network's MediaView: a plain stand-in (the ad service is not rebuilt), with only
// the members this app calls. It is an empty FrameLayout usable from XML layouts.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the ad; the real view displays its media.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
