/*
 * Renders MoPub static native ads into views built from a MoPubViewBinder's layout and ids.
 * createAdView inflates the binder's layout. renderAdView casts the ad to StaticNativeAd, which is
 * the only type supports admits, then fills a per-view holder with text, images, privacy icon and
 * extras and makes the root visible. setViewBinder must be called before either method, since both
 * read viewBinder.
 */
package com.wc.wow.futy.clean.ads.core.render.mopub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.Preconditions;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.NativeRendererHelper;
import com.mopub.nativeads.StaticNativeAd;

import java.util.WeakHashMap;

public class MoPubNativeRenderer implements MoPubAdRenderer {

    private MoPubViewBinder viewBinder;
    /**
     * Holders are keyed weakly by their root view, so each view's id lookups happen once and the
     * entry is dropped when the view is collected.
     */
    private WeakHashMap<View, MoPubViewHolder> holderCache = new WeakHashMap<>();

    private void setHolderVisibility(MoPubViewHolder holder, int visibility) {
        // Only the EMPTY holder, returned after a view type mismatch, has a null root, so this
        // check skips it.
        if (holder.rootView != null) {
            holder.rootView.setVisibility(visibility);
        }
    }

    private void fillHolder(MoPubViewHolder holder, StaticNativeAd staticAd) {
        NativeRendererHelper.addTextView(holder.titleView , staticAd.getTitle());
        NativeRendererHelper.addTextView(holder.textView, staticAd.getText());
        NativeRendererHelper.addTextView(holder.ctaView, staticAd.getCallToAction());
        NativeImageHelper.loadImageView(staticAd.getMainImageUrl(), holder.mainImageView);
        NativeImageHelper.loadImageView(staticAd.getIconImageUrl(), holder.iconView);
        NativeRendererHelper.addPrivacyInformationIcon(holder.privacyIconView, staticAd.getPrivacyInformationIconImageUrl(), staticAd.getPrivacyInformationIconClickThroughUrl());
    }

    public void renderStaticAd(View view, StaticNativeAd staticAd) {
        MoPubViewHolder nativeViewHolder = holderCache.get(view);
        // The first render of a view builds its holder; later renders of the same view reuse it.
        if (nativeViewHolder == null) {
            nativeViewHolder = MoPubViewHolder.create(view, viewBinder);
            holderCache.put(view, nativeViewHolder);
        }
        fillHolder(nativeViewHolder, staticAd);
        NativeRendererHelper.updateExtras(nativeViewHolder.rootView, viewBinder.extrasIds, staticAd.getExtras());
        setHolderVisibility(nativeViewHolder, View.VISIBLE);
    }

    public void setViewBinder(MoPubViewBinder _viewBinder) {
        viewBinder = _viewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        // attachToRoot is false, so the view comes back unattached and the caller adds it to
        // parent.
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view, BaseNativeAd ad) {
        // Throws ClassCastException for any ad that supports would reject.
        renderStaticAd(view, (StaticNativeAd) ad);
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        Preconditions.checkNotNull(nativeAd);
        return nativeAd instanceof StaticNativeAd;
    }
}
