// Stand-in for the MoPub SDK's NativeImageHelper: a plain stand-in (the ad service and its image cache are not
// rebuilt), with only the members this app calls. It loads nothing.
package com.mopub.nativeads;

import android.widget.ImageView;

public final class NativeImageHelper {

    private NativeImageHelper() {
    }

    /**
     * Leaves the view unchanged; MoPub loads the image into it.
     */
    public static void loadImageView(String url, ImageView imageView) {
    }
}
