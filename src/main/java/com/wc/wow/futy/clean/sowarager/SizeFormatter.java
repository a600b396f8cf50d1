/*
 * Turns a byte count into text by comparing it with 1024³, 1024² and 1024 and formatting the float
 * quotient, with a separate pattern when that quotient exceeds 100.
 */
package com.wc.wow.futy.clean.sowarager;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

public class SizeFormatter {

	public static String format(long size) {
		String str = null;
		long M = 1024 * 1024;
		long G = M * 1024;
		if (size >= G) {
			str = String.format(XorDecoder.decode(""), (float) size / G);
		} else if (size >= M) {
			float f = (float) size / M;
			str = String.format(f > 100 ? XorDecoder.decode("") : XorDecoder.decode(""), f);
		} else if (size >= 1024) {
			// For example, 1536 bytes gives f = 1.5, which is not over 100, so the second pattern
			// is used.
			float f = (float) size / 1024;
			str = String.format(f > 100 ? XorDecoder.decode("") : XorDecoder.decode(""), f);
		} else {
			str = String.format(XorDecoder.decode(""), size);
		}
		return str;
	}

}
