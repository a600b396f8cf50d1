package com.wc.wow.futy.clean.coomom.util;

import java.util.ArrayList;

/**
 * Name lists matched by the scanners. Nothing in the code says what they held, so they start empty:
 * no package is left out of AppPackages.getSystemAppPackages and no path is skipped by JunkScanner.
 */
public class StringLists {
    // package names left out of AppPackages.getSystemAppPackages
    public static ArrayList<String> getIgnoredSystemPackages() {
        // Each getter returns a new empty list, so additions made by one scanner never reach
        // another scanner or a later call.
        return new ArrayList<String>();
    }

    // path parts whose junk items JunkScanner does not post
    public static ArrayList<String> getBlockedJunkNames() {
        return new ArrayList<String>();
    }

    // path parts JunkScanner skips when it looks for empty folders
    public static ArrayList<String> getSkippedEmptyFolderPaths() {
        return new ArrayList<String>();
    }
}
