/*
 * Holds a show schedule of five integers: start hour, end hour, interval in hours, shows per day
 * and clicks per day. The string constructor splits its input on a decoded regular expression, and
 * getConfigString joins the fields with decoded separators in the same order. The defaults are 0,
 * 0, 24, 1 and 1.
 */
package com.wc.wow.futy.clean.ads.sfhdskjal.bean;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.util.FormatUtils;

public class FrequencyConfig {

    public int startHour = 0; //开始
    public int endHour = 0;//结束

    public int intervalHours =24;//间隔
    public int maxShowsPerDay =1;//次数/天
    public int maxClicksPerDay = 1;


    public FrequencyConfig() {
    }

    /**
     * Parses five separated values; keeps the defaults if the format does not match.
     */
    public FrequencyConfig(String config) {
        if (FormatUtils.isEmpty(config)) {
            return;
        }
        String regx = XorDecoder.decode("");
        // split treats its argument as a regular expression. Any count other than five leaves
        // every field at its default.
        String[] items = config.split(regx);
        if (items == null || items.length != 5) {
            return;
        }
        try {
            this.startHour = Integer.valueOf(items[0]);
            this.endHour = Integer.valueOf(items[1]);
            this.intervalHours = Integer.valueOf(items[2]);
            this.maxShowsPerDay = Integer.valueOf(items[3]);
            this.maxClicksPerDay = Integer.valueOf(items[4]);
        } catch (Exception e) {
            // If any item fails to parse, every field is reset, including ones already assigned.
            // For example, a non-numeric third item resets startHour and endHour back to 0.
            setDefault();
        }
    }

    public String getConfigString() {
        StringBuffer stBuffer = new StringBuffer();
        stBuffer.append(startHour).append(XorDecoder.decode(""))
                .append(endHour).append(XorDecoder.decode(""))
                .append(intervalHours).append(XorDecoder.decode(""))
                .append(maxShowsPerDay).append(XorDecoder.decode(""))
                .append(maxClicksPerDay);
        return stBuffer.toString();
    }

    public void setDefault(){
        startHour = 0;
        endHour   = 0;
        intervalHours   = 24;
        maxShowsPerDay = 1;
        maxClicksPerDay = 1;
    }
}
