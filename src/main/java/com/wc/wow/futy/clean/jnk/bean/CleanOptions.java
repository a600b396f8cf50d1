package com.wc.wow.futy.clean.jnk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * clean options class
 */
public final class CleanOptions implements Serializable {
    /**
     * show size flag
     */
    public boolean showSize = true;

    /**
     * force clean flag
     */
    public boolean forceClean = false;

    /**
     * auto select flag
     */
    public boolean autoSelect = true;

    /**
     * disabled flag
     */
    public boolean disabled = false;

    /**
     * expandable flag
     */
    public boolean expandable = true;

    /**
     * scanning flag
     */
    public boolean scanning = false;

    /**
     * label
     */
    public String label;

    /**
     * summary
     */
    public String summary;

    /**
     * checked flag
     */
    public boolean checked;

    /**
     * dirty flag
     */
    public boolean dirty = false;

    /**
     * children options
     */
    public ArrayList children;

    /**
     * file or folder to clean, only its top level, and the folder itself too (JunkScanner.scanAppData)
     */
    public String path;
    public boolean topLevelOnly;
    public boolean includeRoot;
}
