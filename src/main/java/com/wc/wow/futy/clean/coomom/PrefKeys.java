/*
 * Holds two string key constants, each decoded once when the class loads.
 */
package com.wc.wow.futy.clean.coomom;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

public class PrefKeys {
	public static final String keyFirst = XorDecoder.decode("");
	public static final String keySecond = XorDecoder.decode("") ;
}
