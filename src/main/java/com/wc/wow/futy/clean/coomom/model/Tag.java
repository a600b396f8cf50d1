package com.wc.wow.futy.clean.coomom.model;

public class Tag {
    private String tag = "";
    public int index = 0;

    public Tag(String init) {
        tag = init;
    }

    public String getTag() {
        return this.tag;
    }
}
