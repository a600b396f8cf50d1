package com.wc.wow.futy.clean.coomom.model;

public final class NameHolder {
    private String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
