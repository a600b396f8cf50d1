package com.wc.wow.futy.clean.jnk.model;

/**
 * empty marker G
 */
public final class EmptyMarkerG {
}
