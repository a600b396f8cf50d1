/*
 * Wraps a ProcessBean; the constructor replaces the default bean with the one passed in.
 */
package com.wc.wow.futy.clean.coomom.model;

import com.wc.wow.futy.clean.bot.bean.ProcessBean;

public class ProcessFoundEvent {
    private ProcessBean bean = new ProcessBean();

    public ProcessFoundEvent(ProcessBean p) {
        bean = p;
    }

    public ProcessBean getBean() {
        return this.bean;
    }
}
