package com.wc.wow.futy.clean.jnk.model;

/**
 * empty marker L
 */
public final class EmptyMarkerL {
}
