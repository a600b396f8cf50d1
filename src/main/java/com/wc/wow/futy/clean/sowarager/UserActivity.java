/*
 * Lists installed packages on two tabs, user and system. onStart selects the user tab, shows a
 * spinner that cannot be cancelled, and scans packages on a worker thread. The scan publishes
 * fresh userApps and systemApps lists and posts message 1; the handler then refills the shared
 * appList, dismisses the spinner, and chains message 2 (a possible ad in slot 12) and then message
 * 3, a redraw 200 ms later that shows sizes the stats callbacks filled in after the first refresh.
 * Back navigation may reopen the main activity, depending on the launch-source extra.
 */
package com.wc.wow.futy.clean.sowarager;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.LocationInfoBean;
import com.wc.wow.futy.clean.ads.cache.AdLoadManager.DismissCallback;
import com.wc.wow.futy.clean.ads.sfhdskjal.service.AdCaService;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.ActionKeys;
import com.wc.wow.futy.clean.coomom.BaseActivity;
import com.wc.wow.futy.clean.coomom.RandomUtils;
import com.wc.wow.futy.clean.manan.MawwActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = UserActivity.class.getSimpleName();

	private List<AppInfo> appList;
	/**
	 * Written on the worker thread and read on the main thread; each list is replaced whole after
	 * it is built, never changed in place.
	 */
	private volatile List<AppInfo> userApps;
	private volatile List<AppInfo> systemApps;
	/**
	 * Stays null if the lookup fails; invoke then throws for each package, the catch swallows it,
	 * and every size stays 0.
	 */
	private Method packageStatsMethod;

	private TextView userAppTab;

	private TextView systemAppTab;
	private ListView listView;


	private AppListAdapter adapter;

	private String fromSource;
	private ProgressDialog progressDialog;

	private void loadAppInfo() {
		// Before the new scan finishes, this shows the previous scan's user apps, or an empty list
		// on the first start.
		onClick(userAppTab);
		showProgressDialog();
		new Thread(new Runnable() {
			public void run() {
				// If scanning throws, message 1 is never sent, so the list is not refreshed and
				// the dialog stays up until onDestroy.
				try {
					scanPackages();
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
				}
			}
		}).start();
	}

	private void showProgressDialog() {
		// onStart can run again when the user returns, so an earlier dialog is closed first to
		// keep dialogs from stacking.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getResources()
				.getString(R.string.progress_loading));
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(false);
		progressDialog.show();
	}

	private void scanPackages() {
		PackageManager packageManager = getPackageManager();
		List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
		try {
			// hidden PackageManager method, looked up by reflection
			packageStatsMethod = getPackageManager().getClass().getMethod(
					XorDecoder.decode(""), String.class,
					IPackageStatsObserver.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		// Entries go into local lists and are published only at the end, so the main thread never
		// sees a half-filled list.
		final List<AppInfo> userApps = new ArrayList<AppInfo>();
		final List<AppInfo> systemApps = new ArrayList<AppInfo>();
		for (PackageInfo pInfo : installedPackages) {
			final AppInfo appInfo = new AppInfo();
			appInfo.setIcon(pInfo.applicationInfo.loadIcon(packageManager));
			int flags = pInfo.applicationInfo.flags;
			int uid = pInfo.applicationInfo.uid;
			appInfo.setUid(uid);
			if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0)
				appInfo.setUserApp(false);
			else
				appInfo.setUserApp(true);
			if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0)
				appInfo.setInternalStorage(false);
			else
				appInfo.setInternalStorage(true);
			appInfo.setLabel(pInfo.applicationInfo.loadLabel(packageManager)
					.toString());
			final String pkgName = pInfo.packageName;
			appInfo.setPackageName(pkgName);
			appInfo.setVersionName(pInfo.versionName);
			try {
				// Stats come back asynchronously; for example, 10 MB code + 2 MB data + 1 MB cache
				// stores a size of 13 MB.
				packageStatsMethod.invoke(getPackageManager(), pkgName,
						new IPackageStatsObserver.Stub() {

							@Override
							public void onGetStatsCompleted(
									PackageStats pStats, boolean succeeded) {
								synchronized (appInfo) {
									appInfo.setSize(pStats.cacheSize
											+ pStats.codeSize
											+ pStats.dataSize);
								}
							}
						});
			} catch (Exception e) {

			}
			if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				appInfo.setUserApp(false);
				systemApps.add(appInfo);
			} else {
				appInfo.setUserApp(true);
				userApps.add(appInfo);
			}
		}
		this.userApps = userApps;
		this.systemApps = systemApps;
	}

	/**
	 * Created during construction on the main thread, so its messages run on the main looper and
	 * may touch views.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				appList.clear();
				appList.addAll(userApps);
				adapter.notifyDataSetChanged();
				// The dialog is dismissed only while the activity is alive and the dialog is
				// showing; clearing the field lets showProgressDialog start fresh next time.
				if (!isFinishing() && listView != null && progressDialog != null
						&& progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				handler.sendEmptyMessage(2);
				break;
			case 2:
				// The ad is shown only when fromSource matches the decoded value; dismissing it
				// releases slot 12.
				if (!isFromOtherSource()) {
					AdCaService.showAd(12, UserActivity.this, new DismissCallback() {
						@Override
						public void onDismiss() {
							AdCaService.releaseSlot(12);
						}
					});
				}
				handler.sendEmptyMessageDelayed(3, 200);
				break;
			case 3:
				adapter.notifyDataSetChanged();
				// Clears any messages still pending, ending the 1→2→3 chain.
				handler.removeCallbacksAndMessages(null);
				break;

			default:
				break;
			}
			// Returning false also lets the Handler's own handleMessage run.
			return false;
		}
	});

	private boolean isFromOtherSource() {
		// A null fromSource makes equalsIgnoreCase return false, so a launch with no extra counts
		// as coming from another source.
		return !XorDecoder.decode("").equalsIgnoreCase(fromSource);
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the foreground, so the packages are rescanned each time.
		loadAppInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_title:
			onBackPressed();
			break;
		case R.id.user_app:
			// view1 and view2 mark the selected tab; exactly one of them is visible.
			findViewById(R.id.view1).setVisibility(View.VISIBLE);
			findViewById(R.id.view2).setVisibility(View.INVISIBLE);
			appList.clear();
			appList.addAll(userApps);
			adapter.notifyDataSetChanged();
			break;
		case R.id.system_app:
			findViewById(R.id.view1).setVisibility(View.INVISIBLE);
			findViewById(R.id.view2).setVisibility(View.VISIBLE);
			appList.clear();
			appList.addAll(systemApps);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		if (getIntent() != null) {
			// Null when the extra is missing; every comparison below handles null.
			fromSource = getIntent().getStringExtra(XorDecoder.decode(""));
		}
		// Loads the same slot number that showAd uses later; onDestroy and the dismiss callbacks
		// release it.
		AdCaService.loadSlot(12);
		// These lists must exist before onStart, whose onClick call copies userApps into appList.
		appList = new ArrayList<AppInfo>();
		userApps = new ArrayList<AppInfo>();
		systemApps = new ArrayList<AppInfo>();
		listView = (ListView) findViewById(R.id.user_listview);
		userAppTab = (TextView) findViewById(R.id.user_app);
		systemAppTab = (TextView) findViewById(R.id.system_app);
		userAppTab.setOnClickListener(this);
		systemAppTab.setOnClickListener(this);

		adapter = new AppListAdapter(this, appList);
		listView.setAdapter(adapter);

		findViewById(R.id.user_title).setOnClickListener(this);


		try {
			DebugLog.logIfEnabled(XorDecoder.decode(""), RandomUtils.nextRandom() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		LocationInfoBean locationInfoBean = new LocationInfoBean(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(XorDecoder.decode(""), locationInfoBean.getLocation());
		MobclickAgent.onEvent(this, ActionKeys.actionUserPageOpen, map);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onBackPressed() {
		// Each branch reopens MawwActivity with CLEAR_TOP and its own extra. Inside a branch, the
		// ad depends on a separate comparison in isFromOtherSource.
		if (XorDecoder.decode("").equals(fromSource)) {
			Intent intent = new Intent(this, MawwActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
			startActivity(intent);
			if (isFromOtherSource()) {
				AdCaService.showAd(12, getApplicationContext(), new DismissCallback() {
					@Override
					public void onDismiss() {
						AdCaService.releaseSlot(12);
					}
				});
			}
		} else if (XorDecoder.decode("").equals(fromSource)) {
			Intent intent = new Intent(this, MawwActivity.class);
			intent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			if (isFromOtherSource()) {
				AdCaService.showAd(12, getApplicationContext(), new DismissCallback() {
					@Override
					public void onDismiss() {
						AdCaService.releaseSlot(12);
					}
				});
			}
		} else if (XorDecoder.decode("").equals(fromSource)) {
			Intent intent = new Intent(this, MawwActivity.class);
			intent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			if (isFromOtherSource()) {
				AdCaService.showAd(12, getApplicationContext(), new DismissCallback() {
					@Override
					public void onDismiss() {
						AdCaService.releaseSlot(12);
					}
				});
			}
		}
		// Runs whatever branch was taken, so this activity always finishes on back.
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The dialog and any pending handler messages are cleared before teardown, so no message
		// touches the views after destruction.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		AdCaService.releaseSlot(12);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume, which opens an analytics session and page that this call closes,
		// keyed by TAG.
		MobclickAgent.onPause(this);// 页面结束收集
		MobclickAgent.onPageEnd(TAG);
		DebugLog.logIfEnabled(XorDecoder.decode(""), RandomUtils.nextRandom() + "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 页面开始收集
		MobclickAgent.onPageStart(TAG);
		DebugLog.logIfEnabled(XorDecoder.decode(""), RandomUtils.nextRandom() + "");
	}
}
