/*
 * Feeds a three-page ViewPager whose middle page holds a clickable tip and whose outer pages are
 * blank layouts, so a swipe in either direction leaves the tip. Each instantiateItem call inflates
 * both layouts, reloads the tip array and takes the next tip from a static index that all adapters
 * share, cycling 0, 1, 2. Clicks on the tip view are forwarded to the OnTipClickListener passed to
 * the constructor.
 */
package com.wc.wow.futy.clean.lock.unlock;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wc.wow.futy.clean.R;

public class UnlockTipPagerAdapter extends PagerAdapter {

    // 轮流显示的提示文案下标
    private static int tipIndex = 0;

    private OnTipClickListener listener;

    private String[] tips;

    private Context context;

    public UnlockTipPagerAdapter(Context context, OnTipClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Fixed at three pages; any other position would get a null view from instantiateItem.
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;

        View emptyLayout = LayoutInflater.from(context).inflate(
                R.layout.unlock_toast_slind_viewpager, null);

        View tipView = LayoutInflater.from(context).inflate(
                R.layout.unlock_clean_tip_view, null);

        tips = context.getResources().getStringArray(R.array.unlock_clean_tip);
        TextView tvTip = (TextView) tipView.findViewById(R.id.tv_tip_content);

        // Keeps the index within 0 to 2, so the tips array needs at least three entries. For
        // example, index 2 shows tip 2 and leaves 3, which the next call resets to 0.
        if (tipIndex == 3)
            tipIndex = 0;
        // The index advances on every instantiateItem call, including calls for blank pages, so
        // the tip on the middle page depends on how many pages were created before it.
        tvTip.setText(tips[tipIndex++ % 3]);

        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTipClick();
            }
        });

        // Each blank page gets a freshly inflated layout, so pages 0 and 2 never share one view.
        switch (position) {
            case 0:
                view = emptyLayout;
                container.addView(view);
                break;
            case 1:
                view = tipView;
                container.addView(view);
                break;
            case 2:
                view = emptyLayout;
                container.addView(view);
                break;
            default:
                view = null;
                break;
        }

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnTipClickListener {

        void onTipClick();

    }
}
