package com.wc.wow.futy.clean.coomom;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;

public class ActionKeys {
    public static final String actionA = XorDecoder.decode("");
    public static final String actionB = XorDecoder.decode("");
    public static final String actionC = XorDecoder.decode("");
    public static final String actionD = XorDecoder.decode("");
    public static final String actionE = XorDecoder.decode("");
    public static final String actionF = XorDecoder.decode("");
    public static final String actionG = XorDecoder.decode("");
    public static final String actionH = XorDecoder.decode("");
    public static final String actionI = XorDecoder.decode("");
    public static final String actionJ = XorDecoder.decode("");
    public static final String actionK = XorDecoder.decode("");
    public static final String actionL = XorDecoder.decode("");
    public static final String actionM = XorDecoder.decode("");

    public static final String keyPrefixed = AppInfoUtils.getPackageName() + XorDecoder.decode("");

    public static final String actionO = XorDecoder.decode("");
    public static final String actionP = XorDecoder.decode("");
    public static final String actionQ = XorDecoder.decode("");
    public static final String actionR = XorDecoder.decode("");
    public static final String actionS = XorDecoder.decode("");
    public static final String actionT = XorDecoder.decode("");
    public static final String actionU = XorDecoder.decode("");
    public static final String actionV = XorDecoder.decode("");

    public static final String actionW = XorDecoder.decode("");
    public static final String actionX = XorDecoder.decode("");
    public static final String actionY = XorDecoder.decode("");
    public static final String actionZ = XorDecoder.decode("");
    public static final String actionUpperA = XorDecoder.decode("");
    public static final String actionUpperB = XorDecoder.decode("");
    public static final String actionUpperC = XorDecoder.decode("");
    public static final String actionUpperD = XorDecoder.decode("");
    public static final String actionUpperE = XorDecoder.decode("");
    public static final String actionUpperF = XorDecoder.decode("");
    public static final String actionUpperG = XorDecoder.decode("");
    public static final String actionUpperH = XorDecoder.decode("");
    public static final String actionUpperI = XorDecoder.decode("");
    public static final String actionUpperJ = XorDecoder.decode("");
    public static final String actionUpperK = XorDecoder.decode("");
    public static final String actionUpperL = XorDecoder.decode("");
    public static final String actionUpperM = XorDecoder.decode("");
    public static final String actionUpperN = XorDecoder.decode("");
    public static final String actionUpperO = XorDecoder.decode("");
    public static final String actionUpperP = XorDecoder.decode("");
    public static final String actionUpperQ = XorDecoder.decode("");
    public static final String actionUpperR = XorDecoder.decode("");
    public static final String actionUpperS = XorDecoder.decode("");
    public static final String actionUpperT = XorDecoder.decode("");
    public static final String actionUpperU = XorDecoder.decode("");
    public static final String actionUpperV = XorDecoder.decode("");
    public static final String actionUpperW = XorDecoder.decode("");
    public static final String actionUpperX = XorDecoder.decode("");
    public static final String actionUpperY = XorDecoder.decode("");
    public static final String actionUpperZ = XorDecoder.decode("");
    public static final String actionAa = XorDecoder.decode("");

    public static final String actionAb = XorDecoder.decode("");
    public static final String actionAc = XorDecoder.decode("");
    public static final String adAction = XorDecoder.decode("");
    public static final String actionAe = XorDecoder.decode("");
    public static final String actionAf = XorDecoder.decode("");
}
