/*
 * Builds a full-screen, transparent PopupWindow from the popmenu layout, with a ListView of the
 * given items, and shows it at the bottom of a parent's window. Tapping a row reports its position
 * to the ItemSelectListener and closes the menu. A tap on the blank view, the menu key, or any
 * other dismissal also closes it. The showing flag is kept in step by show, dismiss and
 * DismissListener, so the menu key closes only a visible menu.
 */
package com.wc.wow.futy.clean.coomom.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.bot.PopupMenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：弹出底部菜单PopupWindow
 */
public class PopupMenuModel implements AdapterView.OnItemClickListener
{
    // 处理Key事件
    final class KeyListener implements View.OnKeyListener
    {
        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event)
        {
            // The menu key is consumed only while the menu is open, and all other keys pass
            // through.
            if (keyCode == KeyEvent.KEYCODE_MENU && showing == true)
            {
                showing = false;
                dismiss();
                return true;
            }
            return false;
        }
    }

    // 处理Dismiss事件
    final class DismissListener implements PopupWindow.OnDismissListener
    {
        @Override
        public final void onDismiss()
        {
            // This covers dismissals that did not go through dismiss(), keeping showing accurate.
            showing = false;
        }
    }

    //处理空白区域点击事件
    final class ClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            dismiss();
        }
    }

    private ItemSelectListener listener;
    private Context context;
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private ListView listView;
    private boolean showing = false;

    // PopupItems列表
    public List items = new ArrayList();
    private PopupMenuAdapter adapter = null;
    private View contentView = null;

    // 构造函数
    public PopupMenuModel(Context context, List entries)
    {
        this.context = context;
        // Entries are copied into items, and the adapter receives that copy, so later changes to
        // the caller's list do not reach the menu.
        this.items.addAll(entries);
        // Set inflater.
        inflater = context.getSystemService(LayoutInflater.class);
        contentView = inflater.inflate(R.layout.popmenu, null);
        // Being focusable in touch mode lets contentView receive the menu key once the window has
        // focus.
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new KeyListener());

        this.listView = (ListView) contentView.findViewById(R.id.listView);
        //添加适配器，设置监听器
        this.adapter = new PopupMenuAdapter(this, this.context, this.items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        //监听空白区域点击
        contentView.findViewById(R.id.blank_view).setOnClickListener(new ClickListener());

        // Set popup windows.
        // 设置全屏，点击空白处可以消失
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置背景透明色
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 设置dismiss监听器
        popupWindow.setOnDismissListener(new DismissListener());
    }

    // Shows the menu over the window of the given view; it takes the keys so the menu key can close it
    public final void show(View parent)
    {
        // The window is made focusable before it is shown so it receives key events.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        showing = true;
    }

    // Sets who receives the position of the tapped item
    public final void setItemSelectListener(ItemSelectListener listener)
    {
        this.listener = listener;
    }

    //隐藏窗口
    public final void dismiss()
    {
        popupWindow.dismiss();
        showing = false;
    }

    // 列表项点击处理
    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id)
    {
        // The listener is optional, and the menu closes after a tap either way.
        if (listener != null)
        {
            listener.onItemSelected(position);
        }
        // 处理后取消菜单显示
        dismiss();
    }
}
