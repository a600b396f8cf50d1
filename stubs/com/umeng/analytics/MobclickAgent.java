// Stand-in for Umeng's MobclickAgent: a plain stand-in (analytics are not rebuilt), with only the members this app
// calls. It records nothing. Callers also use the short names a/b/c: a(Context) = onPause, b(Context) = onResume,
// a(String) = onPageStart, b(String) = onPageEnd, a(Context, String, Map) = onEvent, and the static a/b/c(boolean)
// settings.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private MobclickAgent() {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void a(Context context) {
        onPause(context);
    }

    public static void b(Context context) {
        onResume(context);
    }

    public static void a(String pageName) {
        onPageStart(pageName);
    }

    public static void b(String pageName) {
        onPageEnd(pageName);
    }

    public static void a(Context context, String eventId, Map<String, String> map) {
        onEvent(context, eventId, map);
    }

    public static void a(boolean enabled) {
    }

    public static void b(boolean enabled) {
    }

    public static void c(boolean enabled) {
    }
}
