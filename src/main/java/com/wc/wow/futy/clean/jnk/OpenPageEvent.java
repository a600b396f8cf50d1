/*
 * Event holding a target activity class, a smart-result flag and a source tag, all fixed at
 * construction and read only through the getters.
 */
package com.wc.wow.futy.clean.jnk;

import android.app.Activity;

/**
 * Asks JCActivity to open the next page (the finish page) and close itself.
 */
public final class OpenPageEvent {
    private final Class<? extends Activity> targetActivity;
    private final boolean smartResult;
    private final String sourceTag;

    /**
     * The fields are final, so one event's values can't change after it is posted.
     */
    public OpenPageEvent(Class<? extends Activity> targetActivity, boolean smartResult, String sourceTag) {
        this.targetActivity = targetActivity;
        this.smartResult = smartResult;
        this.sourceTag = sourceTag;
    }

    public Class<? extends Activity> getTargetActivity() {
        return targetActivity;
    }

    public boolean isSmartResult() {
        return smartResult;
    }

    public String getSourceTag() {
        return sourceTag;
    }
}
