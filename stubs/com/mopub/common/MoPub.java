// Stand-in for the MoPub SDK's MoPub settings class: a plain stand-in (the ad service is not rebuilt), with only
// the members this app calls. The settings are accepted and not used.
package com.mopub.common;

public class MoPub {

    public enum LocationAwareness {
        TRUNCATED
    }

    private MoPub() {
    }

    /**
     * Ignored here; MoPub applies it to ad requests.
     */
    public static void setLocationAwareness(LocationAwareness locationAwareness) {
    }

    public static void setLocationPrecision(int precision) {
    }
}
