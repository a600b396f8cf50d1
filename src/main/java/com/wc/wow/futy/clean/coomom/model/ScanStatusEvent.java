/*
 * Holds a status number set in the constructor and read by getValue.
 */
package com.wc.wow.futy.clean.coomom.model;

public class ScanStatusEvent {
    int value;

    public ScanStatusEvent(int status) {
        value = status;
    }

    public int getValue() {
        return this.value;
    }
}
