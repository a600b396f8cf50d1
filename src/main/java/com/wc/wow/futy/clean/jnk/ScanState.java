package com.wc.wow.futy.clean.jnk;

/**
 * Whether the junk screen's scan has ended and its result page is up.
 */
final class ScanState {
    static boolean finished;
}
