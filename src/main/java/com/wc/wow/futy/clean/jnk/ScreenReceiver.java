package com.wc.wow.futy.clean.jnk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver JCActivity registers while it is open; the code gives it nothing to do.
 */
public class ScreenReceiver extends BroadcastReceiver {
    /**
     * The broadcast is received and ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
