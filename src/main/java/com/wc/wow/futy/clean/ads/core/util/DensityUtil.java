/*
 * Converts between dp and pixels by the screen density, rounding to the nearest integer: 3dp at
 * density 1.5 gives 5.
 */
package com.wc.wow.futy.clean.ads.core.util;

import android.content.Context;

public class DensityUtil {

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
