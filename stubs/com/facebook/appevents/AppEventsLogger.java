// Stand-in for the Facebook SDK's AppEventsLogger: a plain stand-in (analytics are not rebuilt), with only the
// members this app calls. It records nothing.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    /**
     * Records nothing; the real call logs an app activation.
     */
    public static void activateApp(Application application) {
    }
}
