/*
 * A ScrollView that passes every change of scroll position, after the normal handling, to one
 * optional OnScrollListener. It reports the new and old horizontal and vertical offsets in pixels.
 * The constructors chain to the three-argument one with defStyle 0.
 */
package com.wc.wow.futy.clean.coomom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class RLScrollView extends ScrollView
{
    private OnScrollListener scrollListener;

    public RLScrollView(Context context)
    {
        this(context, null);
    }

    public RLScrollView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RLScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only one listener is held: setting another replaces it, and null turns the callback off.
        if (scrollListener != null)
        {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener listener)
    {
        this.scrollListener = listener;
    }

    public interface OnScrollListener
    {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
