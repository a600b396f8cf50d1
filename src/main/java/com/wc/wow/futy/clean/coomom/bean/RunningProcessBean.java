/*
 * Holds the data for one running process or app entry: its pid, uid, package and process names,
 * sizes, timing fields, selection and display flags, and cached display text and color. Most
 * fields are public or package-private and are set directly, and some are reached through
 * accessors. The constructor fills in defaults. copy and clone make shallow duplicates, and asList
 * wraps one instance in a new list.
 */
package com.wc.wow.futy.clean.coomom.bean;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RunningProcessBean implements Serializable, Cloneable {
    public String appName;
    public int pid;
    public String packageName;
    String processName;
    long memorySize;
    private float cpuUsage;
    private int importance;

    public boolean selected;
    boolean systemApp;
    boolean ignored;

    public boolean running;
    public boolean killable;
    public String label;
    public int type;
    /**
     * This is a raw Map, so a copy shares the same instance with the bean it was copied from.
     */
    public Map extras;
    public int status;
    public int uid;
    String sourceDir;
    String dataDir;
    String versionName;
    long firstInstallTime, lastUpdateTime;
    boolean enabled;
    int versionCode;
    long startTime, lastUsedTime, totalTime;
    boolean persistent;
    public String path;
    boolean hasService, hasActivity, hasReceiver, hasProvider;
    public long codeSize, dataSize, cacheSize, externalCodeSize, externalDataSize, externalCacheSize, externalMediaSize, externalObbSize, totalSize;
    public int count;
    public boolean expanded;
    public String summary;
    public int priority;
    public boolean isClipboard;
    public String clipboardText;
    public int mode;
    private int textColor;
    private String memoryText;

    public RunningProcessBean() {
        // pid, uid, packageName, processName, memorySize, cpuUsage, importance, textColor and
        // memoryText keep their Java defaults of 0 or null. label and extras are set to null on
        // purpose. sourceDir, dataDir and versionName come from XorDecoder, not from literals.
        appName = "";

        selected = false;
        systemApp = false;
        ignored = false;

        running = false;
        killable = false;
        label = null;

        type = 0;
        extras = null;
        status = 0;
        sourceDir = XorDecoder.decode("");
        dataDir = XorDecoder.decode("");
        versionName = XorDecoder.decode("");
        firstInstallTime = 0;
        lastUpdateTime = 0;
        enabled = false;
        versionCode = 0;
        startTime = 0;
        lastUsedTime = 0;
        totalTime = 0;
        persistent = false;
        path = "";
        hasService = false;
        hasActivity = false;
        hasReceiver = false;
        hasProvider = false;
        codeSize = 0;
        dataSize = 0;
        cacheSize = 0;
        externalCodeSize = 0;
        externalDataSize = 0;
        externalCacheSize = 0;
        externalMediaSize = 0;
        externalObbSize = 0;
        totalSize = 0;
        count = 0;
        expanded = false;
        summary = "";
        priority = 0;
    }

    /**
     * Makes a shallow copy through Object.clone, so primitives are duplicated while strings and
     * the extras map are shared with the original. The class implements Cloneable, so the catch is
     * never reached and the result is not null.
     */
    public final RunningProcessBean copy() {
        RunningProcessBean entry = null;
        try {
            entry = (RunningProcessBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return entry;
    }

    public final void setImportance(int importance) {
        this.importance = importance;
    }

    public final void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    public final void setCpuUsage(float cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public final void setProcessName(String str) {
        this.processName = str;
    }

    public final int getPid() {
        return this.pid;
    }

    public final long getMemorySize() {
        return this.memorySize;
    }

    public final String getProcessName() {
        return this.processName;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final void setAppName(String str) {
        this.appName = str;
    }

    public final int getImportance() {
        return this.importance;
    }

    public final void setMemoryText(String memoryText) {
        this.memoryText = memoryText;
    }

    public final String getMemoryText() {
        return this.memoryText;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    /**
     * Returns a new mutable ArrayList that holds only this instance; adding to or removing from
     * the list leaves the bean unchanged.
     */
    public final List<RunningProcessBean> asList() {
        List<RunningProcessBean> list = new ArrayList<RunningProcessBean>();
        list.add(this);
        return list;
    }

    /**
     * Public override that delegates to copy, so clone and copy give the same shallow duplicate.
     */
    @Override
    public Object clone() {
        return copy();
    }

}
