/*
 * Shows junk scan progress: four progress views spin from view creation until onDestroyView, and
 * five size labels are refreshed from the scanned groups. setJunkItems supplies the groups. Each
 * GroupSizesChangedEvent, posted by postGroupSizesChanged, makes label j show group j through
 * JunkSizeFormatter. The fragment is subscribed to EventBus from onResume until onStop, and events
 * that arrive before any groups are set are ignored.
 */
package com.wc.wow.futy.clean.jnk;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.RandomUtils;
import com.wc.wow.futy.clean.coomom.util.JunkSizeFormatter;
import com.wc.wow.futy.clean.jnk.model.BaseJunk;
import com.wc.wow.futy.clean.jnk.model.GroupSizesChangedEvent;
import com.wc.wow.futy.clean.jnk.model.MergingJunkGroup;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JCScnFragment extends Fragment {
    private ArrayList<BaseJunk> junkItems;
    private View rootView;
    /**
     * Label order is group order: index j is filled from junkItems entry j, so the views bound
     * here must follow the order of the groups.
     */
    private TextView[] sizeViews = new TextView[5];
    /**
     * Every started spinner is kept here so onDestroyView can cancel it.
     */
    private ArrayList<ObjectAnimator> progressAnimators = new ArrayList<ObjectAnimator>();


    private View findView(int id) {
        return rootView.findViewById(id);
    }

    static void postGroupSizesChanged() {
        EventBus.getDefault().post(new GroupSizesChangedEvent());
    }

    /**
     * Runs from onCreateView after rootView is inflated, since findView reads rootView, and starts
     * the spinners once the labels are bound.
     */
    private void bindViews() {
        sizeViews[0] = ((TextView) findView(R.id.cache_size));
        sizeViews[1] = ((TextView) findView(R.id.spare_apk_size));
        sizeViews[2] = ((TextView) findView(R.id.residual_files_size));
        sizeViews[3] = ((TextView) findView(R.id.ad_files_size));
        sizeViews[4] = ((TextView) findView(R.id.mem_boost_cache_size));
        startProgressAnimations();
    }


    public void setJunkItems(ArrayList<BaseJunk> junkItems) {
        this.junkItems = junkItems;
    }

    public void startProgressAnimations() {
        // Each progress view gets an animator on the property named by the decoded string, running
        // from 0 to 360 in 600 ms at a constant rate and restarting until cancelled.
        ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(findView(R.id.scan_cache_progress), XorDecoder.decode(""), new float[] { 0.0F, 360.0F });
        localObjectAnimator.setDuration(600L);
        localObjectAnimator.setInterpolator(new LinearInterpolator());
        localObjectAnimator.setRepeatMode(android.animation.ValueAnimator.RESTART);
        localObjectAnimator.setRepeatCount(android.animation.ValueAnimator.INFINITE);
        localObjectAnimator.start();
        progressAnimators.add(localObjectAnimator);
        localObjectAnimator = ObjectAnimator.ofFloat(findView(R.id.scan_apk_progress),  XorDecoder.decode(""), new float[] { 0.0F, 360.0F });
        localObjectAnimator.setDuration(600L);
        localObjectAnimator.setInterpolator(new LinearInterpolator());
        localObjectAnimator.setRepeatMode(android.animation.ValueAnimator.RESTART);
        localObjectAnimator.setRepeatCount(android.animation.ValueAnimator.INFINITE);
        localObjectAnimator.start();
        progressAnimators.add(localObjectAnimator);

        localObjectAnimator = ObjectAnimator.ofFloat(findView(R.id.scan_residual_progress), XorDecoder.decode(""), new float[] { 0.0F, 360.0F });
        localObjectAnimator.setDuration(600L);
        localObjectAnimator.setInterpolator(new LinearInterpolator());
        localObjectAnimator.setRepeatMode(android.animation.ValueAnimator.RESTART);
        localObjectAnimator.setRepeatCount(android.animation.ValueAnimator.INFINITE);
        localObjectAnimator.start();
        progressAnimators.add(localObjectAnimator);

        localObjectAnimator = ObjectAnimator.ofFloat(findView(R.id.scan_mem_cache_progress), XorDecoder.decode(""), new float[] { 0.0F, 360.0F });
        localObjectAnimator.setDuration(600L);
        localObjectAnimator.setInterpolator(new LinearInterpolator());
        localObjectAnimator.setRepeatMode(android.animation.ValueAnimator.RESTART);
        localObjectAnimator.setRepeatCount(android.animation.ValueAnimator.INFINITE);
        localObjectAnimator.start();
        progressAnimators.add(localObjectAnimator);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The instance, and with it junkItems, survives configuration changes, but the view is
        // inflated again. Each time, bindViews rebinds the labels and starts a fresh set of
        // spinners.
        setRetainInstance(true);
        rootView = inflater.inflate(R.layout.fragment_junk_scan, container, false);
        bindViews();
        DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        return rootView;
    }

    /**
     * Delivered on the main thread; each label update is still queued on its own view through
     * post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupSizesChangedEvent event) {
        if (this.junkItems != null){
            for (int j = 0;j < this.sizeViews.length;j++){
                final TextView sizeView = this.sizeViews[j];
                // Returns from the whole method at the first missing group: with 3 groups, only
                // labels 0 to 2 change.
                if (this.junkItems.size() <= j)
                    return;
                final MergingJunkGroup group = (MergingJunkGroup)this.junkItems.get(j);
                sizeView.post(new Runnable()
                {
                    public void run()
                    {
                        // The label's current text is passed to the formatter along with the group
                        // and the activity.
                        sizeView.setText(JunkSizeFormatter.formatGroupSize(group, sizeView.getText().toString(), getActivity()));
                    }
                });
            }
        }
    }

    /**
     * Cancels the spinners along with the view so they stop animating detached views; clearing the
     * list lets the next onCreateView start its own set.
     */
    public void onDestroyView() {
        super.onDestroyView();
        for (ObjectAnimator animator : progressAnimators) {
            animator.cancel();
        }
        progressAnimators.clear();
    }

    public void onResume() {
        super.onResume();
        // Guarded so that resuming again without an intervening onStop does not register twice,
        // which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
    }

    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
    }

}
