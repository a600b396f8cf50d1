/*
 * Runs the junk scan screen and then hands the user to cleaning. onCreate builds five fixed junk
 * groups, which both fragments share, and starts a local service. A background thread then pings
 * until a ServicePongEvent and a PingReplyEvent have both arrived, and only after that posts
 * StartScanEvent. EventBus subscribers turn scanner events into numbered messages for uiHandler.
 * Five static stage flags decide when the scan is complete, and a 15-second timeout forces
 * completion if they never all turn true. showCleanPage swaps in the result fragment, and a clean
 * click plays animations and triggers cleaning five seconds later.
 */
package com.wc.wow.futy.clean.jnk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.LocationInfoBean;
import com.wc.wow.futy.clean.ads.sfhdskjal.service.AdCaService;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.ads.prefs.DebugLog;
import com.wc.wow.futy.clean.coomom.ActionKeys;
import com.wc.wow.futy.clean.coomom.BaseActivity;
import com.wc.wow.futy.clean.coomom.RandomUtils;
import com.wc.wow.futy.clean.coomom.WowCleanLocalService;
import com.wc.wow.futy.clean.coomom.model.ProcessFoundEvent;
import com.wc.wow.futy.clean.coomom.model.ScanStageDoneEvent;
import com.wc.wow.futy.clean.coomom.model.JunkItemHolder;
import com.wc.wow.futy.clean.coomom.model.CurrentPathEvent;
import com.wc.wow.futy.clean.coomom.bean.RunningProcessBean;
import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;
import com.wc.wow.futy.clean.coomom.util.MemoryCleaner;
import com.wc.wow.futy.clean.coomom.util.StorageCleanPaths;
import com.wc.wow.futy.clean.jnk.model.BaseJunk;
import com.wc.wow.futy.clean.jnk.model.JunkFile;
import com.wc.wow.futy.clean.jnk.model.MergingJunkGroup;
import com.wc.wow.futy.clean.jnk.model.JunkItem;
import com.wc.wow.futy.clean.jnk.model.JunkStats;
import com.wc.wow.futy.clean.jnk.model.PingEvent;
import com.wc.wow.futy.clean.jnk.model.PingReplyEvent;
import com.wc.wow.futy.clean.jnk.model.ProcessScanEvent;
import com.wc.wow.futy.clean.jnk.model.ResultShownEvent;
import com.wc.wow.futy.clean.jnk.model.ScanTimeoutEvent;
import com.wc.wow.futy.clean.jnk.model.ServicePingEvent;
import com.wc.wow.futy.clean.jnk.model.ServicePongEvent;
import com.wc.wow.futy.clean.jnk.model.SizeHolder;
import com.wc.wow.futy.clean.jnk.model.StartScanEvent;
import com.wc.wow.futy.clean.jnk.model.StopScanEvent;
import com.wc.wow.futy.clean.manan.MawwActivity;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JCActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = JCActivity.class.getSimpleName();
    /**
     * Public static lists, so every instance and any other class reaches the same contents for the
     * life of the process.
     */
    public static List<String> selectedPaths = new ArrayList();
    public static List<String> whitelistPaths = new ArrayList();
    public static List<String> ignoredPaths = new ArrayList();
    /**
     * Set once in the static initializer from string resources, so the application context must
     * already exist when this class loads.
     */
    private static final int mainStartColor;
    private static final int mainOrangeColor;
    private static int scanStep;
    /**
     * Static so that the static openFinishPage can read it; onCreate resets it to null and then
     * sets it from the launch intent.
     */
    private static String sourceTag;
    /**
     * One of five stage flags. A ScanStageDoneEvent with value 1 sets this one, values 2 to 5 set
     * the other four in declaration order, and the scan counts as finished once all five are true.
     */
    public static boolean clipboardChecked;
    public static boolean processesDone;
    public static boolean cacheDone;
    public static boolean adDone;
    public static boolean memoryDone;
    /**
     * Always holds five groups in a fixed order (cache, APKs, residual, ad, memory). Both
     * fragments receive this same list, and showCleanPage relies on index 0 being the cache group.
     */
    ArrayList<BaseJunk> junkGroups;
    private ScanHandler uiHandler;
    private View clearButton;
    private JCScnFragment scanFragment;
    private JCReltFragment resultFragment;
    /**
     * Volatile because the ping thread in startScan reads it while onDestroy writes it on the main
     * thread.
     */
    private volatile boolean stopScan;
    /**
     * Set on every JunkItemHolder event, even after activityClosed is true.
     */
    private Boolean scanResultFlag;
    private List scanResults;
    private LinearLayout resultBox;
    private RelativeLayout radarLayout;
    private LinearLayout junkCatchCount;
    private LinearLayout junkSizeLayout;
    private TextView finishCatchKb;
    private TextView junkSizeText;
    private TextView unitText;
    private ImageView scanIcon1;
    private ImageView scanIcon2;
    private ImageView scanIcon3;
    private ImageView cleanScanImg;
    private ImageView starIcon;
    private ImageView dotIcon;
    private LocationInfoBean locationInfo;
    private ViewGroup adBannerContainer;
    private ViewGroup adBannerContainer1;
    private LinearLayout junkBannerLayout;
    private LinearLayout topBannerLayout;
    public long totalJunkBytes;
    /**
     * Boxed flag that is unboxed in the ProcessFoundEvent handler; while it is false, process
     * events are shown unless StorageCleanPaths.scanning is set.
     */
    private Boolean scanRequested;
    private Boolean cleanRequested;
    private WowCleanApplication app;
    /**
     * Handshake flags written by the PingReplyEvent and ServicePongEvent subscribers on the main
     * thread and polled by the ping thread, which is why they are volatile.
     */
    private volatile boolean scanTaskDone;
    private volatile boolean scanServiceDone;
    private boolean cleanFinished;
    private ScreenReceiver screenReceiver;
    private MemoryCleaner memoryCleaner;
    /**
     * Read in showCleanPage: only while this is false does that method store or clear the result
     * held by the application.
     */
    private boolean scanReady;
    private int launchFlags;
    private int launchSource;
    private int launchPosition;
    /**
     * While true, the path and junk-item subscribers stop forwarding messages to uiHandler.
     */
    private boolean activityClosed;
    private BroadcastReceiver noopReceiver;

    /**
     * Creates the group list and the two boxed flags so that unboxing them in the event handlers
     * cannot hit null; the receiver created here does nothing with what it receives.
     */
    public JCActivity() {
        this.junkGroups = new ArrayList();
        this.scanRequested = new Boolean(false);
        this.cleanRequested = new Boolean(false);
        this.noopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
    }

    /**
     * Static, so callers need no activity reference. The size handler is declared without a thread
     * mode, so EventBus runs it on whichever thread posts here.
     */
    public static void postSizeUpdate(long size) {
        EventBus.getDefault().post(new SizeHolder(size));

    }

    /**
     * Turns a running process into a selectable list entry keyed by its process name, labelled
     * with its app name and sized by its memory use.
     */
    public static JunkFile createProcessItem(RunningProcessBean process) {
        JunkFile item = new JunkFile();
        item.selectable = true;
        item.key = process.getProcessName();
        item.displayName = process.appName;
        item.size = process.getMemorySize();
        return item;
    }

    /**
     * API 16 and later use withEndAction. Older versions fall back to a listener, which replaces
     * any listener already set on that animator.
     */
    @TargetApi(16)
    private void animateThen(ViewPropertyAnimator animator, Runnable endAction) {
        if (Build.VERSION.SDK_INT >= 16) {
            animator.withEndAction(endAction);
        } else {
            animator.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    endAction.run();
                }
            });
        }

    }

    /**
     * Alpha alternates between 0 and 1 at the fractions 0.1, 0.3, 0.5, 0.7 and 0.9 of a 4000 ms
     * linear cycle, so it flips about every 800 ms and repeats without end.
     */
    private void startBlinkAnimation(ImageView view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                new PropertyValuesHolder[]{PropertyValuesHolder.ofKeyframe(View.ALPHA,new Keyframe[]{Keyframe.ofFloat(1.0F, 1.0F),
                        Keyframe.ofFloat(0.1F, 0.0F),
                        Keyframe.ofFloat(0.3F, 1.0F),
                        Keyframe.ofFloat(0.5F, 0.0F),
                        Keyframe.ofFloat(0.7F, 1.0F),
                        Keyframe.ofFloat(0.9F, 0.0F),
                        Keyframe.ofFloat(1.2F, 1.0F)})});
        animator.setDuration(4000L);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Goes through an event rather than a direct intent so the call works from static context. The
     * registered instance's OpenPageEvent subscriber starts the page and finishes itself.
     */
    public static void openFinishPage(boolean smartResult) {
        EventBus.getDefault().post(new OpenPageEvent(JCFinishActivity.class, smartResult, sourceTag));
    }

    /**
     * Presets the stage flags from saved check states so that stages already done are not awaited
     * again. The array order differs from event order: index 0 maps to processes, 1 to ad, 2 to
     * cache, 3 to memory and 4 to clipboard. A null array clears all five flags.
     */
    private void startScan(boolean[] autoChecks) {
        if (autoChecks != null) {
            if (autoChecks[0]) {
                processesDone = true;
            } else {
                processesDone = false;
            }
            if (autoChecks[1]) {
                adDone = true;
            } else {
                adDone = false;
            }
            if (autoChecks[2]) {
                cacheDone = true;
            } else {
                cacheDone = false;
            }
            if (autoChecks[3]) {
                memoryDone = true;
            } else {
                memoryDone = false;
            }
            if (autoChecks[4]) {
                clipboardChecked = true;
            } else {
                clipboardChecked = false;
            }
        } else {
            clipboardChecked = false;
            processesDone = false;
            cacheDone = false;
            adDone = false;
            memoryDone = false;
        }

        // Clears any result and timestamp the application stored from an earlier scan, so this run
        // starts from nothing.
        this.app.onProcessesChanged(null);
        this.app.setLastUsedTime(0L);
        // Keeps nudging the local service until both scan parts have reported back.
        (new Thread(new Runnable() {
            @Override
            public void run() {
                // Loops every 200 ms, each time restarting the service and re-posting both pings,
                // until both replies are in or the activity is destroyed. Without these retries, a
                // service that was not yet subscribed would miss a single ping and the scan would
                // never begin.
                while (true) {
                    if (!JCActivity.this.scanServiceDone || !JCActivity.this.scanTaskDone) {
                        if (JCActivity.this.stopScan) {
                            return;
                        }
                        SystemClock.sleep(200L);
                        JCActivity.this.startService(new Intent(JCActivity.this, WowCleanLocalService.class));
                        EventBus.getDefault().post(new ServicePingEvent());
                        EventBus.getDefault().post(new PingEvent());
                        continue;
                    }

                    // Both sides are confirmed, so the start event now has listeners. The process
                    // scan is requested only when the clipboard stage was not already preset as
                    // done.
                    EventBus.getDefault().post(new StartScanEvent());
                    if (!JCActivity.clipboardChecked) {
                        EventBus.getDefault().post(new ProcessScanEvent());
                    }

                    return;
                }
            }
        })).start();
        // Forces completion after 15 seconds whatever the stage flags say. If the stages also
        // finish on their own, message 6 is sent twice. onDestroy removes this callback if the
        // screen closes first.
        this.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ScanTimeoutEvent());
                JCActivity.this.notifyScanFinished();
            }
        }, 15000L);
    }

    /**
     * Decides whether a residual item's key lies under a storage path and names a package that is
     * currently running. For each storage path P with a decoded suffix S appended, it takes the
     * remainder after P+S. It cuts that remainder at the first decoded marker if one is present,
     * then looks the result up in the application's process map. Any exception keeps the answer
     * found so far.
     */
    private boolean matchesRunningApp(String packageName) {
        boolean isSafe = false;

        try {
            Iterator pathIterator = this.memoryCleaner.getStoragePaths().iterator();

            while (pathIterator.hasNext()) {
                String path = (String) pathIterator.next();
                path = path + XorDecoder.decode("");
                if (packageName.startsWith(path) && packageName.length() > path.length()) {
                    String pkgName = packageName.substring(path.length());
                    if (pkgName.indexOf(XorDecoder.decode("")) != -1) {
                        if (this.app.getProcessMap().containsKey(pkgName.substring(0, pkgName.indexOf(XorDecoder.decode(""))))) {
                            isSafe = true;
                        }
                    } else if (this.app.getProcessMap().containsKey(pkgName)) {
                        isSafe = true;
                    }
                }
            }
        } catch (Exception ignored) {
            ;
        }

        return isSafe;
    }

    /**
     * Must run after setContentView, and after sourceTag and junkGroups are ready, because both
     * fragments capture them here. The bottom clean area stays unclickable until showCleanPage
     * enables it, and only the scan fragment is attached at this point.
     */
    private void bindViews() {
        this.resultBox = (LinearLayout) this.findViewById(R.id.jc_result_box);
        this.radarLayout = (RelativeLayout) this.findViewById(R.id.rl_radar_layout);
        this.junkCatchCount = (LinearLayout) this.findViewById(R.id.junk_catch_count);
        this.finishCatchKb = (TextView) this.findViewById(R.id.scan_finish_catch_kb);
        this.cleanScanImg = (ImageView) this.findViewById(R.id.clean_scan_img);
        this.junkSizeLayout = (LinearLayout) this.findViewById(R.id.junk_size_layout);
        this.findViewById(R.id.junk_clear_bottom_button).setOnClickListener(this);
        this.findViewById(R.id.ll_title).setOnClickListener(this);
        this.findViewById(R.id.ll_clean_bottom).setOnClickListener(this);
        this.findViewById(R.id.ll_clean_bottom).setClickable(false);
        FragmentManager fm = this.getFragmentManager();
        this.scanFragment = new JCScnFragment();
        this.resultFragment = new JCReltFragment();
        this.scanFragment.setJunkItems(this.junkGroups);
        this.resultFragment.setData(this.junkGroups, sourceTag);
        FragmentTransaction ft = fm.beginTransaction();
        if (!this.scanFragment.isAdded()) {
            ft.add(R.id.content, this.scanFragment).commit();
        }

        this.junkSizeText = (TextView) this.findViewById(R.id.junk_size_text);
        this.unitText = (TextView) this.findViewById(R.id.unit);
        this.findViewById(R.id.stars).setVisibility(View.GONE);
        this.scanIcon1 = (ImageView) this.findViewById(R.id.junk_scan_1);
        this.scanIcon2 = (ImageView) this.findViewById(R.id.junk_scan_2);
        this.scanIcon3 = (ImageView) this.findViewById(R.id.junk_scan_3);
        this.starIcon = (ImageView) this.findViewById(R.id.star);
        this.dotIcon = (ImageView) this.findViewById(R.id.dian);
    }

    /**
     * Rebuilds the five groups from scratch, all selected and with zero selected size. The first
     * four are attached and the memory group is closed. The order fixes each group's index for the
     * rest of the activity.
     */
    private void buildJunkGroups() {
        this.junkGroups.clear();
        long sinceLastUse = System.currentTimeMillis() - this.app.getLastUsedTime();
        ScanState.finished = false;

        final MergingJunkGroup cacheJg = new MergingJunkGroup();
        JunkStats cacheJgData = new JunkStats();
        cacheJgData.titleRes = R.string.cache_junk;
        cacheJgData.selectedSize = 0L;
        cacheJg.setData(cacheJgData);
        cacheJg.setSelected(true);
        cacheJg.attach();
        this.junkGroups.add(cacheJg);


        final MergingJunkGroup apkJg = new MergingJunkGroup();
        JunkStats apkJgData = new JunkStats();
        apkJgData.titleRes = R.string.obsolete_apks;
        apkJgData.selectedSize = 0L;
        apkJg.setData(apkJgData);
        apkJg.setSelected(true);
        apkJg.attach();
        this.junkGroups.add(apkJg);

        final MergingJunkGroup residualJg = new MergingJunkGroup();
        JunkStats residualJgData = new JunkStats();
        residualJgData.titleRes = R.string.redisual_junk_files;
        residualJgData.selectedSize = 0L;
        residualJg.setData(residualJgData);
        residualJg.setSelected(true);
        residualJg.attach();
        this.junkGroups.add(residualJg);


        final MergingJunkGroup adJg = new MergingJunkGroup();
        JunkStats adJgData = new JunkStats();
        adJgData.titleRes = R.string.ad_cache;
        adJgData.selectedSize = 0L;
        adJg.setData(adJgData);
        adJg.setSelected(true);
        adJg.attach();
        this.junkGroups.add(adJg);

        final MergingJunkGroup memoryJg = new MergingJunkGroup();
        JunkStats memoryJgData = new JunkStats();
        memoryJgData.titleRes = R.string.memory_boost;
        memoryJgData.selectedSize = 0L;
        memoryJg.setData(memoryJgData);
        memoryJg.setSelected(true);
        memoryJg.close();
        this.junkGroups.add(memoryJg);

    }

    /**
     * Message 6 is sent both by the stage handler and by the 15-second timeout.
     */
    private void notifyScanFinished() {
        uiHandler.sendEmptyMessage(6);
    }


    /**
     * Copies the number and unit shown in the header onto the clear button and the finish label.
     * Until showCleanPage assigns clearButton, it is null and nothing changes.
     */
    private void refreshSizeText() {
        if (this.junkSizeText != null && this.unitText != null) {
            if (this.clearButton != null && this.clearButton instanceof TextView) {
                StringBuffer sb = new StringBuffer(256);
                sb.append(this.junkSizeText.getText());
                ((TextView) this.clearButton).setText(sb.toString());

                this.finishCatchKb.setText(this.unitText.getText());

            }
        }
    }

    /**
     * Chooses the legacy text ClipboardManager below API 11 and the content ClipboardManager
     * otherwise. Any failure leaves the text empty, and the result is trimmed, so text made only
     * of whitespace counts as empty.
     */
    private String readClipboardText() {
        String txt = "";

        try {
            ClipboardManager cm;
            if (Build.VERSION.SDK_INT < 11) {
                cm = (ClipboardManager) this.getSystemService("");
                if (cm != null && cm.hasText()) {
                    txt = String.valueOf(cm.getText());
                    if (txt == null) {
                        txt = "";
                    }

                }
            } else {
                cm = (android.content.ClipboardManager) this.getSystemService("");
                if (cm != null && cm.hasText()) {
                    txt = String.valueOf(cm.getText());
                    if (txt == null) {
                        txt = "";
                    }

                }
            }
        } catch (Exception ignored) {
            ;
        }

        return txt.trim();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public int dpToPx(float dp) {
        float density = this.getResources().getDisplayMetrics().density;
        return (int) (density * dp + 0.5F);
    }

    /**
     * Slides the result box down by its own height over 300 ms and hides it only once the slide
     * ends, so it stays visible while moving. The scan icons begin animating at the same moment.
     */
    public void hideResultBox() {
        this.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
        this.animateThen(this.resultBox.animate().translationYBy(this.getResources().getDimension(R.dimen.jc_result_box_height)).setDuration(300L), new Runnable() {
            @Override
            public void run() {
                JCActivity.this.resultBox.setVisibility(View.GONE);
            }
        });
        this.startIconAnimations();
    }

    /**
     * Boxes the size as a Long into a message with what 1 for uiHandler.
     */
    public void sendSizeMessage(long size) {
        Message m = Message.obtain(null, 1);
        m.obj = size;
        this.uiHandler.sendMessage(m);
    }

    /**
     * Three looping animations: icon 3 turns a full circle backwards every 500 ms; icon 2 shrinks
     * to 92.5% and icon 1 grows to 104%, each over 2 s and then back again because of REVERSE
     * mode.
     */
    public void startIconAnimations() {
        ObjectAnimator rotate = ObjectAnimator.ofFloat(this.scanIcon3, XorDecoder.decode(""), new float[]{0.0F, -360.0F});
        rotate.setDuration(500L);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatMode(ObjectAnimator.RESTART);
        rotate.setRepeatCount(ObjectAnimator.INFINITE);
        rotate.start();
        PropertyValuesHolder pvhX2 = PropertyValuesHolder.ofKeyframe(View.SCALE_X, new Keyframe[]{Keyframe.ofFloat(0.0F, 1.0F), Keyframe.ofFloat(1.0F, 0.925F)});
        PropertyValuesHolder pvhY2 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, new Keyframe[]{Keyframe.ofFloat(0.0F, 1.0F), Keyframe.ofFloat(1.0F, 0.925F)});
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(this.scanIcon2, new PropertyValuesHolder[]{pvhX2, pvhY2});
        animator2.setDuration(2000L);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.setRepeatCount(ObjectAnimator.INFINITE);
        animator2.setRepeatMode(ObjectAnimator.REVERSE);
        animator2.start();
        PropertyValuesHolder pvhX1 = PropertyValuesHolder.ofKeyframe(View.SCALE_X, new Keyframe[]{Keyframe.ofFloat(0.0F, 1.0F), Keyframe.ofFloat(1.0F, 1.04F)});
        PropertyValuesHolder pvhY1 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, new Keyframe[]{Keyframe.ofFloat(0.0F, 1.0F), Keyframe.ofFloat(1.0F, 1.04F)});
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(this.scanIcon1, new PropertyValuesHolder[]{pvhX1, pvhY1});
        animator1.setDuration(2000L);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        animator1.setRepeatMode(ObjectAnimator.REVERSE);
        animator1.start();
    }

    /**
     * Shows the clear button and replaces the scan fragment with a new result fragment over the
     * same groups, unless the activity is finishing. It then reorders the cache group and stores
     * the result with the application.
     */
    void showCleanPage() {
        this.clearButton = this.findViewById(R.id.junk_clear_bottom_button);
        this.clearButton.post(new Runnable() {
            @Override
            public void run() {
                JCActivity.this.clearButton.setVisibility(View.VISIBLE);

            }
        });

        try {
            EventBus.getDefault().post(new ResultShownEvent());
            this.resultFragment = new JCReltFragment();
            this.resultFragment.setData(this.junkGroups, sourceTag);
            FragmentManager fm = this.getFragmentManager();
            if (!this.resultFragment.isAdded() && !this.isFinishing()) {
                fm.beginTransaction().replace(R.id.content, this.resultFragment).commit();

                TextView cleanTV=(TextView) this.findViewById(R.id.clean_text_view);
                cleanTV.setBackgroundResource(R.drawable.shape_blue);
                cleanTV.setText(this.getString(R.string.junk_clean));

                this.findViewById(R.id.ll_clean_bottom).setClickable(true);
            }

            try {
                // Regroup the cache junk by sub type so that types 1/7, 41 and 0 come first.
                Map<Integer, List<BaseJunk>> subTypes =
                        new HashMap();
                // Buckets the cache group's junks by the subType of their JunkItem data. A junk
                // whose data is not a JunkItem throws, and the catch below then leaves the group
                // as far as it got.
                if (this.junkGroups != null && this.junkGroups.get(0) != null) {
                    List<BaseJunk> junks = ((MergingJunkGroup) this.junkGroups.get(0)).getJunks();
                    if (junks != null) {
                        Iterator junkIterator = junks.iterator();

                        while (junkIterator.hasNext()) {
                            final BaseJunk junk = (BaseJunk) junkIterator.next();
                            if (subTypes.keySet().contains(((JunkItem) junk.getData()).subType)) {
                                (subTypes.get(((JunkItem) junk.getData()).subType)).add(junk);
                            } else {
                                final List<BaseJunk> subTypeJunks = new ArrayList();
                                subTypeJunks.add(junk);
                                subTypes.put(((JunkItem) junk.getData()).subType, subTypeJunks);
                            }
                        }
                    }
                }

                // Sizes are captured before clearJunks empties the group and are written back
                // afterwards, so the reordering does not change the totals shown.
                long selectedSize = ((MergingJunkGroup) this.junkGroups.get(0)).getSelectedSize();
                Long totalSize = ((MergingJunkGroup) this.junkGroups.get(0)).getTotalSize();
                ((MergingJunkGroup) this.junkGroups.get(0)).clearJunks();
                // Appends buckets in priority order: 1 and 7 first (their relative order follows
                // HashMap iteration), then 41, then 0, then every other subType. For example,
                // subtypes {3, 0, 41, 1} come out as 1, 41, 0, 3.
                Iterator keyIterator = subTypes.keySet().iterator();

                Integer subType;
                while (keyIterator.hasNext()) {
                    subType = (Integer) keyIterator.next();
                    if (subType == 1 || subType == 7) {
                        ((MergingJunkGroup) this.junkGroups.get(0)).getJunks().addAll(subTypes.get(subType));
                    }
                }

                keyIterator = subTypes.keySet().iterator();

                while (keyIterator.hasNext()) {
                    subType = (Integer) keyIterator.next();
                    if (subType == 41) {
                        ((MergingJunkGroup) this.junkGroups.get(0)).getJunks().addAll(subTypes.get(subType));
                    }
                }

                keyIterator = subTypes.keySet().iterator();

                while (keyIterator.hasNext()) {
                    subType = (Integer) keyIterator.next();
                    if (subType == 0) {
                        ((MergingJunkGroup) this.junkGroups.get(0)).getJunks().addAll(subTypes.get(subType));
                    }
                }

                keyIterator = subTypes.keySet().iterator();

                while (keyIterator.hasNext()) {
                    subType = (Integer) keyIterator.next();
                    if (subType != 0 && subType != 1 && subType != 41 && subType != 7) {
                        ((MergingJunkGroup) this.junkGroups.get(0)).getJunks().addAll(subTypes.get(subType));
                    }
                }

                ((JunkStats) ((MergingJunkGroup) this.junkGroups.get(0)).getData()).selectedSize = selectedSize;
                ((JunkStats) ((MergingJunkGroup) this.junkGroups.get(0)).getData()).totalSize = totalSize;
                ((MergingJunkGroup) this.junkGroups.get(0)).attach();
                ((MergingJunkGroup) this.junkGroups.get(0)).selected = true;
            } catch (Exception ignored) {
                ;
            }

            // A finished clean clears the stored result. Otherwise the groups and the current time
            // are stored, and StorageCleanPaths.scanning is set, which makes the ProcessFoundEvent
            // handler ignore further process events.
            if (!this.scanReady) {
                if (this.cleanFinished) {
                    this.app.onProcessesChanged(null);
                    this.app.setLastUsedTime(0L);
                } else {
                    this.app.onProcessesChanged(this.junkGroups);
                    this.app.setLastUsedTime(System.currentTimeMillis());
                    StorageCleanPaths.scanning = true;
                }
            }
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Runs five seconds after a clean click; when there is no result fragment it does nothing.
     */
    protected void onCleanTimeout() {
        if (this.resultFragment != null) {
            this.resultFragment.postStartCleanEvent();
        }

    }

    /**
     * Picks the largest unit the byte count reaches and shifts down to it, which truncates rather
     * than rounds. For example, 1,500,000 bytes reaches 1,048,576, and 1,500,000 >> 20 gives 1;
     * 5,000 bytes >> 10 gives 4.
     */
    public void updateSizeDisplay() {
        if (this.totalJunkBytes >= 1073741824L) {
            this.junkSizeText.setText("" + (this.totalJunkBytes >> 30));
            this.unitText.setText(XorDecoder.decode(""));
        } else if (this.totalJunkBytes >= 1048576L) {
            this.junkSizeText.setText("" + (this.totalJunkBytes >> 20));
            this.unitText.setText(XorDecoder.decode(""));

        } else if (this.totalJunkBytes >= 1024L) {
            this.junkSizeText.setText("" + (this.totalJunkBytes >> 10));
            this.unitText.setText(XorDecoder.decode(""));

        } else {
            this.junkSizeText.setText("" + this.totalJunkBytes);
            this.unitText.setText(XorDecoder.decode(""));

        }

        this.refreshSizeText();
    }

    @Override
    public void onBackPressed() {
        // For three particular launch sources, back returns to the main activity with CLEAR_TOP
        // instead of the default back behaviour. A null sourceTag never matches, so it falls
        // through to the default.
        if (XorDecoder.decode("").equals(sourceTag) ||
                XorDecoder.decode("").equals(sourceTag) ||
                XorDecoder.decode("").equals(sourceTag)) {

            Intent intent = new Intent(this, MawwActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
            startActivity(intent);
            this.finish();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Either clean control starts the cleaning animation and swaps the top banner for the junk
     * banner. Only the clicked view is disabled, for 3 s, and cleaning itself starts 5 s after the
     * click through onCleanTimeout.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.junk_clear_bottom_button:
            case R.id.ll_clean_bottom: {

                this.junkCatchCount.setVisibility(View.GONE);
                this.junkSizeLayout.setVisibility(View.GONE);
                this.hideResultBox();
                this.scanIcon1.setVisibility(View.VISIBLE);
                this.scanIcon2.setVisibility(View.VISIBLE);
                this.scanIcon3.setVisibility(View.VISIBLE);

                junkBannerLayout.setVisibility(View.VISIBLE);
                topBannerLayout.setVisibility(View.GONE);


                dotIcon.setVisibility(View.VISIBLE);
                starIcon.setVisibility(View.VISIBLE);
                startBlinkAnimation(starIcon);
                view.setClickable(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setClickable(true);

                    }
                }, 3000L);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JCActivity.this.onCleanTimeout();
                    }
                }, 5000L);

                HashMap<String, String> clickMap = new HashMap<String, String>();
                // locationInfo is created in onCreate, so it is set before any click can reach
                // this line.
                clickMap.put(XorDecoder.decode(""), locationInfo.getLocation());
                MobclickAgent.onEvent(this, ActionKeys.cleanClickEvent, clickMap);


                break;
            }
            // Uses the same source routing as onBackPressed, but any other source just finishes
            // the activity.
            case R.id.ll_title: {

                if (XorDecoder.decode("").equals(sourceTag) ||
                        XorDecoder.decode("").equals(sourceTag) ||
                        XorDecoder.decode("").equals(sourceTag)) {

                    Intent intent = new Intent(this, MawwActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(XorDecoder.decode(""), XorDecoder.decode(""));
                    startActivity(intent);
                    this.finish();
                } else {
                    this.finish();
                }

                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slots 28 and 29 are loaded here and released in onDestroy, and onResume shows them in
        // the two banner containers.
        AdCaService.loadSlot(28);
        AdCaService.loadSlot(29);

        this.setContentView(R.layout.activity_junk_clear);


        this.adBannerContainer = (ViewGroup) findViewById(R.id.adbanner_container);
        this.adBannerContainer1 = (ViewGroup) findViewById(R.id.adbanner_container1);
        this.junkBannerLayout = (LinearLayout) findViewById(R.id.ll_banner_junk);
        this.topBannerLayout = (LinearLayout) findViewById(R.id.ll_banner_top);
        sourceTag = null;
        if (this.getIntent() != null) {
            // Missing extras give null or 0; a null sourceTag then matches none of the routing
            // comparisons.
            sourceTag = this.getIntent().getStringExtra(XorDecoder.decode(""));
        }


        locationInfo = new LocationInfoBean(this);

        this.app = (WowCleanApplication) this.getApplication();
        this.uiHandler = new ScanHandler(this);
        this.launchFlags = this.getIntent().getIntExtra(XorDecoder.decode(""), 0);
        this.launchSource = this.getIntent().getIntExtra(XorDecoder.decode(""), 0);
        this.launchPosition = this.getIntent().getIntExtra(XorDecoder.decode(""), 0);

        try {
            DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Groups are built before bindViews hands them to the fragments, and EventBus registration
        // comes before startScan so that the handshake replies have a subscriber.
        this.buildJunkGroups();
        this.memoryCleaner = new MemoryCleaner(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(XorDecoder.decode(""));
        screenFilter.addDataScheme(XorDecoder.decode(""));
        this.screenReceiver = new ScreenReceiver();
        this.registerReceiver(this.screenReceiver, screenFilter);
        if (XorDecoder.decode("").equals(sourceTag)) {
            long currentTime = System.currentTimeMillis();

            // For one particular launch source, the current time is saved to preferences under a
            // fixed key.
            AppInfoUtils.putPrefValue(this, ActionKeys.prefsName, XorDecoder.decode(""), currentTime);
        }



        HashMap<String, String> openMap = new HashMap<String, String>();
        openMap.put(XorDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, ActionKeys.pageOpenEvent, openMap);

        this.bindViews();
        long savedTime = AppInfoUtils.getSavedLong(this);
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - savedTime;
        int count = 0;
        // A recent run within five minutes reuses the stored check states, if there are any.
        if (diff < 300000L && JCReltFragment.selectedStates != null) {
            // Counts the saved check states that are true. For example, a run two minutes ago with
            // states [true, true, false, true, true] gives 4, so only the cache stage (index 2) is
            // scanned again.
            for (int i = 0; i < JCReltFragment.selectedStates.length; ++i) {
                if (JCReltFragment.selectedStates[i]) {
                    count = count + 1;
                }
            }

            // All five states true means every stage is already done, so the finish page opens
            // directly and no scan starts.
            if (count == 5) {
                openFinishPage(true);
                this.finish();

            } else {
                this.startService(new Intent(this, WowCleanLocalService.class));
                this.startScan(JCReltFragment.selectedStates);
            }
        } else {
            // Stale or missing states are discarded so that later runs cannot reuse them.
            JCReltFragment.selectedStates = null;
            this.startService(new Intent(this, WowCleanLocalService.class));
            this.startScan(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes the ping thread exit at its next check. Removing all uiHandler callbacks also
        // cancels the pending 15-second timeout and any queued UI messages.
        this.stopScan = true;
        this.uiHandler.removeCallbacksAndMessages(null);
        this.unregisterReceiver(this.screenReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The scan ends with the screen, so the next visit scans afresh.
        StorageCleanPaths.scanning = false;
        // Tells the scanner to stop now that no subscriber here will receive its results.
        EventBus.getDefault().post(new StopScanEvent());

        if (XorDecoder.decode("").equals(XorDecoder.decode(""))) {
            DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        }

        // Releases the same two ad slots that onCreate loaded.
        AdCaService.releaseSlot(28);
        AdCaService.releaseSlot(29);

    }

    /**
     * Shows the path currently being scanned, as message 5, unless the activity has closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CurrentPathEvent event) {
        if (!this.activityClosed) {
            String path = event.getPath();
            Message m = Message.obtain(null, 5);
            m.obj = path;
            this.uiHandler.sendMessage(m);
        }

    }

    /**
     * Each case sets its own stage flag and sends message 6 only when the other four are already
     * true. For example, for stages arriving in the order 3, 1, 4, 2, 5, only the 5 triggers
     * completion. Values outside 1 to 5 are ignored, and a repeated value after all flags are set
     * notifies again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScanStageDoneEvent event) {
        switch (event.getValue()) {
            case 1: {
                // Non-empty clipboard text becomes a hidden item in the cleanup list, sized by its
                // character count and carrying the text as its description, sent as message 7.
                String text = this.readClipboardText();
                if (!TextUtils.isEmpty(text)) {
                    JunkItem junkItem = new JunkItem(4, null, text.length(), null, 2, true, "",
                            this.getString(R.string.clipboard), null, null);
                    junkItem.hidden = true;
                    junkItem.description = text;
                    Message m = Message.obtain(null, 7);
                    m.obj = junkItem;
                    this.uiHandler.sendMessage(m);
                }

                clipboardChecked = true;
                if (processesDone && cacheDone && adDone && memoryDone) {
                    this.notifyScanFinished();
                }
                break;
            }

            case 2: {
                if (memoryDone) {
                }
                processesDone = true;
                if (clipboardChecked && cacheDone && adDone && memoryDone) {
                    this.notifyScanFinished();
                }
                break;
            }

            case 3: {
                cacheDone = true;
                if (processesDone && clipboardChecked && adDone && memoryDone) {
                    this.notifyScanFinished();
                }
                break;
            }

            case 4:
                adDone = true;
                if (processesDone && cacheDone && clipboardChecked && memoryDone) {
                    this.notifyScanFinished();
                }
                break;

            case 5:
                if (processesDone) {
                }
                memoryDone = true;
                if (processesDone && cacheDone && clipboardChecked && adDone) {
                    this.notifyScanFinished();
                }
        }

    }

    /**
     * Maps each item type to a uiHandler message code: 1 to 3, 2 to 2 (also keeping its process
     * list), 3 to 4, 5 to 8, 8 to 12 and 10 to 16. Any other type is sent as 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JunkItemHolder junkItemHolder) {
        this.scanResultFlag = true;
        if (!this.activityClosed) {
            int type = 0;
            switch (junkItemHolder.getItem().type) {
                case 1: {
                    type = 3;
                    break;
                }

                case 2: {
                    type = 2;
                    this.scanResults = junkItemHolder.getItem().processes;
                    break;
                }

                case 3:
                    type = 4;
                    break;

                case 5: {
                    // Residual items that belong to a currently running app are dropped instead of
                    // shown.
                    if (junkItemHolder.getItem().uniqueKey != null && this.matchesRunningApp(junkItemHolder.getItem().uniqueKey)) {
                        return;
                    }

                    type = 8;
                    break;
                }

                case 8: {
                    type = 12;
                    break;
                }

                case 10: {
                    type = 16;
                }
            }
            Message m = Message.obtain(null, type);
            m.obj = junkItemHolder.getItem();
            this.uiHandler.sendMessage(m);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProcessFoundEvent event) {

        // Ignored once a result has been stored (StorageCleanPaths.scanning) or while
        // scanRequested is true. The app label is shown as the current path, and the process is
        // added as a memory item carrying its pid, selection and ignore state.
        if (!this.scanRequested && !StorageCleanPaths.scanning) {

            this.cleanRequested = true;
            float size = (float) event.getBean().getMemory();
            String path = event.getBean().getPackageName();
            String groupName = event.getBean().getLabel();
            boolean locked = event.getBean().isIgnored();
            Message m = Message.obtain(null, 5);
            m.obj = groupName;
            this.uiHandler.sendMessage(m);
            JunkItem junkItem = new JunkItem(4, null, (long) size, path, 2, true, "", groupName, null, null);
            junkItem.locked = locked;
            junkItem.pid = event.getBean().getPid();
            junkItem.selected = event.getBean().isSelected();
            Message itemMessage = Message.obtain(null, 7);
            itemMessage.obj = junkItem;
            this.uiHandler.sendMessage(itemMessage);
        }

    }

    /**
     * Declared without a thread mode, so it runs on the posting thread. It passes the size shown
     * in the header, the source tag or an empty string, and the smart-result flag, then finishes
     * this activity.
     */
    @Subscribe
    public void onEventMainThread(OpenPageEvent event) {
        Intent intent = new Intent(this, event.getTargetActivity());
        intent.putExtra(XorDecoder.decode(""), this.junkSizeText.getText().toString() + this.unitText.getText().toString());
        intent.putExtra(XorDecoder.decode(""), TextUtils.isEmpty(event.getSourceTag()) ? "" : event.getSourceTag());
        intent.putExtra(XorDecoder.decode(""), event.isSmartResult());
        this.startActivity(intent);
        this.finish();
    }

    /**
     * One half of the startScan handshake; the ping thread polls this flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServicePongEvent emptyEvent) {
        this.scanServiceDone = true;
    }



    /**
     * The other half of the handshake; the scan starts only once both this flag and
     * scanServiceDone are true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PingReplyEvent emptyEvent) {
        this.scanTaskDone = true;
    }

    /**
     * Formats the byte count the same way as updateSizeDisplay, but takes the value from the event
     * and leaves totalJunkBytes unchanged. For example, 3,221,225,472 bytes >> 30 shows 3.
     */
    @Subscribe
    public void onEventMainThread(SizeHolder sizeHolder) {
        String ext = XorDecoder.decode("");
        long size = 0L;
        if (sizeHolder.size >= 1073741824L) {
            size = sizeHolder.size >> 30;
            ext = XorDecoder.decode("");
        } else if (sizeHolder.size >= 1048576L) {
            size = sizeHolder.size >> 20;
            ext = XorDecoder.decode("");
        } else if (sizeHolder.size >= 1024L) {
            size = sizeHolder.size >> 10;
            ext = XorDecoder.decode("");
        } else {
            size = sizeHolder.size;
            ext = XorDecoder.decode("");
        }

        this.junkSizeText.setText("" + size);
        this.unitText.setText(ext);
        this.refreshSizeText();
    }

    /**
     * Closes the analytics page session that onResume opened.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Shows the ads again on every resume, in both banner containers.
        AdCaService.showAdIn(28, adBannerContainer);
        AdCaService.showAdIn(29, adBannerContainer1);



        WowCleanApplication.instance.trackScreen(TAG);
        DebugLog.logIfEnabled(XorDecoder.decode(""), "" + RandomUtils.nextRandom());
        WowCleanApplication.postEvent();
    }

    static {
        // Color.parseColor throws IllegalArgumentException if the resource string is not a valid
        // colour, which would make this class fail to load.
        mainStartColor = Color.parseColor(WowCleanApplication.getAppContext().getString(R.string.main_start_color));
        mainOrangeColor = Color.parseColor(WowCleanApplication.getAppContext().getString(R.string.main_orange));
        scanStep = 0;
    }
}
