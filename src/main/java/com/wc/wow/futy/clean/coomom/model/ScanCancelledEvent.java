/*
 * Empty final class, so it holds no state and cannot be subclassed.
 */
package com.wc.wow.futy.clean.coomom.model;

public final class ScanCancelledEvent {

}
