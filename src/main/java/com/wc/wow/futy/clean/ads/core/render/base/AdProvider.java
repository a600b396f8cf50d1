/*
 * Holds one loaded ad object with its spec, slot, load time and show time, and renders it through
 * an AdViewHolder that the subclass builds. attachAd and showAd both go through createHolderAt,
 * which sets the slot before createHolder runs, and both call inflateView before bindAd. attachAd
 * stacks the new view on top of the container and cross-fades the older views out.
 */
package com.wc.wow.futy.clean.ads.core.render.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Comparator;

public abstract class AdProvider {
    protected AdSpec spec;
    protected long shownAt;
    protected long loadedAt;
    protected int slot;
    protected Object ad;

    public AdProvider(AdSpec adSpec) {
        spec = adSpec;
    }

    /**
     * Returns the container itself, not the ad view. When bindAd returns null, as the interstitial
     * holders do, nothing is added and the container comes back unchanged.
     */
    public View attachAd(int destSlot, ViewGroup container) {
        AdViewHolder holder = createHolderAt(container.getContext(), destSlot);
        holder.inflateView(container);
        View newView = holder.bindAd(ad);
        if (newView != null) {
            // 1. add new ad view to top
            container.addView(newView, new ViewGroup.LayoutParams(-1, -1));
            int adViewCount = container.getChildCount();
            // With only one child there is nothing to fade from, so the new view stays as it was
            // added, with no animation.
            if (adViewCount > 1) {
                View previous = container.getChildAt(adViewCount - 2);
                if (previous != newView) {
                    // cross-fade from the previous view, then drop the older views
                    ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float progress = (Float) animation.getAnimatedValue();
                            previous.setAlpha(1 - progress);
                            newView.setAlpha(progress);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Removes index 0 until one child remains. With children [old, new],
                            // only the topmost new view is left.
                            while (container.getChildCount() > 1) {
                                container.removeViewAt(0);
                            }
                        }
                    });
                    animator.setDuration(1000);
                    animator.start();
                }
            }
        }
        return container;
    }

    protected abstract AdViewHolder createHolder(Context context);

    /**
     * Sets the slot first because createHolder may read it; FacebookNativeProvider chooses its
     * renderer from the slot.
     */
    public AdViewHolder createHolderAt(Context context, int slot) {
        setSlot(slot);
        return createHolder(context);
    }


    /**
     * Inflates with no parent and returns whatever bindAd returns: the root view for banner
     * holders, or null for interstitial holders, which show the ad instead.
     */
    public Object showAd(int slot, Context context) {
        AdViewHolder holder = createHolderAt(context, slot);
        holder.inflateView(null);
        return holder.bindAd(ad);
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setLoadedAt(long loadedAt) {
        this.loadedAt = loadedAt;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }

    public boolean isExpired() {
        return false;
    }

    public void setShownAt(long shownAt) {
        this.shownAt = shownAt;
    }

    /**
     * shownAt starts at 0, so a provider counts as unshown until setShownAt stores a nonzero
     * value.
     */
    public boolean hasNotBeenShown() {
        return shownAt == 0;
    }

    public AdSpec getSpec() {
        return spec;
    }

    public long getShownAt() {
        return shownAt;
    }

    /**
     * Orders providers by ascending shownAt, so unshown providers (shownAt 0) sort ahead of any
     * provider with a positive show time.
     */
    public static final Comparator<AdProvider> SHOWN_AT_ORDER = new Comparator<AdProvider>() {
        @Override
        public int compare(AdProvider o1, AdProvider o2) {

            return o1.getShownAt() == o2.getShownAt() ? 0 : o1.getShownAt() > o2.getShownAt() ? 1 : -1;
        }
    };
    public int getSlot() {
        return slot;
    }
}
