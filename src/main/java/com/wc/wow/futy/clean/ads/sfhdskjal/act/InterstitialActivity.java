/*
 * Shows an ad view full screen. A caller stores a BannerViewHolder with setAdHolder and then calls
 * launch. onCreate moves the holder's view into the ad container, or opens MawwActivity and
 * finishes when there is no holder or no view. The close button finishes the activity. onDestroy
 * reports the dismissal to AdLoadManager with the holder's provider and empties the container,
 * while onResume and onPause report page start and end to Umeng MobclickAgent.
 */
package com.wc.wow.futy.clean.ads.sfhdskjal.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.core.render.base.BannerViewHolder;
import com.wc.wow.futy.clean.ads.cache.AdLoadManager;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.RandomUtils;
import com.wc.wow.futy.clean.manan.MawwActivity;

public class InterstitialActivity extends Activity implements View.OnClickListener {
	private final static String TAG = InterstitialActivity.class.getSimpleName();
	public static final String keyOne = XorDecoder.decode("");
	public static final String keyTwo = XorDecoder.decode("");
	public static final String keyThree = XorDecoder.decode("");
	public static final String keyFour = XorDecoder.decode("");
	/**
	 * Static and shared by every instance, so it must be set before launch. onDestroy does not
	 * clear it, so a later launch reuses the same holder.
	 */
	private static BannerViewHolder adHolder = null;

	private FrameLayout adContainer;

	private void goToMain() {
		Intent intent = new Intent(this, MawwActivity.class);
		startActivity(intent);
		finish();
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, InterstitialActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
		// start this activity without an exception.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static void setAdHolder(BannerViewHolder holder) {
		adHolder = holder;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (adHolder == null) {
			goToMain();
		} else {
			setContentView(R.layout.activity_interstitial);
			findViewById(R.id.close).setOnClickListener(this);

			View adView = adHolder.getView();
			if (adView == null) {
				goToMain();
			} else {
				// A view can have only one parent, and adding one that is still attached throws
				// IllegalStateException, so it is detached first.
				if (adView.getParent() != null) {
					((ViewGroup) adView.getParent()).removeView(adView);
				}
				adContainer = (FrameLayout) findViewById(R.id.ad_container);
				adContainer.addView(adView);

				try {
					DebugLog.logIfEnabled(TAG, "" + RandomUtils.nextRandom());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adHolder != null) {
			// onDestroy checks only the holder, so this report also runs when onCreate went to the
			// main screen because the view was null.
			AdLoadManager.markDismissed(adHolder.provider);
		}
		if (adContainer != null) {
			// Detaches the ad view so that the next onCreate can add it again.
			adContainer.removeAllViews();
		}
		DebugLog.logIfEnabled(TAG, "" + RandomUtils.nextRandom());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(TAG);
		DebugLog.logIfEnabled(TAG, "" + RandomUtils.nextRandom());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(TAG);
		DebugLog.logIfEnabled(TAG, "" + RandomUtils.nextRandom());
	}
}
