/*
 * Collection model whose addItem always appends to items and, while collecting is true, also to
 * pendingItems.
 */
package com.wc.wow.futy.clean.jnk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 垃圾集合 Model
 */
public class JunkCollection extends BaseJunk implements Serializable {
    boolean collecting = false;                    // 正在收集中
    List items = new ArrayList();                  // 列表中的 item
    List pendingItems = new ArrayList();           // 挂起项目

    public List getItems() {
        return items;
    }

    public void addItem(Object item) {
        items.add(item);
        // Items added while collecting is false go only to items.
        if (collecting) {
            pendingItems.add(item);
        }
    }
}
