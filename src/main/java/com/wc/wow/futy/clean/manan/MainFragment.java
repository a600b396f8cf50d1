/*
 * Home screen that shows memory and storage usage, runs ring and icon animations, sends taps to
 * feature screens and keeps ad slot 1 refreshed. onCreateView calls bindViews first, which fills
 * every view field, prepares the rotation and starts the scan-icon scale animations. It then loads
 * the ad slot and starts the icon animations. onResume starts the rotation, refreshes the figures,
 * may bring up the lock screen depending on two stored switches, and starts a 3-second ad loop
 * posted on adLayout. onPause stops the rotation, the analytics page and the loop, and
 * onDestroyView releases the slot, so slot number 1 ties these calls together.
 */
package com.wc.wow.futy.clean.manan;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.FrequencyConfig;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.LocationInfoBean;
import com.wc.wow.futy.clean.ads.sfhdskjal.service.AdCaService;
import com.wc.wow.futy.clean.bot.PhoBstActivity;
import com.wc.wow.futy.clean.coomom.ActionKeys;
import com.wc.wow.futy.clean.coomom.RandomUtils;
import com.wc.wow.futy.clean.coomom.util.DeviceInfo;
import com.wc.wow.futy.clean.coomom.util.MemoryUtil;
import com.wc.wow.futy.clean.coomom.view.CircleCleanView;
import com.wc.wow.futy.clean.coomom.view.RLScrollView;
import com.wc.wow.futy.clean.coomom.view.TipsDialog;
import com.wc.wow.futy.clean.jnk.JCActivity;
import com.wc.wow.futy.clean.lock.LockStartActivity;
import com.wc.wow.futy.clean.lock.manager.LockManager;
import com.wc.wow.futy.clean.setng.SetttActivity;
import com.wc.wow.futy.clean.sowarager.UserActivity;

import java.util.HashMap;

public class MainFragment extends Fragment implements View.OnClickListener {
    /**
     * The page name sent to MobclickAgent comes from MawwActivity's class name, not from this
     * fragment's.
     */
    private static final String TAG = MawwActivity.class.getSimpleName();


    private RLScrollView rootScrollView;

    // 图标旋转动画
    private RotateAnimation rotateAnimation;

    // 动画
    private ObjectAnimator animator;

    // 主页背景
    private RelativeLayout titleLayout;
    private int titleHeight;

    // 顶部：总内存占比
    private TextView totalAnrView;

    // 顶部：内存剩余值/总值
    private TextView ramView;

    // 顶部：内存加速
    private TextView memoryBoostView;

    // 顶部：垃圾清理
    private TextView garbageCollectionView;

    // 顶部：应用管理
    private TextView softwareManagerView;

    // 安全加锁
    private ImageView lockButton;

    // 底部：引导按钮：立即清理
    private LinearLayout optButtonLayout;

    // 底部：扫描入口
    private RelativeLayout scanClickLayout;

    // 底部：引导按钮：垃圾占用百分比
    private TextView totalGarbagePercentView;

    // 底部：引导按钮：文件占比/文件总大小
    private TextView totalGarbageShowView;

    // 底部：广告位
    private LinearLayout adLayout;

    // 可以scale的控件
    private ImageView mainCircle2;
    private ImageView mainCircle1;
    private ImageView scanImage;
    private ImageView scanImage2;
    private ImageView scanImage3;
    private ImageView scanImage4;
    // 自定义的圆
    private CircleCleanView memoryTextView; // 占比

    // 提示对话框
    private TipsDialog progressDialog;

    /**
     * The system recreates fragments through this no-argument constructor, so any state must come
     * from views and prefs, not constructor arguments.
     */
    public MainFragment() {
        // Required empty public constructor
    }



    // 3秒种刷新一次广告
    private Runnable adRefreshTask = new Runnable() {
        // This runs on the main thread through adLayout's handler. Each run shows slot 1 in
        // adLayout and then posts itself again, so it repeats every 3 seconds until onPause
        // removes it.
        @Override
        public void run() {
            AdCaService.showAdIn(1, adLayout);
            // Reposting the same Runnable instance is what lets removeCallbacks(adRefreshTask) in
            // onPause find and stop the loop.
            adLayout.postDelayed(this, 3 * 1000);
        }
    };

