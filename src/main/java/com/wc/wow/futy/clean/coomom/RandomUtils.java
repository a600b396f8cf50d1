/*
 * nextInt(100) gives 0–99, so the +1 yields 1–100 inclusive; a new Random is made on each call.
 */
package com.wc.wow.futy.clean.coomom;

import java.util.Random;

public class RandomUtils {
    public static int nextRandom() {
        Random rand = new Random();
        int ram = rand.nextInt(100) + 1;
        return ram;
    }

}
