/*
 * Shows the processes found by a background scan, lets the user pick entries, and plays a timed
 * boost animation before opening PBFinishActivity. onStart starts a thread that restarts
 * WowCleanLocalService and posts PingEvent every 200 ms until a PingReplyEvent arrives, then
 * requests one ProcessScanEvent. ProcessFoundEvent results gather in scannedProcesses and are
 * copied in batches into processes, the list behind the adapter. ScanStatusEvent 2 sorts the list,
 * adds a clipboard row and may auto-start the boost. Boosting posts KillRequestEvents for the
 * selected rows, and the rocket animation's end calls finishBoost, which stores the selection on
 * WowCleanApplication and opens the result screen.
 */
package com.wc.wow.futy.clean.bot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.LocationInfoBean;
import com.wc.wow.futy.clean.ads.sfhdskjal.service.AdCaService;
import com.wc.wow.futy.clean.bot.bean.ProcessBean;
import com.wc.wow.futy.clean.bot.bean.ProcessModes;
import com.wc.wow.futy.clean.coomom.ActionKeys;
import com.wc.wow.futy.clean.coomom.BaseActivity;
import com.wc.wow.futy.clean.coomom.RandomUtils;
import com.wc.wow.futy.clean.coomom.WowCleanLocalService;
import com.wc.wow.futy.clean.coomom.model.IntPair;
import com.wc.wow.futy.clean.coomom.model.KillRequestEvent;
import com.wc.wow.futy.clean.coomom.model.PopupMenuItem;
import com.wc.wow.futy.clean.coomom.model.ClipboardTextEvent;
import com.wc.wow.futy.clean.coomom.model.ProcessFoundEvent;
import com.wc.wow.futy.clean.coomom.model.ScanStatusEvent;
import com.wc.wow.futy.clean.coomom.model.ReturnEvent;
import com.wc.wow.futy.clean.coomom.model.ProcessCheckedEvent;
import com.wc.wow.futy.clean.coomom.bean.RunningProcessBean;
import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;
import com.wc.wow.futy.clean.coomom.util.FileSizeUtils;
import com.wc.wow.futy.clean.coomom.util.MemoryCleaner;
import com.wc.wow.futy.clean.coomom.util.MemoryUtil;
import com.wc.wow.futy.clean.coomom.util.PrefsUtil;
import com.wc.wow.futy.clean.coomom.util.RunningProcessComparator;
import com.wc.wow.futy.clean.coomom.view.PopupMenuModel;
import com.wc.wow.futy.clean.jnk.model.PingEvent;
import com.wc.wow.futy.clean.jnk.model.PingReplyEvent;
import com.wc.wow.futy.clean.jnk.model.ProcessScanEvent;
import com.wc.wow.futy.clean.manan.MawwActivity;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks on the title bar and the boost button. It is an EventBus subscriber from onCreate
 * until onReturn or onDestroy unregisters it.
 */
