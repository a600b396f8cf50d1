/*
 * Callbacks through which a loader reports that a load started, succeeded with a provider, or
 * failed with an error message.
 */
package com.wc.wow.futy.clean.ads.core.render.base;

public interface AdLoadListener {
    void onLoadStart(AdLoader loader);

    void onLoadSuccess(AdLoader loader, AdProvider provider);

    void onLoadFailure(AdLoader loader, AdProvider provider, String error);
}
