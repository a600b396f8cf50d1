/*
 * An abstract button layer between StyledBaseView and the concrete buttons. It supplies a base
 * color from XorDecoder, applies the XML attributes once the superclass constructor has run
 * initView, and renders the ripple into a bitmap 6 dp narrower and 7 dp shorter than the view.
 */
package com.wc.wow.futy.clean.coomom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.util.DensityUtil;

public abstract class CoreButton extends StyledBaseView
{
    public CoreButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // This runs after initView, which the super constructor calls, so subclass defaults are in
        // place before attributes are read. Subclasses override applyAttributes to read more
        // attributes.
        applyAttributes(attrs);
    }

    @Override
    protected void initView()
    {
        baseColor = Color.parseColor(XorDecoder.decode(""));
    }

    protected void applyAttributes(AttributeSet attrs)
    {
        setAttributes(attrs);
    }

    public abstract TextView getTextView();

    public Bitmap createSnapshot()
    {
        // createBitmap throws when either size is 0 or less, for example before layout or on a
        // view smaller than about 7 dp. At density 2, a 100x40 px view gives an 88x26 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(
            this.getWidth() - DensityUtil.dpToPx(
            6.0f, getResources()),
            this.getHeight() - DensityUtil.dpToPx(
            7.0f, getResources()),
            Bitmap.Config.ARGB_8888);
        return drawContent(bitmap);
    }
}
