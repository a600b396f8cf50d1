/*
 * Record for one stored ad entry, matching the six columns that AdDatabaseHelper reads and writes.
 * The three-argument constructor sets the slot, display type and category and leaves adText empty,
 * so AdRepository resolves the unit id through TypeKeyResolver.
 */
package com.wc.wow.futy.clean.ads.sfhdskjal.db;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

public class AdItem {

    public String adId = XorDecoder.decode("");
    public String adText = "";
    public int sortOrder = 0;
    public int category = 0;
    public int displayType = 0;
    public int flags = 0;

    public AdItem() {

    }

	public AdItem(int sort, int adPattern, int adCategory){
		sortOrder = sort;
		category = adCategory;
        displayType = adPattern;
        flags = 0;
	}

}
