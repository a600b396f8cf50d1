/*
 * Serializable holder for an app's name, package, path and a count that starts at zero.
 */
package com.wc.wow.futy.clean.coomom.util;

import java.io.Serializable;

public final class AppEntry implements Serializable {
    public String name;
    public String packageName;
    public String path;
    public int count = 0;
}
