/*
 * Holds one text string, set through setText.
 */
package com.wc.wow.futy.clean.jnk.model;

/**
 * name holder
 */
public final class NameHolder {
    private String text;

    public final void setText(final String text) {
        this.text = text;
    }
}
