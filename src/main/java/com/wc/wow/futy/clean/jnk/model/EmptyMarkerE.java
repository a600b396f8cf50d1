package com.wc.wow.futy.clean.jnk.model;

/**
 * empty marker E
 */
public final class EmptyMarkerE {
}
