package com.wc.wow.futy.clean.jnk.model;

/**
 * empty marker I
 */
public final class EmptyMarkerI {
}
