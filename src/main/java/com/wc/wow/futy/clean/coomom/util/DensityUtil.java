/*
 * Turns dp into pixels with the given resources' density, rounding: 2.5dp at density 2 gives 5.
 */
package com.wc.wow.futy.clean.coomom.util;

import android.content.res.Resources;

public class DensityUtil {
    public static int dpToPx(float dp, Resources res) {
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }
}
