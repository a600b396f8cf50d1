/*
 * Records in WowCleanApplication.pendingCount which broadcast arrived, then starts
 * WowCleanSupportService, whose onCreate reports that count in an analytics event.
 */
package com.wc.wow.futy.clean.coomom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

public class BoSceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // ActionKeys.keyPrefixed sets 3 and any other action sets 2. The service reads the count
        // only when it is created, so a broadcast that restarts an already running service changes
        // nothing it reports.
        if (intent.getAction().equals(ActionKeys.keyPrefixed)) {
            WowCleanApplication.pendingCount = 3;
        }
        else {
          WowCleanApplication.pendingCount = 2;
        }

        Intent serviceIntent = new Intent(context, WowCleanSupportService.class);
        context.startService(serviceIntent);

        try {
            DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
