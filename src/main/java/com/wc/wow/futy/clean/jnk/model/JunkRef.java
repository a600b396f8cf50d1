/*
 * Mutable holder pairing a BaseJunk with an int state that starts at 0; both are read and written
 * through plain accessors.
 */
package com.wc.wow.futy.clean.jnk.model;

/**
 * junk ref
 */
public final class JunkRef {
    /**
     * state
     */
    private int state = 0;

    private BaseJunk junk;

    public final BaseJunk getJunk() {
        return junk;
    }

    public final void setState(final int state) {
        this.state = state;
    }

    public final void setJunk(final BaseJunk junk) {
        this.junk = junk;
    }

    public final int getState() {
        return state;
    }
}
