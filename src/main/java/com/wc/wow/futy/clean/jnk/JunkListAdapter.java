/*
 * Feeds a sticky-header list with the junk items of the groups passed in, flattened into one row
 * list at construction. A parallel list keeps each row's group index, which serves both as header
 * id and as the index into selectedStates. Tapping a row flips its tick, recomputes the ticked
 * total and per-group states, and redraws. The adapter also records the view last bound to each
 * item so callers can find the row that shows it.
 */
package com.wc.wow.futy.clean.jnk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.coomom.util.FormatUtils;
import com.wc.wow.futy.clean.coomom.util.JunkSizeFormatter;
import com.wc.wow.futy.clean.jnk.model.BaseJunk;
import com.wc.wow.futy.clean.jnk.model.JunkItem;
import com.wc.wow.futy.clean.jnk.model.JunkStats;
import com.wc.wow.futy.clean.jnk.model.MergingJunkGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The junk result list: the items of the five groups in order, each group under its own header (header id = group index).
 */
public class JunkListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /** Per group: every item of it is ticked (JCActivity then skips rescanning that part for five minutes). */
    public boolean[] selectedStates = new boolean[5];
    private final Context context;
    /**
     * Each element must be a MergingJunkGroup whose junks hold JunkItem data, as the casts in this
     * class require.
     */
    private final ArrayList<BaseJunk> groups;
    /**
     * A snapshot of the groups' items taken in the constructor; items added to the groups later do
     * not appear.
     */
    private final List<BaseJunk> rows = new ArrayList<BaseJunk>();
    /**
     * Parallel to rows: entry i is the group index of row i.
     */
    private final List<Integer> rowGroups = new ArrayList<Integer>();
    /**
     * Last view bound to each item; since list views are recycled, a view here may since show
     * another item.
     */
    private final Map<JunkItem, View> itemViews = new HashMap<JunkItem, View>();

    public JunkListAdapter(Context context, ArrayList<BaseJunk> groups) {
        this.context = context;
        this.groups = groups;
        // For groups holding two items and one item, rows become a, b, c and rowGroups become 0,
        // 0, 1, so a group's rows stay together as sticky headers need.
        for (int i = 0; i < groups.size(); i++) {
            for (BaseJunk junk : ((MergingJunkGroup) groups.get(i)).junks) {
                rows.add(junk);
                rowGroups.add(i);
            }
        }
        updateSelection();
    }

    /**
     * Starts every group as fully ticked and clears a group's flag at its first unticked row, so a
     * group with no rows stays true; a group index of five or more would not fit in
     * selectedStates.
     */
    private void updateSelection() {
        long selectedSize = 0;
        Arrays.fill(selectedStates, true);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).selected) {
                // Only ticked rows add their item size to the total posted to JCActivity.
                selectedSize += ((JunkItem) rows.get(i).getData()).size;
            } else {
                selectedStates[rowGroups.get(i)] = false;
            }
        }
        JCActivity.postSizeUpdate(selectedSize);
    }

    /**
     * Returns null, not false, when the item is in no row; items are matched by identity.
     */
    public Boolean isChecked(JunkItem item) {
        for (BaseJunk junk : rows) {
            if (junk.getData() == item) {
                return junk.selected;
            }
        }
        return null;
    }

    public View getItemView(JunkItem item) {
        View view = itemViews.get(item);
        // Returns the view only while its holder still shows this item, since the view may have
        // been recycled for another row.
        return view != null && ((RowHolder) view.getTag()).junk.getData() == item ? view : null;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row positions serve as ids, so ids change whenever the rows change.
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // The group index, so consecutive rows of one group share a header.
        return rowGroups.get(position);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.junk_list_header, parent, false);
        }
        MergingJunkGroup group = (MergingJunkGroup) groups.get(rowGroups.get(position));
        ((TextView) convertView.findViewById(R.id.junk_header_title)).setText(((JunkStats) group.getData()).titleRes);
        ((TextView) convertView.findViewById(R.id.junk_header_size)).setText(JunkSizeFormatter.formatGroupSize(group, "", context));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder and click listener are set up once per new view and reused when it is recycled.
        if (convertView == null) {
            // the same row as the boost list: icon, name, size and tick
            convertView = LayoutInflater.from(context).inflate(R.layout.task_list_item_layout, parent, false);
            RowHolder holder = new RowHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.process_icon);
            holder.checkView = (TextView) convertView.findViewById(R.id.item_cb);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_processname);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_mem);
            convertView.setTag(holder);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the holder from the view's tag, so the tap acts on whichever item the
                    // view shows now, not the one it was made for.
                    BaseJunk junk = ((RowHolder) view.getTag()).junk;
                    junk.selected = !junk.selected;
                    // Recomputes the total and group states before redrawing, so the ticks and
                    // headers show the new selection.
                    updateSelection();
                    notifyDataSetChanged();
                }
            });
        }
        RowHolder holder = (RowHolder) convertView.getTag();
        // Rebinds the holder to the current row; the click listener depends on this being up to
        // date.
        holder.junk = rows.get(position);
        JunkItem item = (JunkItem) holder.junk.getData();
        holder.iconView.setImageDrawable(getIcon(item));
        // Shows the path when there is one, otherwise the label.
        holder.nameView.setText(TextUtils.isEmpty(item.path) ? item.label : item.path);
        holder.sizeView.setText(FormatUtils.formatFileSize(context, item.size));
        holder.checkView.setBackgroundResource(holder.junk.selected ? R.drawable.checked : R.drawable.unchecked);
        itemViews.put(item, convertView);
        return convertView;
    }

    private Drawable getIcon(JunkItem item) {
        try {
            // Uses the item's own icon when set, otherwise looks it up by package; any failure,
            // such as a package that is not installed, falls back to the default app icon.
            return item.appIcon != null ? item.appIcon : context.getPackageManager().getApplicationIcon(item.packageName);
        } catch (Exception e) {
            return context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }
    }

    static final class RowHolder {
        BaseJunk junk;
        ImageView iconView;
        TextView checkView;
        TextView nameView;
        TextView sizeView;
    }
}
