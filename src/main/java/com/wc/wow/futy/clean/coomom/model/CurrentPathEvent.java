/*
 * Carries one path string, given to the constructor and only read back through getPath.
 */
package com.wc.wow.futy.clean.coomom.model;

public final class CurrentPathEvent {
    private String path;

    public CurrentPathEvent(String path) {
        this.path = path;
    }

    public final String getPath() {
        return path;
    }
}
