package com.wc.wow.futy.clean.jnk.model;

/**
 * The result page cleans the ticked items and slides them out.
 */
public class StartCleanEvent {
}
