/*
 * Callback that receives the position of the item chosen in a popup list.
 */
package com.wc.wow.futy.clean.coomom.view;

/**
 * 选中位置监听
 */
public abstract interface ItemSelectListener
{

    public void onItemSelected(int position);
}
