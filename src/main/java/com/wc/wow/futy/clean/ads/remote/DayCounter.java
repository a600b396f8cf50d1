package com.wc.wow.futy.clean.ads.remote;

import android.content.Context;

import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;

public class DayCounter {
    private static DayCounter instance = null;
    private Context context;
    private int counter = 0;
    private DayCounter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DayCounter getInstance(Context context) {
        if (instance == null) {
            instance = new DayCounter(context);
        }
        return instance;
    }

    public int currentDay(){
        int theday = AppInfoUtils.getDatePart(System.currentTimeMillis());

        return theday;
    }

}
