package com.wc.wow.futy.clean.jnk.model;

/**
 * empty marker O
 */
public final class EmptyMarkerO {
}
