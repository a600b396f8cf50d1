/*
 * Returns one of ten background drawables, bg_0 to bg_9, chosen at random on each call.
 */
package com.wc.wow.futy.clean.ads.prefs;

import com.wc.wow.futy.clean.R;

import java.util.Random;

public class BackgroundPicker {

    public static int pickRandomBackground() {
        // Covers a roll of 0 through the default branch; nextInt(10) yields 0 to 9, so every roll
        // maps to a drawable and each has a one-in-ten chance.
        int picture = R.drawable.bg_0;
        int i = new Random().nextInt(10);
        switch (i) {
            case 1:
                picture = R.drawable.bg_1;
                break;
            case 2:
                picture = R.drawable.bg_2;
                break;
            case 3:
                picture = R.drawable.bg_3;
                break;
            case 4:
                picture = R.drawable.bg_4;
                break;
            case 5:
                picture = R.drawable.bg_5;
                break;
            case 6:
                picture = R.drawable.bg_6;
                break;
            case 7:
                picture = R.drawable.bg_7;
                break;
            case 8:
                picture = R.drawable.bg_8;
                break;
            case 9:
                picture = R.drawable.bg_9;
                break;
            default:
                break;
        }
        return picture;
    }
}
