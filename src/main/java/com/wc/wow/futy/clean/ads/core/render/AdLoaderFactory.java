/*
 * Turns an AdSpec into a concrete AdLoader by switching first on the spec's kind and then on its
 * subtype, so the pair of numbers together picks the loader class. Any kind and subtype pair not
 * listed yields null, which callers must check before calling load.
 */
package com.wc.wow.futy.clean.ads.core.render;

import com.google.android.gms.ads.AdSize;
import com.wc.wow.futy.clean.ads.core.render.base.AdLoader;
import com.wc.wow.futy.clean.ads.core.render.base.AdSpec;
import com.wc.wow.futy.clean.ads.nativeloader.AdMobBannerLoader;
import com.wc.wow.futy.clean.ads.nativeloader.AdMobInterstitialLoader;
import com.wc.wow.futy.clean.ads.nativeloader.AdMobNativeExpressLoader;
import com.wc.wow.futy.clean.ads.nativeloader.FacebookBannerLoader;
import com.wc.wow.futy.clean.ads.nativeloader.FacebookInterstitialLoader;
import com.wc.wow.futy.clean.ads.nativeloader.FacebookNativeLoader;
import com.wc.wow.futy.clean.ads.nativeloader.MoPubInterstitialLoader;
import com.wc.wow.futy.clean.ads.nativeloader.NativeAdLoader;

public class AdLoaderFactory {
    /**
     * Kinds 1, 2, 4 and 3 each go to their own subtype switch, and the order of the cases has no
     * effect. Any other kind returns null, including 0 from a spec whose kind was never set.
     */
    public static AdLoader createLoader(AdSpec spec) {
        switch (spec.getKind()) {
            case 1:
                return createBannerLoader(spec);
            case 2:
                return createSmallBannerLoader(spec);
            case 4:
                return createInterstitialLoader(spec);
            case 3:
                return createNativeLoader(spec);
            default:
                return null;
        }
    }

    /**
     * Subtype 14 maps to NativeAdLoader here but to MoPubInterstitialLoader under kind 4, so the
     * same subtype picks a different class depending on the kind.
     */
    private static AdLoader createNativeLoader(AdSpec spec) {
        switch (spec.getSubtype()) {
            case 2:
            case 8:
            case 12:
                return new FacebookNativeLoader(spec);
            case 3:
            case 9:
                return new AdMobNativeExpressLoader(spec);
            case 14:
                return new NativeAdLoader(spec);
            default:
                return null;
        }
    }

    /**
     * Any subtype other than 2, 3, 8, 9, 11, 12 or 14 falls out of the switch and returns null.
     * For example, kind 4 with subtype 13 yields no loader.
     */
    private static AdLoader createInterstitialLoader(AdSpec spec) {
        switch (spec.getSubtype()) {
            case 3:
            case 9:
            case 11:
                return new AdMobInterstitialLoader(spec);
            case 2:
            case 8:
            case 12:
                return new FacebookInterstitialLoader(spec);
            case 14:
                return new MoPubInterstitialLoader(spec);
        }
        return null;
    }

    /**
     * Only subtypes 11 and 13 are accepted here, and they pass AdSize.BANNER explicitly, whereas
     * createBannerLoader builds the same class without a size.
     */
    private static AdLoader createSmallBannerLoader(AdSpec spec) {
        switch (spec.getSubtype()) {
            case 11:
            case 13:
                return new AdMobBannerLoader(spec, AdSize.BANNER);
            default:
                return null;
        }
    }

    private static AdLoader createBannerLoader(AdSpec spec) {
        switch (spec.getSubtype()) {
            case 2:
            case 8:
            case 12:
                return new FacebookBannerLoader(spec);
            case 3:
            case 9:
            case 11:
            case 13:
                return new AdMobBannerLoader(spec);
            default:
                return null;
        }
    }
}
