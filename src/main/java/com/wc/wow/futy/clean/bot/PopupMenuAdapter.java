package com.wc.wow.futy.clean.bot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.model.PopupMenuItem;
import com.wc.wow.futy.clean.coomom.view.PopupItemHolder;
import com.wc.wow.futy.clean.coomom.view.PopupMenuModel;

import java.util.List;

/**
 * Feeds a popup menu list. getCount and getItem read menu.items, but getView reads the separately
 * passed items list, so both lists must hold matching entries at every position. Rows are recycled
 * through a PopupItemHolder kept in the view's tag.
 */
public class PopupMenuAdapter extends BaseAdapter {
    final PopupMenuModel menu;
    private Context context;
    /**
     * Raw list; getView casts each element to PopupMenuItem, so it must hold only that type.
     */
    private List items;

    /**
     * 构造器
     */
    public PopupMenuAdapter(PopupMenuModel menu, Context context, List items) {
        this.menu = menu;
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return menu.items.size();
    }

    @Override
    public Object getItem(int position) {
        return menu.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // Taken from items, not menu.items, so a position past the end of items throws even when
        // getCount allows it.
        final PopupMenuItem item = (PopupMenuItem) this.items.get(position);
        PopupItemHolder itemHolder;
        if (contentView == null) {
            // The result is cast to LayoutInflater, so the decoded name must identify that system
            // service.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(XorDecoder.decode(""));
            // Inflated with a null parent, so the root's layout parameters from the XML are not
            // applied.
            contentView = inflater.inflate(R.layout.pomenu_item, null);
            itemHolder = new PopupItemHolder();
            contentView.setTag(itemHolder);
            itemHolder.label = (TextView) contentView.findViewById(R.id.textView);

        } else {
            itemHolder = (PopupItemHolder) contentView.getTag();
        }
        itemHolder.label.setText(item.getText());

        return contentView;
    }
}
