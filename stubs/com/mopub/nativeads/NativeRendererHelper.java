// Stand-in for the MoPub SDK's NativeRendererHelper: a small working replacement for the text part, with only the
// members this app calls. Images and the privacy icon come from the ad service, which is not rebuilt.
package com.mopub.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public final class NativeRendererHelper {

    private NativeRendererHelper() {
    }

    public static void addTextView(TextView textView, String contents) {
        if (textView != null) {
            textView.setText(contents);
        }
    }

    /**
     * Adds no icon; MoPub loads it and makes it clickable.
     */
    public static void addPrivacyInformationIcon(ImageView privacyIconView, String iconImageUrl, String clickThroughUrl) {
    }

    public static void updateExtras(View mainView, Map<String, Integer> extrasIds, Map<String, Object> extras) {
    }
}
