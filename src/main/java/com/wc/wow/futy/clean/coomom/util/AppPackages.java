/*
 * Builds three sets of package names for callers: a fixed list decoded from constants, a whitelist
 * decoded the same way, and the installed packages that carry the system flag minus an ignore list
 * from StringLists. The decoded sets are rebuilt on each call, so every caller gets a new HashSet
 * it can change without affecting later calls. Only getSystemAppPackages reads the device, through
 * the Context's PackageManager; the other two methods need no context. If the installed-package
 * scan throws, it returns whatever it had collected, which may be an empty set.
 */
package com.wc.wow.futy.clean.coomom.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppPackages {

    /**
     * Returns a new set on each call. Because it is a HashSet, decoded names that are equal
     * collapse into one entry, and iteration order does not follow the order of the add calls
     * below.
     */
    public static Set<String> getKnownPackageNames() {
        Set<String> known = new HashSet<>();
        // Every entry is decoded again on each call, so the cost grows with both the number of add
        // lines and how often callers ask for the set.
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        known.add(XorDecoder.decode(""));
        // No reference to the set is kept here, so the caller owns it outright.
        return known;
    }

    /**
     * Walks every installed package and keeps the names whose ApplicationInfo has FLAG_SYSTEM set,
     * skipping any that appear in StringLists.getIgnoredSystemPackages.
     */
    public static Set<String> getSystemAppPackages(Context context) {
        Set<String> systemPackages = new HashSet<>();
        try {
            // A flags argument of 0 requests no extra package details; only applicationInfo is
            // read below.
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            int size = packages.size();
            // Fetched once before the loop. Since contains is a linear scan of an ArrayList, each
            // package costs one pass over the ignore list.
            ArrayList<String> ignoredPackages = StringLists.getIgnoredSystemPackages();
            for (int i = 0; i < size; i++) {
                PackageInfo packageInfo = packages.get(i);
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                // Masking isolates the system bit. For example, flags 0x81 & FLAG_SYSTEM (0x1)
                // gives 1, so the package counts as a system app; flags 0x80 gives 0, so it is
                // skipped.
                int flag = applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM;
                if ((flag > 0) && !ignoredPackages.contains(applicationInfo.packageName)) {
                    systemPackages.add(applicationInfo.packageName);
                }
            }
        } catch (Exception e) {}

        // Reached after an exception as well, so a failed lookup looks the same to the caller as a
        // partial or empty result.
        return systemPackages;
    }

    /**
     * Builds a new whitelist from decoded constants on every call, independent of what is
     * installed on the device.
     */
    public static Set<String> getWhitelistPackages() {
        Set<String> whitelist = new HashSet<>();
        whitelist.add(XorDecoder.decode(""));
        whitelist.add(XorDecoder.decode(""));
        whitelist.add(XorDecoder.decode(""));
        whitelist.add(XorDecoder.decode(""));
        return whitelist;
    }
}
