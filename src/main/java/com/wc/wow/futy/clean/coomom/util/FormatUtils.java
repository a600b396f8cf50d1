/*
 * Holds two string helpers. The first formats file sizes through MemoryCleaner, scaling them up on
 * one decoded manufacturer. The second tests for emptiness and also counts a decoded sentinel as
 * empty.
 */
package com.wc.wow.futy.clean.coomom.util;

import android.content.Context;
import android.os.Build;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

public class FormatUtils {
    public static String formatFileSize(Context context, long size) {
        if (Build.MANUFACTURER.equals(XorDecoder.decode(""))) {
            // The cast truncates, so 1,000,000,000 bytes becomes 1,073,742,000 before formatting.
            return MemoryCleaner.formatSize(context, (long) (size * 1.073742));
        }
        return MemoryCleaner.formatSize(context, size);
    }

    public static boolean isEmpty(CharSequence text) {
        // The null test must come first, or equals would throw on null.
        return (text == null) || text.equals("")|| text.equals(XorDecoder.decode(""));
    }
}
