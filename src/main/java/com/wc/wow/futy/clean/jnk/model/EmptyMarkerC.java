package com.wc.wow.futy.clean.jnk.model;

/**
 * empty marker C
 */
public class EmptyMarkerC {
}
