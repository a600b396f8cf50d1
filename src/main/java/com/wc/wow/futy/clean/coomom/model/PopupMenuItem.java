/*
 * Holds a menu text that can be set and read back.
 */
package com.wc.wow.futy.clean.coomom.model;

public class PopupMenuItem {
    private String text;
    private boolean flag = false;

    public final String getText() {
        return text;
    }

    public final void setText(String t) {
        text = t;
    }
}
