package com.wc.wow.futy.clean.jnk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * junk name list class
 */
public final class JunkNameList extends BaseJunk implements Serializable {
    List names = null;

    /**
     * constructor
     */
    public JunkNameList() {
        super();

        names = new ArrayList();
    }

    /**
     * get names list
     *
     * @return String List
     */
    public final List getNames() {
        return names;
    }
}
