/*
 * Reacts to package broadcasts by scheduling AClnActivity with the affected app's name. onReceive
 * first starts WowCleanSupportService, then reads a stored frequency config and may return early
 * depending on its startHour and, when that is 1, on network state. It ignores empty package names
 * and this app's own package, then works in an AsyncTask. For one action it loads the app's label
 * and saves it by package name; for another it reads back the saved label. Either way it posts a
 * launch Intent to ReceiverHandler with a 200 ms delay, and the handler starts the activity with
 * the context saved on the receiver.
 */
package com.wc.wow.futy.clean.outer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.FrequencyConfig;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.ActionKeys;
import com.wc.wow.futy.clean.coomom.RandomUtils;
import com.wc.wow.futy.clean.coomom.WowCleanSupportService;
import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

public class ApChgeReceiver extends BroadcastReceiver {

    private final ReceiverHandler handler = new ReceiverHandler(ApChgeReceiver.this); // 静态Handler内部类，持有接收器直到延迟消息处理完
    private String TAG = ApChgeReceiver.class.getSimpleName();
    /**
     * Saved only after the frequency checks pass; startTargetActivity does nothing while it is
     * null.
     */
    private Context context;
    /**
     * Written by the background task and read when building the launch Intent; stays null when the
     * label lookup fails on a new receiver.
     */
    private String appLabel;

    private void startTargetActivity(Intent intent) {
        if (context != null && intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs for every broadcast, before any of the early returns below.
        context.startService(new Intent(context, WowCleanSupportService.class));

        // 0.frequency
        String json = AppPrefs.getInstallDialogConfigJson(context);
        FrequencyConfig frequency = new FrequencyConfig(json);
        // startHour 0 drops every broadcast; startHour 1 goes on only with a network and with
        // endHour different from intervalHours; any other value skips both checks.
        if (frequency.startHour == 0) {
            return;
        } else if (frequency.startHour == 1) {
            boolean netState = AppInfoUtils.isNetworkAvailable(context);
            if (!netState || (netState && frequency.endHour == frequency.intervalHours)) {
                return;
            }
        }

        try {
            // 设置日志标志
            DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.context = context;
        // For package broadcasts the data URI has the form package:name, so the scheme-specific
        // part is the bare package name.
        String packageName = intent.getData().getSchemeSpecificPart();

        if (TextUtils.isEmpty(packageName) || context.getPackageName().equals(packageName)) {
            return;
        }

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // pendingCount becomes 3 for ActionKeys.keyPrefixed and 2 for any other action.
                if (intent.getAction().equals(ActionKeys.keyPrefixed)) {
                    WowCleanApplication.pendingCount = 3;
                } else {
                    WowCleanApplication.pendingCount = 2;
                }
                // 2.Get real name
                if (intent.getAction().equals(XorDecoder.decode(""))) {
                    PackageManager pm;
                    ApplicationInfo applicationInfo;
                    pm = context.getPackageManager();
                    try {
                        // On NameNotFoundException appLabel keeps its earlier value and the
                        // message is still sent with it.
                        applicationInfo = pm.getPackageInfo(packageName, 0).applicationInfo;
                        appLabel = applicationInfo.loadLabel(pm).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    sendDelayedMessage(buildLaunchIntent(packageName, appLabel, XorDecoder.decode("")));
                    // Save (packageName, appLabelName)
                    AppInfoUtils.saveMapEntry(context, packageName, appLabel);
                }
                // 3.Get stored name
                if (intent.getAction().equals(XorDecoder.decode(""))) {
                    // Gets the label kept under this package name, which the first branch stores
                    // with saveMapEntry.
                    appLabel = AppInfoUtils.removeStoredValue(context, packageName);
                    sendDelayedMessage(buildLaunchIntent(packageName, appLabel, XorDecoder.decode("")));
                }

                if (intent.getAction().equals("")) {
                }
                return null;
            }

            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a receiver's Context,
            // not an Activity.
            private Intent buildLaunchIntent(String packageName, String appLabel, String action) {
                Intent launchIntent = new Intent(context, AClnActivity.class);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.putExtra(XorDecoder.decode(""), action);
                launchIntent.putExtra(XorDecoder.decode(""), appLabel);
                launchIntent.putExtra(XorDecoder.decode(""), packageName);
                return launchIntent;
            }

            private void sendDelayedMessage(Intent targetIntent) {
                Message startMsg = new Message();
                // Must match the value checked in ReceiverHandler.handleMessage; any other what is
                // ignored there.
                startMsg.what = 8193;
                startMsg.obj = targetIntent;
                // The handler holds the receiver, so context stays reachable until the delayed
                // start runs.
                handler.sendMessageDelayed(startMsg, 200L);
            }

            @Override
            protected void onPostExecute(String result) {
                onResult(result);
            }

            protected void onResult(String result) {
                // nothing
            }

        }.execute();

    }

    private static class ReceiverHandler extends Handler {
        final ApChgeReceiver receiver;

        public ReceiverHandler(ApChgeReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 8193) {
                Intent targetIntent = (Intent) msg.obj;
                receiver.startTargetActivity(targetIntent);
            }
        }
    }
}
