/*
 * Base64-decodes the input, XORs each character with 0xc and keeps only the low byte, then builds
 * a string with the platform charset; returns null if anything throws.
 */
package com.wc.wow.futy.clean.ads.core.util;

import com.wc.wow.futy.clean.ads.remote.DesCipher.Base64Decoder;

public class XorDecoder {
	public static final String decode(String encoded) {
		String result = null;
		try {
			String str = new String(Base64Decoder.decode(encoded));
			byte[] b = new byte[str.length()];
			for (int i = 0; i < b.length; i++) {
				b[i] = (byte) (str.charAt(i) ^ 0xc);
			}
			result = new String(b);
		} catch (Exception e) {
		}
		return result;
	}
}
