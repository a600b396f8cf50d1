/*
 * BaseJunk subclass that adds nothing; its data and selection come from BaseJunk.
 */
package com.wc.wow.futy.clean.jnk.model;

import java.io.Serializable;

/**
 * simple junk
 */
public final class SimpleJunk extends BaseJunk implements Serializable {
    /**
     * constructor
     */
    public SimpleJunk() {
        super();
    }
}
