/*
 * Builds the ad specs for one slot number. loadCachedAds reads the AdItem rows stored for that
 * slot through AdDatabaseHelper and falls back to RequestPlanner.buildRequests when none are
 * stored. loadAds then turns each item into an AdSpec with toSpec. For interstitial slots, loadAds
 * keeps only the items that showsFullScreen accepts. If loadCachedAds returns null, which happens
 * on any exception, loadAds also returns null; an empty item list gives an empty spec list.
 */
package com.wc.wow.futy.clean.ads.core.util;

import com.wc.wow.futy.clean.ads.config.RequestPlanner;
import com.wc.wow.futy.clean.ads.config.TypeKeyResolver;
import com.wc.wow.futy.clean.ads.sfhdskjal.db.AdDatabaseHelper;
import com.wc.wow.futy.clean.ads.sfhdskjal.db.AdItem;
import com.wc.wow.futy.clean.ads.core.render.base.AdSpec;
import com.wc.wow.futy.clean.coomom.util.FormatUtils;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

import java.util.ArrayList;

public class AdRepository {
    private static AdSpec toSpec(AdItem item) {
        AdSpec spec = new AdSpec();
        spec.setSubtype(item.displayType);
        spec.setKind(item.category);
        // The stored adText is used as the ad unit id, and TypeKeyResolver is asked for a key only
        // when that text is empty.
        String adId = item.adText;
        if (FormatUtils.isEmpty(adId)) {
            adId = TypeKeyResolver.resolveKey(item);
        }
        spec.setAdUnitId(adId);
        return spec;
    }

    // the slots shown with AdCaService.showAd
    private static boolean isInterstitialSlot(int sortOrder) {
        // For example, 12 and 23 are interstitial slots, while 14 and 22 are not.
        return (sortOrder >= 10 && sortOrder <= 13) || sortOrder == 23;
    }

    // an interstitial, or a Facebook native, which FacebookNativeProvider shows as InterstitialActivity in slots 10-13
    private static boolean showsFullScreen(int sortOrder, AdItem item) {
        boolean facebook = item.displayType == 2 || item.displayType == 8 || item.displayType == 12;
        // Category 4 always passes. Category 3 passes only with displayType 2, 8 or 12 and a slot
        // of at most 13, so a category 3 item in slot 23 is dropped. Every other category is
        // dropped.
        return item.category == 4 || (item.category == 3 && facebook && sortOrder <= 13);
    }

    public static ArrayList<AdItem> loadCachedAds(int sortOrder) {
        ArrayList<AdItem> itemList = null;
        try {
            AdDatabaseHelper dbHelper = new AdDatabaseHelper(WowCleanApplication.appContext);
            itemList = (ArrayList<AdItem>) dbHelper.queryItems(sortOrder);
            // The fallback covers both a null result and an empty list. Any exception, including
            // from the cast or the fallback, leaves itemList null.
            if (itemList == null || itemList.size() <= 0) {
                itemList = RequestPlanner.buildRequests(sortOrder);
            }
        } catch (Exception e) {
            e.printStackTrace();
            itemList = null;
        }
        return itemList;
    }

    public static ArrayList<AdSpec> loadAds(int sortOrder) {
        ArrayList<AdItem> itemList = loadCachedAds(sortOrder);
        if (itemList == null) {
            return null;
        }
        ArrayList<AdSpec> specs = new ArrayList<>();
        for (AdItem item : itemList) {
            // an interstitial slot never takes a banner or native ad
            if (isInterstitialSlot(sortOrder) && !showsFullScreen(sortOrder, item)) {
                continue;
            }
            specs.add(toSpec(item));
        }
        return specs;
    }
}
