/*
 * Carries one text value that callers read back through getValue.
 */
package com.wc.wow.futy.clean.coomom.model;

public class ClipboardTextEvent {
    String value;

    public String getValue() {
        return this.value;
    }
}
