// Stand-in for the MoPub SDK's Preconditions: a small working replacement, with only the members this app calls.
package com.mopub.common;

public final class Preconditions {

    private Preconditions() {
    }

    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }
}
