/*
 * Loads a Facebook Audience Network banner for one spec after checking its unit id. doLoad may
 * substitute a default id when a pref switch is on and the spec id is empty. It takes the first
 * piece of the id, split by the value XorDecoder returns, as the page id, and fails at once unless
 * that equals the application's Facebook app id. Otherwise it logs an Umeng event and loads a
 * rectangle view 250 high. Errors go to the listener and may start a cooldown or block the unit in
 * AdPrefs; isAdUnitUsable reads that block list.
 */
package com.wc.wow.futy.clean.ads.nativeloader;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.ads.prefs.AnalyticsReporter;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.core.render.base.AdLoadListener;
import com.wc.wow.futy.clean.ads.core.render.base.AdLoader;
import com.wc.wow.futy.clean.ads.core.render.base.AdSpec;
import com.wc.wow.futy.clean.ads.cache.AdLoadManager;
import com.wc.wow.futy.clean.ads.core.render.mopub.AdPrefs;
import com.wc.wow.futy.clean.ads.loader.provider.FacebookBannerProvider;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.util.FormatUtils;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

import java.util.HashMap;

public class FacebookBannerLoader extends AdLoader {

    public FacebookBannerLoader(AdSpec spec) {
        super(spec);
    }

    @Override
    public void doLoad(final Context c, final AdLoadListener listener) {
        String adUnitId = spec.getAdUnitId();

        // The substitution happens only when the switch equals 1 and the spec id is empty.
        if (AppPrefs.getFacebookDefaultIdSwitch(c) == 1 && FormatUtils.isEmpty(adUnitId)) {
            adUnitId = "";
        }

        String pageID = XorDecoder.decode("");
        // With an empty id, pageID keeps the value decoded just above; the length check guards
        // against split returning an empty array.
        if (!FormatUtils.isEmpty(adUnitId)) {
            String[] adUnitArray = adUnitId.split(XorDecoder.decode(""));
            if (adUnitArray.length > 0) {
                pageID = adUnitArray[0];
            }
        }

        final FacebookBannerProvider provider = new FacebookBannerProvider(spec);

        // This check runs before any SDK call, so no ad view is created for an id that does not
        // match.
        if (!WowCleanApplication.facebookAppId.equals(pageID)) {
            listener.onLoadFailure(this, provider, XorDecoder.decode(""));
            return;
        }

        // Copied into a final local so the anonymous listener can use it.
        final String finalAdUnitId = adUnitId;

        HashMap<String, String> deviceParam = new HashMap<>();
        deviceParam.put(XorDecoder.decode(""), "");
        MobclickAgent.onEvent(c, XorDecoder.decode(""), deviceParam);


        AdView adView = new AdView(c, finalAdUnitId, AdSize.RECTANGLE_HEIGHT_250);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The listener is told first. Then code 1002 starts the AdPrefs cooldown and code
                // 1203 adds this unit id to the block list, and every error is reported with its
                // code.
                listener.onLoadFailure(FacebookBannerLoader.this, provider, "" + adError.getErrorCode());
                if (adError.getErrorCode() == 1002) {
                    AdPrefs.startCooldown(c);
                } else if (adError.getErrorCode() == 1203) {
                    AdPrefs.addBlockedItem(c, finalAdUnitId);
                }
                AnalyticsReporter.reportNamedEventWithValue(AdPrefs.loadErrorEvent, "" + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The provider stores the Ad object passed to the callback.
                provider.setAd(ad);
                listener.onLoadSuccess(FacebookBannerLoader.this, provider);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Clicks are marked, but this banner loader never marks a display or a dismissal.
                AdLoadManager.markClicked(provider);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
    }

    @Override
    public boolean isAdUnitUsable() {
        return !AdPrefs.isBlockedItem(WowCleanApplication.getInstance(), spec.getAdUnitId());
    }
}
