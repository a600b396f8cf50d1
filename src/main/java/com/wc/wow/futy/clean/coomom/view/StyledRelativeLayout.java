package com.wc.wow.futy.clean.coomom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.util.DensityUtil;

public abstract class StyledRelativeLayout extends RelativeLayout
{
    protected int baseColor;
    protected int minHeight;
    protected int minWidth;
    protected int backgroundResId = -1;
    public boolean hasShadow = false;

    public StyledRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    protected abstract void initView();

    protected void setAttributes(AttributeSet attrs)
    {
        setMinimumHeight(
            DensityUtil.dpToPx(minHeight, getResources()));

        setMinimumWidth(
            DensityUtil.dpToPx(minWidth, getResources()));

        if (backgroundResId != -1 && !isInEditMode())
        {
            setBackgroundResource(backgroundResId);
        }

        setBackgroundAttributes(attrs);
    }

    protected void setBackgroundAttributes(AttributeSet attrs)
    {
        int resId = -1;

        if ((resId = attrs.getAttributeResourceValue(
            XorDecoder.decode(""), XorDecoder.decode(""), -1)) != -1)
        {
            setBackgroundColor(getResources().getColor(resId));
        }
        else
        {
            int colorValue = (int) attrs.getAttributeIntValue(
                XorDecoder.decode(""), XorDecoder.decode(""), -1);
            if (colorValue != -1 && !isInEditMode())
            {
                setBackgroundColor(colorValue);
            }
            else
            {
                setBackgroundColor(baseColor);
            }
        }
    }

    protected int darkenColor(int alpha)
    {
        int red = ((baseColor >> 0x10) & 0xFF);
        int green = ((baseColor >> 8) & 0xFF);
        int blue = ((baseColor >> 0) & 0xFF);
        red = ((red - 0x1e) < 0) ? 0 : (red - 0x1E);
        green = ((green - 0x1e) < 0) ? 0 : (green - 0x1E);
        blue = ((blue - 0x1E) < 0) ? 0 : (blue - 0x1E);
        return Color.argb(alpha, red, green, blue);
    }
}
