/*
 * Holds one scanned process or service entry: its pid, display label, package name and memory
 * size, plus flags for ignored and preselected entries. Scanning code fills it through the setters
 * and then passes it on to listeners.
 */
package com.wc.wow.futy.clean.bot.bean;

import java.io.Serializable;

public class ProcessBean implements Serializable {
    /**
     * -1 marks an entry whose pid was never set.
     */
    int pid = -1;
    String label = "";
    String packageName = "";
    long memory = 0;
    float cpu = 0;
    /**
     * ignored marks packages treated as system apps, and selected marks entries preselected for
     * cleaning; flagged has no accessor in this class.
     */
    boolean ignored = false, selected = false, flagged = false;
    public long lastTime = 0;
    public long totalTime = 0;

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setMemory(long memory) {
        this.memory = memory;
    }

    public void setLabel(String name) {
        label = name;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public void setPackageName(String name) {
        packageName = name;
    }

    public void setSelected(boolean select) {
        selected = select;
    }

    public boolean isSelected() {
        return selected;
    }

    public float getCpu() {
        return cpu;
    }

    public long getMemory() {
        return memory;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPid() {
        return pid;
    }

    @Override
    public String toString() {
        return "packagename:" + packageName + "\n" +
                "Cpu:" + cpu;
    }
}
