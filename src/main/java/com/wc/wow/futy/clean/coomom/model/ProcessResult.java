package com.wc.wow.futy.clean.coomom.model;

import com.wc.wow.futy.clean.coomom.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

public class ProcessResult {
    private int mode = 0;
    private String title = "";
    private boolean selected = false;
    int position = 0;
    List<RunningProcessBean> processes;
    List<String> strs;

    public ProcessResult(int md, int po) {
        mode = md;
        position = po;
    }

    public ProcessResult(List t, int pos) {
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

    public final int getMode() {
        return mode;
    }

    public final List<String> getNames() {
        return strs;
    }

    public final boolean isSelected() {
        return selected;
    }
}
