/*
 * Holds one instance, created through getInstance, that listens for the user unlocking the device
 * and then shows UnlockToast if unlock-cleaning is on. The receiver is registered on the
 * application context when the instance is created and unregistered by release, which also clears
 * the instance so the next getInstance registers again.
 */
package com.wc.wow.futy.clean.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.lock.unlock.UnlockToast;
import com.wc.wow.futy.clean.lock.view.LockScreenState;

/**
 * 屏幕监听：解锁后（解锁清理开关打开时）显示清理提示悬浮窗
 * 由 WowCleanSupportService 创建和释放
 */
public class LockMonitor {

    private static LockMonitor instance;

    private Context context;

    private BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The setting is read at each unlock, so changing it takes effect without registering
            // again.
            if (AppPrefs.isUnlockCleanEnabled(context)) {
                // Uses the stored application context rather than the one the broadcast passes in.
                UnlockToast.getInstance(LockMonitor.this.context, 5000).show();
            }
        }
    };

    private LockMonitor(Context context) {
        // The application context keeps the registration independent of whichever component first
        // asked for the instance.
        this.context = context.getApplicationContext();
        this.context.registerReceiver(unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    public static synchronized LockMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new LockMonitor(context);
        }
        return instance;
    }

    public void release() {
        // Calling release a second time without a new getInstance makes the system throw, since
        // the receiver is no longer registered.
        context.unregisterReceiver(unlockReceiver);
        instance = null;
    }

    /**
     * 锁屏页面是否正在显示
     */
    public static boolean isLockActive(Context context) {
        // Refreshes the state before reading it, so the answer reflects the current lock screen.
        LockScreenState.refresh(context);
        return LockScreenState.isActive();
    }
}
