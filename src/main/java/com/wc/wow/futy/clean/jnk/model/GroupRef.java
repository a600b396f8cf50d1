/*
 * Exposes a private JunkFileGroup reference through getGroup.
 */
package com.wc.wow.futy.clean.jnk.model;

/**
 * group ref
 */
public final class GroupRef {
    private JunkFileGroup group;

    public final JunkFileGroup getGroup() {
        return group;
    }
}
