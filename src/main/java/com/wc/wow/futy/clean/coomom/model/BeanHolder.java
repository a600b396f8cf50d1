package com.wc.wow.futy.clean.coomom.model;

import com.wc.wow.futy.clean.bot.bean.ProcessBean;

public class BeanHolder {
    private ProcessBean bean = new ProcessBean();

    public BeanHolder(ProcessBean p) {
        bean = p;
    }

    public ProcessBean getBean() {
        return this.bean;
    }
}
