package com.wc.wow.futy.clean.jnk.model;

/**
 * empty marker F
 */
public class EmptyMarkerF {
}
