package com.wc.wow.futy.clean.jnk.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * junk file class
 */
public class JunkFile implements Serializable {
    /**
     * icon bitmap
     */
    public Bitmap icon;

    /**
     * resolved flag
     */
    public boolean resolved;

    /**
     * size byte count
     */
    public long size;

    /**
     * selectable flag
     */
    public boolean selectable;

    /**
     * path
     */
    public String path;

    /**
     * key
     */
    public String key;

    /**
     * display name
     */
    public String displayName;

    /**
     * grouped flag
     */
    public boolean grouped = false;

    public String groupKey = "";

    /**
     * children key list
     */
    public List children = null;

    /**
     * create an empty children key list
     */
    public final void createChildren() {
        children = new ArrayList();
    }
}
