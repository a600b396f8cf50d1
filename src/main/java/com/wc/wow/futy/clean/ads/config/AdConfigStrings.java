/*
 * Holds string constants that are decoded once, when the class is first loaded. Some go through
 * XorDecoder and the rest through Android Base64. A static Context slot sits alongside them, and
 * AdsInitializer.init fills it with the application context. TypeKeyResolver picks among the
 * Base64 values by sort order. Every field is a static initializer, and these run top to bottom in
 * a single class-initialization pass, so each decoded value is ready before another class can read
 * it.
 */
package com.wc.wow.futy.clean.ads.config;

import android.content.Context;
import android.util.Base64;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

public class AdConfigStrings {
    // Application context reference
    public static Context context = null;

    // Values decoded with XorDecoder
    public static final String encodedValueB3 = XorDecoder.
        decode("");

    public static final String encodedValueC = XorDecoder.
        decode("");

    public static final String encodedValueD = XorDecoder.
        decode("");

    public static final String encodedValueE = XorDecoder.
        decode("");

    public static final String encodedValueF = XorDecoder.
        decode("");

    // Server addresses: ConfigClient posts to configUrl, DataSyncManager to syncUrl
    public static final String configUrl = XorDecoder.
        decode("");

    public static final String syncUrl = XorDecoder.
        decode("");

    // Values decoded from Base64
    public static final String encodedValueG = decodeBase64(
        "");
    
    public static final String encodedValueH = decodeBase64("");
    public static final String encodedValueI = decodeBase64("");
    public static final String encodedValueJ = decodeBase64("");
    public static final String encodedValueK = decodeBase64("");
    public static final String encodedValueL = decodeBase64("");
    public static final String encodedValueM = decodeBase64("");
    public static final String encodedValueN = decodeBase64("");
    public static final String encodedValueO = decodeBase64("");
    public static final String encodedValueP = decodeBase64("");
    public static final String encodedValueQ = decodeBase64("");
    public static final String encodedValueR = decodeBase64("");
    /**
     * fallbackValue below copies encodedValueR, so it has to stay declared after it; moved above,
     * it would read the field before its initializer had run.
     */
    public static final String encodedValueS = decodeBase64("");

    // Same value as encodedValueR
    public static final String fallbackValue = encodedValueR;
    
    /**
     * Helper method to decode Base64 strings
     * 
     * @param encodedValue The Base64 encoded string
     * @return The decoded string
     */
    private static String decodeBase64(String encodedValue) {
        // Decodes with Base64.DEFAULT flags and builds the String with the platform default
        // charset. Malformed input makes Base64.decode throw IllegalArgumentException, which here
        // would abort static initialization with ExceptionInInitializerError.
        return new String(Base64.decode(encodedValue, Base64.DEFAULT));
    }
}
