// Stand-in for Facebook Audience Network's AdChoicesView: a plain stand-in (the ad service is not rebuilt), with
// only the members this app calls. It is an empty FrameLayout.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

    /**
     * Ignores the ad and the flag; the real view shows the AdChoices icon.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
