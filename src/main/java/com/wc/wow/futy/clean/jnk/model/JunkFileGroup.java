/*
 * JunkCollection whose addFile appends a JunkFile through addItem, so the collecting rule for
 * pendingItems still applies.
 */
package com.wc.wow.futy.clean.jnk.model;

import java.io.Serializable;

/**
 * junk file group
 */
public final class JunkFileGroup extends JunkCollection implements Serializable {
    public JunkFileGroup() {
        super();
    }

    public final void addFile(final JunkFile file) {
        super.addItem(file);
    }
}
