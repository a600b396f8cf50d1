/*
 * A button that centers a TextView label and fills it from XML attributes: text, size and color,
 * each read under names from XorDecoder, with a resource reference preferred over a literal value.
 * onDraw scales the ripple snapshot from createSnapshot into the area inset by 6 dp at the top,
 * left and right and by 7 dp at the bottom. It also keeps invalidating so the ripple animates.
 * setEnabled dims the background when the button is disabled.
 */
package com.wc.wow.futy.clean.coomom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.util.DensityUtil;

public class TextButton extends CoreButton
{
    protected TextView label;
    protected int textColor;

    public TextButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void initView()
    {
        // super sets baseColor first, then the defaults here apply: white text, an 80x36 dp
        // minimum and the rectangle background.
        super.initView();
        // The label must exist here because applyAttributes, called later from CoreButton's
        // constructor, uses it.
        label = new TextView(getContext());
        textColor = Color.WHITE;
        rippleSpeed = 5.5f;
        minWidth = 80;
        minHeight = 36;
        backgroundResId = R.drawable.background_button_rectangle;
    }

    @Override
    protected void applyAttributes(AttributeSet attrs)
    {
        // super runs first so the minimum size and background are applied before the label is
        // added.
        super.applyAttributes(attrs);
        if (isInEditMode())
        {
            label = new TextView(getContext());
        }
        String text = null;
        int resId = -1;
        // A string resource reference is preferred; otherwise the literal attribute value is used.
        if ((resId = attrs.getAttributeResourceValue(
            XorDecoder.decode(""), XorDecoder.decode(""), -1)) != -1)
        {
            text = getResources().getString(resId);
        } else {
            text = attrs.getAttributeValue(XorDecoder.decode(""),
                XorDecoder.decode(""));
        }
        // Without text, the size and color attributes are also skipped, because both checks below
        // test text != null.
        if (text != null) {
            label.setText(text);
        }
        String textSize = attrs.getAttributeValue(XorDecoder.decode(""),
            XorDecoder.decode(""));
        if (text != null && textSize != null) {
            // A value that starts with the decoded marker is treated as a dimension resource. The
            // text after its first character is parsed as an id and resolved to pixels, hence
            // COMPLEX_UNIT_PX.
            if (textSize.startsWith(XorDecoder.decode(""))) {
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext()
                    .getResources().getDimension(Integer.parseInt(
                        textSize.substring(1))));
            } else {
                // Otherwise the last two characters are dropped as a unit and the number is taken
                // in sp, the default unit. "14sp" and "14dp" both give 14 sp, and a value that is
                // not a number throws NumberFormatException.
                label.setTextSize(Float.parseFloat(textSize.substring(0,
                    textSize.length() - 2)));
            }
        }
        resId = attrs.getAttributeResourceValue(
            XorDecoder.decode(""), XorDecoder.decode(""), -1);
        // A color resource is preferred. Otherwise a literal is parsed with Color.parseColor
        // outside edit mode, and the textColor default is the final fallback.
        if (text != null && resId != -1)
        {
            label.setTextColor(getResources().getColor(resId));
        } else if (text != null) {
            String colorValue = attrs.getAttributeValue(XorDecoder.decode(""),
                XorDecoder.decode(""));
            if (colorValue != null && !isInEditMode()) {
                label.setTextColor(Color.parseColor(colorValue));
            } else {
                label.setTextColor(textColor);
            }
        }
        label.setTypeface(null, Typeface.NORMAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the label is centered, with a 5 dp margin on every side.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        params.setMargins(
            DensityUtil.dpToPx(5.0f, getResources()),
            DensityUtil.dpToPx(5.0f, getResources()),
            DensityUtil.dpToPx(5.0f, getResources()),
            DensityUtil.dpToPx(5.0f, getResources()));
        label.setLayoutParams(params);
        // The label is added once per construction.
        addView(label);
    }

    @Override
    public TextView getTextView()
    {
        return label;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (rippleX != -1)
        {
            Bitmap bitmap = createSnapshot();
            // src covers the whole snapshot, while dst is smaller, so the ripple is scaled into
            // the inset. At density 2 on a 100x40 px view, the 88x26 snapshot lands in 76x14 px at
            // (12,12).
            Rect src = new Rect(0, 0, getWidth() - DensityUtil.dpToPx(
                6.0f, getResources()), getHeight() - DensityUtil.dpToPx(
                7.0f, getResources()));
            Rect dst = new Rect(
                DensityUtil.dpToPx(6.0f,
                getResources()), DensityUtil.dpToPx(
                6.0f, getResources()), getWidth() - DensityUtil.dpToPx(
                6.0f, getResources()),
                getHeight() - DensityUtil.dpToPx(
                7.0f, getResources()));
            canvas.drawBitmap(bitmap, src, dst, null);
        }
        // Invalidating on every pass redraws continuously, which keeps the ripple growing.
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        label.setEnabled(enabled);
        // This assumes a background is set, either by backgroundResId or by setBackgroundColor.
        // Enabled is fully opaque (255); disabled is about 10% (25).
        if (enabled)
        {
            getBackground().setAlpha(255);
        } else
        {
            getBackground().setAlpha(25);
        }
    }

    public void setText(String text)
    {
        label.setText(text);
    }

    public void setTextColor(int color)
    {
        label.setTextColor(color);
    }

    public void setTextSize(float size)
    {
        // The single-argument form uses sp.
        label.setTextSize(size);
    }
}
