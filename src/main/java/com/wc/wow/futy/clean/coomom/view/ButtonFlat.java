/*
 * A flat variant of TextButton with a transparent background, an 88x36 dp minimum size, a ripple
 * step of 6 px per frame, and text and ripple colors from XorDecoder. Its onDraw paints the ripple
 * directly on the view's canvas rather than through a bitmap snapshot. After release the ripple
 * grows on every frame, then resets once it reaches the width, firing the click listener if
 * clickOnRipple is set.
 */
package com.wc.wow.futy.clean.coomom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

public class ButtonFlat extends TextButton
{
    public ButtonFlat(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void initView()
    {
        // initView replaces TextButton's version and does not call super. The label must still be
        // created here because applyAttributes uses it straight after construction.
        label = new TextView(getContext());
        minHeight = 36;
        minWidth = 88;
        rippleSpeed = 6.0f;
        textColor = Color.parseColor(XorDecoder.decode(""));
        backgroundResId = R.drawable.background_transparent;
        rippleColor = Color.parseColor(XorDecoder.decode(""));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {

        // A rippleX of -1 means there is no ripple to draw.
        if (rippleX != -1)
        {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            if (rippleColor == null)
            {
                paint.setColor(Color.parseColor(XorDecoder.decode("")));
            } else
            {
                paint.setColor(rippleColor);
            }
            canvas.drawCircle(rippleX, rippleY, rippleRadius, paint);
            // Growth starts only after release: a touch sets the radius exactly to
            // height/radiusDivisor, and ACTION_UP adds 1 to push it past that. With a height of 36
            // px and a divisor of 2 the threshold is 18; after release the radius is 19, then 25,
            // 31 and so on until it reaches getWidth().
            if (rippleRadius > getHeight() / radiusDivisor)
            {
                rippleRadius += rippleSpeed;
            }
            if (rippleRadius >= getWidth())
            {
                rippleX = -1;
                rippleRadius = -1;
                rippleRadius = getHeight() / radiusDivisor;
                if (isEnabled() && clickOnRipple && clickListener != null)
                {
                    clickListener.onClick(this);
                }
            }
        }
        // Invalidating on every draw keeps frames coming, so the animation advances without a
        // timer.
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color)
    {
        super.setBackgroundColor(color);
        // Changing the background resets the ripple color unless hasCustomColor is set.
        if (!hasCustomColor)
        {
            rippleColor = Color.parseColor(XorDecoder.decode(""));
        }
    }
}
