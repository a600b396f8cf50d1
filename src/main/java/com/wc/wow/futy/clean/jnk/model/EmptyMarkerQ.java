package com.wc.wow.futy.clean.jnk.model;

/**
 * empty marker Q
 */
public class EmptyMarkerQ {
}
