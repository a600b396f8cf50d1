package com.wc.wow.futy.clean.ads.prefs;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

public class Keys {
	
	public static final String keyPrimary = XorDecoder.decode("");
	public static final String keySecondary = XorDecoder.decode("");
}
