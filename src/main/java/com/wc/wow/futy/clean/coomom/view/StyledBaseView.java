/*
 * Base class for the ripple buttons: a RelativeLayout whose subclasses set their defaults in
 * initView, which this constructor runs. setAttributes then applies a minimum size in dp, a
 * background resource and a background color read from XML. Touch events record where a ripple
 * starts, and drawContent paints it into a bitmap, growing the radius on each call. Once the
 * ripple covers the width it resets and may fire clickListener. The ripple fields are state shared
 * between onTouchEvent and subclass drawing.
 */
package com.wc.wow.futy.clean.coomom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.util.DensityUtil;

public abstract class StyledBaseView extends RelativeLayout
{
    protected int baseColor;
    protected int minHeight;
    protected int minWidth;
    /**
     * A value of -1 means no background resource.
     */
    protected int backgroundResId = -1;
    public boolean hasShadow = false;
    protected float rippleSpeed;
    protected float rippleX = -1;
    protected float rippleY = -1;
    protected float rippleRadius = -1;
    /**
     * The ripple starts at height / radiusDivisor, using integer division.
     */
    protected int radiusDivisor = 2;
    protected Integer rippleColor;
    protected boolean clickOnRipple;
    protected boolean hasCustomColor;
    protected View.OnClickListener clickListener;

    public StyledBaseView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Subclass field initializers run after this constructor returns and would overwrite
        // anything initView set. For that reason the subclass fields carry no initializers.
        initView();
    }

    protected abstract void initView();

    protected void setAttributes(AttributeSet attrs)
    {
        setMinimumHeight(
            DensityUtil.dpToPx(minHeight, getResources()));

        setMinimumWidth(
            DensityUtil.dpToPx(minWidth, getResources()));

        // The resource is skipped in the layout editor preview.
        if (backgroundResId != -1 && !isInEditMode())
        {
            setBackgroundResource(backgroundResId);
        }

        setBackgroundAttributes(attrs);
    }

    protected void setBackgroundAttributes(AttributeSet attrs)
    {
        int resId = -1;

        // A color resource reference takes priority over a literal value, and -1 is the default
        // that marks an absent attribute.
        if ((resId = attrs.getAttributeResourceValue(
            XorDecoder.decode(""), XorDecoder.decode(""), -1)) != -1)
        {
            setBackgroundColor(getResources().getColor(resId));
        }
        else
        {
            // A literal color is used only outside edit mode; otherwise baseColor is used.
            int colorValue = attrs.getAttributeIntValue(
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
        // Each RGB channel is lowered by 30 (0x1E) and clamped at 0. The base alpha is dropped in
        // favor of the argument. 0xFF1E88E5 with alpha 255 gives argb(255, 0x00, 0x6A, 0xC7).
        int red = ((baseColor >> 0x10) & 0xFF);
        int green = ((baseColor >> 8) & 0xFF);
        int blue = ((baseColor >> 0) & 0xFF);
        red = ((red - 0x1e) < 0) ? 0 : (red - 0x1E);
        green = ((green - 0x1e) < 0) ? 0 : (green - 0x1E);
        blue = ((blue - 0x1E) < 0) ? 0 : (blue - 0x1E);
        return Color.argb(alpha, red, green, blue);
    }

    // Pressing puts a small ripple under the finger; releasing lets it grow (onDraw/drawContent)
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Every event, including moves, recenters the ripple under the finger and resets the
        // radius to the threshold, so the ripple follows the finger without growing while it is
        // down.
        rippleX = event.getX();
        rippleY = event.getY();
        rippleRadius = getHeight() / radiusDivisor;
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // Adding 1 lifts the radius above the threshold, which is the signal the drawing code
            // uses to start growing it.
            rippleRadius++;
        }
        else if (event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // Cancel clears the position so no ripple is drawn, while the radius stays at the
            // threshold.
            rippleX = -1;
            rippleY = -1;
        }
        invalidate();
        // Returning true whatever super returns keeps the rest of the gesture coming to this view.
        super.onTouchEvent(event);
        return true;
    }

    // Draws the ripple into the snapshot and grows it until it covers the view
    protected Bitmap drawContent(Bitmap bitmap)
    {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(rippleColor != null ? rippleColor : darkenColor(255));
        canvas.drawCircle(rippleX, rippleY, rippleRadius, paint);
        if (rippleRadius > getHeight() / radiusDivisor)
        {
            rippleRadius += rippleSpeed;
        }
        // With a width of 200, a height of 40, a divisor of 2 and a speed of 5.5, the radius after
        // release is 21 and reaches 202.5 after 33 calls. At that point it resets to 20 and clears
        // the position.
        if (rippleRadius >= getWidth())
        {
            rippleX = -1;
            rippleY = -1;
            rippleRadius = getHeight() / radiusDivisor;
            if (isEnabled() && clickOnRipple && clickListener != null)
            {
                clickListener.onClick(this);
            }
        }
        return bitmap;
    }
}
