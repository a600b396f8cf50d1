package com.wc.wow.futy.clean.jnk.model;

/**
 * empty marker B
 */
public class EmptyMarkerB {
}
