/*
 * Maps an AdItem to a key string in two steps. resolveKey switches on displayType to choose a
 * resolver, and that resolver switches on sortOrder to choose the string. Keys are either
 * AdConfigStrings constants, decoded when that class loads, or literals written in the cases. The
 * sortOrder cases use the same numbers as RequestPlanner's category codes. Nothing is cached or
 * stored, so calls may come in any order and from any thread.
 */
package com.wc.wow.futy.clean.ads.config;

import com.wc.wow.futy.clean.ads.sfhdskjal.db.AdItem;

/**
 * Resolves internal keys for ad request types based on their display type and sort order.
 */
public class TypeKeyResolver {

    /**
     * Main entry point that routes to the resolver for the item's display type.
     * Returns null for display types without a resolver.
     */
    public static String resolveKey(AdItem item) {
        // Stays null when displayType matches no case; a null item throws NullPointerException at
        // the switch.
        String resultKey = null;

        // For example, displayType 11 with sortOrder 9 goes to resolveCategoryKey and yields
        // encodedValueQ, while displayType 5 matches nothing and yields null.
        switch (item.displayType) {
            case 11:
                resultKey = resolveCategoryKey(item);
                break;
            case 13:
                // Display type 13 reaches a resolver, but that resolver ignores the item, so the
                // result is null just as for an unmatched type.
                resultKey = resolveUnusedKey(item);
                break;
            case 2:
                resultKey = resolveFacebookType2Key(item);
                break;
            case 14:
                resultKey = resolveMoPubKey(item);
                break;
            case 3:
                resultKey = resolveAdMobType3Key(item);
                break;
            case 9:
                resultKey = resolveAdMobType9Key(item);
                break;
            case 8:
                resultKey = resolveFacebookType8Key(item);
                break;
        }

        // The resolver's null passes through unchanged; no default key is substituted here.
        return resultKey;
    }

    // Handles style 11 ads categorized by sort order
    private static String resolveCategoryKey(AdItem req) {
        // Most sort orders share a constant in pairs, for example 3 and 4 both give encodedValueG,
        // while 7 and 2001 get a literal instead of an AdConfigStrings value. Orders with no case,
        // such as 2 or 5, leave key null.
        String key = null;

        switch (req.sortOrder) {
            case 1:
                key = AdConfigStrings.encodedValueP;
                break;
            case 3:
            case 4:
                key = AdConfigStrings.encodedValueG;
                break;
            case 6:
            case 8:
                key = AdConfigStrings.encodedValueH;
                break;
            case 9:
                key = AdConfigStrings.encodedValueQ;
                break;
            case 10:
            case 12:
                key = AdConfigStrings.encodedValueR;
                break;
            case 11:
            case 13:
                key = AdConfigStrings.encodedValueS;
                break;
            case 7:
            case 2001:
                key = "";
                break;

            // Orders 20 through 27 are paired by non-adjacent numbers, 20 with 22 and 21 with 24,
            // so check the pairing before adding an order.
            case 20:
            case 22:
                key = AdConfigStrings.encodedValueI;
                break;
            case 21:
            case 24:
                key = AdConfigStrings.encodedValueJ;
                break;
            case 23:
            case 25:
                key = AdConfigStrings.encodedValueK;
                break;
            case 26:
            case 27:
                key = AdConfigStrings.encodedValueL;
                break;
            // 28 through 32 are the types SpecialTypeRegistry marks special; only 32 gets
            // encodedValueO.
            case 28:
            case 29:
                key = AdConfigStrings.encodedValueM;
                break;
            case 30:
            case 31:
                key = AdConfigStrings.encodedValueN;
                break;
            case 32:
                key = AdConfigStrings.encodedValueO;
                break;

            // 46 and 47 reuse the constants already returned for 20/22 and 23/25, encodedValueI
            // and encodedValueK.
            case 46:
                key = AdConfigStrings.encodedValueI;
                break;
            case 47:
                key = AdConfigStrings.encodedValueK;
                break;

        }

        return key;
    }

