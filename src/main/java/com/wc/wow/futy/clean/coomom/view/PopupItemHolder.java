/*
 * Keeps the label TextView of one popup list row with that row.
 */
package com.wc.wow.futy.clean.coomom.view;

import android.widget.TextView;

/**
 * 弹出列表项
 */
public class PopupItemHolder
{
    public TextView label;
}
