/*
 * Shows the completion screen after a cleaning or boosting task, which concrete subclasses tailor
 * through a title, a result type and an analytics event id. onCreate reads the source extra, binds
 * the views, starts a two-second shrink-and-fade of the completed banner, preloads ad slots and
 * reports an analytics event. The stored source decides, through hasSource, which ad slots are
 * loaded, shown and released, so onCreate, the animation callback, the exit path and onDestroy all
 * depend on it. The result-type slot fills the ad container on each resume, slot 11 may follow the
 * banner animation, and slot 13 may follow leaving by back or home.
 */
package com.wc.wow.futy.clean.manan;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.ads.prefs.AnalyticsReporter;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.LocationInfoBean;
import com.wc.wow.futy.clean.ads.sfhdskjal.service.AdCaService;
import com.wc.wow.futy.clean.ads.cache.AdLoadManager;
import com.wc.wow.futy.clean.bot.AnimationEndAdapter;
import com.wc.wow.futy.clean.bot.PhoBstActivity;
import com.wc.wow.futy.clean.coomom.RandomUtils;
import com.wc.wow.futy.clean.jnk.JCActivity;
import com.wc.wow.futy.clean.lock.manager.LockManager;

import java.util.HashMap;

public abstract class ResultActivity extends Activity implements View.OnClickListener{
    private ImageView finishIcon;
    private TextView summaryView;
    private TextView detailView;
    private TextView homeButton;//Home
    private ImageView returnButton;//Back
    private LinearLayout moveLayout;
    private TextView junkSizeView;
    private TextView junkDescriptionView;
    private TextView totalSizeView;
    private TextView phoneTotalView;
    private FrameLayout adContainer;
    private LinearLayout junkFinishLayout;
    private LinearLayout phoneBoostLayout;
    /**
     * Read once in onCreate before any hasSource call; if it changed later, the slot 11 load in
     * onCreate and the release in onDestroy could stop matching.
     */
    private String source;
    private RelativeLayout completedLayout;

    /**
     * Title string resource shown at the top of the screen.
     * @return
     */
    abstract public int getTitleResId();

    /**
     * Result type; also the ad slot shown in the ad container.
     * @return
     */
    abstract public int getResultType();

    /**
     * Analytics event id reported when the screen is created.
     * @return
     */
    abstract public String getAnalyticsName();

    /**
     * When the just-cleaned boolean extra is true, the description shows a fixed tip and the size
     * view is hidden; otherwise the size view shows a string extra and the description keeps its
     * layout text.
     */
    private void showResultText(Bundle savedInstanceState){
        boolean justCleaned = getIntent().getBooleanExtra(XorDecoder.decode(""), false);
        if(justCleaned){
            junkDescriptionView.setText(R.string.justcleaned_tip);
            junkSizeView.setVisibility(View.GONE);
        }else {
            junkSizeView.setText(getIntent().getStringExtra(XorDecoder.decode("")));
        }
    }

    /**
     * Returns true only when the keyguard ad switch is on and the lock manager is not enabled;
     * showExitAd requires the opposite as its last condition.
     */
    private boolean shouldShowAd(Context context){
        if(!AdSwitches.isKeyguardSwitchOn(getApplicationContext())) return false;
        if(LockManager.getInstance().isEnabled(getApplicationContext()))return false;
        return true;
    }

    /**
     * Binds every view and click listener, then hides one feature layout by result type: type 4
     * hides the junk-clean layout and type 3 hides the phone-boost layout, while any other type
     * keeps both.
     */
    private void initViews(){
        TextView titleView = (TextView) findViewById(R.id.txtTitle);
        titleView.setText(getTitleResId());
        finishIcon = (ImageView)findViewById(R.id.finish_icon);
        junkSizeView = (TextView) findViewById(R.id.scan_junk_size);
        junkDescriptionView = (TextView) findViewById(R.id.scan_junk_size_description);
        totalSizeView = (TextView)findViewById(R.id.total_size);
        phoneTotalView = (TextView)findViewById(R.id.phone_total_size);

        summaryView = (TextView) findViewById(R.id.text_view1);
        detailView = (TextView) findViewById(R.id.text_view2);
        homeButton = (TextView) findViewById(R.id.return_home_page);
        returnButton = (ImageView) findViewById(R.id.imgReturn);

        homeButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);

