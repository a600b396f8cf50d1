/*
 * Carries a package name fixed at construction, plus a public index field that starts at zero.
 */
package com.wc.wow.futy.clean.coomom.model;

public class ProcessCheckedEvent {
    private String packageName = "";
    public int index = 0;

    public ProcessCheckedEvent(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
