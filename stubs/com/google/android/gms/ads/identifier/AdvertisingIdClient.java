// Stand-in for Google Play services' AdvertisingIdClient: a plain stand-in (the service is not rebuilt), with only
// the members this app calls. As on a device without Play services, no advertising id is available.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static class Info {

        private Info() {
        }

        public String getId() {
            return null;
        }
    }

    /**
     * Always throws here and never returns an Info.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Google Play services not available");
    }
}
