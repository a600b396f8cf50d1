/*
 * Holds loaded ads grouped by their spec and prunes them so callers see only live candidates.
 * Every read through getAds and every add first runs trim. Trim drops expired ads, then cuts each
 * list toward three entries by removing ads that have already been shown. containsAvailable and
 * remove read and edit the same map, so all callers of one instance share lists that trim may
 * reorder in place.
 */
package com.wc.wow.futy.clean.ads.cache;

import com.wc.wow.futy.clean.ads.core.render.base.AdProvider;
import com.wc.wow.futy.clean.ads.core.render.base.AdSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AdCache {

    /**
     * Maps each spec to the ads loaded for it; a list is created on the first add for a spec and
     * stays in the map even after it is emptied.
     */
    HashMap<AdSpec, ArrayList<AdProvider>> adsBySpec = new HashMap<>();

    /**
     * Trims before looking up, so the returned list is the live cached list, already free of
     * expired ads, or null if nothing was ever added for the spec.
     */
    ArrayList<AdProvider> getAds(AdSpec spec) {
        trim();
        return adsBySpec.get(spec);
    }

    /**
     * Works on each list in two passes: expired ads are collected first and removed together,
     * which avoids removing while indexing, then any list longer than three is pruned.
     */
    public void trim() {
        for (ArrayList<AdProvider> ads : adsBySpec.values()) {
            if (ads != null) {
                ArrayList<AdProvider> expiredAds = new ArrayList<>();
                for (int i = 0; i < ads.size(); i++) {
                    AdProvider ad = ads.get(i);
                    if (ad.isExpired()) {
                        expiredAds.add(ad);
                    }
                }
                ads.removeAll(expiredAds);
                for (int pos = 0; pos < ads.size(); pos++) {
                    if (ads.size() > 3) {
                        // Sorting first decides which shown ads are removed first; the walk below
                        // removes at index i without advancing, so the next ad slides into that
                        // index.
                        Collections.sort(ads, AdProvider.SHOWN_AT_ORDER);
                        // keep at most 3 ads, removing the shown ones (earliest shown first)
                        for (int i = 0; ads.size() > 3; ) {
                            if (i >= ads.size()) {
                                break;
                            }
                            AdProvider ad = ads.get(i);
                            // Unshown ads are never removed here, so a list of five unshown ads
                            // stays at five; with five ads of which two are unshown, shown ones
                            // are removed until three remain.
                            if (ad.getShownAt() == 0) {
                                i++;
                                continue;
                            }
                            if (i < ads.size()) {
                                ads.remove(i);
                            }
                        }
                    }
                }
            }
        }

    }

    public void remove(AdProvider ad) {
        AdSpec spec = ad.getSpec();
        ArrayList<AdProvider> ads = adsBySpec.get(spec);
        if (ads != null) {
            ads.remove(ad);
        }
    }

    /**
     * Answers whether any of the given specs has a cached ad that has not been shown; each getAds
     * call trims the whole cache first, and the labelled break stops at the first match.
     */
    boolean containsAvailable(ArrayList<AdSpec> adSpecs) {
        boolean result = false;
        spec_finished:
        for (AdSpec spec : adSpecs) {
            ArrayList<AdProvider> ads = getAds(spec);
            if (ads == null) continue;
            for (AdProvider ad : ads) {
                if (spec.equals(ad.getSpec()) && ad.hasNotBeenShown()) {
                    result = true;
                    break spec_finished;
                }
            }
        }
        return result;
    }

    public void add(AdProvider ad) {
        AdSpec spec = ad.getSpec();
        ArrayList<AdProvider> ads = adsBySpec.get(spec);
        if (ads == null) {
            ads = new ArrayList<>();
            adsBySpec.put(spec, ads);
        }
        ads.add(ad);
        // Trimming right after the add lets the new ad push an older shown ad out once the list
        // exceeds three.
        trim();
    }
}
