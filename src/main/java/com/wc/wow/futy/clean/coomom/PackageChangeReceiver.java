/*
 * Keeps the owning WowCleanLocalService's package-to-label cache in step with package broadcasts.
 * The service creates this receiver, fills the public service field and registers it. Broadcasts
 * are applied only while service.ready is true, so any that arrive while the label cache is still
 * loading are dropped.
 */
package com.wc.wow.futy.clean.coomom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

public class PackageChangeReceiver extends BroadcastReceiver {
  public WowCleanLocalService service;

    @Override
    public void onReceive(Context context, Intent intent) {
      if (this.service != null && this.service.ready) {
        if (XorDecoder.decode("").equals(intent.getAction())) {
          // The package name is the second piece of the intent's data string after splitting, and
          // that package's cached label is removed.
          this.service.labelCache.remove(intent.getDataString().split(XorDecoder.decode(""))[1]);
        }
        if (XorDecoder.decode("")
            .equals(intent.getAction())) {
          String pkg = intent.getDataString().split(XorDecoder.decode(""))[1];
          String label = "";
          PackageManager pm = context.getPackageManager();
          try {
            // If the package can't be found, label stays empty and the package is still cached
            // with an empty label.
            label = pm.getApplicationLabel(pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA)).toString();
          } catch (PackageManager.NameNotFoundException e) {
              e.printStackTrace();
          }

          this.service.labelCache.put(pkg, label);
        }
      }
        if (XorDecoder.decode("").equals(XorDecoder.decode(""))) {
            DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        }
     }
}
