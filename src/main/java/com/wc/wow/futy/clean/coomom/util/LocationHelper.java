/*
 * Stores an application context and a LocationInfoBean built from it in static fields, and
 * initialize replaces both on every call.
 */
package com.wc.wow.futy.clean.coomom.util;

import android.content.Context;

import com.wc.wow.futy.clean.ads.sfhdskjal.bean.LocationInfoBean;

public class LocationHelper {
    private static LocationInfoBean locationInfo = null;
    private static Context appContext = null;

    public static void initialize(Context paramContext) {
        appContext = paramContext;
        locationInfo = new LocationInfoBean(paramContext);
    }
}
