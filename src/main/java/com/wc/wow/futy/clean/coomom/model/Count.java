package com.wc.wow.futy.clean.coomom.model;

public class Count {
    int value;

    public Count(int i) {
        value = i;
    }

    public int getValue() {
        return this.value;
    }
}
