/*
 * Describes an item by name, path, label and an int kind, each exposed through a final getter with
 * no setters.
 */
package com.wc.wow.futy.clean.coomom.model;

public class JunkKeepEvent {
    private String name;
    private int kind;
    private String path;
    private String label;
    /**
     * Public static int codes 1, 2 and 3; they are not final, so any code can reassign them.
     */
    public static int junkPathKind = 1;
    public static int whitelistKind = 2;
    public static int blacklistKind = 3;

    public final String getLabel() {
        return label;
    }

    public final String getPath() {
        return path;
    }

    public final int getKind() {
        return kind;
    }

    public final String getName() {
        return name;
    }
}
