package com.wc.wow.futy.clean.jnk.model;

/**
 * empty marker N
 */
public final class EmptyMarkerN {
}
