/*
 * Checks AdCache's per-spec limit. Specs differ by subtype, and ads are added out of order. The
 * cache keeps three per spec, dropping the earliest shown, while an ad with shownAt 0 stays.
 */
package com.wc.wow.futy.clean.ads.cache;

import static org.junit.Assert.assertEquals;

import com.wc.wow.futy.clean.ads.core.render.base.AdProvider;
import com.wc.wow.futy.clean.ads.core.render.base.AdSpec;
import com.wc.wow.futy.clean.ads.loader.provider.AdmobInterstitialProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {

    private static AdProvider ad(AdSpec spec, long shownAt) {
        AdProvider ad = new AdmobInterstitialProvider(spec);
        ad.setShownAt(shownAt);
        return ad;
    }

    @Test
    public void keepsAtMostThreePerSpecDroppingTheEarliestShownFirst() {
        AdSpec spec = new AdSpec();
        spec.setSubtype(11);
        spec.setKind(4);
        AdSpec other = new AdSpec();
        other.setSubtype(3);
        other.setKind(4);
        AdCache cache = new AdCache();
        AdProvider shown1 = ad(spec, 1000), shown2 = ad(spec, 2000), shown3 = ad(spec, 3000);
        AdProvider fresh = ad(spec, 0), shown4 = ad(spec, 4000), otherAd = ad(other, 500);
        for (AdProvider ad : Arrays.asList(shown3, shown1, fresh, otherAd, shown2, shown4)) {
            cache.add(ad);
        }
        // Of the ads for spec shown at 0, 1000, 2000, 3000 and 4000, the 1000 and 2000 ones are
        // gone; the other spec's single ad is untouched.
        assertEquals(new HashSet<>(Arrays.asList(fresh, shown3, shown4)), new HashSet<>(cache.getAds(spec)));
        assertEquals(Arrays.asList(otherAd), cache.getAds(other));
    }
}
