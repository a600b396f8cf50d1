/*
 * Holds two public int fields, both set together by the constructor.
 */
package com.wc.wow.futy.clean.coomom.model;

public class IntPair {
    public int first = 0, second = 0;

    public IntPair(int f, int s) {
        second = s;
        first = f;
    }
}
