/*
 * Base model holding an untyped data payload, a selected flag (false by default) and an index;
 * subclasses cast data to their expected type.
 */
package com.wc.wow.futy.clean.jnk.model;

import java.io.Serializable;

/**
 * 通用垃圾 Model
 */
public class BaseJunk implements Serializable {
    Object data;
    public boolean selected = false;                        // 是否被选择
    public int index = 0;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
