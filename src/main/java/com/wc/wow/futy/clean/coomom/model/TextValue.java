package com.wc.wow.futy.clean.coomom.model;

public class TextValue {
    String value;

    public String getValue() {
        return this.value;
    }
}
