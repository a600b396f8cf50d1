package com.wc.wow.futy.clean.coomom.model;

public class AppInfo {
    private String name;
    private int count;
    private String path;
    private String label;
    public static int codeOne = 1;
    public static int codeTwo = 2;
    public static int codeThree = 3;

    public final String getLabel() {
        return label;
    }

    public final String getPath() {
        return path;
    }

    public final int getCount() {
        return count;
    }

    public final String getName() {
        return name;
    }
}
