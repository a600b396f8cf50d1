package com.wc.wow.futy.clean.ads.config;

import java.util.ArrayList;

public class SpecialTypeRegistry {

    // Advertisement category types treated as special, filled on first use
    private static final ArrayList<Integer> specialTypes = new ArrayList<>();

    /**
     * Determines if a given advertisement category type is classified as special
     *
     * @param type Advertisement category type identifier
     * @return true if the type is in the special category, false otherwise
     */
    public static boolean isSpecialType(int type) {
        // Initialize the special types collection on first access
        if (specialTypes.size() == 0) {
            specialTypes.add(28);
            specialTypes.add(29);
            specialTypes.add(30);
            specialTypes.add(31);
            specialTypes.add(32);
        }

        // Check if the provided advertisement type is in the special category collection
        return specialTypes.contains(type);
    }
}
