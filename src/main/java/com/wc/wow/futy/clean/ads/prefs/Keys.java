/*
 * Holds two decoded string constants shared across the package, computed once at class load.
 */
package com.wc.wow.futy.clean.ads.prefs;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

public class Keys {
	
	public static final String locationPrefsName = XorDecoder.decode("");
	public static final String allLoadsFailedEvent = XorDecoder.decode("");
}
