/*
 * Holds a stage number given at construction and returned by getValue.
 */
package com.wc.wow.futy.clean.coomom.model;

public class ScanStageDoneEvent {
    int value;

    public ScanStageDoneEvent(int stage) {
        value = stage;
    }

    public final int getValue() {
        return value;
    }
}
