package com.wc.wow.futy.clean.coomom.model;

public class Label {
    private String value = "";

    public Label(String s) {
        value = s;
    }

    public final String getValue() {
        return value;
    }
}