    // Handles style 13 ads; always returns null
    private static String resolveUnusedKey(AdItem req) {
        return null;
    }

    // Handles style 14 ads categorized by sort order
    private static String resolveMoPubKey(AdItem req) {
        // Every listed sort order yields a literal. The three groups are separate cases, so
        // editing one group's literal leaves the others untouched. Orders not listed, such as 2 or
        // 5, give null.
        String key = null;

        switch (req.sortOrder) {
            case 1:
            case 3:
            case 4:
            case 6:
            case 8:
            case 9:
            case 20:
            case 21:
            case 22:
            case 24:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 46:
                key = "";
                break;
            case 7:
            case 2001:
                key = "";
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 23:
            case 25:
            case 26:
            case 27:
            case 47:
                key = "";
                break;
        }

        return key;
    }

    // Handles style 3 ads categorized by sort order
    private static String resolveAdMobType3Key(AdItem req) {
        // Unlike resolveCategoryKey and resolveMoPubKey, this switch has no cases for 46 and 47,
        // so those sort orders return null here.
        String key = null;

        switch (req.sortOrder) {
            case 1:
                key = "";
                break;
            case 3:
            case 20:
            case 21:
            case 22:
            case 24:
            case 2001:
                key = "";
                break;
            case 4:
                key = "";
                break;
            case 6:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                key = "";
                break;
            case 7:
                key = "";
                break;
            case 8:
                key = "";
                break;
            case 9:
                key = "";
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 23:
            case 25:
            case 26:
            case 27:
                key = "";
                break;
        }

        return key;
    }

    // Handles style 9 ads categorized by sort order
    private static String resolveAdMobType9Key(AdItem req) {
        // Only sort order 3 maps to an AdConfigStrings value, encodedValueF. Cases stop at 13, so
        // 20 and above, including 2001, return null.
        String key = null;

        switch (req.sortOrder) {
            case 1:
                key = "";
                break;
            case 3:
                key = AdConfigStrings.encodedValueF;
                break;
            case 4:
                key = "";
                break;
            case 6:
                key = "";
                break;
            case 7:
                key = "";
                break;
            case 8:
                key = "";
                break;
            case 9:
                key = "";
                break;
            case 10:
            case 12:
                key = "";
                break;
            case 11:
            case 13:
                key = "";
                break;
        }

        return key;
    }

    // Handles style 2 ads categorized by sort order
    private static String resolveFacebookType2Key(AdItem req) {
        // Covers every sort order that resolveCategoryKey handles except 46 and 47, which return
        // null.
        String key = null;

        switch (req.sortOrder) {
            case 1:
                key = "";
                break;
            case 3:
            case 20:
            case 21:
            case 22:
            case 24:
            case 2001:
                key = "";
                break;
            case 4:
                key = "";
                break;
            case 6:
                key = "";
                break;
            case 7:
                key = "";
                break;
            case 8:
                key = "";
                break;
            case 9:
                key = "";
                break;
            case 10:
            case 23:
            case 25:
            case 26:
            case 27:
                key = "";
                break;
            case 11:
                key = "";
                break;
            case 12:
                key = "";
                break;
            case 13:
                key = "";
                break;
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                key = "";
                break;
        }

        return key;
    }

    // Handles style 8 ads categorized by sort order
    private static String resolveFacebookType8Key(AdItem req) {
        // Cases cover sort orders 1, 3, 4 and 6 through 13; anything else, such as 2001 or 20 and
        // above, returns null.
        String key = null;

        switch (req.sortOrder) {
            case 1:
                key = "";
                break;
            case 3:
                key = "";
                break;
            case 4:
                key = "";
                break;
            case 6:
                key = "";
                break;
            case 7:
                key = "";
                break;
            case 8:
                key = "";
                break;
            case 9:
                key = "";
                break;
            case 10:
                key = "";
                break;
            case 11:
            case 13:
                key = "";
                break;
            case 12:
                key = "";
                break;
        }

        return key;
    }
}
