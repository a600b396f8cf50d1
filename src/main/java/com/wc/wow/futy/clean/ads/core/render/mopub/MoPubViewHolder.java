/*
 * Caches the child views of one native ad view, found by the ids in a MoPubViewBinder, so repeated
 * renders skip the view tree search.
 */
package com.wc.wow.futy.clean.ads.core.render.mopub;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MoPubViewHolder {

    /**
     * Shared holder with every field null, returned when a found view has the wrong type.
     */
    static final MoPubViewHolder EMPTY = new MoPubViewHolder();
    TextView ctaView;
    ImageView iconView;
    ImageView mainImageView;
    View rootView;
    ImageView privacyIconView;
    TextView textView;
    TextView titleView;

    private MoPubViewHolder() {
    }

    static MoPubViewHolder create(View view, MoPubViewBinder adViewBinder) {
        MoPubViewHolder nativeViewHolder = new MoPubViewHolder();
        nativeViewHolder.rootView = view;
        try {
            // findViewById gives null for an id not in the tree, so any of these fields can be
            // null even in a successful holder.
            nativeViewHolder.titleView = (TextView) view.findViewById(adViewBinder.titleId);
            nativeViewHolder.textView = (TextView) view.findViewById(adViewBinder.textId);
            nativeViewHolder.ctaView = (TextView) view.findViewById(adViewBinder.ctaId);
            nativeViewHolder.mainImageView = (ImageView) view.findViewById(adViewBinder.mainImageId);
            nativeViewHolder.iconView = (ImageView) view.findViewById(adViewBinder.iconId);
            nativeViewHolder.privacyIconView = (ImageView) view.findViewById(adViewBinder.privacyIconId);
            return nativeViewHolder;
        } catch (ClassCastException exception) {
            return EMPTY;
        }
    }
}
