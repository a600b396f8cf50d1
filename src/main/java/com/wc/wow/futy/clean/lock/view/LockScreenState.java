/*
 * Copies LockStartActivity.showing into a static field; isActive returns the value from the last
 * refresh, not the live flag.
 */
package com.wc.wow.futy.clean.lock.view;

import android.content.Context;

import com.wc.wow.futy.clean.lock.LockStartActivity;

/**
 * 锁屏页面是否正在显示（LockMonitor.isLockActive 的答案）
 */
public class LockScreenState {

    private static boolean active;

    /**
     * 重新读取锁屏页面是否正在显示
     */
    public static void refresh(Context context) {
        active = LockStartActivity.showing;
    }

    public static boolean isActive() {
        return active;
    }
}
