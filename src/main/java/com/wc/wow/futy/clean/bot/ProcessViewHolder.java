package com.wc.wow.futy.clean.bot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one process row's views, filled once by ProcessListAdapter.getView at inflation and reused
 * through the row's tag.
 */
public class ProcessViewHolder {

    ImageView iconView;
    TextView checkView;
    TextView memView;
    TextView nameView;
    View frontView;
    View checkLayout;

    final ProcessListAdapter adapter;

    ProcessViewHolder(ProcessListAdapter adapter) {
        this.adapter = adapter;
    }
}
