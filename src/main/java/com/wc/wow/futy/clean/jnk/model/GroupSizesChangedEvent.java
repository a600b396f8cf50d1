package com.wc.wow.futy.clean.jnk.model;

/**
 * A found item was filed under its group: the scan page shows the group sizes anew.
 */
public class GroupSizesChangedEvent {
}