public class PhoBstActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = PhoBstActivity.class.getSimpleName();
	private ProcessListAdapter adapter;
	private Drawable defaultIcon;
	private PackageManager packageManager;
	private MemoryCleaner memoryCleaner;
	private SharedPreferences sharedPrefs;
	private ListView processList;
	private TextView processCountText;
	private TextView loadingText;
	private RelativeLayout topPanel;
	/**
	 * Int extra from the launching intent, passed unchanged to PBFinishActivity.
	 */
	private int extraValue;
	/**
	 * String extra from the launching intent. It is compared with decoded constants to choose back
	 * navigation and to record a notification click time, and it is forwarded to the result screen
	 * as an empty string when absent.
	 */
	private String launchSource;
	private RelativeLayout boostCleanLayout;

	private ImageView rocketIcon;
	private ImageView rocketIcon2;
	private ImageView lineIcon;
	private ImageView lineIcon2;
	private ObjectAnimator rocketAnimator;
	private TextView progressText;
	private ObjectAnimator rocketIcon2Animator;
	private ObjectAnimator lineAnimator;
	private ObjectAnimator line2Animator;
	private LinearLayout headerWaver;
	private TextView boostText;
	private ObjectAnimator scanAnimator;
	private ImageView scanIcon;
	private ImageView starIcon;
	private ObjectAnimator scan2Animator;
	private ObjectAnimator otherIconRotate;
	private RelativeLayout boostScanLayout;
	private RelativeLayout sanFinishLayout;
	private LinearLayout contentLayout;
	private View ramToBeCleanView;
	public int screenWidth;
	/**
	 * When true, the end of the scan starts the boost after 500 ms, and onBoost ignores manual
	 * taps.
	 */
	private boolean autoBoost = false;
	/**
	 * pendingRemoval and stopOnExtra are reset in onCreate. removeKilledProcesses does work only
	 * while one of them is true.
	 */
	private boolean pendingRemoval = false;
	private boolean stopOnExtra = false;
	/**
	 * Posted once for each newly found package. It hides the loading label, starts a new
	 * memory-sum pass and refreshes the row count.
	 */
	private Runnable hideLoadingRunnable = new Runnable() {
		@Override
		public final void run() {
			loadingText.setVisibility(View.GONE);
			countCheckedMemory();
			updateProcessCount();
		}
	};
	/**
	 * Created on the main thread, so its messages update views safely. Message 101 carries {row,
	 * cleanedMb, index, cumulative bytes} from countCheckedMemory; message 102 carries a boosted
	 * row and its list index.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(final Message message) {
			if (message.obj != null) {
				switch (message.what) {
				case 101: {
					Object[] arr = (Object[]) message.obj;
					if (arr[0] instanceof RunningProcessBean) {
						// Autoboxing in countCheckedMemory makes arr[1] and arr[2] Integers and
						// arr[3] a Long, so the Integer casts below succeed.
						if (arr[1] instanceof Number && arr[2] instanceof Number && arr[3] instanceof Number) {
							final int i = (Integer) arr[2];
							final int cleanedMb = (Integer) arr[1];
							updateMemoryText(cleanedMb, i);
							// The index comes from the snapshot but is compared with the live list
							// size. With 5 rows still shown, only the message for index 4 reveals
							// the boost button, 500 ms later.
							if (i == processes.size() - 1) {
								postDelayed(new Runnable() {
									public void run() {
										// The delayed runnable can run after teardown, so it
										// returns before touching views if these are missing.
										if (null == boostButton || null == headerWaver) {
											return;
										}
										boostButton.setVisibility(View.VISIBLE);
										headerWaver.setVisibility(View.GONE);
										sanFinishLayout.setVisibility(View.VISIBLE);
										boostButton.setBackgroundResource(R.drawable.shape_blue);
										boostButton.setText(getString(R.string.boost));
										boostButton.setClickable(true);
									}
								}, 500);
							}
						}
					}
					break;
				}
				case 102: {
					int i = message.arg1;
					if (checkedCount == 0 || i + 1 > checkedCount) {
						break;
					}
					break;
				}
				default:
				}
			}
		}
	};

	/**
	 * Default value, replaced in onCreate by the zoom_radius integer resource.
	 */
	private int zoomRadius = 178;

	private ProcessBean processInfo;

	/**
	 * Last value from ScanStatusEvent: 1 empties the shown list and 2 finalizes it.
	 */
	private int state;

	private Boolean resultReceived = false;

	private LinearLayout headerContainer;
	private ImageView otherIcon;
	private PopupMenuModel popupMenu;
	private View footerView = null;
	private LinearLayout bannerBoost;
	private LinearLayout titleLayout;
	private TextView memorySizeText;
	private TextView memorySizeText2;
	private TextView unitText;
	private TextView unitText2;

	/**
	 * Used-memory percentage, rounded. For example, 4000 total and 1000 available gives 3000 /
	 * 4000 = 0.75, which becomes 75; the float cast keeps the division from truncating to 0.
	 */
	private void computeScorePercent() {
		scorePercent = (int) Math.round((float) (MemoryUtil.getTotalMemory() - MemoryUtil.getAvailableMemory(this)) / MemoryUtil.getTotalMemory() * 1.0 * 100.0);
	}

	/**
	 * Counts boostText down from 100 to 0 over 8 s. Each frame shows the truncated integer
	 * followed by a decoded suffix.
	 */
	private void startCounterAnimation() {
		ValueAnimator counterAnimator = ValueAnimator.ofFloat(100, 0);
		counterAnimator.setDuration(8000);
		counterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				boostText.setText((int) ((Float) animation.getAnimatedValue()).floatValue() + XorDecoder.decode(""));
			}
		});
		counterAnimator.start();
	}

	/**
	 * Spins scanIcon from 0 to -360 once per second, forever and at constant speed. It is kept in
	 * scanAnimator so cancelAnimations can stop it.
	 */
	private void startScanAnimation() {
		ObjectAnimator scanIconRotate = ObjectAnimator.ofFloat(scanIcon, XorDecoder.decode(""), 0, -360);
		scanIconRotate.setDuration(1000);
		scanIconRotate.setInterpolator(new LinearInterpolator());
		scanIconRotate.setRepeatMode(ValueAnimator.RESTART);
		scanIconRotate.setRepeatCount(ValueAnimator.INFINITE);
		scanIconRotate.start();
		scanAnimator = scanIconRotate;
	}

	/**
	 * The alpha keyframes hide the view at 10%, 50% and 90% of each 4 s cycle and show it again in
	 * between, giving three blinks per cycle. The animator is not stored, so it runs until the
	 * view goes away.
	 */
	private void startBlinkAnimation(ImageView imageview) {
		PropertyValuesHolder blinker = PropertyValuesHolder.ofKeyframe(View.ALPHA, Keyframe.ofFloat(0f, 1.0f), Keyframe.ofFloat(0.1f, 0f), Keyframe.ofFloat(0.3f, 1.0f), Keyframe.ofFloat(0.5f, 0f), Keyframe.ofFloat(0.7f, 1.0f),
				Keyframe.ofFloat(0.9f, 0f), Keyframe.ofFloat(1f, 1.0f));
		ObjectAnimator blinkerAnimator = ObjectAnimator.ofPropertyValuesHolder(imageview, blinker);
		blinkerAnimator.setDuration(4000);
		blinkerAnimator.setRepeatCount(ValueAnimator.INFINITE);
		blinkerAnimator.setInterpolator(new LinearInterpolator());
		blinkerAnimator.start();

	}

	/**
	 * All four animators last 5000 ms and start together. rocketAnimator's end listener calls
	 * finishBoost, so calling this method schedules the move to the result screen about 5 s later.
	 */
	private void startRocketAnimations() {
		rocketAnimator = createRocketAnimator(rocketIcon);
		rocketIcon2Animator = createFlyAnimator(rocketIcon2);
		lineAnimator = createFadeGrowAnimator(lineIcon);
		line2Animator = createFadeBigAnimator(lineIcon2);
		rocketAnimator.start();
		rocketIcon2Animator.start();
		lineAnimator.start();
		line2Animator.start();
	}

	/**
	 * Returns early unless the boost animators exist. Before a boost they are still null, so the
	 * method does nothing then; line2Animator is always created together with lineAnimator.
	 */
	private void cancelAnimations() {
		if ((rocketAnimator == null || lineAnimator == null || scanAnimator == null || rocketIcon2Animator == null)) {
			return;
		}
		rocketAnimator.cancel();
		rocketIcon2Animator.cancel();
		lineAnimator.cancel();
		line2Animator.cancel();
		scanAnimator.cancel();
		if (scan2Animator != null) {
			scan2Animator.cancel();
		}

	}

	/**
	 * processes is what the adapter shows and is changed only on the main thread. scannedProcesses
	 * gathers every scan result and is copied into processes in batches and at scan end.
	 */
	private ArrayList<RunningProcessBean> processes = null;
	private ArrayList<RunningProcessBean> scannedProcesses = null;
	/**
	 * Adapter refresh counter. With size 7, the 8th new package triggers the first copy, and each
	 * 7th one after that triggers another (15th, 22nd, ...). Rows found after the last copy appear
	 * when ScanStatusEvent 2 arrives.
	 */
	private int batchCount = 0;
	private int batchSize = 7;
	private WowCleanApplication appInstance;
	private Intent serviceIntent;
	private boolean destroyed = false;
	/**
	 * Set before ProcessScanEvent is posted, and again at scan end, so restarting the activity
	 * does not start a second scan.
	 */
	private boolean scanDone = false;
	private boolean scanFinished = false;
	/**
	 * Written by the async PingReplyEvent handler and read by the ping loop thread started in
	 * onStart.
	 */
	private boolean serviceReplied = false;
	/**
	 * Written by the countCheckedMemory worker. cleanedBytes is the size passed to
	 * PBFinishActivity.
	 */
	private int cleanedMb = 0;
	private long cleanedBytes = 0;
	private Handler uiHandler = new Handler();
	private LayoutInflater inflater;

	/**
	 * Linear search by package name. On a match it adds the new memory size to the existing row
	 * and rebuilds its text, then returns true so the caller does not add a duplicate row. For
	 * example, 800000 + 500000 = 1300000 bytes is over the threshold, and 1300000 / 1048576 =
	 * 1.2398 is rounded to 1.24.
	 */
	private boolean mergeExistingProcess(RunningProcessBean info) {
		for (RunningProcessBean process : scannedProcesses) {
			if (process.packageName.equals(info.packageName)) {
				process.setMemorySize(process.getMemorySize() + info.getMemorySize());
				float size = process.getMemorySize();
				if (size > 1.0485E06) {
					size = (float) ((float) Math.round(size / 1048576d / 0.01d) * 0.01d);
					process.setMemoryText(size + XorDecoder.decode(""));
				} else {
					size = (float) ((float) Math.round(size / 1024d / 0.01d) * 0.01d);
					process.setMemoryText(size + XorDecoder.decode(""));
				}
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// 加载广告
		AdCaService.loadSlot(30);
		AdCaService.loadSlot(31);
		setContentView(R.layout.activity_memory_boost);
		adBannerContainer = (ViewGroup) findViewById(R.id.adbanner_container);
		adBannerContainer1 = (ViewGroup) findViewById(R.id.adbanner_container1);
		bannerBoost = (LinearLayout) findViewById(R.id.ll_banner_boost);
		// Read before the ad containers are filled and before any of the event handlers use
		// launchSource.
		if (getIntent() != null)
			launchSource = getIntent().getStringExtra(XorDecoder.decode(""));
		// Registering here, before onStart, means events posted early reach this activity; onStart
		// registers again only if onReturn has unregistered it.
		EventBus.getDefault().register(this);
		reportEvent(ActionKeys.EVENT_BOOST_SHOW);
		zoomRadius = this.getResources().getInteger(R.integer.zoom_radius);
		if (XorDecoder.decode("").equals(XorDecoder.decode(""))) {
			DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
		}
		// application and appInstance refer to the same object. finishBoost uses application's
		// preferences.
		application = (WowCleanApplication) this.getApplication();
		mode = this.getIntent().getIntExtra(XorDecoder.decode(""), 0);
		extraValue = this.getIntent().getIntExtra(XorDecoder.decode(""), 0);
		processes = new ArrayList<RunningProcessBean>();
		scannedProcesses = new ArrayList<RunningProcessBean>();
		if (getIntent() != null) {
			autoBoost = getIntent().getBooleanExtra(XorDecoder.decode(""), false);
		}
		pendingRemoval = false;
		stopOnExtra = false;
		topPanel = (RelativeLayout) findViewById(R.id.rl_top_panel);
		titleLayout = (LinearLayout) findViewById(R.id.ll_title2);
		titleLayout.setOnClickListener(this);
		otherIcon = (ImageView) findViewById(R.id.otherIcon);
		progressText = (TextView) findViewById(R.id.progress);//进度显示
		memorySizeText = (TextView) findViewById(R.id.memory_size_text);
		memorySizeText2 = (TextView) findViewById(R.id.memory_size_text2);
		unitText = (TextView) findViewById(R.id.unit);//单位
		unitText2 = (TextView) findViewById(R.id.unit2);//单位2
		boostCleanLayout = (RelativeLayout) findViewById(R.id.boost_clean);
		boostScanLayout = (RelativeLayout) findViewById(R.id.boost_scan_rl);
		sanFinishLayout = (RelativeLayout) findViewById(R.id.san_finish);
		contentLayout = (LinearLayout) findViewById(R.id.relativeLayout5);
		rocketIcon = (ImageView) findViewById(R.id.boost_rocket);//火箭
		rocketIcon2 = (ImageView) findViewById(R.id.boost_rocket2);//火箭飞走
		lineIcon = (ImageView) findViewById(R.id.boost_line);
		lineIcon2 = (ImageView) findViewById(R.id.boost_line2);
		headerWaver = (LinearLayout) findViewById(R.id.ly_headerWaver);
		boostText = (TextView) findViewById(R.id.boost_text);
		scanIcon = (ImageView) findViewById(R.id.boost_scan);//转圈
		starIcon = (ImageView) findViewById(R.id.star);//闪动的星星
		// The footer stays invisible until ScanStatusEvent 2 makes it visible.
		footerView = getSystemService(LayoutInflater.class).inflate(R.layout.task_footer_layout, null);
		footerView.setVisibility(View.INVISIBLE);

		// The menu's three entries are added in order: auto-kill setting, task and widget
		// creation.
		List<Object> list = new ArrayList<Object>();
		PopupMenuItem autoKillItem = new PopupMenuItem();
		autoKillItem.setText(getString(R.string.task_auto_kill_setting));
		list.add(autoKillItem);
		PopupMenuItem taskItem = new PopupMenuItem();
		taskItem.setText(getString(R.string.task));
		list.add(taskItem);
		PopupMenuItem widgetItem = new PopupMenuItem();
		widgetItem.setText(getString(R.string.create_widget_title));
		list.add(widgetItem);
		popupMenu = new PopupMenuModel(this, list);
		boostButton = (TextView) findViewById(R.id.speedupBoost);
		// Posted so it runs after the first layout pass. The button stays unclickable until
		// messageHandler reaches the last row or otherIconRotate ends.
		boostButton.post(new Runnable() {
			
			@Override
			public void run() {
				boostButton.setClickable(false);
				
			}
		});
		boostButton.setOnClickListener(this);
		memoryCleaner = new MemoryCleaner(this);
		loadingText = (TextView) findViewById(R.id.tv_loadingProcessView);
		ramToBeCleanView = findViewById(R.id.iv_ramToBeClean);
		inflater = (LayoutInflater) getSystemService("");
		// processes is still empty here, so this pass sends no messages.
		countCheckedMemory();
		final View listFooterView = LayoutInflater.from(this).inflate(R.layout.layout_common_footer, null);
		final View headerView = LayoutInflater.from(this).inflate(R.layout.header_mem_boost, null);
		processCountText = (TextView) headerView.findViewById(R.id.tv_runningProcessCount);
		processList = (ListView) findViewById(R.id.swipProcessList);
		adapter = new ProcessListAdapter(this, this, processes);
		// Headers must be added before setAdapter on older platform versions. The header takes
		// ListView position 0 ahead of the first process row.
		processList.addHeaderView(headerView);
		processList.addFooterView(footerView);
		processList.addFooterView(listFooterView);
		processList.setAdapter(adapter);
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		packageManager = getPackageManager();
		resultReceived = false;
		serviceIntent = new Intent(this, WowCleanLocalService.class);
		computeScorePercent();
		appInstance = (WowCleanApplication) getApplication();
		sharedPrefs = appInstance.getPreferences();
		headerContainer = (LinearLayout) findViewById(R.id.ly_headerWaver);
		// A launch whose source matches a decoded constant records the current time under a
		// decoded key in the ActionKeys.prefsName preferences.
		final boolean fromNotification = XorDecoder.decode("").equals(launchSource);
		if (fromNotification) {
			long clickTime = System.currentTimeMillis();
			AppInfoUtils.putPrefValue(this, ActionKeys.prefsName, XorDecoder.decode(""), Long.valueOf(clickTime));
		}
		// This animator repeats forever, so it never ends on its own. Its end listener runs only
		// when the animator is cancelled, which onDestroy does.
		otherIconRotate = ObjectAnimator.ofFloat(otherIcon, XorDecoder.decode(""), 0, 359);
		otherIconRotate.setDuration(1000);
		otherIconRotate.setInterpolator(new LinearInterpolator());
		otherIconRotate.setRepeatMode(ValueAnimator.RESTART);
		otherIconRotate.setRepeatCount(ValueAnimator.INFINITE);
		otherIconRotate.addListener(new AnimationEndAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				boostButton.setVisibility(View.VISIBLE);
				headerWaver.setVisibility(View.GONE);
				sanFinishLayout.setVisibility(View.VISIBLE);
				boostButton.setBackgroundResource(R.drawable.shape_blue);
				boostButton.setText(getString(R.string.boost));
				boostButton.setClickable(true);
			}

		});
		otherIconRotate.start();
	}

	@Override
	protected void onDestroy() {
		// Stops the ping loop thread started in onStart.
		destroyed = true;
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (processes != null) {
			processes.clear();
		}
		if (scannedProcesses != null) {
			scannedProcesses.clear();
		}
		try {
			DebugLog.logIfEnabled(XorDecoder.decode(""), RandomUtils.nextRandom() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stops the boost animators first, then the spinner; ad slots 30 and 31 are released to
		// match the loadSlot calls in onCreate.
		cancelAnimations();
		if (otherIconRotate != null) {
			otherIconRotate.cancel();
		}
		AdCaService.releaseSlot(30);
		AdCaService.releaseSlot(31);
		super.onDestroy();
	}

	/**
	 * Alpha stays 0 for the first 20% (1 s), peaks at 60% (3 s), drops to 0.6 at 80% and fades out
	 * by 5 s, while the scale grows from 0 to 1.8.
	 */
	private ObjectAnimator createFadeBigAnimator(View lineView) {
		PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe(View.ALPHA, Keyframe.ofFloat(0, 0f), Keyframe.ofFloat(0.2f, 0f), Keyframe.ofFloat(0.6f, 1f), Keyframe.ofFloat(0.8f, 0.6f), Keyframe.ofFloat(1, 0f));
		PropertyValuesHolder translationY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, Keyframe.ofFloat(0, AppInfoUtils.getScreenSize(this)[1]), Keyframe.ofFloat(0.6f, AppInfoUtils.getScreenSize(this)[1]),
				Keyframe.ofFloat(1, 0));
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0, 0), Keyframe.ofFloat(1, 1.8f));
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0, 0), Keyframe.ofFloat(1, 1.8f));
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(lineView, alpha, scaleX, scaleY);
		animator.setDuration(5000);
		return animator;
	}

	/**
	 * Same timing as createFadeBigAnimator, but the scale ends at 1.6.
	 */
	private ObjectAnimator createFadeGrowAnimator(View lineView) {
		PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe(View.ALPHA, Keyframe.ofFloat(0, 0f), Keyframe.ofFloat(0.2f, 0f), Keyframe.ofFloat(0.6f, 1f), Keyframe.ofFloat(0.8f, 0.6f), Keyframe.ofFloat(1, 0f));
		PropertyValuesHolder translationY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, Keyframe.ofFloat(0, AppInfoUtils.getScreenSize(this)[1]), Keyframe.ofFloat(0.6f, AppInfoUtils.getScreenSize(this)[1]),
				Keyframe.ofFloat(1, 0));
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0, 0), Keyframe.ofFloat(1, 1.6f));
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0, 0), Keyframe.ofFloat(1, 1.6f));
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(lineView, alpha, scaleX, scaleY);
		animator.setDuration(5000);
		return animator;
	}

	/**
	 * Moves the view 1400 px right and 1800 px up over 5 s, with the animator's default easing.
	 */
	private ObjectAnimator createFlyAnimator(View rocketIcon2) {

		PropertyValuesHolder translationX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, Keyframe.ofFloat(0, 0), Keyframe.ofFloat(1, 1400));

		PropertyValuesHolder translationY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, Keyframe.ofFloat(0, 0), Keyframe.ofFloat(1, -1800));

		ObjectAnimator rocketIcon2Animator = ObjectAnimator.ofPropertyValuesHolder(rocketIcon2, translationX, translationY);
		rocketIcon2Animator.setDuration(5000);

		return rocketIcon2Animator;
	}

	/**
	 * Path points: at 18% (0.9 s) the offset is (100, -100), at 40% (2 s) it is (400, -500), and
	 * at the end (1400, -1600). The scale holds at 1 until 68%, then shrinks to 0.8 at 75% and 0.6
	 * at the end.
	 */
	private ObjectAnimator createRocketAnimator(View rocketIcon) {

		PropertyValuesHolder translationX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, Keyframe.ofFloat(0, 0), Keyframe.ofFloat(0.18f, 100), Keyframe.ofFloat(0.4f, 400),
				Keyframe.ofFloat(1, 1400));
		PropertyValuesHolder translationY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, Keyframe.ofFloat(0, 0), Keyframe.ofFloat(0.18f, -100), Keyframe.ofFloat(0.4f, -500),
				Keyframe.ofFloat(1, -1600));
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0, 1), Keyframe.ofFloat(0.68f, 1), Keyframe.ofFloat(0.75f, 0.8f), Keyframe.ofFloat(1, 0.6f));
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0, 1), Keyframe.ofFloat(0.68f, 1), Keyframe.ofFloat(0.75f, 0.8f), Keyframe.ofFloat(1, 0.6f));

		ObjectAnimator rocketAnimator = ObjectAnimator.ofPropertyValuesHolder(rocketIcon, translationX, translationY, scaleX, scaleY);
		rocketAnimator.setDuration(5000);
		rocketAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(final Animator animation) {
				// cancel() also delivers onAnimationEnd, so the check keeps finishBoost from
				// running while the activity is already finishing.
				if (!isFinishing()) {
					finishBoost();
				}
			}
		});
		return rocketAnimator;
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(final PingReplyEvent event) {
		serviceReplied = true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final IntPair event) {
		if (!scanFinished) {
			int percent = event.first;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final ClipboardTextEvent event) {
		final String text = event.getValue();
		final RunningProcessBean processInfo = new RunningProcessBean();
		processInfo.isClipboard = true;
		processInfo.clipboardText = text;
		processInfo.selected = true;
		processInfo.mode = ProcessModes.NORMAL;
		this.processes.add(processInfo);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final ProcessCheckedEvent event) {
		if (event.index == 0) {
			String forcePackageName = event.getPackageName();
			for (RunningProcessBean process : processes) {
				if (process.packageName.equals(forcePackageName)) {
					process.selected = true;
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final ProcessFoundEvent event) {
		resultReceived = true;
		processInfo = event.getBean();
		if (processInfo != null) {
			final RunningProcessBean info = new RunningProcessBean();
			if (processInfo.isSelected()) {
				info.selected = false;
				info.setTextColor(getResources().getColor(R.color.gray));
			} else {
				info.selected = true;
				info.setTextColor(getResources().getColor(R.color.textgray));
			}
			if (processInfo.isIgnored()) {
				info.mode = ProcessModes.IGNORED;
			} else {
				info.mode = ProcessModes.NORMAL;
			}

			info.pid = processInfo.getPid();
			info.packageName = processInfo.getPackageName();
			info.setCpuUsage((float) (Math.round(processInfo.getCpu() / 0.01d) * 0.01d));
			info.setMemorySize(processInfo.getMemory());
			float size = processInfo.getMemory();

			// Sizes above about 1 MiB are shown in MiB, the rest in KiB. For example, 524288 bytes
			// becomes 512.0 followed by a decoded unit suffix.
			if (size > 1.0485E06) {
				size = (float) ((float) Math.round(size / 1048576d / 0.01d) * 0.01d);
				info.setMemoryText(size + XorDecoder.decode(""));
			} else {
				size = (float) ((float) Math.round(size / 1024d / 0.01d) * 0.01d);
				info.setMemoryText(size + XorDecoder.decode(""));
			}
			info.label = processInfo.getLabel();

			if (!mergeExistingProcess(info)) {
				scannedProcesses.add(info);
				if (batchCount == batchSize) {
					batchCount = 0;
					processes.clear();
					processes.addAll(scannedProcesses);
					adapter.notifyDataSetChanged();
				}
				batchCount++;
				// Runs only for new packages, because merged ones return earlier.
				uiHandler.post(hideLoadingRunnable);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final ScanStatusEvent event) {
		memorySizeText2.setText(memorySizeText.getText().toString());
		unitText2.setText(unitText.getText().toString());
		state = event.getValue();
		if (state == 1) {
			processes.clear();
		}
		// Sorts with RunningProcessComparator, then moves checked rows to the front; that grouping
		// keeps the comparator order within each group.
		if (state == 2) {
			processes.clear();
			processes.addAll(scannedProcesses);
			Collections.sort(processes, new RunningProcessComparator());
			sortCheckedFirst();
			scanDone = true;
			scanFinished = true;

			FileSizeUtils.formatSizeWithUnit(MemoryUtil.getTotalMemory() - MemoryUtil.getAvailableMemory(this));
			// The memory-sum pass takes its snapshot before the clipboard row is inserted, so this
			// pass does not count that row.
			countCheckedMemory();
			updateProcessCount();
			String clipboardText = readClipboardText();
			if (!TextUtils.isEmpty(clipboardText)) {
				RunningProcessBean info = new RunningProcessBean();
				info.isClipboard = true;
				info.clipboardText = clipboardText;
				info.selected = true;
				info.mode = ProcessModes.NORMAL;
				info.setTextColor(getResources().getColor(R.color.textgray));
				// The clipboard row's size is its character count, and index 0 puts it above every
				// process.
				info.setMemorySize(clipboardText.length());
				processes.add(0, info);
			}

			footerView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();

			if (this.autoBoost) {
				startBoostDelayed();
			}

		}
	}

	@SuppressLint("NewApi")
	private String readClipboardText() {
		String clipText = "";
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService("");
				if (clipboard != null) {
					if (clipboard.hasText()) {
						clipText = String.valueOf(clipboard.getText());
						if (clipText == null) {
							clipText = "";
						}
					}
				}
			} else {
				android.content.ClipboardManager clipboard = getSystemService(android.content.ClipboardManager.class);
				if (clipboard != null) {
					if (clipboard.hasText()) {
						clipText = String.valueOf(clipboard.getText());
						if (clipText == null) {
							clipText = "";
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return clipText.trim();
	}

	private long cleanedBytesTotal = 0;
	/**
	 * Filled by runBoost with each selected non-clipboard row. finishBoost copies it to
	 * WowCleanApplication.runningProcesses.
	 */
	ArrayList<RunningProcessBean> selectedProcesses = new ArrayList<RunningProcessBean>();

	private int pendingCount = 0;

	/**
	 * Packages that were boosted, have a value stored by AppInfoUtils and are not system apps.
	 */
	protected ArrayList<String> killedPackages = new ArrayList<String>();

	protected int unitSize = 21;

	/**
	 * Incremented in runBoost for every selected row, clipboard included.
	 */
	private int checkedCount = 0;

	int loopCount = 0;
	private int scorePercent = 0;// 内存占比百分比
	private TextView boostButton;

	/**
	 * The count includes the clipboard row when there is one.
	 */
	private void updateProcessCount() {
		if (processes != null) {
			processCountText.setText("" + processes.size());
		}
	}

	public void countCheckedMemory() {
		// Copied on the calling thread so the worker never iterates the live list while the main
		// thread changes it.
		final ArrayList<RunningProcessBean> snapshot = new ArrayList<RunningProcessBean>(processes);
		new Thread() {
			@Override
			public void run() {
				long cleaned = 0;
				// Shares the class lock with the boost task. Passes started by several
				// found-process events run one at a time, and the boost task on the main thread
				// waits for a running pass.
				synchronized (PhoBstActivity.class) {
					try {
						cleanedMb = 0;
						cleanedBytes = 0;
						for (int i = 0; i < snapshot.size(); i++) {
							RunningProcessBean process = snapshot.get(i);
							if (process != null) {
								if (process.selected) {
									// Running total of selected sizes. For sizes 100 (selected),
									// 50 (unselected) and 200 (selected), the messages carry 100,
									// 100 and 300.
									cleaned += process.getMemorySize();
								}
								cleanedBytes = cleaned;
								// Math.round takes the long as a float and returns an int, which
								// saturates at Integer.MAX_VALUE.
								cleanedMb = Math.round(cleaned);
								final Message message = messageHandler.obtainMessage();
								message.what = 101;
								message.obj = new Object[] { process, cleanedMb, i, cleaned };

								// The first message goes out at once. All the others share the
								// same 1000 ms delay, so they arrive together in send order rather
								// than one second apart.
								if (i == 0) {
									messageHandler.sendMessage(message);
								} else {
									messageHandler.sendMessageDelayed(message, 1000);
								}

							}
						}
					} catch (Exception e) {
					}
				}
			}
		}.start();
	}
	private LocationInfoBean locationInfo;
	/**
	 * Creates the LocationInfoBean on first use and sends the analytics event with the location as
	 * its only attribute.
	 */
	private void reportEvent(String key) {
		if (null == locationInfo) {
			locationInfo = new LocationInfoBean(this);
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(XorDecoder.decode(""), locationInfo.getLocation());
		MobclickAgent.onEvent(this, key, map);

	}

	public void finishBoost() {
		// Reuses the shared static list when it exists and replaces its contents with this boost's
		// selection.
		if (null == WowCleanApplication.runningProcesses) {
			WowCleanApplication.runningProcesses = new ArrayList<RunningProcessBean>();
		} else {
			WowCleanApplication.runningProcesses.clear();
		}
		WowCleanApplication.runningProcesses.addAll(selectedProcesses);

		WowCleanApplication.instance.getFirstInstallTime();
		final Locale locale = getResources().getConfiguration().locale;
		
		// A counter in PrefsUtil goes up by one only when PrefsUtil.isExpired holds and the UI
		// language differs from a decoded code.
		if (PrefsUtil.isExpired(this)
				&& (!locale.getLanguage().equals(XorDecoder.decode("")))) {
			PrefsUtil.writeInt(this, PrefsUtil.readInt(this) + 1);
		}
		// commit() writes synchronously, so the timestamp and run counter are stored before the
		// next activity starts.
		final SharedPreferences.Editor editor = application.getPreferences().edit();
		editor.putLong(XorDecoder.decode(""), System.currentTimeMillis());
		editor.commit();
		final android.content.SharedPreferences preferences = application.getPreferences();
		preferences.edit().putInt(XorDecoder.decode(""), preferences.getInt(XorDecoder.decode(""), 0) + 1).commit();
		final Intent intent = new Intent(this, PBFinishActivity.class);
		intent.putExtra(XorDecoder.decode(""), 1);
		intent.putExtra(XorDecoder.decode(""), cleanedBytes);
		intent.putExtra(XorDecoder.decode(""), mode);
		intent.putExtra(XorDecoder.decode(""), extraValue);
		intent.putExtra(XorDecoder.decode(""), FileSizeUtils.formatSizeWithUnit(cleanedBytes));
		intent.putExtra(XorDecoder.decode(""), autoBoost);
		intent.putExtra(XorDecoder.decode(""), TextUtils.isEmpty(launchSource) ? "" : launchSource);
		// Besides these extras, the result screen receives the constant 1 as its first extra.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// A single kill request for the whole selection follows the per-row requests already
		// posted by runBoost.
		EventBus.getDefault().post(new KillRequestEvent(selectedProcesses, 1));
		finish();
	}

	@SuppressLint("NewApi")
	public boolean clearClipboard() {
		boolean success = false;
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (ClipboardManager) getSystemService("");
				clipboard.setText("");
			} else {
				android.content.ClipboardManager clipboard = getSystemService(android.content.ClipboardManager.class);
				clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
			}
			success = true;
		} catch (Exception e) {
		}
		return success;
	}

	private void startBoost() {
		// Does nothing until ScanStatusEvent 2 has set scanFinished.
		if (scanFinished) {
			scrollToFirstChecked();
			Runnable boostTask = new Runnable() {
				// Clears the clipboard if its row is selected. For each other selected row it
				// records the row, posts a KillRequestEvent and queues message 102, then starts
				// every boost animation and swaps the layouts.
				public void runBoost() {
					int firstVisiblePosition = processList.getFirstVisiblePosition();
					int lastVisiblePosition = processList.getLastVisiblePosition();
					for (int i = 0; i < processes.size(); i++) {
						if (processes.get(i).selected) {
							checkedCount++;
						}
					}
					for (int i = 0; i < processes.size(); i++) {

						if (processes.get(i).selected) {
							if (processes.get(i).isClipboard) {
								clearClipboard();
							} else {

								final RunningProcessBean info = processes.get(i);
								selectedProcesses.add(info);
								EventBus.getDefault().post(new KillRequestEvent(info.asList(), 1));
								String value = AppInfoUtils.getStoredValue(getApplicationContext(), info.packageName);
								if (!TextUtils.isEmpty(value)) {
									if (!AppInfoUtils.isSystemApp(info.packageName)) {
										killedPackages.add(info.packageName);
									}
								}
								final Message message = messageHandler.obtainMessage();
								message.obj = info;
								message.arg1 = i;
								message.what = 102;

								// The same scheduling as in countCheckedMemory: index 0 is sent at
								// once and the rest after 1000 ms.
								if (i == 0) {
									messageHandler.sendMessage(message);
								} else {
									messageHandler.sendMessageDelayed(message, 1000);
								}
							}
						}
					}
				
					startRocketAnimations();
					startCounterAnimation();
					startScanAnimation();
					startBlinkAnimation(starIcon);
					sanFinishLayout.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.GONE);
					boostScanLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void run() {
					synchronized (PhoBstActivity.class) {
						try {
							if (processList != null) {
								processList.setEnabled(false);
								runBoost();
							}
						} catch (Exception e) {
						}
					}
				}
			};
			// Posted to the list so it runs after the pending scroll and layout work on the main
			// thread.
			processList.post(boostTask);
		}
	}

	public void startBoostDelayed() {
		// The Handler belongs to the calling thread. In the shown code that is the main thread,
		// through the ScanStatusEvent handler.
		final Handler handler = new Handler();
		final Runnable boostTask = new Runnable() {
			@Override
			public void run() {
				startBoost();
			}
		};
		handler.postDelayed(boostTask, 500);
	}

	public void scrollToFirstChecked() {
		// Skips the clipboard row and passes the index in processes to setSelection.
		for (int i = 0; i < processes.size(); i++) {
			if (processes.get(i).selected && !processes.get(i).isClipboard) {
				processList.setSelection(i);
				break;
			}
		}
	}

	protected void updateMemoryText(int cleanedMb, int i) {
		TextView tvUnit = ((TextView) ramToBeCleanView.findViewById(R.id.unit));
		TextView tvUnit2 = ((TextView) findViewById(R.id.unit2));
		// FileSizeUtils.getUnitIndex picks among three decoded unit labels (index 2, index 3, or
		// anything else), and both unit views are updated.
		switch (FileSizeUtils.getUnitIndex(cleanedMb)) {
		case 2:
			tvUnit.setText(XorDecoder.decode(""));
			tvUnit2.setText(XorDecoder.decode(""));
			break;
		case 3:
			tvUnit.setText(XorDecoder.decode(""));
			tvUnit2.setText(XorDecoder.decode(""));
			break;
		default:
			tvUnit.setText(XorDecoder.decode(""));
			tvUnit2.setText(XorDecoder.decode(""));
			break;
		}
		((TextView) ramToBeCleanView.findViewById(R.id.memory_size_text)).setText(FileSizeUtils.formatSize(cleanedMb));
		memorySizeText2.setText(FileSizeUtils.formatSize(cleanedMb));
		if(processes.size()!=0){
			if(null!=progressText){
				if(processes.size() !=0){
					// Integer percentage of rows processed, shown only when it grows. With 8 rows,
					// index 2 gives 300 / 8 = 37. lastPercent is never lowered, so later passes
					// cannot move the display back.
					if(((i+1)*100/processes.size())>lastPercent){
						progressText.setText(((i+1)*100/processes.size())+XorDecoder.decode(""));
						lastPercent =((i+1)*100/processes.size());
					}
				}
			}
		}
	}

	private int lastPercent = 0;
	private WowCleanApplication application = null;
	private int mode = 0;

	public void sortCheckedFirst() {
		// Two passes build a stable partition: [A, B*, C, D*] with * marking checked rows becomes
		// [B, D, A, C].
		Collection newOrder = new ArrayList<RunningProcessBean>();
		for (RunningProcessBean info : processes) {
			if (info.selected) {
				newOrder.add(info);
			}
		}
		for (RunningProcessBean info : processes) {
			if (!info.selected) {
				newOrder.add(info);
			}
		}
		processes.clear();
		processes.addAll(newOrder);
		adapter.notifyDataSetChanged();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// For three decoded launch sources, back goes to MawwActivity with CLEAR_TOP and a decoded
		// extra. Any other source uses the default back behaviour. Both paths call onReturn.
		if (XorDecoder.decode("").equals(launchSource)
				|| XorDecoder.decode("").equals(launchSource)
				|| XorDecoder.decode("").equals(launchSource)) {

			Intent intent = new Intent(this, MawwActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
			startActivity(intent);
			onReturn(null);
			finish();
		} else {
			super.onBackPressed();
			onReturn(null);
		}
	}

	public void onBoost(View view) {
		// In auto mode the boost starts itself at scan end, so manual taps are ignored.
		if (!autoBoost) {
			startBoost();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Uses the same source check as onBackPressed. Both branches end in onReturn, which
		// finishes the activity.
		case R.id.ll_title2:
			if (XorDecoder.decode("").equals(launchSource)
					|| XorDecoder.decode("").equals(launchSource)
					|| XorDecoder.decode("").equals(launchSource)) {

				Intent intent = new Intent(this, MawwActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
				startActivity(intent);
				onReturn(view);
			} else {
				onReturn(view);
			}

			break;
		// Hides the top panel, the button and the banner even when startBoost does nothing because
		// the scan is still running.
		case R.id.speedupBoost:
			if (topPanel != null) {
				topPanel.setVisibility(View.GONE);
			}
			reportEvent(ActionKeys.EVENT_BOOST_CLICK);
			onBoost(view);
			view.setVisibility(View.GONE);
			bannerBoost.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	@Override
	public void onPause() {
		// The page end here pairs with the page start in onResume.
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		// Ads are shown into both containers on every resume.
		super.onResume();
		AdCaService.showAdIn(30, adBannerContainer);
		AdCaService.showAdIn(31, adBannerContainer1);
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		WowCleanApplication.instance.trackScreen(TAG);
		
		DebugLog.logIfEnabled(XorDecoder.decode(""), RandomUtils.nextRandom() + "");
		try {
			final PackageManager packageManager = this.getPackageManager();
			// When the activity label is empty or equals app_name, postEvent and
			// removeKilledProcesses run once inside the branch and once more after it. A failed
			// label lookup skips both.
			ActivityInfo activityInfo = packageManager.getActivityInfo(this.getComponentName(), 0);
			String applicationName = activityInfo.loadLabel(packageManager).toString();
			String appName = this.getResources().getString(R.string.app_name);
			if ((applicationName == null) || "".equals(applicationName) || appName.equals(applicationName)) {
				WowCleanApplication.postEvent();
				removeKilledProcesses();
			}
			WowCleanApplication.postEvent();
			removeKilledProcesses();
		} catch (Exception ex) {
		}
	}

	/**
	 * Synchronized on this instance. Only rows whose package has neither a running process nor a
	 * running service are removed; the iterator's remove lets rows go during the loop, and each
	 * removal also posts a KillRequestEvent.
	 */
	private synchronized void removeKilledProcesses() {
		if (processes != null && (pendingRemoval || stopOnExtra)) {
			for(Iterator<RunningProcessBean> it = processes.iterator(); it.hasNext();) {
				RunningProcessBean process = it.next();
				if (!memoryCleaner.isProcessRunning(process.packageName) && !memoryCleaner.isServiceRunning(process.packageName)) {
					EventBus.getDefault().post(new KillRequestEvent(process.asList(), 1));
					it.remove();
					adapter.notifyDataSetChanged();
					try {
						// If the intent has the decoded extra, stopOnExtra is cleared after the
						// first removal.
						if (getIntent().hasExtra(XorDecoder.decode(""))) {
							String exit = getIntent().getStringExtra(XorDecoder.decode(""));
							if (!TextUtils.isEmpty(exit)) {
								if (exit.equals(process.packageName)) {
								}
							}
							stopOnExtra = false;
						}
					} catch (Exception e) {
					}
				}
			}
			pendingRemoval = false;
		}
	}

	public void onReturn(View view) {
		// Posts ReturnEvent, then unregisters so that no more events reach the finishing activity.
		// Both mode branches finish.
		EventBus.getDefault().post(new ReturnEvent());
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (mode == 1) {
			finish();
		} else {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Resets the flags the ping thread reads, and registers again if onReturn unregistered
		// earlier.
		destroyed = false;
		serviceReplied = false;
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		new Thread(new Runnable() {
			@Override
			public final void run() {
				// Sleeps 200 ms, then pings. A reply after three pings ends the loop after about
				// 600 ms, and the service is restarted on every round.
				while ((!serviceReplied) && (!destroyed)) {
					SystemClock.sleep(200);
					startService(new Intent(PhoBstActivity.this, WowCleanLocalService.class));
					EventBus.getDefault().post(new PingEvent());
				}
				// Sets scanDone before posting, so the scan is requested at most once unless the
				// scan has already ended.
				if ((!scanDone) && (!destroyed)) {
					scanDone = true;
					EventBus.getDefault().post(new ProcessScanEvent());
				}
			}
		}).start();
	}

	public Drawable getAppIcon(String packageName) {
		// Returns the package's installed icon. An empty name, a failed lookup or an
		// OutOfMemoryError gives defaultIcon instead.
		Drawable result;
		if (!TextUtils.isEmpty(packageName)) {
			result = null;
			try {
				result = this.packageManager.getApplicationIcon(packageName);
			} catch (Exception e) {

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				result = null;
			}
		} else {
			result = defaultIcon;
		}
		if (result == null) {
			result = defaultIcon;
		}
		return result;

	}
	/**
	 * Both containers are found in onCreate and filled for slots 31 and 30 in onResume.
	 */
	private ViewGroup adBannerContainer1;
	private ViewGroup adBannerContainer;

}
