package com.wc.wow.futy.clean.ads.remote;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;

public class UrlHelper {

    public static String getServerUrl() {
        return getBaseUrl() + AppInfoUtils.getPrefName();
    }

    public static String getBaseUrl() {
        return XorDecoder.decode("");
    }

}
