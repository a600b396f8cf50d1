/*
 * Wraps one JunkItem, given at construction, so it can be passed along and read back.
 */
package com.wc.wow.futy.clean.coomom.model;

import com.wc.wow.futy.clean.jnk.model.JunkItem;

public final class JunkItemHolder {
    private JunkItem item = null;

    public JunkItemHolder(JunkItem i) {
        item = i;
    }

    public final JunkItem getItem() {
        return item;
    }
}
