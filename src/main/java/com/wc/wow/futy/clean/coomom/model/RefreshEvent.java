/*
 * Declares an empty class with no state of its own.
 */
package com.wc.wow.futy.clean.coomom.model;

public class RefreshEvent {

}
