package com.wc.wow.futy.clean.jnk.model;

/**
 * junk stats class
 */
public final class JunkStats {
    /**
     * total size
     */
    public long totalSize;

    /**
     * selected size
     */
    public long selectedSize;

    /**
     * file count
     */
    public int fileCount;

    /**
     * title string resource
     */
    public int titleRes;
}
