// Stand-in for the Facebook SDK's FacebookSdk: a plain stand-in (the sign-in/analytics service is not rebuilt),
// with only the members this app calls. Initialising does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /**
     * Does nothing here, while the real call initializes the SDK.
     */
    public static void sdkInitialize(Context context) {
    }
}
