package com.wc.wow.futy.clean.jnk.bean;

import java.io.Serializable;

/**
 * selectable entry class
 */
public final class SelectableEntry implements Serializable {
    /**
     * selected flag
     */
    public boolean selected = true;

    /**
     * key
     */
    public String key;

    /**
     * value
     */
    public String value;

    /**
     * expanded flag
     */
    public boolean expanded = false;

    /**
     * constructor
     *
     * @param key
     * @param value
     */
    public SelectableEntry(final String key, final String value) {
        super();

        this.key = key;
        this.value = value;

        this.selected = true;
        this.expanded = false;
    }
}
