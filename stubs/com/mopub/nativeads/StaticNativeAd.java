// Stand-in for the MoPub SDK's StaticNativeAd: a plain stand-in (the ad service is not rebuilt), with only the
// members this app calls. No ad ever loads, so it holds no content.
package com.mopub.nativeads;

import java.util.HashMap;
import java.util.Map;

public abstract class StaticNativeAd extends BaseNativeAd {

    /**
     * Always null here; the real getters return values from the ad.
     */
    public String getTitle() {
        return null;
    }

    public String getText() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getPrivacyInformationIconImageUrl() {
        return null;
    }

    public String getPrivacyInformationIconClickThroughUrl() {
        return null;
    }

    public Map<String, Object> getExtras() {
        return new HashMap<>();
    }
}
