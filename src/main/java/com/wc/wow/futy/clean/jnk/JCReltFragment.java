/*
 * Shows scanned junk groups in an expandable sticky-header list and plays the cleaning animation.
 * onCreateView builds a JunkListAdapter over the list given to setData. While the fragment is
 * resumed, a StartCleanEvent from postStartCleanEvent runs the cleaning sequence. It scrolls to
 * the first checked item and disables the list. Then, on the UI thread, it copies the adapter's
 * selection flags, records the time, posts a JunkRef for each checked junk, slides the checked
 * rows off to the left and calls JCActivity.openFinishPage. Every junkList entry is cast to
 * MergingJunkGroup.
 */
package com.wc.wow.futy.clean.jnk;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.RandomUtils;
import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;
import com.wc.wow.futy.clean.jnk.model.BaseJunk;
import com.wc.wow.futy.clean.jnk.model.StartCleanEvent;
import com.wc.wow.futy.clean.jnk.model.JunkItem;
import com.wc.wow.futy.clean.jnk.model.JunkRef;
import com.wc.wow.futy.clean.jnk.model.MergingJunkGroup;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class JCReltFragment extends Fragment {
    public ArrayList<BaseJunk> junkList;
    JunkListAdapter adapter;
    private ExpandableStickyListHeadersListView listView;

    /**
     * Static, so it outlives this fragment and is shared by every instance; run() replaces it with
     * the adapter's own array reference when cleaning starts.
     */
    public static boolean[] selectedStates = {false, false, false, false, false};

    /**
     * Assumes adapter positions are each group's junks laid end to end in list order; offset is
     * the position of the current group's first junk. With group sizes 3 and 2, and the first
     * checked junk second in group two, it selects position 3+1=4. A null from isChecked counts as
     * unchecked, and with nothing checked the list is not moved.
     */
    public void scrollToFirstSelected() {
        Boolean state;
        int offset = 0;
        for (int j = 0; j < junkList.size(); j++) {
            MergingJunkGroup junkGroup = ((MergingJunkGroup) junkList.get(j));
            for (int k = 0; k < junkGroup.junks.size(); k++) {
                BaseJunk junk = (BaseJunk) adapter.getItem(offset + k);
                JunkItem item = (JunkItem) junk.getData();
                state = adapter.isChecked(item);
                if (state == null || !state) continue;
                listView.setSelection(offset + k);
                return;
            }
            offset += junkGroup.junks.size();
        }
    }

    private String sourceTag;

    /**
     * Must be called before the view is created, since onCreateView hands junkList to the adapter
     * and iterates it.
     */
    public void setData(ArrayList<BaseJunk> junkList, String sourceTag) {
        this.junkList = junkList;
        this.sourceTag = sourceTag;
    }

    public JCReltFragment() {
    }

    public void postStartCleanEvent() {
        EventBus.getDefault().post(new StartCleanEvent());
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_common_footer, null);
        getActivity().getPackageManager();
        View rootView = paramLayoutInflater.inflate(R.layout.fragment_junk_scan_result, paramViewGroup, false);
        this.listView = ((ExpandableStickyListHeadersListView) rootView.findViewById(R.id.list));
        this.adapter = new JunkListAdapter(getActivity(), this.junkList);

        if (this.listView != null) {
            this.listView.setAdapter(this.adapter);
            this.listView.addFooterView(footerView);
            this.listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
                // The header id identifies the group, so a click toggles that group between
                // collapsed and expanded.
                public void onHeaderClick(StickyListHeadersListView paramHeaderListView, View paramView, int paramInt, long paramLong, boolean paramBoolean) {
                    if (!JCReltFragment.this.listView.isHeaderCollapsed(paramLong))
                        JCReltFragment.this.listView.collapse(paramLong);
                    else {
                        JCReltFragment.this.listView.expand(paramLong);
                    }
                }
            });
            // groups closed by JCActivity (the memory group) start collapsed; header ids are group indexes
            for (int j = 0; j < this.junkList.size(); j++) {
                if (!((MergingJunkGroup) this.junkList.get(j)).attached) this.listView.collapse(j);
            }
        }
        try {
            DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Subscribed only between onResume and onPause, so a StartCleanEvent posted while the fragment
     * is paused does not reach it.
     */
    @Subscribe
    public void onEvent(StartCleanEvent event) {
        scrollToFirstSelected();
        this.listView.setEnabled(false);
        this.listView.post(new Runnable() {
            private void animateSelectedItems() {
                Boolean state;
                // Views are collected once each; if getItemView returns the same view for two
                // items, that view is animated only once.
                final ArrayList itemViews = new ArrayList();
                for (int i = 0; i < JCReltFragment.this.junkList.size(); i++) {
                    MergingJunkGroup junkGroup = (MergingJunkGroup) JCReltFragment.this.junkList.get(i);
                    for (int j = 0; j < junkGroup.junks.size(); j++) {
                        BaseJunk junk = junkGroup.junks.get(j);
                        JunkItem item = (JunkItem) junk.getData();
                        state = adapter.isChecked(item);
                        // Each checked junk gets a JunkRef with state 1 posted to EventBus before
                        // its row is animated.
                        if (state != null && state) {
                            JunkRef cleanRef = new JunkRef();
                            cleanRef.setState(1);
                            cleanRef.setJunk(junk);
                            EventBus.getDefault().post(cleanRef);
                            View itemView = adapter.getItemView(item);
                            if ((itemView != null) && (!itemViews.contains(itemView))) {
                                itemViews.add(itemView);
                            }

                        }
                    }
                }
                Activity activity = getActivity();
                WindowManager windowManager;
                // Once the fragment is detached, the application context's window manager supplies
                // the screen width instead.
                if (activity == null) {
                    windowManager = (WindowManager) WowCleanApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
                } else {
                    windowManager = activity.getWindowManager();
                }
                int screenWidth = windowManager.getDefaultDisplay().getWidth();
                // each further view starts sliding 200 px later
                final int slideEnd = screenWidth + (itemViews.size() - 1) * 200;
                // Example: width 1080 and 3 views give slideEnd 1080+2*200 = 1480. View n shifts
                // by value-n*200 once that is positive, so the last view travels exactly the
                // screen width. With no views, slideEnd is width-200, and the animator still runs
                // to the end and opens the finish page.
                final ValueAnimator slideAnimator = ValueAnimator.ofInt(new int[]{0, slideEnd});
                slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = ((Integer) animation.getAnimatedValue()).intValue();
                        for (int n = 0; n < itemViews.size(); n++) {
                            int shift = value - n * 200;
                            if (shift > 0) {
                                View itemView = (View) itemViews.get(n);
                                if (itemView != null)
                                    itemView.setTranslationX(-shift);
                            }
                        }
                        // The animated value reaches slideEnd on the final frame; that is where
                        // the animator is cancelled and the finish page opened.
                        if (value >= slideEnd) {
                            slideAnimator.cancel();
                            openFinishPage();
                        }

                    }

                });
                // Duration grows with the number of views and shrinks on wider screens:
                // 100000/1080*3+500 gives about 777 ms, and with no views it is 500 ms.
                long duration = (long) (100000.0F / screenWidth * itemViews.size() + 500.0F);
                slideAnimator.setDuration(duration);
                slideAnimator.start();
            }

            final void openFinishPage() {
                JCActivity.openFinishPage(false);
            }

            public void run() {
                // Publishes the adapter's selection array through the static field before the rows
                // slide away.
                selectedStates = adapter.selectedStates;
                Activity localActivity = getActivity();
                if (localActivity != null) {
                    // Stores the current wall-clock time through AppInfoUtils; skipped if the
                    // fragment has been detached.
                    AppInfoUtils.saveLong(localActivity, System.currentTimeMillis());
                }
                animateSelectedItems();
            }
        });
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        // The isRegistered checks keep register and unregister balanced across repeated
        // pause/resume cycles, since EventBus rejects registering the same subscriber twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
    }
}
