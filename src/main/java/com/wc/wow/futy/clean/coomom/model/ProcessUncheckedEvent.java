package com.wc.wow.futy.clean.coomom.model;

public class ProcessUncheckedEvent {
    private String value = "";

    public ProcessUncheckedEvent(String s) {
        value = s;
    }

    public final String getValue() {
        return value;
    }
}
