/*
 * Shows running processes, plus an optional clipboard entry, as checkable rows for PhoBstActivity.
 * getView reuses row views through a ProcessViewHolder kept in the view's tag. It binds each
 * bean's label, memory text, icon and check state, records the bean against its view in viewCache,
 * and tags the view with the bean. Tapping a row's check area flips bean.selected, posts a checked
 * or unchecked EventBus event, redraws the list and asks the activity to recount the checked
 * memory.
 */
package com.wc.wow.futy.clean.bot;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.coomom.bean.RunningProcessBean;
import com.wc.wow.futy.clean.coomom.model.ProcessUncheckedEvent;
import com.wc.wow.futy.clean.coomom.model.ProcessCheckedEvent;
import com.wc.wow.futy.clean.coomom.util.FileSizeUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ProcessListAdapter extends BaseAdapter {
    /**
     * Entries are only added or replaced, so after recycling, one view can stay mapped under beans
     * it no longer shows.
     */
    ArrayMap<RunningProcessBean, View> viewCache = new ArrayMap<>();
    final PhoBstActivity activity;
    private final Context context;
    private List beans;

    public ProcessListAdapter(PhoBstActivity activity, Context context, List beans) {
        this.activity = activity;
        this.context = context;
        this.beans = beans;
    }

    /**
     * Returns null only when no list was given; an index outside the list throws from List.get.
     */
    public RunningProcessBean getBean(int index) {
        return this.beans == null ? null : (RunningProcessBean)
                this.beans.get(index);
    }

    @Override
    public int getCount() {
        return this.beans == null ? 0 : this.beans.size();
    }

    @Override
    public Object getItem(int index) {
        return this.getBean(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = context
                    .getSystemService(LayoutInflater.class).inflate(
                    R.layout.task_list_item_layout, parent, false);
            ProcessViewHolder holder = new ProcessViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.process_icon);
            holder.checkView = (TextView) convertView.findViewById(R.id.item_cb);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_processname);
            holder.memView = (TextView) convertView.findViewById(R.id.tv_mem);
            holder.frontView = convertView.findViewById(R.id.front);
            holder.checkLayout = convertView.findViewById(R.id.check_layout);
            convertView.setTag(holder);
        }

        ProcessViewHolder viewHolder = (ProcessViewHolder) convertView.getTag();
        RunningProcessBean bean = this.getBean(index);
        // Reset on every bind because a recycled row may carry another row's state.
        viewHolder.frontView.setBackgroundColor(this.context.getResources()
                .getColor(R.color.backgorund_second_level_color));
        // The bean rides on the check area's tag so the click listener knows which entry was
        // tapped.
        viewHolder.checkLayout.setTag(bean);
        viewHolder.checkLayout.setOnClickListener(new CheckClickListener(this));
        viewHolder.checkView
                .setBackgroundResource(bean.selected ? R.drawable.checked
                        : R.drawable.unchecked);

        // Selected rows are greyed out; unselected rows use the bean's own text color.
        if (bean.selected) {
            viewHolder.nameView.setTextColor(this.context.getResources()
                    .getColor(R.color.textgray));
            viewHolder.memView.setTextColor(this.context.getResources()
                    .getColor(R.color.textgray));
        } else {
            viewHolder.nameView.setTextColor(bean.getTextColor());
            viewHolder.memView.setTextColor(bean.getTextColor());
        }

        if (bean.isClipboard) {
            viewHolder.nameView.setText(R.string.clipboard);
            // For the clipboard entry the size shown is the clipboard text's character count,
            // formatted as a size.
            viewHolder.memView.setText(FileSizeUtils
                    .formatSizeWithUnit(bean.clipboardText.length()));
        } else {
            viewHolder.nameView.setText(bean.label);
            viewHolder.memView.setText(bean.getMemoryText());
        }

        if (bean.isClipboard) {
            viewHolder.iconView.setImageResource(R.drawable.clipboard);
        } else {
            viewHolder.iconView.setImageDrawable(activity.getAppIcon(bean.packageName));
        }

        viewCache.put(bean, convertView);
        // The string resource id serves only as the tag key, kept apart from the holder stored in
        // the plain tag.
        convertView.setTag(R.string.abc_action_bar_home_description, bean);
        return convertView;
    }

    final class CheckClickListener implements View.OnClickListener {
        final ProcessListAdapter adapter;

        CheckClickListener(ProcessListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View view) {
            // The bean was placed in this tag by getView, so the listener works for whichever row
            // it was attached to.
            RunningProcessBean bean = (RunningProcessBean) view.getTag();
            bean.selected = !bean.selected;
            if (bean.selected) {
                EventBus.getDefault().post(new ProcessCheckedEvent(bean.packageName));
            } else {
                EventBus.getDefault().post(new ProcessUncheckedEvent(bean.packageName));
            }

            // Redraws first so the check icon and text colors match the new state, then has the
            // activity recount the selected memory.
            this.adapter.notifyDataSetChanged();
            this.adapter.activity.countCheckedMemory();
        }
    }
}
