/*
 * Singleton gate for the lock page. isEnabled reads the stored keyguard switch, init starts the
 * support service, and showLock opens LockStartActivity only when the switch is on and LockMonitor
 * does not report the lock as active.
 */
package com.wc.wow.futy.clean.lock.manager;

import android.content.Context;
import android.content.Intent;

import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.coomom.WowCleanSupportService;
import com.wc.wow.futy.clean.lock.LockMonitor;
import com.wc.wow.futy.clean.lock.LockStartActivity;

/**
 * 锁屏开关：开启后由 LockStartActivity 显示锁屏
 */
public class LockManager {

    private static final LockManager INSTANCE = new LockManager();

    private LockManager() {
    }

    public static LockManager getInstance() {
        return INSTANCE;
    }

    /**
     * 锁屏是否已开启（设置里的锁屏开关）
     */
    public boolean isEnabled(Context context) {
        return AppPrefs.isKeyguardEnabled(context);
    }

    /**
     * 开启锁屏：开关状态已由调用方保存，这里启动持有屏幕监听（LockMonitor）的服务
     */
    public void init(Context context) {
        context.startService(new Intent(context, WowCleanSupportService.class));
    }

    /**
     * 锁屏已开启且未在显示时，打开锁屏页面
     */
    public void showLock(Context context) {
        // The enabled check runs first, so LockMonitor is never consulted while the switch is off.
        if (!isEnabled(context) || LockMonitor.isLockActive(context)) {
            return;
        }
        context.startActivity(new Intent(context, LockStartActivity.class));
    }
}
