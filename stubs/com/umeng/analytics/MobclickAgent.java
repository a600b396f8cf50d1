// Stand-in for Umeng's MobclickAgent: a plain stand-in (analytics are not rebuilt), with only the members this app
// calls. It records nothing. The app turns three settings at start through the short names a/b/c(boolean), whose
// real names its calls do not show.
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

    /**
     * Records nothing; Umeng sends the event to its service.
     */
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

    public static void a(boolean enabled) {
    }

    public static void b(boolean enabled) {
    }

    public static void c(boolean enabled) {
    }
}