    // 圆环及扫描图标的动画，只启动扫描图标的透明度动画
    private void startIconAnimations() {
        // 最外层的圆
        PropertyValuesHolder pvhXStage1 = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0, 1.0f), Keyframe.ofFloat(1.0f, 0.925f)); //scaleX变化1.0到0.925
        PropertyValuesHolder pvhYStage1 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0, 1.0f), Keyframe.ofFloat(1.0f, 0.925f));
        ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(mainCircle2, pvhXStage1, pvhYStage1);
        scaleAnimation.setDuration(2000);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setRepeatCount(ObjectAnimator.INFINITE);
        // REVERSE with INFINITE repeats makes the outer ring pulse 1.0 to 0.925 and back, each leg
        // taking 2 seconds.
        scaleAnimation.setRepeatMode(ObjectAnimator.REVERSE);

        // 中间的圆
        PropertyValuesHolder pvhXStage2 = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0, 1.0f), Keyframe.ofFloat(1.0f, 1.12f)); //scaleX变化1.0到1.12
        PropertyValuesHolder pvhYStage2 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0, 1.0f), Keyframe.ofFloat(1.0f, 1.12f));
        ObjectAnimator scaleAnimationMid = ObjectAnimator.ofPropertyValuesHolder(mainCircle1, pvhXStage2, pvhYStage2);
        scaleAnimationMid.setDuration(2000);
        scaleAnimationMid.setInterpolator(new LinearInterpolator());
        scaleAnimationMid.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimationMid.setRepeatMode(ObjectAnimator.REVERSE);

        // 中间上的图标
        PropertyValuesHolder pvhImgStage2 = PropertyValuesHolder.ofKeyframe(View.ALPHA, Keyframe.ofFloat(0, 1.0f), Keyframe.ofFloat(1.0f, 0.5f));
        ObjectAnimator scaleAnimationImg = ObjectAnimator.ofPropertyValuesHolder(scanImage, pvhImgStage2);
        // scanImage fades from full to half opacity over 4 seconds. With RESTART it then jumps
        // straight back to 1.0 instead of fading back.
        scaleAnimationImg.setDuration(4000);
        scaleAnimationImg.setInterpolator(new LinearInterpolator());
        scaleAnimationImg.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimationImg.setRepeatMode(ObjectAnimator.RESTART);
        scaleAnimationImg.start();
    }


    /**
     * Must run before any other method here, because they all dereference the fields it assigns.
     * It also sends every clickable view to onClick and ends by building the rotation and starting
     * the scan-icon scale animations.
     */
    private void bindViews(View convertView) {
        // 根背景
        titleLayout = convertView.findViewById(R.id.title_layout);
        titleHeight = titleLayout.getHeight();

        rootScrollView = convertView.findViewById(R.id.root_scroll);

        // 顶部：总内存占比
        totalAnrView = convertView.findViewById(R.id.total_anr);

        // 顶部：内存剩余值/总值
        ramView = convertView.findViewById(R.id.tv_ram);

        // 顶部：内存加速
        memoryBoostView = convertView.findViewById(R.id.tv_memory_boost);
        memoryBoostView.setOnClickListener(this);

        // 顶部：垃圾清理
        garbageCollectionView = convertView.findViewById(R.id.tv_garbage_collection);
        garbageCollectionView.setOnClickListener(this);

        // 顶部：应用管理
        softwareManagerView = convertView.findViewById(R.id.tv_software_manager);
        softwareManagerView.setOnClickListener(this);

        // 安全加锁
        lockButton = convertView.findViewById(R.id.open_lock);
        lockButton.setOnClickListener(this);

        // 底部：引导按钮：立即清理
        optButtonLayout = convertView.findViewById(R.id.main_opt_btn);
        optButtonLayout.setOnClickListener(this);

        // 底部：扫描入口
        scanClickLayout = convertView.findViewById(R.id.scan_click_layout);
        scanClickLayout.setOnClickListener(this);

        // 底部：引导按钮：垃圾占用百分比
        totalGarbagePercentView = convertView.findViewById(R.id.total_garbage_percent);

        // 底部：引导按钮：文件占比/文件总大小
        totalGarbageShowView = convertView.findViewById(R.id.total_garbage_show);

        // 可以scale的控件
        mainCircle2 = convertView.findViewById(R.id.main_circle2);
        mainCircle1 = convertView.findViewById(R.id.main_circle1);
        scanImage = convertView.findViewById(R.id.scan_img);

        // The settings entry is not kept in a field; only its click is routed to onClick.
        convertView.findViewById(R.id.setting_entry).setOnClickListener(this);
        // 自定义的圆
        memoryTextView = convertView.findViewById(R.id.memory_text); // 占比

        // 底部：广告位
        adLayout = convertView.findViewById(R.id.advertisement);

        // 提示对话框
        progressDialog = new TipsDialog(getContext(), R.style.dialog);

        // 扫描图标
        scanImage2 = convertView.findViewById(R.id.main_scan_img2);
        scanImage3 = convertView.findViewById(R.id.main_scan_img3);
        scanImage4 = convertView.findViewById(R.id.main_scan_img4);

        // This only builds the rotation, and onResume attaches it to scanImage3.
        initRotateAnimation();
        startScaleAnimations();
    }

    /**
     * 启动指定的activity
     * @param target 要启动的Activity
     */
    private void startTargetActivity(Class<?> target) {
        // Every launch carries the same single decoded key and value as an extra, whichever entry
        // was tapped.
        Intent intent = new Intent(getContext(), target);
        intent.putExtra(XorDecoder.decode(""),
                XorDecoder.decode(""));
        startActivity(intent);
    }

    /**
     * 图标旋转动画
     */
    private void initRotateAnimation() {
        // Pivots at the view's centre, half of its own width and height, and turns once every 10
        // seconds.
        rotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // 1000 repeats after the first run give 1001 turns of 10 seconds, about 2.8 hours, before
        // it stops by itself. onPause clears it and onResume starts it again.
        rotateAnimation.setRepeatCount(1000);
        rotateAnimation.setDuration(1000 * 10);
    }

    /**
     * scan图标的动画
     */
    private void startScaleAnimations() {
        // scaleX变化1.0到0.925
        PropertyValuesHolder svh2XStage1 = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0, 1.0f), Keyframe.ofFloat(1.0f, 0.925f));
        PropertyValuesHolder svh2YStage1 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0, 1.0f), Keyframe.ofFloat(1.0f, 0.925f));
        // scanImage2 shrinks to 0.925 while scanImage4 grows to 1.04, both in 2-second legs
        // reversed forever, so the two icons pulse in opposite directions.
        ObjectAnimator scaleAnimation2 = ObjectAnimator.ofPropertyValuesHolder(scanImage2, svh2XStage1, svh2YStage1);
        scaleAnimation2.setDuration(1000 * 2);
        scaleAnimation2.setInterpolator(new LinearInterpolator());
        scaleAnimation2.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimation2.setRepeatMode(ObjectAnimator.REVERSE);
        scaleAnimation2.start();

        PropertyValuesHolder svh3XStage1 = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0, 1.0f), Keyframe.ofFloat(1.0f, 1.04f));
        PropertyValuesHolder svh3YStage1 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0, 1.0f), Keyframe.ofFloat(1.0f, 1.04f));
        ObjectAnimator scaleAnimation3 = ObjectAnimator.ofPropertyValuesHolder(scanImage4, svh3XStage1, svh3YStage1);
        scaleAnimation3.setDuration(1000 * 2);
        scaleAnimation3.setInterpolator(new LinearInterpolator());
        scaleAnimation3.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimation3.setRepeatMode(ObjectAnimator.REVERSE);
        scaleAnimation3.start();
    }

    private int retryCount = 0;

    /**
     * Fills the top RAM figures and the bottom storage figures from MemoryUtil and DeviceInfo. It
     * is called from onResume, so the numbers refresh each time the page returns.
     */
    private void updateMemoryStats() {
        long totalRam = MemoryUtil.getTotalMemory(); // 手机总内存
        long availableMem = MemoryUtil.getAvailableMemory(getContext()); // 可用内存
        String availableRam = Formatter.formatFileSize(getContext(), availableMem); // 格式化后的可用内存
        String totalMem = Formatter.formatFileSize(getContext(), totalRam); // 格式化后的总内存
        // Example: 1.5 GB free of 4 GB gives 0.375, shown as 38. A zero total would not throw,
        // because float division yields infinity or NaN.
        float ratio = (float) availableMem / (float) totalRam; // 内存剩余的百分比
        String percent = "" + Math.round(ratio * 100);

        // set totalAnrView
        totalAnrView.setText(percent);
        // setAvailableRam
        ramView.setText(availableRam + XorDecoder.decode("") + totalMem);

        // The free ratio is scaled to a 360-degree arc and truncated by the int cast, so 0.375
        // gives 135.
        memoryTextView.setEndAngle((int)(ratio * 360f));

        // 已用存储空间
        long currentSize = DeviceInfo.getTotalStorageSize() - DeviceInfo.getAvailableStorageSize();
        // Used storage is total minus available. Example: 40 GB used of 64 GB gives 0.625, which
        // Math.round turns into 63 before the decoded suffix is appended.
        float usedRatio = (float)currentSize / (float)DeviceInfo.getTotalStorageSize();
        // set totalGarbagePercentView
        totalGarbagePercentView.setText(Math.round(usedRatio * 100) + XorDecoder.decode(""));

        // Used storage is computed again here from fresh DeviceInfo calls instead of reusing
        // currentSize. The text reads: formatted used size, a decoded separator, then the
        // formatted total.
        totalGarbageShowView.setText(Formatter.formatFileSize(getContext(), DeviceInfo.getTotalStorageSize() - DeviceInfo.getAvailableStorageSize()) + XorDecoder.decode("") + Formatter.formatFileSize(getContext(), DeviceInfo.getTotalStorageSize()));
    }

    /**
     * Slot 1 is the same slot that adRefreshTask shows and that onDestroyView releases.
     */
    private void loadAd() {
        AdCaService.loadSlot(1);
    }


    @Override
    public void onClick(View v) {
        // The scan area and the garbage-collection text share one case. main_opt_btn opens the
        // same JCActivity through its own case, and any other id does nothing.
        switch (v.getId()) {
            case R.id.setting_entry:
                startTargetActivity(SetttActivity.class);
                break;
            case R.id.open_lock:
                startTargetActivity(LockStartActivity.class);
                break;
            case R.id.scan_click_layout:
            case R.id.tv_garbage_collection:
                startTargetActivity(JCActivity.class);
                break;
            case R.id.main_opt_btn:
                startTargetActivity(JCActivity.class);
                break;
            case R.id.tv_memory_boost:
                startTargetActivity(PhoBstActivity.class);
                break;
            case R.id.tv_software_manager:
                startTargetActivity(UserActivity.class);
                break;
        }
    }

    // called the first time
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * bindViews must come first, because loadAd's slot is later shown in adLayout and
     * startIconAnimations animates fields that bindViews assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.activity_main, container, false);
        bindViews(convertView);
        loadAd();
        startIconAnimations();

        // The first-open time is saved only once; later calls see a nonzero value and leave it as
        // it is.
        if (AppPrefs.getLastTime(getContext()) == 0)
            AppPrefs.saveLastTime(getContext(), System.currentTimeMillis());




        // The try block keeps any exception from building or writing this log line from stopping
        // the view being returned.
        try {
            DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sends a main-page analytics event whose single entry maps a decoded key to the location
        // string from LocationInfoBean.
        LocationInfoBean location = new LocationInfoBean(getContext());
        HashMap<String, String> map = new HashMap<>();
        map.put(XorDecoder.decode(""), location.getLocation());
        MobclickAgent.onEvent(getContext(), ActionKeys.mainPageEvent, map);
        return convertView;
    }

    // called when it's detached
    @Override
    public void onDestroyView() {
        // Releases ad slot 1 when the view goes away; a later onCreateView loads it again through
        // loadAd.
        super.onDestroyView();
        AdCaService.releaseSlot(1);
        DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts the rotation built in bindViews; onPause clears it so it does not run while the
        // page is hidden.
        scanImage3.startAnimation(rotateAnimation);

        // All of the following runs only when onResume is on the main thread. Otherwise the
        // figures, the lock-screen check, the ad loop and the analytics start are all skipped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (XorDecoder.decode("").equals(XorDecoder.decode("")))
                DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
            // 刷新内存占比等
            updateMemoryStats();

            // 锁屏呼出
            String value1 = AppPrefs.getKeyguardSwitch(getContext());
            FrequencyConfig config1 = new FrequencyConfig(value1);
            String value4 = AppPrefs.getUnlockCleanSwitch(getContext());
            FrequencyConfig config4 = new FrequencyConfig(value4);

            // Either switch at 1 forces the lock screen. Only when neither is 1 does a 2 on either
            // defer to the two local preferences. Example: keyguard 0 and unlock-clean 2, with
            // unlock-clean enabled locally, still shows the lock; any other mix of states shows
            // nothing.
            if (config1.startHour == 1 || config4.startHour == 1) {
                // 直接锁屏呼出
                LockManager.getInstance().showLock(getContext());
            } else if (config1.startHour == 2 || config4.startHour == 2) {
                // 按本地设置决定是否锁屏呼出
                if (AppPrefs.isKeyguardEnabled(getContext()) || AppPrefs.isUnlockCleanEnabled(getContext()))
                    LockManager.getInstance().showLock(getContext());
            }

            // 背景打开轮播广告
            adLayout.post(adRefreshTask);
            // The analytics session and page timing started here are ended in onPause under the
            // same TAG.
            MobclickAgent.onResume(getContext());
            MobclickAgent.onPageStart(TAG);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        scanImage3.clearAnimation();

        MobclickAgent.onPause(getContext());

        MobclickAgent.onPageEnd(TAG);
        if (animator != null) {
            if (animator.isStarted()) {
                animator.cancel();
            }
        }
        // Removes any pending post of adRefreshTask so the 3-second loop stops while the page is
        // hidden; onResume posts it again.
        adLayout.removeCallbacks(adRefreshTask);
    }



}
