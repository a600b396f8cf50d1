/*
 * Holds a limit fixed at construction and a progress value set later.
 */
package com.wc.wow.futy.clean.coomom.model;

public class Progress {
    int progress, limit;

    public Progress(int i) {
        limit = i;
    }

    public final void setProgress(int n) {
        progress = n;
    }
}