        moveLayout = (LinearLayout)findViewById(R.id.completed_move);
        adContainer = (FrameLayout)findViewById(R.id.ad_container) ;
        junkFinishLayout = (LinearLayout) findViewById(R.id.junk_clean_finish_layout);
        junkFinishLayout.setOnClickListener(this);
        phoneBoostLayout = (LinearLayout) findViewById(R.id.phone_boost_layout);
        phoneBoostLayout.setOnClickListener(this);

        completedLayout = (RelativeLayout)findViewById(R.id.completed_layout);
        if (getResultType() == 4){
            junkFinishLayout.setVisibility(View.GONE);
        }else if (getResultType() == 3){
            phoneBoostLayout.setVisibility(View.GONE);
        }
        // Must come after completedLayout is bound, because the animator targets that view.
        playExitAnimation();
    }

    private void playExitAnimation(){
        // Alpha holds at 1 for the first 30% (600 ms of 2000), then fades linearly to 0.1 by the
        // end.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe(
                View.ALPHA,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.3f, 1f),
                Keyframe.ofFloat(1f, 0.1f)
        );

        // Both scales pop to 1.1 at 20% (400 ms), settle back to 1.0 at 30% (600 ms), shrink to
        // 0.4 at 70% (1400 ms) and reach 0.1 at 2000 ms, so the banner grows briefly before
        // shrinking away.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(
                View.SCALE_X,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(0.2f, 1.1f),
                Keyframe.ofFloat(0.3f, 1.0f),
                Keyframe.ofFloat(0.7f, 0.4f),
                Keyframe.ofFloat(1f, 0.1f)
        );

        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(
                View.SCALE_Y,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(0.2f, 1.1f),
                Keyframe.ofFloat(0.3f, 1.0f),
                Keyframe.ofFloat(0.7f, 0.4f),
                Keyframe.ofFloat(1f, 0.1f)
        );

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(completedLayout, alpha, scaleX, scaleY);
        objectAnimator.setDuration(2000);
        objectAnimator.addListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After the animation, the slot 11 ad is requested when the result-interstitial
                // switch is on, or when hasSource is false; in every other case the banner is
                // simply hidden.
                if(AdSwitches.isResultInterstitialOn(getApplicationContext())){
                    AdCaService.showAd(11, getApplicationContext(), new AdLoadManager.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            // Releasing and reloading on dismiss leaves a fresh slot 11 ad ready
                            // for the next result screen.
                            AdCaService.releaseSlot(11);
                            AdCaService.loadSlot(11);
                            completedLayout.setVisibility(View.GONE);
                        }
                    });
                    // Hides the banner 500 ms after the show request whether or not the ad has
                    // been dismissed; the later hide in the dismiss callback has no further effect
                    // if the banner is already gone.
                    completedLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            completedLayout.setVisibility(View.GONE);
                        }
                    }, 500);
                }else if(!hasSource()){
                    AdCaService.showAd(11, getApplicationContext(), new AdLoadManager.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            AdCaService.releaseSlot(11);
                            AdCaService.loadSlot(11);
                            completedLayout.setVisibility(View.GONE);
                        }
                    });
                    completedLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            completedLayout.setVisibility(View.GONE);
                        }
                    }, 500);
                } else {
                    // With no ad requested, the banner is hidden on the view's next message-queue
                    // pass instead of at once.
                    completedLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            completedLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        objectAnimator.start();
    }

    /**
     * Shows the slot 13 ad whenever the exit-ad switch is on; on dismiss the slot is released and
     * reloaded so the next exit finds one ready.
     */
    private void showExitAd(){
        if(AdSwitches.isExitAdSwitchOn(getApplicationContext())) {
            AdCaService.showAd(13, getApplicationContext(), new AdLoadManager.DismissCallback() {
                @Override
                public void onDismiss() {
                    AdCaService.releaseSlot(13);
                    AdCaService.loadSlot(13);
                }
            });
        } else if (hasSource() && (AdSwitches.getKeyguardSwitchState(getApplicationContext())!=2 || AppPrefs.isKeyguardEnabled(getApplicationContext())) && (AdSwitches.getUnlockCleanSwitchState(getApplicationContext())!=2 || AppPrefs.isUnlockCleanEnabled(getApplicationContext())) && (AdSwitches.getShortcutSwitchState(getApplicationContext())!=2 || AppPrefs.isShortcutEnabled(getApplicationContext())) && (AdSwitches.getNotificationSwitchState(getApplicationContext())!=2 || AppPrefs.isNotificationEnabled(getApplicationContext())) && (AdSwitches.getAppCleanSwitchState(getApplicationContext())!=2 || AppPrefs.isAppCleanEnabled(getApplicationContext())) && !shouldShowAd(getApplicationContext())){
            // Reached only when hasSource is true and shouldShowAd is false; each of the five
            // feature pairs passes unless its switch state is 2 while its matching preference is
            // off. Example: keyguard state 2 with the keyguard preference on passes, state 2 with
            // it off blocks the ad, and any state other than 2 passes whatever the preference.
            AdCaService.showAd(13, getApplicationContext(), new AdLoadManager.DismissCallback() {
                @Override
                public void onDismiss() {
                    AdCaService.releaseSlot(13);
                    AdCaService.loadSlot(13);
                }
            });
        }
    }

    /**
     * True unless the source extra matches one of the excluded values.
     * @return boolean
     */
    private boolean hasSource(){
        // onCreate and onDestroy both branch on this result to load and release slot 11, so it
        // must give the same answer for the whole life of the activity.
        return !XorDecoder.decode("").equals(source) && !XorDecoder.decode("").equals(source);
    }

    /**
     * Opens MawwActivity, requests the exit ad, then lets the default handling finish this screen;
     * the back arrow and home button also come through here.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MawwActivity.class));
        showExitAd();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgReturn:
            case R.id.return_home_page:
                onBackPressed();
                break;
            // The junk-clean and phone-boost layouts open that feature with a fixed extra and
            // finish directly, bypassing onBackPressed, so this path neither launches MawwActivity
            // nor requests the exit ad.
            case R.id.junk_clean_finish_layout:
                Intent i = new Intent(this, JCActivity.class);
                i.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
                startActivity(i);
                finish();
                break;
            case R.id.phone_boost_layout:
                Intent i1 = new Intent(this, PhoBstActivity.class);
                i1.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
                startActivity(i1);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);

        if(null != getIntent()){
            // Read before the hasSource checks below; it stays null when the intent has no such
            // extra.
            source = getIntent().getStringExtra(XorDecoder.decode(""));
        }
        initViews();
        showResultText(savedInstanceState);
        // Preloads the result-type slot for onResume, slot 11 only when hasSource is false, and
        // slot 13 for the exit path; onDestroy releases the same set.
        AdCaService.loadSlot(getResultType());
        if(!hasSource()) {
            AdCaService.loadSlot(11);
        }
        AdCaService.loadSlot(13);

        // The event carries the location and the event name mapped from the result type, and is
        // filed under the subclass's analytics id.
        LocationInfoBean locationInfo = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(XorDecoder.decode(""), locationInfo.getLocation());
        map.put(XorDecoder.decode(""), AnalyticsReporter.getEventName(getResultType()));
        MobclickAgent.onEvent(this, this.getAnalyticsName(), map);
        // Logging is wrapped so that an exception there cannot abort onCreate once setup is done.
        try {
            DebugLog.logIfEnabled(XorDecoder.decode(""), ""+ RandomUtils.nextRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release conditions mirror the loads in onCreate, so each slot loaded there is released
        // once here.
        AdCaService.releaseSlot(getResultType());
        if(!hasSource()) {
            AdCaService.releaseSlot(11);
        }
        AdCaService.releaseSlot(13);
        DebugLog.logIfEnabled(XorDecoder.decode(""), ""+ RandomUtils.nextRandom());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Session pause and page end pair with the resume and page start in onResume, giving
        // per-screen timing.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        DebugLog.logIfEnabled(XorDecoder.decode(""), ""+ RandomUtils.nextRandom());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // Fills the container again on every resume, using the result-type slot preloaded in
        // onCreate.
        AdCaService.showAdIn(getResultType(), adContainer);
        DebugLog.logIfEnabled(XorDecoder.decode(""), ""+ RandomUtils.nextRandom());
    }
}
