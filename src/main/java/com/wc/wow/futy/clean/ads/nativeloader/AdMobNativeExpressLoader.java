/*
 * Loads an AdMob native express ad sized to the screen. doLoad measures the default display width
 * in dp and derives a clamped width and height. It then sets the size and unit id and loads the
 * ad. The callbacks match the banner loader: a load stores the view and then reports success, a
 * failure sends the code as text, closing marks a dismissal and leaving the app marks a click.
 */
package com.wc.wow.futy.clean.ads.nativeloader;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.wc.wow.futy.clean.ads.core.render.base.AdLoadListener;
import com.wc.wow.futy.clean.ads.core.render.base.AdLoader;
import com.wc.wow.futy.clean.ads.core.render.base.AdSpec;
import com.wc.wow.futy.clean.ads.cache.AdLoadManager;
import com.wc.wow.futy.clean.ads.loader.provider.AdmobNativeExpressProvider;
import com.wc.wow.futy.clean.ads.core.util.DensityUtil;

public class AdMobNativeExpressLoader extends AdLoader {

    public AdMobNativeExpressLoader(AdSpec spec) {
        super(spec);
    }

    @Override
    public void doLoad(Context context, final AdLoadListener listener) {
        final NativeExpressAdView ad = new NativeExpressAdView(context);
        String adUnitId = spec.getAdUnitId();
        // Uses the metrics of the default display, so the size follows the whole screen rather
        // than the parent view.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Width is the screen width in dp minus 20, clamped to 280..1200; e.g. a 360 dp screen
        // gives 340.
        int width = DensityUtil.pxToDp(context, dm.widthPixels) - 20;
        if (width < 280) width = 280;
        if (width > 1200) width = 1200;
        // Height is width*159/320 minus 20, using integer division, then clamped to 250..1200. For
        // width 340: 168 - 20 = 148, which is raised to 250. Only a width of 546 or more gives
        // more than 250, and width 1200 gives 576, so the 1200 ceiling is never reached.
        int height = (width * 159 / 320 - 20);
        if (height < 250) height = 250;
        if (height > 1200) height = 1200;
        AdSize adSize = new AdSize(width, height);
        AdRequest request = new AdRequest.Builder().build();
        ad.setAdUnitId(adUnitId);
        ad.setAdSize(adSize);
        // A fresh provider for each load; it is captured by the listener below.
        final AdmobNativeExpressProvider provider = new AdmobNativeExpressProvider(spec);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdLoadManager.markDismissed(provider);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                listener.onLoadFailure(AdMobNativeExpressLoader.this, provider, "" + i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdLoadManager.markClicked(provider);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                provider.setAd(ad);
                listener.onLoadSuccess(AdMobNativeExpressLoader.this, provider);
            }

            @Override
            public void onAdOpened() {
                // Opening is not marked as a display for this format.
                super.onAdOpened();
            }
        });
        ad.loadAd(request);
    }
}
