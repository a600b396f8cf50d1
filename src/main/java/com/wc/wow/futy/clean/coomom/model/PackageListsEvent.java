/*
 * Bundles an item list, a key set, an entry list and a scan level, all supplied to the
 * constructor.
 */
package com.wc.wow.futy.clean.coomom.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PackageListsEvent {
    private int level = 0;
    private List entries = new ArrayList();
    private List items = new ArrayList();
    private Set keys = new HashSet();
    public static int flagOne = 1;
    public static int flagTwo = 2;

    /**
     * Stores the given references without copying, replacing the empty defaults; a null argument
     * leaves that field null.
     */
    public PackageListsEvent(List itemList, Set keySet, List entryList, int scanLevel) {
        items = itemList;
        keys = keySet;
        entries = entryList;
        level = scanLevel;
    }
}
