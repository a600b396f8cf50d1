/*
 * Constants for two numbered modes and for a normal or ignored state; MODE_FIRST and IGNORED share
 * the value 1, and nothing here reads the private modes array.
 */
package com.wc.wow.futy.clean.bot.bean;

import java.io.Serializable;

public class ProcessModes implements Serializable {
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public static final int NORMAL = 0;
    public static final int IGNORED = 1;
    private static final int[] modes = {MODE_FIRST, MODE_SECOND};
}
