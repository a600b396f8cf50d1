/*
 * Immutable set of layout and view ids that MoPubNativeRenderer and MoPubViewHolder read to
 * inflate an ad view and find its children. The Builder takes the layout id up front. Each
 * with-method sets one id and returns the builder for chaining, and build copies the values into a
 * new binder.
 */
package com.wc.wow.futy.clean.ads.core.render.mopub;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MoPubViewBinder {

    /**
     * Package-private, so the renderer and holder in this package read the ids directly; any id
     * never set on the builder stays 0.
     */
    final int ctaId;
    final Map<String, Integer> extrasIds;
    final int iconId;
    final int layoutId;
    final int mainImageId;
    final int privacyIconId;
    final int textId;
    final int titleId;

    public static final class Builder {
        private int ctaId;
        private Map<String, Integer> extrasIds = Collections.emptyMap();
        private int iconId;
        private final int layoutId;
        private int mainImageId;
        private int privacyIconId;
        private int textId;
        private int titleId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
            // Replaces the empty-map default with a mutable map. The binder built from this
            // builder keeps a reference to this same map instance, not a copy.
            this.extrasIds = new HashMap<>();
        }

        public final Builder withTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public final MoPubViewBinder build() {
            return new MoPubViewBinder(this);
        }

        public final Builder withTextId(int textId) {
            this.textId = textId;
            return this;
        }

        public final Builder withCtaId(int ctaId) {
            this.ctaId = ctaId;
            return this;
        }

        public final Builder withMainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        public final Builder withIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }
    }

    private MoPubViewBinder(Builder builder) {
        this.layoutId = builder.layoutId;
        this.titleId = builder.titleId;
        this.textId = builder.textId;
        this.ctaId = builder.ctaId;
        this.mainImageId = builder.mainImageId;
        this.iconId = builder.iconId;
        this.privacyIconId = builder.privacyIconId;
        this.extrasIds = builder.extrasIds;
    }
}
