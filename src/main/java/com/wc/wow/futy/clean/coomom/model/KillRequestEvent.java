/*
 * Carries either one process id with a position, or a list of items whose position picks the field
 * that stores them. Getters read back each field as it stands.
 */
package com.wc.wow.futy.clean.coomom.model;

import com.wc.wow.futy.clean.coomom.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

public class KillRequestEvent {
    private int pid = 0;
    private String title = "";
    private boolean selected = false;
    int position = 0;
    List<RunningProcessBean> processes;
    List<String> strs;

    /**
     * Leaves both lists null; title and selected keep their defaults of "" and false.
     */
    public KillRequestEvent(int pid, int position) {
        this.pid = pid;
        this.position = position;
    }

    /**
     * The raw List is copied into a new ArrayList, so later changes to t do not reach the event.
     * Any pos other than 1 or 3 copies nothing, so with pos 2 both getProcesses() and getNames()
     * return null.
     */
    public KillRequestEvent(List t, int pos) {
        // the position decides which list the given items are copied into
        switch (pos) {
            case 1:
                processes = new ArrayList<>(t);
                break;
            case 3:
                strs = new ArrayList<>(t);
                break;
            default:
                break;
        }
        // Stored for every pos, including values that matched no case.
        position = pos;
    }

    public final String getTitle() {
        return title;
    }

    public final List<RunningProcessBean> getProcesses() {
        return processes;
    }

    public final int getPosition() {
        return position;
    }

    public final int getPid() {
        return pid;
    }

    /**
     * Returns the copy made when pos was 3, or null otherwise.
     */
    public final List<String> getNames() {
        return strs;
    }

    public final boolean isSelected() {
        return selected;
    }
}
