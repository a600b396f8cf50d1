// Stand-in for Google Analytics' HitBuilders: a plain stand-in (analytics are not rebuilt), with only the members
// this app calls. A built hit is an empty map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        /**
         * Empty map; the real builder sets the hit type.
         */
        public Map<String, String> build() {
            return new HashMap<>();
        }
    }
}
