package com.wc.wow.futy.clean.coomom.model;

public class IntHolder {
    int value;

    public IntHolder(int o) {
        value = o;
    }

    public final int getValue() {
        return value;
    }
}
