// Stand-in for Google Analytics' Tracker: a plain stand-in (analytics are not rebuilt), with only the members this
// app calls. It records nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    public void setScreenName(String screenName) {
    }

    /**
     * Discards the hit; the real tracker sends it.
     */
    public void send(Map<String, String> params) {
    }
}
