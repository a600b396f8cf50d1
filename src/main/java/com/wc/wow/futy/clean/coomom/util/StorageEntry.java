/*
 * Serializable record that ties a storage path to an id, title, summary, type, level and priority.
 */
package com.wc.wow.futy.clean.coomom.util;

import java.io.Serializable;

public final class StorageEntry implements Serializable {
    public int id;
    public String path;
    public String summary;
    public String title;
    public String type;

    public int level;
    public int priority;
}
