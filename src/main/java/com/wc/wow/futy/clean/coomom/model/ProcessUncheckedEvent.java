/*
 * Carries a package name given at construction and read back through a final getter.
 */
package com.wc.wow.futy.clean.coomom.model;

public class ProcessUncheckedEvent {
    private String packageName = "";

    public ProcessUncheckedEvent(String packageName) {
        this.packageName = packageName;
    }

    public final String getPackageName() {
        return packageName;
    }
}
