package com.wc.wow.futy.clean.ads.core.util;

/* Logging is disabled: every method is a no-op. */
public class AppLog {

    /* 普通信息 */
    public static void debug(String tag, String msg) {
    }

    /* 普通信息 */
    public static void info(String tag, String msg) {
    }

    /* 错误信息 */
    public static void error(String tag, String msg) {
    }
}
