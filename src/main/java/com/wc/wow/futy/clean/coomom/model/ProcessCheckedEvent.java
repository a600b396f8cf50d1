package com.wc.wow.futy.clean.coomom.model;

public class ProcessCheckedEvent {
    private String tag = "";
    public int index = 0;

    public ProcessCheckedEvent(String init) {
        tag = init;
    }

    public String getTag() {
        return this.tag;
    }
}
