/*
 * Holds one boolean flag, false until setEnabled changes it.
 */
package com.wc.wow.futy.clean.coomom.model;

public class Toggle {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
