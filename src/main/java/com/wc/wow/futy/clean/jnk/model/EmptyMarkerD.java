package com.wc.wow.futy.clean.jnk.model;

/**
 * empty marker D
 */
public final class EmptyMarkerD {
}
