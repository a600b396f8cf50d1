package com.wc.wow.futy.clean.jnk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组 Model
 * 包括组内 item
 */
public class JunkGroup extends BaseJunk {
    public boolean attached = true;                                     // attached flag
    public List<BaseJunk> junks = new ArrayList<BaseJunk>();            // all junks
    protected List visibleJunks = new ArrayList();                      // junks mirrored while attached

    /**
     * add junk
     *
     * @param junk 数据 item
     */
    public void addJunk(BaseJunk junk) {
        junks.add(junk);
        if (attached) {
            visibleJunks.add(junk);
        }
    }

    /**
     * insert junk
     *
     * @param junk  数据 item
     * @param index 插入位置 index
     */
    public void insertJunk(BaseJunk junk, int index) {
        junks.add(index, junk);
        if (attached) {
            visibleJunks.add(index, junk);
        }
    }

    public void clearJunks() {
        junks.clear();
        if (attached) {
            visibleJunks.clear();
        }
    }

    public List getVisibleJunks() {
        return visibleJunks;
    }

    public void close() {
        attached = false;
        visibleJunks.clear();
    }

    public List<BaseJunk> getJunks() {
        return junks;
    }

    public void attach() {
        attached = true;
        visibleJunks.addAll(junks);
    }

}
