/*
 * Tests how screens get ads from AdCaService. The support service's start chain reaches
 * AdCaService, and a banner marked loaded for slot 1 is placed into a caller's container. An
 * interstitial slot refuses a banner but opens InterstitialActivity for a native ad, calling the
 * dismiss callback only when that screen is destroyed. With no ad, the interstitial screen falls
 * back to home. Each test releases the slots it used.
 */
package com.wc.wow.futy.clean.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.cache.AdLoadManager;
import com.wc.wow.futy.clean.ads.config.TypeKeyResolver;
import com.wc.wow.futy.clean.ads.core.render.base.AdProvider;
import com.wc.wow.futy.clean.ads.core.render.base.AdSpec;
import com.wc.wow.futy.clean.ads.loader.provider.AdmobBannerProvider;
import com.wc.wow.futy.clean.ads.loader.provider.FacebookNativeProvider;
import com.wc.wow.futy.clean.ads.sfhdskjal.act.InterstitialActivity;
import com.wc.wow.futy.clean.ads.sfhdskjal.db.AdDatabaseHelper;
import com.wc.wow.futy.clean.ads.sfhdskjal.db.AdItem;
import com.wc.wow.futy.clean.ads.sfhdskjal.service.AdCaService;
import com.wc.wow.futy.clean.coomom.WowCleanSupportService;
import com.wc.wow.futy.clean.manan.MawwActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens' ad calls through AdCaService's one AdLoadManager. The ad plan database has a hidden name (""), which
 * the framework refuses; ShadowAdDatabase stands in for it as an empty one, so the slots take RequestPlanner's
 * default plans. Ads get into the cache the way a finished load puts them there (AdLoadManager.markLoaded).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdCaServiceTest.ShadowAdDatabase.class)
public class AdCaServiceTest {

    @Implements(AdDatabaseHelper.class)
    public static class ShadowAdDatabase {
        @Implementation
        protected List<AdItem> queryItems(int sort) {
            return new ArrayList<>();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    // the spec a slot's default plan gives for a network (subtype) and format (kind)
    private static AdSpec spec(int slot, int subtype, int kind) {
        AdSpec spec = new AdSpec();
        spec.setSubtype(subtype);
        spec.setKind(kind);
        // The ad unit id comes from the app's own key resolver for an AdItem with this slot,
        // network and format, so the spec matches what the slot's plan would request.
        spec.setAdUnitId(TypeKeyResolver.resolveKey(new AdItem(slot, subtype, kind)));
        return spec;
    }

    @After
    public void tearDown() {
        // The holder is static; clearing it keeps an ad from one test from reaching the screen in
        // another.
        InterstitialActivity.setAdHolder(null);
    }

    @Test
    public void supportServiceStartsTheAdServiceWhichKeepsPreloadingAndTheHomeSlotShowsACachedBanner() {
        // create is expected to throw part way through; the test needs only the services started
        // before that point.
        try {
            Robolectric.buildService(WowCleanSupportService.class).create();
        } catch (NullPointerException stoppedAt88) {
            // WowCleanSupportService.java:88 (AppInfoUtils.getPrefValue's hidden type names give null), after :68-70
        }
        Intent start;
        // Drains started services until AdCaService appears. If it never started, the queue runs
        // out, and getComponent on null fails the test.
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!start.getComponent().getClassName().equals(AdCaService.class.getName()));
        Robolectric.buildService(AdCaService.class, start).create().startCommand(0, 1);
        // Advances the main looper eleven seconds, so work the service posted at start runs before
        // the test fills the cache.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        AdProvider banner = new AdmobBannerProvider(spec(1, 11, 1));
        AdView adView = new AdView(app);
        banner.setAd(adView);
        AdLoadManager.markLoaded(1, banner);
        FrameLayout container = new FrameLayout(app);
        // showAdIn succeeds and adds one wrapper view whose ad_container holds the very AdView
        // that was cached.
        assertTrue(AdCaService.showAdIn(1, container));
        assertEquals(1, container.getChildCount());
        assertEquals(adView, ((ViewGroup) container.getChildAt(0).findViewById(R.id.ad_container)).getChildAt(0));
        AdCaService.releaseSlot(1);
    }

    @Test
    public void interstitialSlotSkipsABannerAndShowsAFacebookNativeFullScreenUntilClosed() {
        AdProvider banner = new AdmobBannerProvider(spec(11, 11, 2));
        banner.setAd(new AdView(app));
        AdLoadManager.markLoaded(11, banner);
        final int[] closed = {0};
        AdLoadManager.DismissCallback onClose = new AdLoadManager.DismissCallback() {
            @Override
            public void onDismiss() {
                closed[0]++;
            }
        };
        // Slot 11 holds only a banner, which this path does not show, so showAd returns false and
        // no activity starts.
        assertFalse(AdCaService.showAd(11, app, onClose));
        assertNull(shadowOf(app).getNextStartedActivity());

        AdProvider nativeAd = new FacebookNativeProvider(spec(10, 2, 3));
        nativeAd.setAd(new NativeAd(app, ""));
        AdLoadManager.markLoaded(10, nativeAd);
        // A Facebook native ad in slot 10 is shown full screen through InterstitialActivity,
        // started from the application context.
        assertTrue(AdCaService.showAd(10, app, onClose));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<InterstitialActivity> controller = Robolectric.buildActivity(InterstitialActivity.class, started).setup();
        Activity screen = controller.get();
        assertNotNull(screen.findViewById(R.id.ad_container).findViewById(R.id.nativeAdCallToAction));
        // Tapping close only finishes the screen. The dismiss count stays 0 until the controller
        // drives the screen through pause, stop and destroy, and then the callback fires once.
        screen.findViewById(R.id.close).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(0, closed[0]);
        controller.pause().stop().destroy();
        assertEquals(1, closed[0]);
        AdCaService.releaseSlot(10);
        AdCaService.releaseSlot(11);
    }

    @Test
    public void interstitialScreenWithoutAnAdOpensHome() {
        // Built with no intent and no held ad, the screen starts MawwActivity and finishes itself
        // during setup.
        Activity screen = Robolectric.buildActivity(InterstitialActivity.class).setup().get();
        assertEquals(MawwActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
