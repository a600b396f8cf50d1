package com.wc.wow.futy.clean.jnk.model;

/**
 * empty marker P
 */
public final class EmptyMarkerP {
}
