/*
 * Provides a process-wide set of named string slots that any class can read or overwrite, since
 * every field is public, static and not final; no field carries logic or validation.
 */
package com.wc.wow.futy.clean.ads.config;

// Mutable string settings, empty by default
public class ConfigValues {
    /**
     * No field is volatile and no locking is used, so a value written on one thread is not
     * guaranteed visible to another without outside synchronization.
     */
    public static String valueA = "";
    public static String valueB = "";
    public static String valueC = "";
    public static String valueD = "";
    public static String valueE = "";
    public static String valueF = "";
    public static String valueG = "";
    
    public static String valueH = "";
    public static String valueI = "";
    
    public static String valueJ = "";

    public static String valueK = "";
    public static String valueL = "";
    public static String valueM = "";
    public static String valueN = "";

    public static String valueO = "";

    public static String valueP = "";
    public static String valueQ = "";
    public static String valueR = "";
    public static String valueS = "";
    public static String valueT = "";
    public static String valueU = "";
    public static String valueV = "";
    public static String valueW = "";
    public static String valueX = "";
    public static String valueY = "";
    public static String valueZ = "";

    /**
     * The valueUpper series adds sixteen slots, A through P, after the twenty-six
     * lowercase-lettered ones, forty-two in all.
     */
    public static String valueUpperA = "";
    public static String valueUpperB = "";
    public static String valueUpperC = "";
    public static String valueUpperD = "";
    public static String valueUpperE = "";
    public static String valueUpperF = "";
    public static String valueUpperG = "";
    public static String valueUpperH = "";
    public static String valueUpperI = "";
    public static String valueUpperJ = "";
    public static String valueUpperK = "";
    public static String valueUpperL = "";
    public static String valueUpperM = "";
    public static String valueUpperN = "";
    public static String valueUpperO = "";
    public static String valueUpperP = "";
}
