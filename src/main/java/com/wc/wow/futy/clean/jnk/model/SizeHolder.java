/*
 * Wraps a long size set at construction; the public field can change later.
 */
package com.wc.wow.futy.clean.jnk.model;

/**
 * size holder
 */
public class SizeHolder {
    public long size;

    public SizeHolder(final long size) {
        super();

        this.size = size;
    }
}
