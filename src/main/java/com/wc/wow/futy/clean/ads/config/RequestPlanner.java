package com.wc.wow.futy.clean.ads.config;

import java.util.ArrayList;

import com.wc.wow.futy.clean.ads.sfhdskjal.db.AdItem;

public class RequestPlanner {

    /**
     * Constructs a list of advertisement requests based on the specified type category.
     * Each case combines appropriate request types that should be loaded for that category.
     *
     * @param typeCategory Identifier for the advertisement category
     * @return A list of AdItem request objects for the specified category type
     */
    public static ArrayList<AdItem> buildRequests(int typeCategory) {
        ArrayList<AdItem> requests = new ArrayList<>();

        switch (typeCategory) {
            case 1:
                addDefaultRequests(requests, typeCategory);
                break;
            case 3:
            case 4:
            case 6:
            case 8:
            case 9:
                addBasicRequests(requests, typeCategory);
                break;
            case 7:
                addItem(requests, new AdItem(typeCategory, 0, 1));
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                addExtendedRequests(requests, typeCategory);
                // falls through
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                addItem(requests, new AdItem(typeCategory, 2, 3));
                addItem(requests, new AdItem(typeCategory, 11, 2));
                addItem(requests, new AdItem(typeCategory, 14, 3));
                break;
            case 20:
            case 21:
            case 22:
            case 24:
            case 46:
                addItem(requests, new AdItem(typeCategory, 11, 1));
                addItem(requests, new AdItem(typeCategory, 14, 3));
                break;
            case 23:
            case 25:
            case 26:
            case 27:
            case 47:
                requests.add(new AdItem(typeCategory, 11, 4));
                break;
            case 2001:
                requests.add(new AdItem(typeCategory, 11, 1));
                break;
        }

        return requests;
    }

    /**
     * Adds the requests for category type 1.
     */
    private static void addDefaultRequests(ArrayList<AdItem> requestList, int typeCategory) {
        addItem(requestList,
                new AdItem(typeCategory, 11, 1));
        addItem(requestList,
                new AdItem(typeCategory, 3, 3));
        addItem(requestList,
                new AdItem(typeCategory, 14, 3));
        addItem(requestList,
                new AdItem(typeCategory, 2, 3));
    }

    /**
     * Adds the item to the list unless the list is null.
     */
    private static void addItem(ArrayList<AdItem> requestList, AdItem adItem) {
        if (requestList != null) {
            requestList.add(adItem);
        }
    }

    /**
     * Adds the requests for category types 3, 4, 6, 8 and 9.
     */
    private static void addBasicRequests(ArrayList<AdItem> requestList, int typeCategory) {
        addItem(requestList,
                new AdItem(typeCategory, 11, 1));
        addItem(requestList,
                new AdItem(typeCategory, 3, 3));
        addItem(requestList,
                new AdItem(typeCategory, 14, 3));
        addItem(requestList,
                new AdItem(typeCategory, 2, 3));
    }

    /**
     * Adds the extra requests for category types 10 to 13.
     */
    private static void addExtendedRequests(ArrayList<AdItem> requestList, int typeCategory) {
        addItem(requestList,
                new AdItem(typeCategory, 2, 4));
        addItem(requestList,
                new AdItem(typeCategory, 11, 4));
        addItem(requestList,
                new AdItem(typeCategory, 3, 4));
        addItem(requestList,
                new AdItem(typeCategory, 14, 4));
    }
}
