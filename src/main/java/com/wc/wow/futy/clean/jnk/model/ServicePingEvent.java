/*
 * Empty marker event; the type is the only information it carries.
 */
package com.wc.wow.futy.clean.jnk.model;

public class ServicePingEvent {
}
