/*
 * Empty marker event; subscribers act on its class, not on any data.
 */
package com.wc.wow.futy.clean.jnk.model;

public final class StopScanEvent {
}
