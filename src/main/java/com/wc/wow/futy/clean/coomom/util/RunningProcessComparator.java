/*
 * Orders RunningProcessBean objects by memory size, largest first, for use in sorting.
 */
package com.wc.wow.futy.clean.coomom.util;

import com.wc.wow.futy.clean.coomom.bean.RunningProcessBean;

import java.util.Comparator;

/**
 * Sorts processes in descending order.
 */
public class RunningProcessComparator implements Comparator {

    public RunningProcessComparator(){
    }

    /**
     * Returns -1 when o1 uses more memory, so with sizes 300 and 100 the 300 entry sorts first;
     * equal sizes give 0.
     */
    public int compareByMemory(RunningProcessBean o1, RunningProcessBean o2){
        int retVar = 0;

        if (o1.getMemorySize() > o2.getMemorySize()){
            retVar = -1;
        }else if(o1.getMemorySize() < o2.getMemorySize()){
            retVar = 1;
        }

        return retVar;
    }

    @Override
    public int compare(Object o1, Object o2){
        // Because this is a raw Comparator, any argument that is not a RunningProcessBean throws
        // ClassCastException.
        return compareByMemory((RunningProcessBean)o1, (RunningProcessBean)o2);
    }

}
