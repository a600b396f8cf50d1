/*
 * Renders an Audience Network NativeAd into the generic ad frame, acting as an AdViewHolder for
 * one AdProvider. The layout depends on whether SpecialTypeRegistry marks the provider's slot as
 * special. inflateView must run before bindAd, which fills the cached views once and sizes the
 * media view from the cover image. bindAd then places the AdChoices icon by the same slot test and
 * registers clicks by the slot's click mode. Last, it reports an impression and marks the provider
 * as displayed.
 */
package com.wc.wow.futy.clean.ads.core.render.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.config.SpecialTypeRegistry;
import com.wc.wow.futy.clean.ads.prefs.AnalyticsReporter;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.core.render.base.AdProvider;
import com.wc.wow.futy.clean.ads.core.render.base.AdViewHolder;
import com.wc.wow.futy.clean.ads.cache.AdLoadManager;
import com.wc.wow.futy.clean.ads.core.render.mopub.AdPrefs;
import com.wc.wow.futy.clean.ads.core.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeRenderer extends AdViewHolder {

    View rootView;
    FrameLayout adContainer;
    ImageView iconView;
    TextView titleView;
    TextView bodyView;
    MediaView mediaView;
    Button ctaButton;
    FrameLayout imageLayout;
    AdChoicesView adChoicesView;

    public FacebookNativeRenderer(AdProvider provider, Context ctx) {
        super(provider, ctx);
    }

    @Override
    public View inflateView(ViewGroup host) {
        Context hostCtx = host.getContext();
        // The host's Activity context is preferred over the constructor's; a non-Activity host
        // context leaves the field as it was.
        if (hostCtx != null && hostCtx instanceof Activity) {
            this.context = hostCtx;
        }
        this.rootView = LayoutInflater.from(context).inflate(R.layout.ad_layout, host, false);
        FrameLayout frame = this.rootView.findViewById(R.id.ad_container);
        // Special slots get the no-image layout and all others the standard one. Both inflate with
        // attachToRoot true, so adContainer is the ad_container frame itself.
        if (SpecialTypeRegistry.isSpecialType(provider.getSlot())) {
            adContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.facebook_native_ads_no_image, frame, true);
        } else {
            adContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.facebook_native_ads, frame, true);
        }
        // Each lookup gives null when the chosen layout lacks that id.
        iconView = adContainer.findViewById(R.id.nativeAdIcon);
        titleView = adContainer.findViewById(R.id.nativeAdTitle);
        bodyView = adContainer.findViewById(R.id.nativeAdBody);
        mediaView = adContainer.findViewById(R.id.nativeAdMedia);
        ctaButton = adContainer.findViewById(R.id.nativeAdCallToAction);
        imageLayout = adContainer.findViewById(R.id.layout_fb_image);
        return rootView;
    }

    @Override
    public View bindAd(Object ad) {
        NativeAd nativeAd = (NativeAd) ad;
        // Already bound: the button's tag holds the ad.
        if (ctaButton.getTag() != null) {
            return this.rootView;
        }
        // Tagging marks this holder as used, so a later bindAd with any ad returns the earlier
        // view and reports no second impression.
        ctaButton.setTag(nativeAd);
        ctaButton.setText(nativeAd.getAdCallToAction());
        ctaButton.setVisibility(View.VISIBLE);
        titleView.setText(nativeAd.getAdTitle());
        bodyView.setText(nativeAd.getAdBody());
        // An empty or null body hides the view so it takes no space.
        if (TextUtils.isEmpty(nativeAd.getAdBody())) {
            bodyView.setVisibility(View.GONE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
        }
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);

        NativeAd.Image cover = nativeAd.getAdCoverImage();
        int w = cover.getWidth();
        int h = cover.getHeight();
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Media width is the screen width less 16dp, and the height keeps the cover's aspect
        // ratio, capped at a third of the screen height. Example: on a 1080x1920 screen where 16dp
        // is 48px, width is 1032, and a 1200x628 cover gives 1032/1200*628 = 540, under the cap of
        // 640.
        int width = dm.widthPixels - DensityUtil.dpToPx(context, 16);
        int height;
        // The division is in double, so a cover width of 0 gives infinity, which casts to
        // Integer.MAX_VALUE and is then capped. If the cover height is also 0 the result is NaN,
        // which casts to a height of 0.
        height = (int) ((double) width / w * h);
        height = Math.min(height, dm.heightPixels / 3);
        mediaView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        mediaView.setNativeAd(nativeAd);

        // The AdChoices view is created once per holder, 24dp square and aligned to the end.
        if (adChoicesView == null){
            adChoicesView = new AdChoicesView(context, nativeAd, true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 24), DensityUtil.dpToPx(context, 24));
            params.gravity = Gravity.END;
            // Placement follows the same slot test as the layout choice in inflateView: special
            // slots put the icon in the whole container, others put it inside imageLayout.
            if (SpecialTypeRegistry.isSpecialType(provider.getSlot())) {
                adContainer.addView(adChoicesView, params);
            } else {
                imageLayout.addView(adChoicesView, params);
            }
        }

        // Click mode for this slot: 1 or any unknown value makes the whole container clickable, 2
        // limits clicks to the button and the media view, and 3 limits them to the button alone.
        int registerMode = AppPrefs.getClickMode(context, provider.getSlot());
        List<View> clickableViews = new ArrayList<>();
        if (registerMode == 1){
            nativeAd.registerViewForInteraction(adContainer);
        }else if (registerMode == 2){
            clickableViews.add(ctaButton);
            clickableViews.add(mediaView);
            nativeAd.registerViewForInteraction(adContainer, clickableViews);
        }else if (registerMode == 3){
            clickableViews.add(ctaButton);
            nativeAd.registerViewForInteraction(adContainer, clickableViews);
        }else {
            nativeAd.registerViewForInteraction(adContainer);
        }

        // The event is reported before markDisplayed, so its flag is true only if the provider had
        // already been shown before this display.
        AnalyticsReporter.reportNamedEventWithFlag(AdPrefs.impressionEvent, !this.provider.hasNotBeenShown());
        AdLoadManager.markDisplayed(provider);
        return rootView;
    }
}
