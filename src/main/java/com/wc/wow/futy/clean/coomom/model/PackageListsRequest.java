/*
 * Exposes a static counter starting at zero, plus static kind codes 1 and 2.
 */
package com.wc.wow.futy.clean.coomom.model;

public class PackageListsRequest {
    private static int count = 0;
    public static int kindOne = 1;
    public static int kindTwo = 2;

    public static int getCount() {
        return count;
    }
}
