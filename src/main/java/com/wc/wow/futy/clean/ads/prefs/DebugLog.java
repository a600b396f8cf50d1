/*
 * Logs tag and message at error level only when debugEnabled is true, which it is not by default.
 */
package com.wc.wow.futy.clean.ads.prefs;

import android.util.Log;

public class DebugLog {
	
	private static boolean debugEnabled = false;
	
	public static void logIfEnabled(String tag, String message) {
		if (isEnabled()) {
			Log.e(tag, message);
		}
	}
	
	private static boolean isEnabled() {
		return debugEnabled;
	}
}
