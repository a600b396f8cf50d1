package com.wc.wow.futy.clean.ads.sfhdskjal.csfs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wc.wow.futy.clean.ads.remote.ConfigClient;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;
import com.wc.wow.futy.clean.coomom.util.FormatUtils;

public class WwR extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        boolean restartOnly = intent.getBooleanExtra(XorDecoder.decode(""), false);
        if (restartOnly) {
            context.startService(new Intent(context, WwS.class));
            return;
        }

        String savedString = AppInfoUtils.getSavedString(context);
        if (FormatUtils.isEmpty(savedString)) {
            ConfigClient.instance.requestConfig(new ConfigClient.ConfigCallback() {
                @Override
                public void onResult(String json) {
                    Intent intent = new Intent(context, WwA.class);
                    intent.putExtra(XorDecoder.decode(""), json);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    context.startService(new Intent(context, WwS.class));
                }
            });
        } else {
            Intent activityIntent = new Intent(context, WwA.class);
            activityIntent.putExtra(XorDecoder.decode(""), savedString);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);

            context.startService(new Intent(context, WwS.class));
        }
    }
}
