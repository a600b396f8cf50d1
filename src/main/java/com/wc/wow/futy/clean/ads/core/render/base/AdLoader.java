/*
 * Base for network-specific ad loaders: it holds the AdSpec given at construction and a slot, and
 * load runs the subclass's doLoad only when canLoad allows it.
 */
package com.wc.wow.futy.clean.ads.core.render.base;

import android.content.Context;

import com.wc.wow.futy.clean.coomom.util.FormatUtils;

public abstract class AdLoader {
    protected AdSpec spec;
    protected int slot;

    public AdLoader(AdSpec spec) {
        this.spec = spec;
    }

    public int getSlot() {
        return slot;
    }


    public void setSlot(int slot) {
        this.slot = slot;
    }

    /**
     * canLoad returns true in this base class, so load always calls doLoad unless a subclass
     * overrides canLoad.
     */
    public void load(Context context, AdLoadListener listener) {
        if (canLoad()) {
            doLoad(context, listener);
        }
    }

    public AdSpec getSpec() {
        return spec;
    }

    public abstract void doLoad(Context context, AdLoadListener listener);

    public boolean isAdUnitUsable() {
        return !FormatUtils.isEmpty(spec.getAdUnitId());
    }

    public long getDelay() {
        return 0L;
    }

    public boolean canLoad() {
        return true;
    }
}
