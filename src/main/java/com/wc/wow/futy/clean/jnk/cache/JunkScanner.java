/*
 * Scans device storage for removable data and publishes each finding as a JunkItemHolder on the
 * default EventBus, with CurrentPathEvent posts for progress and a ScanStageDoneEvent as each
 * stage ends. startScan launches up to four worker threads, each gated by a JCActivity flag. One
 * thread queries per-package sizes through PackageManager reflection and ends with stage 5. One
 * scans loose files, rule folders, fixed leftover folders and DCIM thumbnails and ends with stage
 * 4; one applies stored JSON rules, per-app cache subfolders and a timed walk for empty folders,
 * logs and temp files, ending with stage 3; one matches rule entries for installed apps and ends
 * with stage 2. The walks poll a shared stopped flag, and a static session counter mutes every
 * scanner except the most recently constructed one.
 */
package com.wc.wow.futy.clean.jnk.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.bean.RunningProcessBean;
import com.wc.wow.futy.clean.coomom.model.ScanStatusEvent;
import com.wc.wow.futy.clean.coomom.model.ScanStageDoneEvent;
import com.wc.wow.futy.clean.coomom.model.JunkItemHolder;
import com.wc.wow.futy.clean.coomom.model.CurrentPathEvent;
import com.wc.wow.futy.clean.coomom.model.ScanCancelledEvent;
import com.wc.wow.futy.clean.coomom.util.AppEntry;
import com.wc.wow.futy.clean.coomom.util.AppNameUtil;
import com.wc.wow.futy.clean.coomom.util.CleanConfig;
import com.wc.wow.futy.clean.coomom.util.DiskUsageReader;
import com.wc.wow.futy.clean.coomom.util.JunkCleaner;
import com.wc.wow.futy.clean.coomom.util.MemoryCleaner;
import com.wc.wow.futy.clean.coomom.util.StorageEntry;
import com.wc.wow.futy.clean.coomom.util.StringLists;
import com.wc.wow.futy.clean.jnk.JCActivity;
import com.wc.wow.futy.clean.jnk.bean.CleanOptions;
import com.wc.wow.futy.clean.jnk.bean.SelectableEntry;
import com.wc.wow.futy.clean.jnk.model.JunkItem;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one scan session: the inputs copied in by the constructor, the accumulators the workers
 * fill, and four Thread objects created once per instance. A Java Thread can be started only once,
 * so calling startScan twice on the same object throws IllegalThreadStateException for any thread
 * already started; build a new scanner for each run, which also advances the session counter and
 * silences older scanners.
 */
final class JunkScanner
{
    /**
     * Tag string kept for logging; the scan paths here report failures with printStackTrace rather
     * than through this tag.
     */
    private static final String logTag = JunkScanner.class.getSimpleName();
    /**
     * Shared by every instance and incremented in each constructor, so its value is always the id
     * of the newest scanner. Posting code compares instanceId with it: after scanner 1 and then
     * scanner 2 are built, the counter is 2, so the check 1 == 2 fails and scanner 1's
     * still-running threads post nothing more.
     */
    private static long sessionCounter = 0;
    /**
     * Thread that runs SizeReportTask; like the other three threads it is created in the
     * constructor and started only from startScan, according to its JCActivity flag.
     */
    private final Thread sizeThread;
    private final Thread ruleThread;
    private final Thread mainThread;
    private final Thread fileScanThread;
    /**
     * Session id captured at construction; see sessionCounter for how it mutes older scanners.
     */
    private final long instanceId;
    /**
     * Storage root strings that relative rule paths are appended to; stored by reference, not
     * copied. Some call sites join with root + path and others with root + File.separator + path,
     * so a rule path has to suit the join used where it is read.
     */
    private final List<String> storageRoots;
    /**
     * Maps package name to app label. The keys drive every "is this app installed" test, both
     * exact lookups and regex loops; the values are only read through containsValue against
     * lowercased, trimmed app-entry names.
     */
    private final Map<String, String> installedPackages;
    /**
     * Paths that must never be reported. In exact mode isWhitelisted looks a path up here
     * directly; in rule mode each entry is tested as a target string against a rule's regex.
     */
    private final Set<String> whitelist;
    /**
     * Maps a relative path to the apps that own it; loadJsonRules reports the path as leftover
     * only when none of those apps is installed, and isIgnoredName uses the same map to veto
     * reports.
     */
    private final Map<String, List<AppEntry>> pathGroups;
    Context context;
    private boolean started;
    /**
     * List filled during the package-size stage and attached, sorted, to the process item posted
     * by reportRunningProcesses; SizeReportTask creates it before runScan, so it is null until
     * that thread starts.
     */
    private List<RunningProcessBean> runningProcesses;
    /**
     * Maps a relative rule path to its SelectableEntry; expanded chooses between the two collect
     * helpers, and selected and value shape the reported item.
     */
    private Map<String, SelectableEntry> cleanerItems;
    /**
     * Receives the paths gathered for one reported item. Each producer assigns a fresh HashSet
     * before collecting, and the JunkItem keeps a reference to that set, so an earlier set must
     * not be cleared or reused after it has been posted.
     */
    private Set pathsToClean;
    /**
     * Start time of the timed walk; set once per call to scanStorageRoots, so the 30-second budget
     * in collectTempFiles covers all roots together rather than each root separately.
     */
    private long scanStartTime;
    /**
     * Directories from the application's banned set whose direct children scanPendingFiles checks
     * last; null or empty means that step is skipped.
     */
    private Set extraDirs;
    /**
     * The three path sets filled by collectTempFiles stay null until MainScanTask creates them
     * just before scanStorageRoots, which clears them; calling scanStorageRoots or
     * collectTempFiles before that point would dereference null.
     */
    private Set emptyFolderPaths;
    private Set logFilePaths;
    private Set tempFilePaths;
    /**
     * Maps a package name to its StorageEntry rules. summary holds a relative path that may
     * contain a wildcard marker, level 0 marks a fixed path, and priority 1 makes the resulting
     * item preselected.
     */
    private Map<String, List<StorageEntry>> ruleMap;
    private PackageManager packageManager;
    /**
     * Absolute paths of candidate files to check first in scanPendingFiles; a copy of the
     * constructor argument.
     */
    private Set pendingPaths;
    /**
     * Label read from resources once in the constructor and used for the DCIM thumbnail item.
     */
    private String thumbnailsFolder;
    long packageCacheSize;
    /**
     * Starts true. runScan sets it false while package sizes are queried, and the wait loop in
     * SizeReportTask exits as soon as it is true again; stopScan also sets it.
     */
    boolean scanFinished;
    /**
     * Moment runScan began, used for the 30-second ceiling of the SizeReportTask wait loop.
     */
    private long scanBeginMillis;
    long scannedBytes;
    /**
     * Total passed to reportRunningProcesses as the size of the process item; runScan resets it to
     * zero.
     */
    long totalBytes;
    /**
     * Counter compared against installedPackages.size() in the wait loop; runScan resets it to
     * zero at the start of each size stage.
     */
    int processedCount;
    /**
     * Helper used for stripping storage roots from absolute paths and, when no package map is
     * supplied, for loading installed app labels.
     */
    private MemoryCleaner pathHelper;
    /**
     * Set by stopScan. Scanning loops check it and return early, and postScanPath and postJunkItem
     * drop events once it is true, so no result escapes after a stop.
     */
    private boolean stopped;
    /**
     * Running total of disk usage for scanAppData's aggregate item; reset at the start of that
     * method.
     */
    private long junkSizeTotal;

    /**
     * Creates the four threads without starting them and copies pendingPaths, whitelist, ruleMap
     * and pathGroups into new collections. Those four arguments are therefore required, since the
     * HashSet and HashMap copy constructors throw NullPointerException on null; storageRoots and
     * cleanerItems are kept as given.
     */
    public JunkScanner(Context context, List storageRoots, Map cleanerItems,
                       Set pendingPaths, Set whitelist, Map installedPackages,
                       Map ruleMap, Map pathGroups) {
        // 初始化标记
        this.started = false;
        // True until runScan begins querying sizes, so the size stage starts from a finished
        // state.
        this.scanFinished = true;
        this.scanBeginMillis = 0;
        this.packageCacheSize = 0;
        this.scannedBytes = 0;
        this.totalBytes = 0;
        this.processedCount = 0;
        this.stopped = false;
        this.junkSizeTotal = 0;

        // 线程初始化
        fileScanThread = new Thread(new FileScanTask());
        // Threads are only constructed here; startScan decides which of them run.
        sizeThread = new Thread(new SizeReportTask());
        ruleThread = new Thread(new RuleScanTask());
        mainThread = new Thread(new MainScanTask());

        // 新会话ID
        sessionCounter++;
        // Example: if two scanners were built earlier, sessionCounter goes from 2 to 3 and this
        // instance gets id 3.
        instanceId = sessionCounter;

        // 基本参数初始化
        this.context = context;
        pathHelper = new MemoryCleaner(this.context);
        // Resources are read once here so later threads need only the cached string for this
        // label.
        thumbnailsFolder = this.context.getResources().getString(R.string.thumbnails_folder);
        // A null or empty package map makes the helper load installed app labels itself; otherwise
        // the given map is copied so later changes by the caller do not affect this scan.
        if ((installedPackages == null) || (installedPackages.size() == 0))
            this.installedPackages = pathHelper.getInstalledAppLabels();
        else
            this.installedPackages = new HashMap(installedPackages);

        // Copied so the caller's set can change while this scan iterates its own snapshot.
        this.pendingPaths = new HashSet(pendingPaths);
        this.storageRoots = storageRoots;
        this.cleanerItems = cleanerItems;
        this.whitelist = new HashSet(whitelist);
        this.ruleMap = new HashMap(ruleMap);
        this.pathGroups = new HashMap(pathGroups);
        // Kept for the reflective size queries in queryPackageSize.
        packageManager = this.context.getPackageManager();
    }

    // ===================== 待清理文件扫描 =====================
    static void scanPendingFiles(JunkScanner scanner) {
        // The application context is cast to WowCleanApplication without a check, so this class
        // only runs inside that application; its banned set becomes extraDirs.
        Context appContext = scanner.context.getApplicationContext();
        if (appContext != null) {
            scanner.extraDirs = ((WowCleanApplication) appContext).getBannedSet();
        }
        // List passed to every JunkCleaner.shouldSkip call below; shouldSkip returning false makes
        // the file preselected.
        List whiteList = JunkWhitelistStore.getInstance(appContext).queryPatchPackages();
        File file = null;
        // 遍历待清理路径
        for (String path : (Set<String>) scanner.pendingPaths) {
            file = new File(path);
            if (scanner.stopped) return;
            if (file.exists() && path.endsWith(XorDecoder.decode(""))
                    && !scanner.isWhitelisted(file.getParentFile().getAbsolutePath(), null)) {
                scanner.postScanPath(file.getPath());
                scanner.addFileItem(file, !JunkCleaner.shouldSkip(appContext, file.getParentFile().getAbsolutePath(), whiteList, false));
            }
        }
        // 扫描特定关键词
        HashSet keywords = new HashSet(CleanConfig.getInstance().getKeywords());
        keywords.addAll(WhitelistProvider.getWhitelist());
        keywords.add(XorDecoder.decode(""));

        for (String keyword : (HashSet<String>) keywords) {
            for (String root : scanner.storageRoots) {
                // Only the extra XorDecoder keyword is walked recursively through every subfolder;
                // every other keyword folder is checked one level deep.
                if (keyword.equals(XorDecoder.decode(""))) {
                    scanFilesRecursively(new File(root + keyword), file, scanner, whiteList, appContext);
                }
                else{
                    file=new File(root+keyword);
                    // Direct children only: subdirectories of a keyword folder are ignored and a
                    // missing folder yields null, which the check below skips.
                    File[] files = file.listFiles();
                    if(files!=null&&files.length>0){
                        for(int i=0;i<files.length;i++){
                            if(scanner.stopped) return;
                            if(files[i]!=null&&files[i].exists()&&files[i].getAbsolutePath().endsWith(XorDecoder.decode(""))&&files[i].isFile()
                                    &&!scanner.isWhitelisted(files[i].getParentFile().getAbsolutePath(),null)){
                                scanner.postScanPath(files[i].getPath());
                                // A file whose parent path contains a junk keyword is still
                                // reported but never preselected; otherwise shouldSkip decides the
                                // preselection.
                                if(JunkCleaner.containsJunkKeyword(files[i].getParentFile().getAbsolutePath())){
                                    scanner.addFileItem(files[i],false);
                                }else{
                                    boolean flag=!JunkCleaner.shouldSkip(appContext, files[i].getParentFile().getAbsolutePath(),whiteList,true);
                                    scanner.addFileItem(files[i],flag);
                                }
                            }
                        }
                    }
                }
            }
        }
        // 额外目录扫描
        if((scanner.extraDirs==null)||(scanner.extraDirs.size()<=0)){
            return;
        }
        for (String extraPath : (Set<String>)scanner.extraDirs){
            // Each extra directory is listed one level deep with the same suffix and
            // exact-whitelist tests, and preselection again comes from shouldSkip.
            File[] extraFiles = new File(extraPath).listFiles();
            if(extraFiles!=null){
                for(int i=0;i<extraFiles.length;i++){
                    if(scanner.stopped) return;
                    if(extraFiles[i]!=null&&extraFiles[i].exists()&&extraFiles[i].getAbsolutePath().endsWith(XorDecoder.decode(""))&&extraFiles[i].isFile()
                            &&!scanner.isWhitelisted(extraFiles[i].getParentFile().getAbsolutePath(),null)){
                        scanner.postScanPath(extraFiles[i].getPath());
                        boolean flag=!JunkCleaner.shouldSkip(appContext, extraFiles[i].getParentFile().getAbsolutePath(),whiteList,true);
                        scanner.addFileItem(extraFiles[i],flag);
                    }
                }
            }
        }
    }

    // ===================== 运行中进程统计 =====================
    static void reportRunningProcesses(JunkScanner scanner, long totalSize) {
        if (totalSize > 0L) {
            JunkItem item = new JunkItem(2, null, totalSize, "", 2, true, "", "", "", null);
            item.subType = 1;
            // Sorts the shared runningProcesses list in place with SizeComparator before the item
            // keeps a reference to it.
            Collections.sort(scanner.runningProcesses, new SizeComparator());
            item.processes = scanner.runningProcesses;
            // Size is set in the constructor and again here, both to totalSize.
            item.size = totalSize;
            scanner.postJunkItem(item);
        }
    }

    // ===================== 进度上报 =====================
    public static void reportScanning(JunkScanner scanner, String currentPath) {
        scanner.postScanPath(currentPath);
    }

    // ===================== 发布单个垃圾项 =====================
    private void postJunkItem(JunkItem junkItem) {
        // Only the newest scanner may publish, and only while not stopped.
        if (instanceId == sessionCounter && !stopped) {
            boolean blocked = false;
            // 名称命中屏蔽列表时不发布
            String uniqueKey = junkItem.uniqueKey;
            // A null uniqueKey skips the blocked-name filter, so such items are always posted.
            if (uniqueKey != null) {
                for (String str : StringLists.getBlockedJunkNames()) {
                    // Case-insensitive substring test: a key "Foo.Bar" and a blocked entry "BAR"
                    // both lower to compare "foo.bar" with "bar", which matches, so the item is
                    // dropped.
                    if (uniqueKey.toLowerCase().contains(str.toLowerCase())) {
                        blocked = true;
                        break;
                    }
                }
            }
            if (!blocked) {
                // 发布清理项事件
                EventBus.getDefault().post(new JunkItemHolder(junkItem));
            }
        }
    }

    // ===================== 递归文件扫描 =====================
    private static void scanFilesRecursively(File directory, File currentFile, JunkScanner scanner, List<String> whiteList, Context context) {
        File[] files = directory.listFiles();
        if (files != null) {
            int fileCount = files.length;
            for (int i = 0; i < fileCount; i++) {
                File file = files[i];
                // stopped is checked only when a plain file is reached; directories are entered
                // first and the check happens on their files.
                if (!file.isDirectory()) {
                    if (scanner.stopped) return;
                    if (file != null && file.exists() && file.getAbsolutePath().endsWith(XorDecoder.decode("")) && file.isFile()
                            && !scanner.isWhitelisted(file.getParentFile().getAbsolutePath(), null)) {
                        scanner.postScanPath(file.getPath());
                        // Parent paths with a junk keyword give an item that is reported but not
                        // preselected; the continue skips the shouldSkip-based report below.
                        if (JunkCleaner.containsJunkKeyword(file.getParentFile().getAbsolutePath())) {
                            scanner.addFileItem(file, false);
                            currentFile = file;
                            continue;
                        }
                        scanner.addFileItem(file, !JunkCleaner.shouldSkip(context, file.getParentFile().getAbsolutePath(), whiteList, true));
                    }
                    currentFile = file;  // 记录最后处理的文件
                } else {
                    scanFilesRecursively(file, currentFile, scanner, whiteList, context);
                }
            }
        }
    }

    // ===================== 文件信息上报 =====================
    private void reportFileItem(File file, String appLabel, String description, long size) {
        JunkItem item = new JunkItem(5, null, size, appLabel,
                2, true, description, description, file.getPath(), null);
        postJunkItem(item);
    }

    // ===================== 添加缓存项 =====================
    private void addCacheItem(File file, String title, String packageName, String app, boolean flag) {
        // With no title, the installed app label for packageName is used, and if that is empty
        // too, an XorDecoder default, so the display name is never built from an empty title.
        if (TextUtils.isEmpty(title)) {
            title = AppNameUtil.getInstalledAppLabel(this.context, packageName);
            if (TextUtils.isEmpty(title)) title = XorDecoder.decode("");
        }
        // flag maps to 2 or 1 in the fifth argument and is repeated as the boolean after it; the
        // display name is the cleaned title plus the junk_suffix resource.
        JunkItem item = new JunkItem(2, null, 0L, packageName,
                flag ? 2 : 1,
                flag, app, AppNameUtil.stripControlChars(title).replaceAll("", "") + this.context.getString(R.string.junk_suffix),
                file.getAbsolutePath(), null);
        item.subType = 0;
        // Directories are posted when they list at least one entry regardless of measured size;
        // plain files only when larger than zero. An empty folder or a 0-byte file is therefore
        // never posted.
        long size = item.size = fileSize(file);
        if (file.isDirectory()) {
            try {
                File[] subFiles = file.listFiles();
                if (subFiles != null && subFiles.length > 0) {
                    postJunkItem(item);
                }
            } catch (OutOfMemoryError e) {
                // 内存不足忽略
            }
        } else if (size > 0L) {
            postJunkItem(item);
        }
    }

    // ===================== 添加文件项 =====================
    private void addFileItem(File file, boolean flag) {
        JunkItem item = new JunkItem(1, null, file.length(),
                AppNameUtil.getApkLabel(this.context, file.getAbsolutePath()),
                2, flag, file.getPath(),
                AppNameUtil.getApkLabel(this.context, file.getAbsolutePath()),
                file.getAbsolutePath(), null);
        postJunkItem(item);
    }

    // ===================== 匹配文件收集 =====================
    private void collectMatchingFiles(String directoryPath, CleanOptions cleanOptions, boolean topLevelOnly) {
        if (stopped) return;

        File dir = new File(directoryPath);
        // Missing paths and plain files produce nothing, which also ends recursion on a child that
        // vanished.
        if (!dir.exists() || !dir.isDirectory()) return;

        try {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (stopped) return;
                    if (file == null || !file.exists()) continue;

                    if (file.isDirectory()) {
                        if (!topLevelOnly) {
                            // A subdirectory is added itself before its contents, so the reported
                            // set contains folders as well as files.
                            pathsToClean.add(file.getAbsolutePath());
                            collectMatchingFiles(file.getAbsolutePath(), cleanOptions, topLevelOnly);
                        }
                    } else {
                        String filePath = file.getAbsolutePath();
                        if (cleanOptions.autoSelect) {
                            pathsToClean.add(filePath);
                        } else if (cleanOptions.children != null && cleanOptions.children.size() > 0) {
                            ArrayList children = cleanOptions.children;
                            String fileName = file.getName();
                            // The extension is the text after the last XorDecoder separator; when
                            // the separator is absent or sits only at index 0, the extension is
                            // empty and matches only an empty entry in children.
                            String extension = (fileName.lastIndexOf(XorDecoder.decode("")) != -1
                                    && fileName.lastIndexOf(XorDecoder.decode("")) != 0)
                                    ? fileName.substring(fileName.lastIndexOf(XorDecoder.decode("")) + 1) : "";
                            if (children.contains(extension)) {
                                pathsToClean.add(filePath);
                            }
                        }
                    }
                }
            }
        } catch (OutOfMemoryError | StackOverflowError e) {
            // 内存不足或栈溢出忽略
        }
    }

    // ===================== 上报空文件夹 =====================
    private void reportEmptyFolders(Set<String> emptyFolders) {
        long totalSize = 0L;
        JunkItem item = new JunkItem(10, null, 0L, null,
                2, true, null, null, null, null);
        item.subType = 2;
        item.tags = emptyFolders;
        // The path field carries the display label from resources rather than a file path.
        item.path = context.getResources().getString(R.string.empty_folder);
        for (String path : emptyFolders) {
            File file = new File(path);
            if (file.exists()) {
                // Only folders that still exist are counted, measured by disk usage through
                // fileSize.
                totalSize += fileSize(file);
            }
        }
        item.size = totalSize;
        item.level = 2;
        postJunkItem(item);
    }

    // ===================== 清理项上报 =====================
    private void reportCleanerItem(Set paths, File root, SelectableEntry cleaner) {
        JunkItem item = new JunkItem(10, null, 0L, null,
                cleaner.selected ? 2 : 1,
                true, null, cleaner.value,
                root.getAbsolutePath(), null);
        item.subType = 4;
        item.paths = paths;
        item.size = fileSize(root);
        item.level = 2;
        postJunkItem(item);
    }

    /**
     * Returns false for every context, so the checks that call it reduce to their other
     * conditions: SDK level in runScan and set size in scanCacheDirs.
     */
    public static boolean isDisabled(Context context) { return false; }

    /**
     * Returns false to hold back a package's system cache folder. With no rules at all the answer
     * is true; path matching an XorDecoder name, lowercased, gives false; and any rule for path
     * whose summary contains checkPath, case-insensitively, vetoes when extra + summary is a
     * directory using more than 4096 bytes.
     */
    private boolean isSafeToClean(String path, String checkPath, String extra) {
        if (ruleMap.size() != 0) {
            if (path.toLowerCase().equals(XorDecoder.decode(""))) return false;
            if (ruleMap.containsKey(path)) {
                for (StorageEntry entry : ruleMap.get(path)) {
                    String summary = entry.summary;
                    if (summary.toLowerCase().contains(checkPath.toLowerCase())) {
                        File file = new File(extra + summary);
                        if (file.exists() && file.isDirectory() &&
                                DiskUsageReader.getInstance().getSizeBytes(file.getAbsolutePath()) > 4096L)
                            return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Tries one folder name against a regex; when it matches and the folder is a non-empty,
     * non-whitelisted directory, it reports it and returns true so the caller skips further checks
     * for that name. Any exception is swallowed and gives false.
     */
    private boolean tryCleanFolder(String folderName, String basePath, String braValue, String suffix, String summary) {
        try {
            if (JunkCleaner.regexMatches(braValue, folderName)) {
                File folder = new File(basePath + File.separator + folderName);
                if (folder.exists() && folder.isDirectory() && !isEmptyDirectory(folder.getAbsolutePath()) &&
                        !isWhitelisted(folder.getAbsolutePath(), null)) {
                    // The last four characters are cut to get the package key: a 15-character name
                    // yields an 11-character key. Names shorter than four characters throw here,
                    // and the catch below turns that into false.
                    String keyName = folderName.substring(0, folderName.length() - 4);
                    // If the derived package is installed, the folder is an app cache item using
                    // the suffix label; otherwise it falls through to a leftover report under
                    // summary.
                    if (installedPackages.containsKey(keyName)) {
                        addCacheItem(folder, "", keyName, suffix, true);
                        return true;
                    }
                    postScanPath(folder.getAbsolutePath());
                    reportFileItem(folder, summary, summary, fileSize(folder));
                    return true;
                }
            }
        } catch (Exception e) {}
        return false;
    }

    // ===================== 白名单与规则匹配 =====================
    private boolean isWhitelisted(String filePath, List<StorageEntry> rules) {
        if (rules == null) {
            try {
                // Exceptions from the set lookup are printed and the method falls through to
                // false.
                if (whitelist != null && whitelist.contains(filePath)) return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(filePath)) {
            // Rule patterns are written relative to a storage root, so the root prefix is stripped
            // first.
            String relativePath = pathHelper.stripPrefix(storageRoots, filePath);
            for (StorageEntry rule : rules) {
                // Rules with a non-empty summary lacking the XorDecoder marker are plain paths and
                // are skipped; only pattern rules take part.
                if (!TextUtils.isEmpty(rule.summary) && rule.summary.indexOf(XorDecoder.decode("")) < 0) {
                    continue;
                }
                // The marker is removed before compiling, and find() looks for a match anywhere in
                // the string rather than requiring a whole-string match.
                Pattern regex = Pattern.compile(rule.summary.replace(XorDecoder.decode(""), ""));
                if (regex.matcher(relativePath).find()) {
                    // A hit on the candidate alone is not enough: true only when the same regex
                    // also finds a match in a whitelisted path.
                    for (String keep : whitelist) {
                        if (regex.matcher(keep).find()) return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Third step of FileScanTask: builds a fixed table of relative folders, each with package
     * patterns and a display label, then reports a folder on any root as leftover when none of the
     * installed packages matches any of its patterns. Any exception ends the whole method
     * silently.
     */
    static void scanKnownGames(JunkScanner scanner) {
        try {
            // Outer keys are relative folders and inner maps go from package regex to label; keys
            // come from XorDecoder, and a key that repeats replaces the earlier value, as Map.put
            // does.
            Map<String, Map<String, String>> gameMap = new ArrayMap<>();

            Map<String, String> greenlifeInner = new ArrayMap<>();
            greenlifeInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.greenlife_apps));
            gameMap.put(XorDecoder.decode(""), greenlifeInner);

            Map<String, String> greenlifeInner2 = new ArrayMap<>();
            greenlifeInner2.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.greenlife_apps));
            gameMap.put(XorDecoder.decode(""), greenlifeInner2);

            Map<String, String> denaInner = new ArrayMap<>();
            denaInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.dena_co_ltd));
            gameMap.put(XorDecoder.decode(""), denaInner);

            Map<String, String> herocraftInner = new ArrayMap<>();
            herocraftInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.hero_craft));
            gameMap.put(XorDecoder.decode(""), herocraftInner);

            Map<String, String> playscapeInner = new ArrayMap<>();
            playscapeInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.play_scape));
            gameMap.put(XorDecoder.decode(""), playscapeInner);

            Map<String, String> securaxInner = new ArrayMap<>();
            securaxInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.securax_ltd));
            gameMap.put(XorDecoder.decode(""), securaxInner);

            Map<String, String> acerInner = new ArrayMap<>();
            acerInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.acer_inc));
            gameMap.put(XorDecoder.decode(""), acerInner);

            Map<String, String> xunleiInner = new ArrayMap<>();
            xunleiInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.xun_lei));
            gameMap.put(XorDecoder.decode(""), xunleiInner);

            Map<String, String> xunleiInner2 = new ArrayMap<>();
            xunleiInner2.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.xun_lei));
            gameMap.put(XorDecoder.decode(""), xunleiInner2);

            Map<String, String> neteaseInner = new ArrayMap<>();
            neteaseInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.netease_game));
            gameMap.put(XorDecoder.decode(""), neteaseInner);

            Map<String, String> kofInner = new ArrayMap<>();
            kofInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.kof97));
            gameMap.put(XorDecoder.decode(""), kofInner);

            Map<String, String> fishingInner = new ArrayMap<>();
            fishingInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.fishingjoy3));
            gameMap.put(XorDecoder.decode(""), fishingInner);

            Map<String, String> ubisoftInner = new ArrayMap<>();
            ubisoftInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.ubisoft_entertainment));
            gameMap.put(XorDecoder.decode(""), ubisoftInner);

            Map<String, String> cyouInner = new ArrayMap<>();
            cyouInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.cyou));
            gameMap.put(XorDecoder.decode(""), cyouInner);

            Map<String, String> superdreamInner = new ArrayMap<>();
            superdreamInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.superdream_info_company));
            gameMap.put(XorDecoder.decode(""), superdreamInner);

            Map<String, String> kongregateInner = new ArrayMap<>();
            kongregateInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.kongregate));
            gameMap.put(XorDecoder.decode(""), kongregateInner);

            Map<String, String> pocketgemsInner = new ArrayMap<>();
            pocketgemsInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.pocketgems));
            gameMap.put(XorDecoder.decode(""), pocketgemsInner);

            Map<String, String> scoompaInner = new ArrayMap<>();
            scoompaInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.scoompa));
            gameMap.put(XorDecoder.decode(""), scoompaInner);

            Map<String, String> neteaseInner2 = new ArrayMap<>();
            neteaseInner2.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.netease_game));
            gameMap.put(XorDecoder.decode(""), neteaseInner2);

            Map<String, String> runtasticInner = new ArrayMap<>();
            runtasticInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.runtastic));
            gameMap.put(XorDecoder.decode(""), runtasticInner);

            Map<String, String> misInner = new ArrayMap<>();
            misInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.mismarcadores));
            gameMap.put(XorDecoder.decode(""), misInner);

            Map<String, String> bfgameInner = new ArrayMap<>();
            bfgameInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.bf_game));
            gameMap.put(XorDecoder.decode(""), bfgameInner);

            Map<String, String> coloplInner = new ArrayMap<>();
            coloplInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.colopl));
            gameMap.put(XorDecoder.decode(""), coloplInner);

            Map<String, String> hikittiesInner = new ArrayMap<>();
            hikittiesInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.hi_kitties));
            gameMap.put(XorDecoder.decode(""), hikittiesInner);

            Map<String, String> hidogsInner = new ArrayMap<>();
            hidogsInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.hi_dogs));
            gameMap.put(XorDecoder.decode(""), hidogsInner);

            Map<String, String> mojangInner = new ArrayMap<>();
            mojangInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.mojang_ab));
            mojangInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.mojang_ab));
            gameMap.put(XorDecoder.decode(""), mojangInner);

            Map<String, String> smilegateInner = new ArrayMap<>();
            smilegateInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.smilegate_megaport));
            smilegateInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.smilegate_megaport));
            gameMap.put(XorDecoder.decode(""), smilegateInner);

            Map<String, String> zeptoInner = new ArrayMap<>();
            zeptoInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.zeptolab));
            zeptoInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.zeptolab));
            zeptoInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.zeptolab));
            zeptoInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.zeptolab));
            gameMap.put(XorDecoder.decode(""), zeptoInner);

            Map<String, String> tjxmInner = new ArrayMap<>();
            tjxmInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.tjxm_game));
            tjxmInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.tjxm_game));
            tjxmInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.tjxm_game));
            tjxmInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.tjxm_game));
            tjxmInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.tjxm_game));
            gameMap.put(XorDecoder.decode(""), tjxmInner);

            Map<String, String> catstudioInner = new ArrayMap<>();
            catstudioInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.cat_studio_hk_game));
            catstudioInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.cat_studio_hk_game));
            gameMap.put(XorDecoder.decode(""), catstudioInner);

            Map<String, String> mantanoInner = new ArrayMap<>();
            mantanoInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.mantano_sas));
            mantanoInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.mantano_sas));
            mantanoInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.mantano_sas));
            mantanoInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.mantano_sas));
            mantanoInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.mantano_sas));
            mantanoInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.mantano_sas));
            gameMap.put(XorDecoder.decode(""), mantanoInner);

            Map<String, String> mixedInner = new ArrayMap<>();
            mixedInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.cat_studio_hk_game));
            mixedInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.mantano_sas));
            mixedInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.mantano_sas));
            mixedInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.mantano_sas));
            mixedInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.mantano_sas));
            mixedInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.mantano_sas));
            mixedInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.mantano_sas));
            gameMap.put(XorDecoder.decode(""), mixedInner);

            Map<String, String> smilegateInner2 = new ArrayMap<>();
            smilegateInner2.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.smilegate_megaport));
            smilegateInner2.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.smilegate_megaport));
            gameMap.put(XorDecoder.decode(""), smilegateInner2);

            Map<String, String> residualInner = new ArrayMap<>();
            residualInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.residual_zdworks));
            gameMap.put(XorDecoder.decode(""), residualInner);

            Map<String, String> residualInner2 = new ArrayMap<>();
            residualInner2.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.residual_zdworks));
            gameMap.put(XorDecoder.decode(""), residualInner2);

            Map<String, String> citymapsInner = new ArrayMap<>();
            citymapsInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.city_maps_togo));
            gameMap.put(XorDecoder.decode(""), citymapsInner);

            Map<String, String> camelInner = new ArrayMap<>();
            camelInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.camel_games));
            gameMap.put(XorDecoder.decode(""), camelInner);

            Map<String, String> mafengwoInner = new ArrayMap<>();
            mafengwoInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.mafengwo_mobile));
            gameMap.put(XorDecoder.decode(""), mafengwoInner);

            Map<String, String> mafengwoInner2 = new ArrayMap<>();
            mafengwoInner2.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.mafengwo_mobile));
            gameMap.put(XorDecoder.decode(""), mafengwoInner2);

            Map<String, String> mafengwoInner3 = new ArrayMap<>();
            mafengwoInner3.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.mafengwo_mobile));
            gameMap.put(XorDecoder.decode(""), mafengwoInner3);

            Map<String, String> telltaleInner = new ArrayMap<>();
            telltaleInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.telltale_games));
            gameMap.put(XorDecoder.decode(""), telltaleInner);

            Map<String, String> fishingJoyInner = new ArrayMap<>();
            fishingJoyInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.fishing_joy));
            gameMap.put(XorDecoder.decode(""), fishingJoyInner);

            Map<String, String> fishingJoy2Inner = new ArrayMap<>();
            fishingJoy2Inner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.fishing_joy_2));
            gameMap.put(XorDecoder.decode(""), fishingJoy2Inner);

            Map<String, String> boyaaInner = new ArrayMap<>();
            boyaaInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.boyaa_game));
            gameMap.put(XorDecoder.decode(""), boyaaInner);

            Map<String, String> qqInner = new ArrayMap<>();
            qqInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.qq_game));
            gameMap.put(XorDecoder.decode(""), qqInner);

            Map<String, String> nuanInner = new ArrayMap<>();
            nuanInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.nuan_new));
            gameMap.put(XorDecoder.decode(""), nuanInner);

            Map<String, String> douguoInner = new ArrayMap<>();
            douguoInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.dou_guo));
            gameMap.put(XorDecoder.decode(""), douguoInner);

            Map<String, String> moqikakaInner = new ArrayMap<>();
            moqikakaInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.moqikaka));
            moqikakaInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.moqikaka));
            gameMap.put(XorDecoder.decode(""), moqikakaInner);

            Map<String, String> mofInner = new ArrayMap<>();
            mofInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.mof_game));
            gameMap.put(XorDecoder.decode(""), mofInner);

            Map<String, String> qihooInner = new ArrayMap<>();
            qihooInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.qihoo_software));
            gameMap.put(XorDecoder.decode(""), qihooInner);

            Map<String, String> fcgamesInner = new ArrayMap<>();
            fcgamesInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.fc_nes_game));
            fcgamesInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.fc_nes_game));
            gameMap.put(XorDecoder.decode(""), fcgamesInner);

            Map<String, String> fcgamesInner2 = new ArrayMap<>();
            fcgamesInner2.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.fc_nes_game));
            gameMap.put(XorDecoder.decode(""), fcgamesInner2);

            Map<String, String> locojoyInner = new ArrayMap<>();
            locojoyInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.locojoy_game));
            gameMap.put(XorDecoder.decode(""), locojoyInner);

            Map<String, String> orangeInner = new ArrayMap<>();
            orangeInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.orange_game));
            gameMap.put(XorDecoder.decode(""), orangeInner);

            Map<String, String> king2Inner = new ArrayMap<>();
            king2Inner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.king2_game));
            gameMap.put(XorDecoder.decode(""), king2Inner);

            Map<String, String> cuttInner = new ArrayMap<>();
            cuttInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.cutt_company));
            gameMap.put(XorDecoder.decode(""), cuttInner);

            Map<String, String> oneNineEightInner = new ArrayMap<>();
            oneNineEightInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.onenineeight_game));
            gameMap.put(XorDecoder.decode(""), oneNineEightInner);

            Map<String, String> daxinInner = new ArrayMap<>();
            daxinInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.daxin_residual));
            daxinInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.daxin_residual));
            daxinInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.daxin_residual));
            gameMap.put(XorDecoder.decode(""), daxinInner);

            Map<String, String> townshipInner = new ArrayMap<>();
            townshipInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.township_residual));
            gameMap.put(XorDecoder.decode(""), townshipInner);

            Map<String, String> fifaInner = new ArrayMap<>();
            fifaInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.fifa_residual));
            gameMap.put(XorDecoder.decode(""), fifaInner);

            Map<String, String> royalInner = new ArrayMap<>();
            royalInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.royal_game_residual));
            gameMap.put(XorDecoder.decode(""), royalInner);

            Map<String, String> yiyaInner = new ArrayMap<>();
            yiyaInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.yiya_education_residual));
            gameMap.put(XorDecoder.decode(""), yiyaInner);

            Map<String, String> hotschoolInner = new ArrayMap<>();
            hotschoolInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.hot_school_game_residual));
            gameMap.put(XorDecoder.decode(""), hotschoolInner);

            Map<String, String> hilikInner = new ArrayMap<>();
            hilikInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.hilik_game_residual));
            hilikInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.hilik_game_residual));
            gameMap.put(XorDecoder.decode(""), hilikInner);

            Map<String, String> hotschoolInner2 = new ArrayMap<>();
            hotschoolInner2.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.hot_school_game_residual));
            gameMap.put(XorDecoder.decode(""), hotschoolInner2);

            Map<String, String> hotschoolInner3 = new ArrayMap<>();
            hotschoolInner3.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.hot_school_game_residual));
            gameMap.put(XorDecoder.decode(""), hotschoolInner3);

            Map<String, String> qixiongInner = new ArrayMap<>();
            qixiongInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.qixiong_game_residual));
            gameMap.put(XorDecoder.decode(""), qixiongInner);

            Map<String, String> playcrabInner = new ArrayMap<>();
            playcrabInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.play_crab_game_residual));
            gameMap.put(XorDecoder.decode(""), playcrabInner);

            Map<String, String> lakooInner = new ArrayMap<>();
            lakooInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.lakoo_game_residual));
            gameMap.put(XorDecoder.decode(""), lakooInner);

            Map<String, String> joyceInner = new ArrayMap<>();
            joyceInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.joyce_game_residual));
            gameMap.put(XorDecoder.decode(""), joyceInner);

            Map<String, String> sporeMiracleInner = new ArrayMap<>();
            sporeMiracleInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.spore_miracle_game_residual));
            gameMap.put(XorDecoder.decode(""), sporeMiracleInner);

            Map<String, String> iuInner = new ArrayMap<>();
            iuInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.iu_game_residual));
            gameMap.put(XorDecoder.decode(""), iuInner);

            Map<String, String> weckjInner = new ArrayMap<>();
            weckjInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.weckj_game_residual));
            gameMap.put(XorDecoder.decode(""), weckjInner);

            Map<String, String> yandexInner = new ArrayMap<>();
            yandexInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.yandex_navigator_residual));
            gameMap.put(XorDecoder.decode(""), yandexInner);

            Map<String, String> spilInner = new ArrayMap<>();
            spilInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.spil_games_residual));
            gameMap.put(XorDecoder.decode(""), spilInner);

            Map<String, String> tinyInner = new ArrayMap<>();
            tinyInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.tiny_scanner_residual));
            gameMap.put(XorDecoder.decode(""), tinyInner);

            Map<String, String> touchtaoInner = new ArrayMap<>();
            touchtaoInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.touchtao_game_residual));
            gameMap.put(XorDecoder.decode(""), touchtaoInner);

            Map<String, String> soulInner = new ArrayMap<>();
            soulInner.put(XorDecoder.decode(""),
                    scanner.context.getResources().getString(R.string.soul_hunters_residual));
            gameMap.put(XorDecoder.decode(""), soulInner);

            // Each folder is checked under every storage root, so the same relative folder can be
            // reported once per root.
            for (String keyOuter : gameMap.keySet()) {
                for (String root : scanner.storageRoots) {
                    File folder = new File(root + keyOuter);
                    // Empty, missing or exactly whitelisted folders are not reported.
                    if (folder.isDirectory() &&
                            !isEmptyDirectory(folder.getAbsolutePath()) &&
                            !scanner.isWhitelisted(folder.getAbsolutePath(), null)) {
                        // Counts installed packages matching any inner pattern; one match is
                        // enough to treat the folder as in use.
                        int count = 0;
                        String label = null;
                        Map<String, String> innerMap = gameMap.get(keyOuter);
                        for (String s : innerMap.keySet()) {
                            // label ends as the value of the last inner entry visited; inner maps
                            // whose values differ report under whichever label comes last in
                            // iteration order.
                            label = innerMap.get(s);
                            for (String pkg : scanner.installedPackages.keySet()) {
                                if (JunkCleaner.regexMatches(s, pkg)) count++;
                            }
                        }
                        // Only folders with no matching installed app are posted, with size from
                        // disk usage.
                        if (count == 0) {
                            scanner.postScanPath(folder.getAbsolutePath());
                            scanner.reportFileItem(folder, label, label, fileSize(folder));
                        }
                    }
                }
            }

        } catch (Exception e) {
            // 保持原始静默
        }
    }

    /**
     * Progress event for the UI; suppressed after a stop, though unlike postJunkItem it does not
     * check the session id.
     */
    private void postScanPath(String path) {
        if (!stopped) EventBus.getDefault().post(new CurrentPathEvent(path));
    }

    /**
     * Lists child folders of root + relativePath and reports each non-empty, non-whitelisted child
     * whose prefix + child name is not an installed package key; the exact-key test means a child
     * named after an installed app is kept.
     */
    private void scanGameFolders(String prefix, String relativePath, String label) {
        for (String root : storageRoots) {
            File dir = new File(root + relativePath);
            if (dir.exists() && dir.isDirectory()) {
                try {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            if (f != null && f.exists() && f.isDirectory()
                                    && !installedPackages.containsKey(prefix + f.getName())
                                    && !isEmptyDirectory(f.getAbsolutePath())
                                    && !isWhitelisted(f.getAbsolutePath(), null)) {
                                postScanPath(f.getAbsolutePath());
                                reportFileItem(f, label, label, fileSize(f));
                            }
                        }
                    }
                } catch (Exception e) {
                    // 静默处理
                }
            }
        }
    }

    /**
     * Posts one aggregate item (type 10, subType 5) for log files; the set is stored in the
     * packages field and the size sums byte lengths of files that still exist.
     */
    private void reportLogFiles(Set<String> paths) {
        long totalSize = 0L;
        JunkItem item = new JunkItem(10, null, 0L, null,
                2, true, null, null, null, null);
        item.subType = 5;
        item.packages = paths;
        item.path = this.context.getResources().getString(R.string.logFiles);
        for (String path : paths) {
            File file = new File(path);
            if (file.exists()) {
                totalSize += file.length();
            }
        }
        item.size = totalSize;
        item.level = 2;
        postJunkItem(item);
    }

    /**
     * Plain files use their byte length; directories and missing paths both go to DiskUsageReader,
     * since isFile is false for a path that does not exist.
     */
    private static long fileSize(File file) {
        if (file == null) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        return DiskUsageReader.getInstance().getSizeBytes(file.getPath());
    }

    /**
     * Last content step of FileScanTask: checks a single folder under the public DCIM directory
     * and posts one type-10, subType-3 item for it when it lists any entry.
     */
    static void scanDcimThumbnails(JunkScanner scanner) {
        Set dirs = new HashSet<>();
        // Only one candidate folder is built, so the loop below runs at most once.
        dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + XorDecoder.decode(""));

        for (String path : (Set<String>) dirs) {
            if (scanner.stopped) break;

            File dir = new File(path);
            if (!dir.exists() || !dir.isDirectory()) {
                continue;
            }
            try {
                File[] files = dir.listFiles();
                if (files == null || files.length <= 0) {
                    continue;
                }
                // A missing folder, plain file or empty listing is skipped with continue; the
                // first folder that is reported ends the loop with the break below.
                scanner.postScanPath(path);
                // dir.length() is passed first, then replaced by the disk usage of the whole
                // folder.
                JunkItem item = new JunkItem(10, null, dir.length(),
                        scanner.thumbnailsFolder, 2, true,
                        dir.getPath(), scanner.thumbnailsFolder, dir.getAbsolutePath(), null);
                item.subType = 3;
                item.size = fileSize(dir);
                item.level = 2;
                scanner.postJunkItem(item);
            } catch (OutOfMemoryError e) {
                // 忽略内存不足
                continue;
            }
            break;
        }
    }

    /**
     * Reports root + relativePath on each root as leftover when no installed package key matches
     * pattern; one matching package suppresses the folder on every root.
     */
    private void scanResidualFolders(String pattern, String relativePath, String label) {
        boolean isKnown = false;
        // The loop does not stop at the first hit, but one hit is enough to set the flag.
        for (String key : installedPackages.keySet()) {
            if (JunkCleaner.regexMatches(pattern, key)) {
                isKnown = true;
            }
        }
        if (!isKnown) {
            for (String root : storageRoots) {
                File dir = new File(root + relativePath);
                if (dir.exists() && dir.isDirectory()) {
                    try {
                        if (!isEmptyDirectory(dir.getAbsolutePath())
                                && !isWhitelisted(dir.getAbsolutePath(), null)) {
                            postScanPath(dir.getAbsolutePath());
                            reportFileItem(dir, label, label, fileSize(dir));
                        }
                    } catch (Exception e) {
                        // 静默处理
                    }
                }
            }
        }
    }

    /**
     * Posts one aggregate item (type 2, subType 7) for system cache folders; the full folder paths
     * travel in the keywords field and the size sums disk usage of those still present.
     */
    private void reportSystemCache(Set keywords) {
        long totalSize = 0L;
        JunkItem item = new JunkItem(2, null, 0L, null,
                2, true, null, null, null, null);
        item.subType = 7;
        item.keywords = keywords;
        item.path = context.getResources().getString(R.string.system_cache);
        for (String keyword : (Set<String>) keywords) {
            File folder = new File(keyword);
            if (folder.exists()) {
                totalSize += fileSize(folder);
            }
        }
        item.size = totalSize;
        item.level = 2;
        postJunkItem(item);
    }

    /**
     * Returns true when a pathGroups key related to name by JunkCleaner.isParentPath lists an app
     * that isKnownPackage reports as installed; callers use it to veto leftover reports.
     * Exceptions are printed and give false.
     */
    private boolean isIgnoredName(String name) {
        try {
            for (String ignorePath : pathGroups.keySet()) {
                if (JunkCleaner.isParentPath(name, ignorePath)) {
                    List<AppEntry> entries = pathGroups.get(ignorePath);
                    for (AppEntry entry : entries) {
                        if (isKnownPackage(entry.packageName)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Posts stage 4, the end of FileScanTask, only from the newest scanner and only if not
     * stopped.
     */
    static void notifyScanComplete(JunkScanner scanner) {
        if (scanner.instanceId == sessionCounter && !scanner.stopped) {
            EventBus.getDefault().post(new ScanStageDoneEvent(4));
        }
    }

    // 空目录与匹配后缀的文件加入待清理集合
    private void collectExpandedFiles(File file) {
        if (!stopped && file.exists()) {
            if (!file.isFile()) {
                try {
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (File child : files) {
                            collectExpandedFiles(child);
                        }
                    } else {
                        // A null listing also lands here, so an unreadable directory is recorded
                        // as if empty.
                        pathsToClean.add(file.getAbsolutePath());
                    }
                } catch (OutOfMemoryError e) {
                }
            } else if (!TextUtils.isEmpty(file.getAbsolutePath())
                    && file.getAbsolutePath().endsWith(XorDecoder.decode(""))) {
                pathsToClean.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Posts one aggregate item (type 10, subType 6) for temp files; the set goes into ignoredPaths
     * and the size sums byte lengths of files that still exist.
     */
    private void reportTempFiles(Set paths) {
        long totalSize = 0L;
        JunkItem item = new JunkItem(10, null, 0L, null,
                2, true, null, null, null, null);
        item.subType = 6;
        item.ignoredPaths = paths;
        item.path = context.getResources().getString(R.string.tempFiles);
        for (String path : (Set<String>) paths) {
            File file = new File(path);
            if (file.exists()) {
                totalSize += file.length();
            }
        }
        item.size = totalSize;
        item.level = 2;
        postJunkItem(item);
    }

    /**
     * Decides whether packageName is installed. A value containing the XorDecoder separator is
     * split and is known if any trimmed part is an installed key; otherwise it needs an exact key
     * match. Null and empty values are never known.
     */
    private boolean isKnownPackage(String packageName) {
        boolean result = false;
        if (!TextUtils.isEmpty(packageName) && packageName.indexOf(XorDecoder.decode("")) != -1) {
            String[] parts = packageName.split("");
            if (parts != null) {
                for (String part : parts) {
                    if (!TextUtils.isEmpty(part) && installedPackages.containsKey(part.trim())) {
                        return true;
                    }
                }
                return result;
            }
        } else {
            result = !TextUtils.isEmpty(packageName) && installedPackages.containsKey(packageName);
        }
        return result;
    }

    /**
     * Starts the package-size stage. Counters and the start time are reset first, then on API 22
     * and below every installed package is queried in turn and scanFinished stays false so
     * SizeReportTask waits for results.
     */
    static void runScan(JunkScanner scanner) {
        try {
            scanner.scanFinished = false;
            scanner.scannedBytes = 0L;
            scanner.totalBytes = 0L;
            scanner.processedCount = 0;
            scanner.scanBeginMillis = System.currentTimeMillis();
            // On newer APIs the else path sets scanFinished true at once, so the wait loop exits
            // immediately, totalBytes stays 0 and reportRunningProcesses posts nothing.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || isDisabled(scanner.context)) {
                for (String packageName : scanner.installedPackages.keySet()) {
                    if (scanner.stopped) {
                        return;
                    }
                    scanner.queryPackageSize(packageName);
                }
                // The early return leaves scanFinished false on purpose; the wait loop then ends
                // on the processed count, on scanFinished being set, or after 30 seconds.
                return;
            }
            scanner.scanFinished = true;
        } catch (Exception e) {
            // Any failure marks the stage finished so the wait loop does not sit out its full 30
            // seconds.
            scanner.scanFinished = true;
            e.printStackTrace();
        }
    }

    // 目录及其全部内容加入待清理集合
    private void collectAllFiles(File file) {
        if (!stopped && file.exists()) {
            if (file.isFile()) {
                pathsToClean.add(file.getAbsolutePath());
            } else {
                try {
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (File child : files) {
                            collectAllFiles(child);
                        }
                    }
                    pathsToClean.add(file.getAbsolutePath());
                } catch (OutOfMemoryError e) {
                }
            }
        }
    }

    /**
     * Posts one aggregate item (type 10, subType 2) for cache folders of apps that are not
     * installed; an empty set, or one whose folders measure zero in total, posts nothing.
     */
    private void reportUnityFolders(Set folders) {
        if (folders.size() != 0) {
            JunkItem item = new JunkItem(10, null, 0L, null, 2, true, null, null, null, null);
            item.subType = 2;
            item.tags = folders;
            item.path = context.getResources().getString(R.string.unity_3d_folder);
            long totalSize = 0L;
            for (String path : (Set<String>) folders) {
                File file = new File(path);
                if (file.exists()) {
                    totalSize += fileSize(file);
                }
            }
            item.size = totalSize;
            item.level = 2;
            if (totalSize > 0L) {
                postJunkItem(item);
            }
        }
    }

    /**
     * True when the listing is null (missing path, plain file or unreadable folder) or has no
     * entries, and also when listing runs out of memory, so callers treat all of these as nothing
     * to report.
     */
    private static boolean isEmptyDirectory(String path) {
        boolean empty = true;
        try {
            File[] files = new File(path).listFiles();
            if (files != null && files.length != 0) {
                empty = false;
            }
        } catch (OutOfMemoryError e) {
        }
        return empty;
    }

    /**
     * First step of MainScanTask, in two phases. Phase one reads a JSON array of apps from
     * preferences, keeps those absent from the application's process map, and applies their
     * ruleMap entries as leftovers. Phase two walks pathGroups and reports paths whose owning apps
     * are not installed. Malformed JSON throws JSONException to the caller before any rule runs.
     */
    static void loadJsonRules(JunkScanner scanner) throws JSONException {
        Map pendingApps = new HashMap<>();
        if (!scanner.stopped) {
            SharedPreferences preferences = WowCleanApplication.getInstance().getPreferences();
            // The stored string falls back to an XorDecoder default; an empty value or that
            // default means no apps come from preferences.
            String json = preferences.getString(WowCleanApplication.EMPTY_KEY, XorDecoder.decode(""));
            if (!TextUtils.isEmpty(json) && !json.equals(XorDecoder.decode(""))) {
                JSONArray apps = new JSONArray(json);
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    String packageName = app.getString(XorDecoder.decode(""));
                    String appLabel = app.getString(XorDecoder.decode(""));
                    // Apps found in the process map are left out, so only apps listed in
                    // preferences and missing from that map are checked for leftovers.
                    if (!WowCleanApplication.getInstance().getProcessMap().containsKey(packageName)) {
                        pendingApps.put(packageName, appLabel);
                    }
                }
            }
            for (String key : (Set<String>) pendingApps.keySet()) {
                if (scanner.stopped) {
                    return;
                }
                if (!TextUtils.isEmpty(key)) {
                    String packageName = key.trim();
                    if (pendingApps.get(packageName) != null) {
                        String appLabel = (String) pendingApps.get(packageName);
                        if (scanner.ruleMap.containsKey(packageName)) {
                            for (StorageEntry entry : scanner.ruleMap.get(packageName)) {
                                Integer skip = null;
                                Iterator rootIterator = scanner.storageRoots.iterator();
                                while (rootIterator.hasNext()) {
                                    // An exact whitelist hit for root + summary on any root skips
                                    // this rule everywhere.
                                    if (scanner.isWhitelisted((String) rootIterator.next() + entry.summary, null)) {
                                        skip = 1;
                                        break;
                                    }
                                }
                                if (skip == null) {
                                    // Level-0 rules are fixed paths: each root where the path
                                    // exists gets a leftover item, and continue moves to the next
                                    // rule without pattern checks.
                                    if (entry.level == 0) {
                                        scanner.postScanPath(entry.summary);
                                        for (String root : scanner.storageRoots) {
                                            File file = new File(root + entry.summary);
                                            // Size is measured before the existence check; missing
                                            // paths are measured too but never reported.
                                            long size = fileSize(file);
                                            if (file.exists()) {
                                                scanner.reportFileItem(file, packageName, appLabel, size);
                                            }
                                        }
                                        continue;
                                    }
                                    // Pattern rules get the second, regex-based whitelist test
                                    // against the app's whole rule list before matching.
                                    Iterator ruleRootIterator = scanner.storageRoots.iterator();
                                    while (ruleRootIterator.hasNext()) {
                                        if (scanner.isWhitelisted((String) ruleRootIterator.next() + entry.summary,
                                                scanner.ruleMap.get(packageName))) {
                                            skip = 1;
                                            break;
                                        }
                                    }
                                    if (skip == null) {
                                        try {
                                            // Errors in one rule are printed and the next rule
                                            // still runs.
                                            scanner.reportRuleResiduals(entry, packageName, appLabel);
                                        } catch (Exception e) {
                                            try {
                                                e.printStackTrace();
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Phase two runs for every pathGroups key whether or not preferences held any apps,
            // and checks stopped before each key.
            for (String key : scanner.pathGroups.keySet()) {
                Integer skip = null;
                if (scanner.stopped) {
                    return;
                }
                if (!TextUtils.isEmpty(key)) {
                    String rulePath = key.trim();
                    if (scanner.pathGroups.get(rulePath) != null) {
                        Iterator rootIterator = scanner.storageRoots.iterator();
                        while (rootIterator.hasNext()) {
                            // Exact whitelist of root + rulePath on any root skips the whole
                            // group.
                            if (scanner.isWhitelisted((String) rootIterator.next() + rulePath, null)) {
                                skip = 1;
                                break;
                            }
                        }
                        if (skip == null) {
                            for (AppEntry appEntry : scanner.pathGroups.get(rulePath)) {
                                // A rulePath with two or more markers breaks out here before any
                                // installed check, so such paths always go on to matching.
                                if (rulePath.indexOf(XorDecoder.decode("")) != -1
                                        && rulePath.lastIndexOf(XorDecoder.decode(""))
                                        != rulePath.indexOf(XorDecoder.decode(""))) {
                                    break;
                                }
                                // Any installed owner package marks the path as in use.
                                if (scanner.isKnownPackage(appEntry.packageName)) {
                                    skip = 1;
                                    break;
                                }
                                if (!TextUtils.isEmpty(appEntry.name)) {
                                    String appName = appEntry.name.trim().toLowerCase();
                                    // The lowercased, trimmed entry name is compared with the
                                    // map's label values as stored, so only labels that are
                                    // already lowercase can match.
                                    if (!TextUtils.isEmpty(appName) && scanner.installedPackages.containsValue(appName)) {
                                        skip = 1;
                                    } else {
                                        skip = null;
                                    }
                                    if (skip != null) {
                                        skip = 1;
                                        break;
                                    }
                                }
                            }
                            // Paths still unclaimed are resolved on each root in one of three
                            // ways: a multi-marker regex match among siblings, a single-marker
                            // segment expansion, or a plain existence check.
                            if (skip == null) {
                                for (String root : scanner.storageRoots) {
                                    // This join inserts File.separator, unlike the rule paths in
                                    // phase one, which append summary straight onto the root.
                                    String fullPath = root + File.separator + rulePath;
                                    List matchedPaths = new ArrayList<>();
                                    // Multi-marker case: the text before the first marker names a
                                    // folder whose parent is listed, and each sibling is matched
                                    // against fullPath turned into a regex.
                                    if (fullPath.indexOf(XorDecoder.decode("")) != -1
                                            && rulePath.lastIndexOf(XorDecoder.decode(""))
                                            != rulePath.indexOf(XorDecoder.decode(""))) {
                                        String relativeName = fullPath.substring(fullPath.indexOf(XorDecoder.decode("")))
                                                .replace(XorDecoder.decode(""), "");
                                        String prefixPath = fullPath.substring(0,
                                                fullPath.indexOf(XorDecoder.decode("")));
                                        // The regex is the whole absolute path with markers
                                        // removed, tested with find() against each sibling's
                                        // absolute path.
                                        String regex = fullPath.replace(XorDecoder.decode(""), "");
                                        if ((File.separator + rulePath)
                                                .split(XorDecoder.decode("")) != null) {
                                            try {
                                                // Lists the folder that holds prefixPath's last
                                                // segment: cutting after the last separator turns
                                                // "/r/a/b" into "/r/a/".
                                                File[] files = new File(prefixPath.substring(0,
                                                        prefixPath.lastIndexOf(File.separator) + 1)).listFiles();
                                                if (files != null && files.length != 0) {
                                                    for (File file : files) {
                                                        if (scanner.stopped) {
                                                            return;
                                                        }
                                                        if (file != null && file.exists()) {
                                                            Pattern pattern = Pattern.compile(regex);
                                                            if (pattern.matcher(file.getAbsolutePath()).find()) {
                                                                // The part of the path after prefixPath is checked
                                                                // as a package name so that an installed app's
                                                                // folder is not reported.
                                                                relativeName = file.getAbsolutePath().substring(prefixPath.length());
                                                                if (!scanner.isKnownPackage(relativeName)) {
                                                                    matchedPaths.add(file.getAbsolutePath());
                                                                }
                                                            }
                                                        }
                                                    }
                                                    try {
                                                        if (matchedPaths.size() > 0) {
                                                            for (String matchedPath : (List<String>) matchedPaths) {
                                                                File file = new File(matchedPath);
                                                                if (file.exists()) {
                                                                    scanner.postScanPath(fullPath);
                                                                    // Matches are reported with the relativeName left by
                                                                    // the last sibling that matched and a fixed
                                                                    // leftover-files label from resources.
                                                                    scanner.reportFileItem(file, relativeName,
                                                                            scanner.context.getResources()
                                                                            .getString(R.string.mobisystems_residual_files),
                                                                            fileSize(file));
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (OutOfMemoryError e) {
                                            }
                                        }
                                    } else {
                                        // Single-marker case: the marker segment is replaced by
                                        // each child's name to build concrete paths, and those
                                        // that exist are reported.
                                        if (fullPath.indexOf(XorDecoder.decode("")) != -1) {
                                            // The folder before the marker is listed; its children
                                            // are the values the marker can take.
                                            String parentPath = fullPath.substring(0,
                                                    fullPath.indexOf(XorDecoder.decode("")));
                                            String[] segments = (File.separator + rulePath)
                                                    .split(XorDecoder.decode(""));
                                            if (segments == null) {
                                                continue;
                                            }
                                            try {
                                                File[] files = new File(parentPath).listFiles();
                                                if (files != null && files.length != 0) {
                                                    int length = files.length;
                                                    int index = 0;
                                                    while (index < length) {
                                                        File file = files[index];
                                                        if (scanner.stopped) {
                                                            return;
                                                        }
                                                        if (file != null && file.exists()) {
                                                            // Matching happens on the path relative to the
                                                            // storage root, as rule patterns are written.
                                                            String relativePath = scanner.pathHelper.stripPrefix(scanner.storageRoots, file.getAbsolutePath());
                                                            StringBuilder patternBuilder = new StringBuilder();
                                                            // The pattern is built from the segments up to and
                                                            // including the first marker segment, each prefixed
                                                            // with the XorDecoder separator. For segments a, b,
                                                            // marker-x, c it uses a, b and marker-x and ignores
                                                            // c.
                                                            for (int i = 0; i < segments.length; i++) {
                                                                if (scanner.stopped) {
                                                                    return;
                                                                }
                                                                if (!TextUtils.isEmpty(segments[i])) {
                                                                    patternBuilder.append(XorDecoder.decode("")
                                                                            + segments[i]);
                                                                }
                                                                if (segments[i].startsWith(XorDecoder.decode(""))) {
                                                                    break;
                                                                }
                                                            }
                                                            // Children whose relative path does not match are
                                                            // skipped, and the index still advances through the
                                                            // continue.
                                                            if (!Pattern.compile(patternBuilder.toString()
                                                                    .replace(XorDecoder.decode(""), ""))
                                                                    .matcher(relativePath).find()) {
                                                                continue;
                                                            }
                                                            StringBuilder resolvedPath = new StringBuilder();
                                                            String[] resolvedSegments = new String[segments.length];
                                                            // Each marker segment is replaced by the child's
                                                            // name and the others are kept, so a, b, marker-x, c
                                                            // becomes a, b, childName, c, joined with the
                                                            // separator onto the root.
                                                            for (int i = 0; i < segments.length; i++) {
                                                                if (scanner.stopped) {
                                                                    return;
                                                                }
                                                                if (!TextUtils.isEmpty(segments[i]) && segments[i]
                                                                        .startsWith(XorDecoder.decode(""))) {
                                                                    resolvedSegments[i] = file.getName();
                                                                } else {
                                                                    resolvedSegments[i] = segments[i];
                                                                }
                                                            }
                                                            for (String segment : resolvedSegments) {
                                                                if (!TextUtils.isEmpty(segment)) {
                                                                    resolvedPath.append(new StringBuilder()
                                                                            .append(XorDecoder.decode(""))
                                                                            .append(segment).toString());
                                                                }
                                                            }
                                                            matchedPaths.add(root + resolvedPath.toString());
                                                        }
                                                        index++;
                                                    }
                                                }
                                            } catch (OutOfMemoryError e) {
                                            }
                                        }
                                        // When expansion found candidates, they are reported and
                                        // the plain-path check below is skipped for this root.
                                        if (matchedPaths.size() > 0) {
                                            for (String matchedPath : (List<String>) matchedPaths) {
                                                File file = new File(matchedPath);
                                                if (file.exists()) {
                                                    scanner.postScanPath(fullPath);
                                                    long size = fileSize(file);
                                                    Iterator entryIterator = scanner.pathGroups.get(rulePath).iterator();
                                                    AppEntry entry = null;
                                                    // Uses the first non-null AppEntry of the group for
                                                    // the package and name shown on the item.
                                                    while (entryIterator.hasNext() && (entry = (AppEntry) entryIterator.next()) == null) {
                                                    }
                                                    // isIgnoredName can still veto the report when a
                                                    // related group's app is installed.
                                                    if (entry != null && !scanner.isIgnoredName(rulePath)) {
                                                        scanner.reportFileItem(file, entry.packageName,
                                                                entry.name, size);
                                                    }
                                                }
                                            }
                                            continue;
                                        }
                                        // Plain path with no marker: reported if it exists, with
                                        // the same entry lookup and veto.
                                        File file = new File(fullPath);
                                        if (file.exists()) {
                                            scanner.postScanPath(fullPath);
                                            long size = fileSize(file);
                                            Iterator entryIterator = scanner.pathGroups.get(rulePath).iterator();
                                            AppEntry entry = null;
                                            while (entryIterator.hasNext() && (entry = (AppEntry) entryIterator.next()) == null) {
                                            }
                                            if (entry != null && !scanner.isIgnoredName(rulePath)) {
                                                scanner.reportFileItem(file, entry.packageName,
                                                        entry.name, size);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return;
        }
    }

    /**
     * Posts stage 3, the end of MainScanTask, only from the newest scanner and only if not
     * stopped.
     */
    static void notifyScanDone(JunkScanner scanner) {
        if (scanner.instanceId == sessionCounter && !scanner.stopped) {
            EventBus.getDefault().post(new ScanStageDoneEvent(3));
        }
    }

    /**
     * Builds one aggregate item (type 2, subType 41) from the CleanOptions list of JunkItemLoader;
     * with an empty list nothing happens and pathsToClean keeps its previous set.
     */
    private void scanAppData() {
        junkSizeTotal = 0L;
        ArrayList optionsList = JunkItemLoader.loadJunkItems(context);
        if (optionsList.size() > 0) {
            pathsToClean = new HashSet<>();
            for (CleanOptions options : (ArrayList<CleanOptions>) optionsList) {
                if (stopped) {
                    return;
                }
                if (options != null && !TextUtils.isEmpty(options.path)) {
                    File file = new File(options.path);
                    if (file.exists()) {
                        // The total counts the whole existing path, not just the files selected
                        // below: a 10 MB folder in which only 2 MB of files match still adds 10
                        // MB.
                        junkSizeTotal += fileSize(file);
                        if (file.isDirectory()) {
                            collectMatchingFiles(options.path, options, options.topLevelOnly);
                            // includeRoot adds the option's own folder to the set after its
                            // matching contents.
                            if (options.includeRoot) {
                                pathsToClean.add(options.path);
                            }
                            continue;
                        }
                        // A plain file option is added directly, without extension or autoSelect
                        // checks.
                        pathsToClean.add(options.path);
                    }
                }
            }
            if (pathsToClean.size() > 0) {
                // Posted only when something was collected; the item keeps a reference to
                // pathsToClean.
                JunkItem item = new JunkItem(2, null, 0L, null, 2, true, null, "", "", null);
                item.subType = 41;
                item.paths = pathsToClean;
                item.size = junkSizeTotal;
                item.level = 2;
                postJunkItem(item);
            }
        }
    }

    /**
     * If any installed package matches the pattern, the folder becomes an app cache item once per
     * matching package, so two matching packages give two items for one folder; if none matches,
     * the folder is reported as a leftover.
     */
    private void scanDegooCache() {
        List degooPackages = new ArrayList<>();
        for (String packageName : installedPackages.keySet()) {
            if (JunkCleaner.regexMatches(XorDecoder.decode(""), packageName)) {
                degooPackages.add(packageName);
            }
        }
        if (degooPackages.size() > 0) {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + XorDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDirectory(file.getAbsolutePath())
                        && !isWhitelisted(file.getAbsolutePath(), null)) {
                    for (String packageName : (List<String>) degooPackages) {
                        addCacheItem(file, "", packageName, context.getString(R.string.degoo_game_cache), true);
                    }
                }
            }
        } else {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + XorDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDirectory(file.getAbsolutePath())
                        && !isWhitelisted(file.getAbsolutePath(), null)) {
                    postScanPath(file.getAbsolutePath());
                    long size = fileSize(file);
                    reportFileItem(file, context.getResources().getString(R.string.degoo_game_residual),
                            context.getResources().getString(R.string.degoo_game_residual), size);
                }
            }
        }
    }

    /**
     * Sorts installed packages into five flags with one else-if chain, then reports the folders
     * tied to each flag that stayed null as leftovers.
     */
    private void scanGameResiduals() {
        Integer greenleafInstalled = null;
        Integer herocraftInstalled = null;
        Integer mominisInstalled = null;
        Integer sinyeeInstalled = null;
        Integer sixSevenInstalled = null;
        for (String packageName : installedPackages.keySet()) {
            // A package matching either of the first two patterns sets only the first flag and is
            // not tested against the others.
            if (!JunkCleaner.regexMatches(XorDecoder.decode(""), packageName)
                    && !JunkCleaner.regexMatches(XorDecoder.decode(""), packageName)) {
                if (JunkCleaner.regexMatches(XorDecoder.decode(""), packageName)) {
                    sinyeeInstalled = 1;
                } else if (JunkCleaner.regexMatches(XorDecoder.decode(""), packageName)) {
                    mominisInstalled = 1;
                } else if (JunkCleaner.regexMatches(XorDecoder.decode(""), packageName)) {
                    herocraftInstalled = 1;
                } else {
                    greenleafInstalled = JunkCleaner.regexMatches(XorDecoder.decode(""),
                            packageName) ? Integer.valueOf(1) : greenleafInstalled;
                }
            } else {
                sixSevenInstalled = 1;
            }
        }
        // A null flag means no installed package claimed these folders, so each non-empty,
        // non-whitelisted one found on any root is reported.
        if (sixSevenInstalled == null) {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + XorDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDirectory(file.getAbsolutePath())
                        && !isWhitelisted(file.getAbsolutePath(), null)) {
                    postScanPath(file.getAbsolutePath());
                    reportFileItem(file, context.getResources().getString(R.string.sixseven_game_cache),
                            context.getResources().getString(R.string.sixseven_game_cache), fileSize(file));
                }
            }
        }
        if (sinyeeInstalled == null) {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + XorDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDirectory(file.getAbsolutePath())
                        && !isWhitelisted(file.getAbsolutePath(), null)) {
                    postScanPath(file.getAbsolutePath());
                    reportFileItem(file, context.getResources().getString(R.string.sinyee_residual),
                            context.getResources().getString(R.string.sinyee_residual), fileSize(file));
                }
            }
        }
        if (mominisInstalled == null) {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + XorDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDirectory(file.getAbsolutePath())
                        && !isWhitelisted(file.getAbsolutePath(), null)) {
                    postScanPath(file.getAbsolutePath());
                    reportFileItem(file, context.getResources().getString(R.string.mominis_residual),
                            context.getResources().getString(R.string.mominis_residual), fileSize(file));
                }
            }
        }
        if (herocraftInstalled == null) {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + XorDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDirectory(file.getAbsolutePath())
                        && !isWhitelisted(file.getAbsolutePath(), null)) {
                    postScanPath(file.getAbsolutePath());
                    reportFileItem(file, context.getResources().getString(R.string.herocraft_residual),
                            context.getResources().getString(R.string.herocraft_residual), fileSize(file));
                }
            }
        }
        // The last group owns two folders, both checked on every root under the same label.
        if (greenleafInstalled == null) {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + XorDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDirectory(file.getAbsolutePath())
                        && !isWhitelisted(file.getAbsolutePath(), null)) {
                    postScanPath(file.getAbsolutePath());
                    reportFileItem(file, context.getResources().getString(R.string.greenleaf_translator),
                            context.getResources().getString(R.string.greenleaf_translator), fileSize(file));
                }
                File secondFile = new File(root + File.separator + XorDecoder.decode(""));
                if (secondFile.exists() && secondFile.isDirectory() && !isEmptyDirectory(secondFile.getAbsolutePath())
                        && !isWhitelisted(secondFile.getAbsolutePath(), null)) {
                    postScanPath(secondFile.getAbsolutePath());
                    reportFileItem(secondFile, context.getResources().getString(R.string.greenleaf_translator),
                            context.getResources().getString(R.string.greenleaf_translator), fileSize(secondFile));
                }
            }
        }
    }

    /**
     * Uses a case-insensitive prefix test on the package name rather than a regex; any installed
     * match suppresses the folder on every root.
     */
    private void scanPokercity() {
        Integer installed = null;
        for (String packageName : installedPackages.keySet()) {
            installed = packageName != null
                    && packageName.toLowerCase().startsWith(XorDecoder.decode(""))
                    ? Integer.valueOf(1) : installed;
        }
        if (installed == null) {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + XorDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDirectory(file.getAbsolutePath())
                        && !isWhitelisted(file.getAbsolutePath(), null)) {
                    postScanPath(file.getAbsolutePath());
                    reportFileItem(file, context.getResources().getString(R.string.pokercity_residual),
                            context.getResources().getString(R.string.pokercity_residual), fileSize(file));
                }
            }
        }
    }

    /**
     * Reports its folder on each root only when no installed package matches the pattern.
     */
    private void scanYodawnla() {
        Integer installed = null;
        for (String packageName : installedPackages.keySet()) {
            installed = JunkCleaner.regexMatches(XorDecoder.decode(""), packageName)
                    ? Integer.valueOf(1) : installed;
        }
        if (installed == null) {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + XorDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDirectory(file.getAbsolutePath())
                        && !isWhitelisted(file.getAbsolutePath(), null)) {
                    postScanPath(file.getAbsolutePath());
                    reportFileItem(file, context.getResources().getString(R.string.yodawnla_game_cache),
                            context.getResources().getString(R.string.yodawnla_game_cache), fileSize(file));
                }
            }
        }
    }

    /**
     * Same shape as the previous method with its own pattern, folder and label.
     */
    private void scanGameloft() {
        Integer installed = null;
        for (String packageName : installedPackages.keySet()) {
            installed = JunkCleaner.regexMatches(XorDecoder.decode(""), packageName)
                    ? Integer.valueOf(1) : installed;
        }
        if (installed == null) {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + XorDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDirectory(file.getAbsolutePath())
                        && !isWhitelisted(file.getAbsolutePath(), null)) {
                    postScanPath(file.getAbsolutePath());
                    reportFileItem(file, context.getResources().getString(R.string.gameloft_game_cache),
                            context.getResources().getString(R.string.gameloft_game_cache), fileSize(file));
                }
            }
        }
    }

    /**
     * True when any installed package matches the pattern; scanAllRules uses it to suppress one
     * fixed folder.
     */
    private boolean hasKnownGame() {
        boolean found = false;
        for (String packageName : installedPackages.keySet()) {
            found = JunkCleaner.regexMatches(XorDecoder.decode(""), packageName) ? true : found;
        }
        return found;
    }

    /**
     * Combines three installed tests. A null tuomiInstalled reports the first folder. For the
     * other two folders: with no exact key and no pattern match both are reported; with the exact
     * key but no pattern match only one is; with a pattern match nothing is.
     */
    private void scanTuomiAura() {
        Integer exactMatch;
        if (installedPackages.containsKey(XorDecoder.decode(""))) {
            exactMatch = 1;
        } else {
            exactMatch = null;
        }
        Integer patternMatch = null;
        Integer tuomiInstalled = null;
        for (String packageName : installedPackages.keySet()) {
            // exactMatch is an exact key lookup, while patternMatch comes from a regex over all
            // package names.
            patternMatch = JunkCleaner.regexMatches(XorDecoder.decode(""), packageName) ? Integer.valueOf(1)
                    : patternMatch;
            // Set when a package matches either of two patterns, and it stays set once any package
            // does.
            tuomiInstalled = !JunkCleaner.regexMatches(XorDecoder.decode(""), packageName)
                    && !JunkCleaner.regexMatches(XorDecoder.decode(""), packageName) ? tuomiInstalled
                    : Integer.valueOf(1);
        }
        if (tuomiInstalled == null) {
            for (String root : storageRoots) {
                File file = new File(root + XorDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDirectory(file.getAbsolutePath())
                        && !isWhitelisted(file.getAbsolutePath(), null)) {
                    postScanPath(file.getAbsolutePath());
                    reportFileItem(file, context.getResources().getString(R.string.tuomi_game),
                            context.getResources().getString(R.string.tuomi_game), fileSize(file));
                }
            }
        }
        if (exactMatch == null && patternMatch == null) {
            for (String root : storageRoots) {
                String firstPath = root + XorDecoder.decode("");
                String secondPath = root + XorDecoder.decode("");
                File file = new File(firstPath);
                if (file.exists() && file.isDirectory() && !isEmptyDirectory(file.getAbsolutePath())
                        && !isWhitelisted(file.getAbsolutePath(), null)) {
                    postScanPath(file.getAbsolutePath());
                    reportFileItem(file, context.getResources().getString(R.string.aura_game_cache),
                            context.getResources().getString(R.string.aura_game_cache), fileSize(file));
                }
                File secondFile = new File(secondPath);
                if (secondFile.exists() && secondFile.isDirectory() && !isEmptyDirectory(secondFile.getAbsolutePath())
                        && !isWhitelisted(secondFile.getAbsolutePath(), null)) {
                    postScanPath(secondFile.getAbsolutePath());
                    reportFileItem(secondFile, context.getResources().getString(R.string.aura_game_cache),
                            context.getResources().getString(R.string.aura_game_cache), fileSize(secondFile));
                }
            }
        } else if (exactMatch != null && patternMatch == null) {
            for (String root : storageRoots) {
                File file = new File(root + XorDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isEmptyDirectory(file.getAbsolutePath())
                        && !isWhitelisted(file.getAbsolutePath(), null)) {
                    postScanPath(file.getAbsolutePath());
                    reportFileItem(file, context.getResources().getString(R.string.aura_game_cache),
                            context.getResources().getString(R.string.aura_game_cache), fileSize(file));
                }
            }
        }
    }

    /**
     * Counts packages matching two related patterns and a third, separate one; each zero count
     * triggers its own set of folder reports on every root. Any exception, including from a failed
     * listing, ends the method silently.
     */
    private void scanQqResidual() {
        try {
            Iterator iterator = installedPackages.keySet().iterator();
            int qqCount = 0;
            int mobisystemsCount = 0;
            while (iterator.hasNext()) {
                String packageName = (String) iterator.next();
                if (JunkCleaner.regexMatches(XorDecoder.decode(""), packageName)
                        || JunkCleaner.regexMatches(XorDecoder.decode(""), packageName)) {
                    qqCount++;
                }
                mobisystemsCount = JunkCleaner.regexMatches(XorDecoder.decode(""), packageName) ? mobisystemsCount + 1 : mobisystemsCount;
            }
            if (qqCount == 0) {
                for (String root : storageRoots) {
                    File file = new File(root + File.separator + XorDecoder.decode(""));
                    if (file.exists() && file.isDirectory() && !isEmptyDirectory(file.getAbsolutePath())
                            && !isWhitelisted(file.getAbsolutePath(), null)) {
                        postScanPath(file.getAbsolutePath());
                        reportFileItem(file, context.getResources().getString(R.string.qq_game_residual),
                                context.getResources().getString(R.string.qq_game_residual), fileSize(file));
                    }
                    // With no matching app, child folders of a second folder are reported unless
                    // an XorDecoder prefix + the child's name is an installed key.
                    File qqDir = new File(root + File.separator + XorDecoder.decode(""));
                    if (qqDir.exists() && qqDir.isDirectory()) {
                        for (File child : qqDir.listFiles()) {
                            if (child != null && child.isDirectory() && !installedPackages.keySet()
                                    .contains(XorDecoder.decode("") + child.getName())
                                    && !isEmptyDirectory(child.getAbsolutePath())
                                    && !isWhitelisted(child.getAbsolutePath(), null)) {
                                postScanPath(child.getAbsolutePath());
                                reportFileItem(child, context.getResources().getString(R.string.qq_game_residual),
                                        context.getResources().getString(R.string.qq_game_residual), fileSize(child));
                            }
                        }
                    }
                }
            }
            // Children of this folder are reported only when their names match the pattern, and
            // only if the folder itself is non-empty and not whitelisted.
            if (mobisystemsCount == 0) {
                for (String root : storageRoots) {
                    File file = new File(root + XorDecoder.decode(""));
                    if (file.exists() && file.isDirectory() && !isEmptyDirectory(file.getAbsolutePath())
                            && !isWhitelisted(file.getAbsolutePath(), null)) {
                        File[] files = file.listFiles();
                        if (files != null && files.length > 0) {
                            for (File child : files) {
                                if (child != null && child.exists() && child.isDirectory()
                                        && !isEmptyDirectory(child.getAbsolutePath()) && !isWhitelisted(child.getAbsolutePath(), null)
                                        && JunkCleaner.regexMatches(XorDecoder.decode(""), child.getName())) {
                                    postScanPath(child.getAbsolutePath());
                                    reportFileItem(child, context.getResources().getString(R.string.mobisystems_residual_files),
                                            context.getResources().getString(R.string.mobisystems_residual_files), fileSize(child));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {}
    }

    // 相对存储根目录的路径层级数
    protected final int countPathDepth(File file) {
        // Counts path segments below the matching storage root: with root "/storage/emulated/0",
        // the file "/storage/emulated/0/a/b" leaves "/a/b", which splits into "", "a" and "b", so
        // the depth is 3. The root itself leaves an empty string and gives 1; only null, missing
        // files or exceptions return 0.
        try {
            if (file != null && file.exists()) {
                String absolutePath = file.getAbsolutePath();
                if (storageRoots != null) {
                    for (String root : storageRoots) {
                        if (absolutePath.indexOf(root) != -1) {
                            absolutePath = absolutePath.substring(root.length());
                            break;
                        }
                    }
                }
                String[] parts = absolutePath.split(File.separator);
                return parts != null ? parts.length : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Posts stage 2, the end of RuleScanTask, only from the newest scanner and only if not
     * stopped.
     */
    public final void notifyScanFinished() {
        if (instanceId == sessionCounter && !stopped) {
            EventBus.getDefault().post(new ScanStageDoneEvent(2));
        }
    }

    /**
     * Expands one pattern rule of an installed app into concrete folders on each root and posts
     * each as a per-app cache item marked as found by rule. It runs only when summary contains the
     * marker and the scan is not stopped.
     */
    protected final void reportRuleMatches(StorageEntry entry) {
        if (!stopped && entry.summary.indexOf(XorDecoder.decode("")) != -1) {
            // prefix is the part of summary before the first marker; root + prefix is listed to
            // get candidate names for the marker segment.
            String prefix = entry.summary.substring(0, entry.summary.indexOf(XorDecoder.decode("")));
            String[] segments = entry.summary.split(XorDecoder.decode(""));
            if (segments != null) {
                for (String root : storageRoots) {
                    if (stopped) {
                        return;
                    }
                    String fullPath = root + prefix;
                    File dir = new File(fullPath);
                    if (!dir.exists()) {
                        continue;
                    }
                    File[] files = dir.listFiles();
                    if (files == null || files.length == 0) {
                        continue;
                    }
                    int length = files.length;
                    for (int index = 0; index < length; index++) {
                        File child = files[index];
                        if (stopped) {
                            return;
                        }
                        if (child == null || !child.exists()) {
                            continue;
                        }
                        String relativePath = pathHelper.stripPrefix(storageRoots, child.getAbsolutePath());
                        StringBuilder patternBuilder = new StringBuilder();
                        // Builds the match pattern from the segments up to and including the first
                        // marker segment, each prefixed with the XorDecoder separator, then
                        // removes the marker before compiling.
                        for (int i = 0; i < segments.length; i++) {
                            if (stopped) {
                                return;
                            }
                            if (!TextUtils.isEmpty(segments[i])) {
                                patternBuilder.append(XorDecoder.decode("") + segments[i]);
                            }
                            if (segments[i].startsWith(XorDecoder.decode(""))) {
                                break;
                            }
                        }
                        if (!Pattern.compile(patternBuilder.toString()
                                .replace(XorDecoder.decode(""), "")).matcher(relativePath).find()) {
                            continue;
                        }
                        StringBuilder resolvedPath = new StringBuilder();
                        String[] resolvedSegments = new String[segments.length];
                        for (int i = 0; i < segments.length; i++) {
                            if (stopped) {
                                return;
                            }
                            if (!TextUtils.isEmpty(segments[i])
                                    && segments[i].startsWith(XorDecoder.decode(""))) {
                                // The marker segment takes the child's name and the other segments
                                // stay as written, giving one concrete path per matching child.
                                resolvedSegments[i] = child.getName();
                            } else {
                                resolvedSegments[i] = segments[i];
                            }
                        }
                        for (String segment : resolvedSegments) {
                            if (!TextUtils.isEmpty(segment)) {
                                resolvedPath.append(XorDecoder.decode("") + segment);
                            }
                        }
                        File target = new File(root + resolvedPath.toString());
                        if (!target.exists()) {
                            continue;
                        }
                        String label = entry.title;
                        String packageName = entry.path;
                        String description = entry.type;
                        String rulePath = entry.summary;
                        Integer selected;
                        // priority 1 makes the item preselected: the fifth argument becomes 2 and
                        // the boolean true; any other value gives 1 and false.
                        if (1 == entry.priority) {
                            selected = 1;
                        } else {
                            selected = null;
                        }
                        // Same title fallback as addCacheItem: entry title, then the installed
                        // label for entry.path, then an XorDecoder default.
                        if (TextUtils.isEmpty(label)) {
                            label = AppNameUtil.getInstalledAppLabel(context, packageName);
                            if (TextUtils.isEmpty(label)) {
                                label = XorDecoder.decode("");
                            }
                        }
                        JunkItem item = new JunkItem(2, null, 0L, packageName, selected != null ? 2 : 1, selected != null, description,
                                AppNameUtil.stripControlChars(label).replaceAll("", "") + context.getString(R.string.junk_suffix),
                                target.getAbsolutePath(), null);
                        item.subType = 0;
                        // rulePath and matchedByRule let consumers tell rule-found items from
                        // fixed-path cache items.
                        item.rulePath = rulePath;
                        item.matchedByRule = true;
                        long size = item.size = fileSize(target);
                        // Same posting rule as addCacheItem: directories need at least one entry,
                        // files need a positive size.
                        if (target.isDirectory()) {
                            try {
                                File[] targetFiles = target.listFiles();
                                if (targetFiles != null && targetFiles.length > 0) {
                                    postJunkItem(item);
                                }
                            } catch (OutOfMemoryError e) {
                            }
                        } else if (size > 0L) {
                            postJunkItem(item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same expansion as reportRuleMatches, but each concrete path is posted as a leftover through
     * reportFileItem under the given package and label; loadJsonRules calls it for apps outside
     * the process map.
     */
    protected final void reportRuleResiduals(StorageEntry entry, String packageName, String appLabel) {
        if (!stopped && entry.summary.indexOf(XorDecoder.decode("")) != -1) {
            String prefix = entry.summary.substring(0, entry.summary.indexOf(XorDecoder.decode("")));
            String[] segments = entry.summary.split(XorDecoder.decode(""));
            if (segments != null) {
                for (String root : storageRoots) {
                    if (stopped) {
                        return;
                    }
                    String fullPath = root + prefix;
                    File dir = new File(fullPath);
                    if (!dir.exists()) {
                        continue;
                    }
                    try {
                        File[] files = dir.listFiles();
                        if (files != null && files.length != 0) {
                            int length = files.length;
                            for (int index = 0; index < length; index++) {
                                File child = files[index];
                                if (stopped) {
                                    return;
                                }
                                if (child == null || !child.exists()) {
                                    continue;
                                }
                                String relativePath = pathHelper.stripPrefix(storageRoots, child.getAbsolutePath());
                                StringBuilder patternBuilder = new StringBuilder();
                                for (int i = 0; i < segments.length; i++) {
                                    if (stopped) {
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(segments[i])) {
                                        patternBuilder.append(XorDecoder.decode("") + segments[i]);
                                    }
                                    if (segments[i].startsWith(XorDecoder.decode(""))) {
                                        break;
                                    }
                                }
                                // Children whose relative path the built pattern does not find are
                                // skipped.
                                if (!Pattern.compile(patternBuilder.toString()
                                        .replace(XorDecoder.decode(""), "")).matcher(relativePath)
                                        .find()) {
                                    continue;
                                }
                                StringBuilder resolvedPath = new StringBuilder();
                                String[] resolvedSegments = new String[segments.length];
                                for (int i = 0; i < segments.length; i++) {
                                    if (stopped) {
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(segments[i])
                                            && segments[i].startsWith(XorDecoder.decode(""))) {
                                        resolvedSegments[i] = child.getName();
                                    } else {
                                        resolvedSegments[i] = segments[i];
                                    }
                                }
                                for (String segment : resolvedSegments) {
                                    if (!TextUtils.isEmpty(segment)) {
                                        resolvedPath.append(XorDecoder.decode("") + segment);
                                    }
                                }
                                File target = new File(root + resolvedPath.toString());
                                if (target.exists()) {
                                    // Only paths that exist after expansion are reported, measured
                                    // by fileSize.
                                    reportFileItem(target, packageName, appLabel, fileSize(target));
                                }
                            }
                            continue;
                        }
                        return;
                    } catch (OutOfMemoryError e) {
                    }
                }
                return;
            }
        }
    }

    // 通过反射查询应用大小，结果由回调统计
    protected final void queryPackageSize(String packageName) {
        // Asks PackageManager for one package's size through a method looked up by reflection; the
        // result arrives in a CacheStatsObserver that is handed this scanner, the package name and
        // runningProcesses. A null name does nothing.
        if (packageName != null) {
            try {
                // From API 17 on, the looked-up method also takes a user id, so the three-argument
                // signature is used; older versions use the two-argument one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    packageManager.getClass()
                            .getDeclaredMethod(XorDecoder.decode(""),
                                    String.class, int.class, IPackageStatsObserver.class)
                            .invoke(packageManager, packageName, android.os.Process.myUid() / 100000,
                                    new CacheStatsObserver(this, packageName, runningProcesses));
                } else {
                    packageManager.getClass()
                            .getDeclaredMethod(XorDecoder.decode(""),
                                    String.class, IPackageStatsObserver.class)
                            .invoke(packageManager, packageName, new CacheStatsObserver(this, packageName, runningProcesses));
                }
            } catch (Exception e) {
                // A failed lookup or call marks the size stage finished so SizeReportTask stops
                // waiting.
                scanFinished = true;
                e.printStackTrace();
            }
        }
    }

    /**
     * Second step of MainScanTask: walks the children of one XorDecoder subfolder on each root,
     * treating each child name as a package. Cache subfolders of installed apps become per-app
     * items; those of unknown apps are pooled into one aggregate item, and system cache folders of
     * installed apps into another.
     */
    protected final void scanCacheDirs() {
        Set unknownCacheSet = new HashSet<>();
        Set systemCacheSet = new HashSet<>();
        for (String root : storageRoots) {
            // The base folder is root + separator + subfolder; each child's name is tested as a
            // package name in the checks below.
            String basePath = root + File.separator + XorDecoder.decode("");
            File baseDir = new File(basePath);
            if (baseDir.exists()) {
                try {
                    File[] files = baseDir.listFiles();
                    if (files != null && files.length != 0) {
                        for (File child : files) {
                            if (stopped) {
                                return;
                            }
                            if (child == null || !child.exists()) {
                                continue;
                            }
                            String name = child.getName();
                            if (TextUtils.isEmpty(name)) {
                                continue;
                            }
                            // Two regex-driven attempts come first; once either reports the
                            // folder, the remaining checks for this name are skipped.
                            if (tryCleanFolder(name, basePath,
                                    XorDecoder.decode(""),
                                    context.getString(R.string.tencent_game_cache),
                                    context.getString(R.string.tencent_game_residual))) {
                                continue;
                            }
                            if (tryCleanFolder(name, basePath,
                                    XorDecoder.decode(""),
                                    context.getString(R.string.tencent_game_cache),
                                    context.getString(R.string.qq_game_residual))) {
                                continue;
                            }
                            // A name matching the pattern with no installed app is collected in
                            // full and posted as a cleaner item; the checks below still run for
                            // it.
                            if (JunkCleaner.regexMatches(XorDecoder.decode(""), name) && !isKnownPackage(name)) {
                                File gameDir = new File(basePath + File.separator + name);
                                if (gameDir.exists() && !isWhitelisted(gameDir.getAbsolutePath(), null)
                                        && !isEmptyDirectory(gameDir.getAbsolutePath())) {
                                    // A fresh set is assigned before collectAllFiles so this item
                                    // does not share paths with any earlier one.
                                    pathsToClean = new HashSet<>();
                                    postScanPath(name);
                                    collectAllFiles(gameDir);
                                    reportCleanerItem(pathsToClean, gameDir,
                                            new SelectableEntry(gameDir.getAbsolutePath(),
                                                    context.getString(R.string.useless_game_cache)));
                                }
                            }
                            // Stays 1 until one of the six subfolders below turns out non-empty;
                            // only when it is still 1 is the system cache folder considered.
                            int allEmpty = 1;
                            File cacheDir = new File(basePath + File.separator + name
                                    + XorDecoder.decode(""));
                            if (cacheDir.exists() && !isWhitelisted(cacheDir.getAbsolutePath(), null)) {
                                if (!isEmptyDirectory(cacheDir.getAbsolutePath())) {
                                    allEmpty = 0;
                                }
                                // Every subfolder check repeats one rule: skip missing or
                                // whitelisted folders, give installed apps their own item, and
                                // pool unknown apps' folders for reportUnityFolders.
                                if (isKnownPackage(name)) {
                                    addCacheItem(cacheDir, "", name, context.getString(R.string.cache_name), true);
                                } else {
                                    unknownCacheSet.add(cacheDir.getAbsolutePath());
                                }
                            }
                            File imageCacheDir = new File(basePath + File.separator + name
                                    + XorDecoder.decode(""));
                            if (imageCacheDir.exists() && !isWhitelisted(imageCacheDir.getAbsolutePath(), null)) {
                                if (!isEmptyDirectory(imageCacheDir.getAbsolutePath())) {
                                    allEmpty = 0;
                                }
                                if (isKnownPackage(name)) {
                                    addCacheItem(imageCacheDir, "", name, context.getString(R.string.image_cache_name), true);
                                } else {
                                    unknownCacheSet.add(imageCacheDir.getAbsolutePath());
                                }
                            }
                            File videoCacheDir = new File(basePath + File.separator + name
                                    + XorDecoder.decode(""));
                            if (videoCacheDir.exists() && !isWhitelisted(videoCacheDir.getAbsolutePath(), null)) {
                                if (!isEmptyDirectory(videoCacheDir.getAbsolutePath())) {
                                    allEmpty = 0;
                                }
                                if (isKnownPackage(name)) {
                                    addCacheItem(videoCacheDir, "", name, context.getString(R.string.video_cache_name), true);
                                } else {
                                    unknownCacheSet.add(videoCacheDir.getAbsolutePath());
                                }
                            }
                            File imageCacheDir2 = new File(basePath + File.separator + name
                                    + XorDecoder.decode(""));
                            if (imageCacheDir2.exists() && !isWhitelisted(imageCacheDir2.getAbsolutePath(), null)) {
                                if (!isEmptyDirectory(imageCacheDir2.getAbsolutePath())) {
                                    allEmpty = 0;
                                }
                                if (isKnownPackage(name)) {
                                    addCacheItem(imageCacheDir2, "", name, context.getString(R.string.image_cache_name), true);
                                } else {
                                    unknownCacheSet.add(imageCacheDir2.getAbsolutePath());
                                }
                            }
                            File cacheDir2 = new File(basePath + File.separator + name
                                    + XorDecoder.decode(""));
                            if (cacheDir2.exists() && !isWhitelisted(cacheDir2.getAbsolutePath(), null)) {
                                if (!isEmptyDirectory(cacheDir2.getAbsolutePath())) {
                                    allEmpty = 0;
                                }
                                if (isKnownPackage(name)) {
                                    addCacheItem(cacheDir2, "", name, context.getString(R.string.cache_name), true);
                                } else {
                                    unknownCacheSet.add(cacheDir2.getAbsolutePath());
                                }
                            }
                            File cacheDir3 = new File(basePath + File.separator + name
                                    + XorDecoder.decode(""));
                            if (cacheDir3.exists() && !isWhitelisted(cacheDir3.getAbsolutePath(), null)) {
                                if (!isEmptyDirectory(cacheDir3.getAbsolutePath())) {
                                    allEmpty = 0;
                                }
                                if (isKnownPackage(name)) {
                                    addCacheItem(cacheDir3, "", name, context.getString(R.string.cache_name), true);
                                } else {
                                    unknownCacheSet.add(cacheDir3.getAbsolutePath());
                                }
                            }
                            File cacheDir4 = new File(basePath + File.separator + name
                                    + XorDecoder.decode(""));
                            if (cacheDir4.exists() && !isWhitelisted(cacheDir4.getAbsolutePath(), null)) {
                                if (!isEmptyDirectory(cacheDir4.getAbsolutePath())) {
                                    allEmpty = 0;
                                }
                                if (isKnownPackage(name)) {
                                    addCacheItem(cacheDir4, "", name, context.getString(R.string.cache_name), true);
                                } else {
                                    unknownCacheSet.add(cacheDir4.getAbsolutePath());
                                }
                            }
                            // The system cache folder is considered only when the six subfolders
                            // above held nothing and the rule-size check passes for this name.
                            if (allEmpty != 0 && isSafeToClean(name,
                                    XorDecoder.decode("")
                                            + File.separator + name
                                            + XorDecoder.decode(""), root)) {
                                File systemCacheDir = new File(basePath + File.separator + name
                                        + XorDecoder.decode(""));
                                if (systemCacheDir.exists() && !isWhitelisted(systemCacheDir.getAbsolutePath(), null)) {
                                    // Above API 22, unknown apps' folders go to the unknown pool
                                    // and installed apps' folders go to the system cache set
                                    // unless the name is in JunkCleaner's junk dir list; on API 22
                                    // and below only unknown apps' folders are collected.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                        if (!isKnownPackage(name)) {
                                            unknownCacheSet.add(systemCacheDir.getAbsolutePath());
                                        } else if (!JunkCleaner.getJunkDirNames().contains(name)) {
                                            systemCacheSet.add(systemCacheDir.getAbsolutePath());
                                        }
                                    } else if (!isKnownPackage(name)) {
                                        unknownCacheSet.add(systemCacheDir.getAbsolutePath());
                                    }
                                }
                            }
                            // A non-empty special cache folder sets this to 1, which skips the
                            // whole block of further candidate subfolders below.
                            int specialFound = 0;
                            if (JunkCleaner.matchesIgnorePattern(name)) {
                                File specialCacheDir = new File(basePath + File.separator + name
                                        + XorDecoder.decode(""));
                                if (specialCacheDir.exists() && !isWhitelisted(specialCacheDir.getAbsolutePath(), null)) {
                                    if (!isEmptyDirectory(specialCacheDir.getAbsolutePath())) {
                                        specialFound = 1;
                                    }
                                    if (isKnownPackage(name)) {
                                        addCacheItem(specialCacheDir, "", name, context.getString(R.string.cache_name), true);
                                    } else {
                                        unknownCacheSet.add(specialCacheDir.getAbsolutePath());
                                    }
                                }
                            }
                            if (specialFound == 0) {
                                if (JunkCleaner.regexMatches(XorDecoder.decode(""), name)) {
                                    File extraCacheDir = new File(basePath + File.separator + name
                                            + XorDecoder.decode(""));
                                    if (extraCacheDir.exists() && !isWhitelisted(extraCacheDir.getAbsolutePath(), null)) {
                                        if (isKnownPackage(name)) {
                                            addCacheItem(extraCacheDir, "", name, context.getString(R.string.cache_name), true);
                                        } else {
                                            unknownCacheSet.add(extraCacheDir.getAbsolutePath());
                                        }
                                    }
                                    File extraCacheDir2 = new File(basePath + File.separator + name
                                            + XorDecoder.decode(""));
                                    if (extraCacheDir2.exists() && !isWhitelisted(extraCacheDir2.getAbsolutePath(), null)) {
                                        if (isKnownPackage(name)) {
                                            addCacheItem(extraCacheDir2, "", name, context.getString(R.string.cache_name), true);
                                        } else {
                                            unknownCacheSet.add(extraCacheDir2.getAbsolutePath());
                                        }
                                    }
                                }
                                File gameCacheDir = new File(basePath + File.separator + name
                                        + XorDecoder.decode(""));
                                if (gameCacheDir.exists() && !isWhitelisted(gameCacheDir.getAbsolutePath(), null)) {
                                    if (isKnownPackage(name)) {
                                        addCacheItem(gameCacheDir, "", name, context.getString(R.string.game_cache), true);
                                    } else {
                                        unknownCacheSet.add(gameCacheDir.getAbsolutePath());
                                    }
                                }
                                File cacheDir5 = new File(basePath + File.separator + name
                                        + XorDecoder.decode(""));
                                if (cacheDir5.exists() && !isWhitelisted(cacheDir5.getAbsolutePath(), null)) {
                                    if (isKnownPackage(name)) {
                                        addCacheItem(cacheDir5, "", name, context.getString(R.string.cache_name), true);
                                    } else {
                                        unknownCacheSet.add(cacheDir5.getAbsolutePath());
                                    }
                                }
                                File cacheDir6 = new File(basePath + File.separator + name
                                        + XorDecoder.decode(""));
                                if (cacheDir6.exists() && !isWhitelisted(cacheDir6.getAbsolutePath(), null)) {
                                    if (isKnownPackage(name)) {
                                        addCacheItem(cacheDir6, "", name, context.getString(R.string.cache_name), true);
                                    } else {
                                        unknownCacheSet.add(cacheDir6.getAbsolutePath());
                                    }
                                }
                                File cacheDir7 = new File(basePath + File.separator + name
                                        + XorDecoder.decode(""));
                                if (cacheDir7.exists() && !isWhitelisted(cacheDir7.getAbsolutePath(), null)) {
                                    if (isKnownPackage(name)) {
                                        addCacheItem(cacheDir7, "", name, context.getString(R.string.cache_name), true);
                                    } else {
                                        unknownCacheSet.add(cacheDir7.getAbsolutePath());
                                    }
                                }
                                File imageCacheDir3 = new File(basePath + File.separator + name
                                        + XorDecoder.decode(""));
                                if (imageCacheDir3.exists()) {
                                    if (!isWhitelisted(imageCacheDir3.getAbsolutePath(), null)) {
                                        if (isKnownPackage(name)) {
                                            addCacheItem(imageCacheDir3, "", name, context.getString(R.string.image_cache_name),
                                                    true);
                                        } else {
                                            unknownCacheSet.add(imageCacheDir3.getAbsolutePath());
                                        }
                                    }
                                }
                                File logCacheDir = new File(basePath + File.separator + name
                                        + XorDecoder.decode(""));
                                if (logCacheDir.exists() && !isWhitelisted(logCacheDir.getAbsolutePath(), null)) {
                                    if (isKnownPackage(name)) {
                                        addCacheItem(logCacheDir, "", name, context.getString(R.string.mi_log_cache), true);
                                    } else {
                                        unknownCacheSet.add(logCacheDir.getAbsolutePath());
                                    }
                                }
                                // A non-empty alternative cache folder also sets specialFound,
                                // which then suppresses the last two candidates in this block.
                                if (JunkCleaner.matchesJunkPattern(name)) {
                                    File altCacheDir = new File(basePath + File.separator + name
                                            + XorDecoder.decode(""));
                                    if (altCacheDir.exists() && !isWhitelisted(altCacheDir.getAbsolutePath(), null)) {
                                        if (!isEmptyDirectory(altCacheDir.getAbsolutePath())) {
                                            specialFound = 1;
                                        }
                                        if (isKnownPackage(name)) {
                                            addCacheItem(altCacheDir, "", name, context.getString(R.string.cache_name), true);
                                        } else {
                                            unknownCacheSet.add(altCacheDir.getAbsolutePath());
                                        }
                                    }
                                }
                                File cacheDir8 = new File(basePath + File.separator + name
                                        + XorDecoder.decode(""));
                                // specialFound is re-checked here because the alternative folder
                                // above may have just set it.
                                if (cacheDir8.exists() && specialFound == 0 && !isWhitelisted(cacheDir8.getAbsolutePath(), null)) {
                                    if (isKnownPackage(name)) {
                                        addCacheItem(cacheDir8, "", name, context.getString(R.string.cache_name), true);
                                    } else {
                                        unknownCacheSet.add(cacheDir8.getAbsolutePath());
                                    }
                                }
                                File imageCacheDir4 = new File(basePath + File.separator + name
                                        + XorDecoder.decode(""));
                                if (imageCacheDir4.exists() && specialFound == 0 && !isWhitelisted(imageCacheDir4.getAbsolutePath(), null)) {
                                    if (isKnownPackage(name)) {
                                        addCacheItem(imageCacheDir4, "", name, context.getString(R.string.image_cache_name), true);
                                    } else {
                                        unknownCacheSet.add(imageCacheDir4.getAbsolutePath());
                                    }
                                }
                            }
                            File testDataDir = new File(basePath + File.separator + name
                                    + XorDecoder.decode(""));
                            if (testDataDir.exists() && !isWhitelisted(testDataDir.getAbsolutePath(), null)) {
                                if (isKnownPackage(name)) {
                                    addCacheItem(testDataDir, "", name, context.getString(R.string.test_data_cache), true);
                                } else {
                                    unknownCacheSet.add(testDataDir.getAbsolutePath());
                                }
                            }
                            File debugDir = new File(basePath + File.separator + name
                                    + XorDecoder.decode(""));
                            if (debugDir.exists() && !isWhitelisted(debugDir.getAbsolutePath(), null)) {
                                if (isKnownPackage(name)) {
                                    addCacheItem(debugDir, "", name, context.getString(R.string.debug_cache), true);
                                } else {
                                    unknownCacheSet.add(debugDir.getAbsolutePath());
                                }
                            }
                        }
                    }
                } catch (OutOfMemoryError e) {
                    // 内存不足忽略
                }
            }
        }
        // Pooled unknown folders post as one item, and that item is dropped if their total size is
        // zero.
        if (unknownCacheSet.size() > 0) {
            reportUnityFolders(unknownCacheSet);
        }
        // isDisabled always returns false here, so system cache folders are posted whenever any
        // were found.
        if (systemCacheSet.size() > 0 && !isDisabled(context)) {
            reportSystemCache(systemCacheSet);
        }
    }

    // 30 秒内逐级遍历，收集空文件夹、日志文件与临时文件
    protected final void collectTempFiles(File file) {
        // Walks file depth first inside a 30-second budget from scanStartTime. Empty directories,
        // log files and temp files are sorted into three sets, and everything else is ignored. The
        // walk stops at stop time, after the budget runs out, and below depth 6.
        if (!stopped && System.currentTimeMillis() - scanStartTime <= 30000L && file != null && file.exists()) {
            if (file.isDirectory()) {
                // Paths containing an XorDecoder segment are not walked, and depth must be between
                // 1 and 6: with the root as "/r", "/r/a/b/c/d/e" has depth 6 and is still entered,
                // one level deeper is not.
                if (!file.getPath().contains(XorDecoder.decode(""))
                        && countPathDepth(file) != 0 && countPathDepth(file) <= 6) {
                    File[] files = null;
                    try {
                        // An OutOfMemoryError here leaves files null, which makes the folder look
                        // empty below.
                        files = file.listFiles();
                    } catch (OutOfMemoryError e) {
                        // 忽略内存不足
                    }
                    try {
                        if (files != null && files.length != 0) {
                            for (File child : files) {
                                // The time budget is checked before each child, so a large folder
                                // can stop halfway through.
                                if (stopped || System.currentTimeMillis() - scanStartTime > 30000L) {
                                    return;
                                }
                                try {
                                    if (child != null && child.exists() && !child.getName()
                                            .equals(XorDecoder.decode(""))
                                            && !child.getName()
                                            .equals(XorDecoder.decode(""))) {
                                        // Two child names given by XorDecoder are never entered.
                                        collectTempFiles(child);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            // A non-empty folder returns here after its children, so only folders
                            // with no entries, or with a null listing, reach the empty-folder
                            // checks.
                            return;
                        }
                    } catch (OutOfMemoryError e) {
                        return;
                    }
                    // Folders whose path contains any configured skip keyword, compared
                    // case-insensitively, are not recorded as empty.
                    for (String key : StringLists.getSkippedEmptyFolderPaths()) {
                        if (file.getAbsolutePath().toLowerCase().contains(key.toLowerCase())) {
                            return;
                        }
                    }
                    // Exactly whitelisted folders and paths containing an XorDecoder substring are
                    // excluded from the empty-folder set.
                    if (!isWhitelisted(file.getAbsolutePath(), null) && file.getAbsolutePath().toLowerCase()
                            .indexOf(XorDecoder.decode("")) == -1) {
                        postScanPath(file.getAbsolutePath());
                        emptyFolderPaths.add(file.getAbsolutePath());
                    }
                }
            } else if (file.getAbsolutePath().endsWith(XorDecoder.decode(""))) {
                // Files ending in the log suffix are always added to the log set, whatever the
                // keyword loop below finds.
                String absolutePath = file.getAbsolutePath();
                List<String> keywords = new ArrayList<>();
                keywords.add(XorDecoder.decode(""));
                Iterator<String> iterator = keywords.iterator();
                while (iterator.hasNext() && !absolutePath.contains(iterator.next())) {
                }
                logFilePaths.add(file.getAbsolutePath());
            } else if (file.getAbsolutePath().endsWith(XorDecoder.decode(""))
                    || file.getAbsolutePath().endsWith(XorDecoder.decode(""))) {
                // Files ending in either of two other suffixes go to the temp set; all other files
                // are ignored.
                tempFilePaths.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * 扫描所有规则路径、私有数据并上报扫描结果
     */
    protected final void scanAllRules() {
        // Second step of FileScanTask. It turns each cleanerItems rule into one cleaner item per
        // root where it exists, then runs scanAppData, a set of fixed leftover checks, and two
        // sweeps of child folders. Exceptions from scanAppData and from the fixed checks are
        // swallowed so the later sweeps still run.
        for (String rulePath : cleanerItems.keySet()) {
            if (stopped) {
                return;
            }
            Iterator rootIterator = storageRoots.iterator();
            while (rootIterator.hasNext()) {
                String fullPath = (String) rootIterator.next() + rulePath;
                // Only exact whitelist matches are excluded here; the rule's own path is the
                // candidate.
                if (!isWhitelisted(fullPath, null)) {
                    File targetFile = new File(fullPath);
                    if (targetFile.exists()) {
                        // A fresh set per root gives each posted item its own paths.
                        pathsToClean = new HashSet<>();

                        // 发布扫描路径事件
                        postScanPath(fullPath);

                        // 判断是展开路径还是全部路径
                        if (cleanerItems.get(rulePath).expanded) {
                            // expanded rules keep only empty folders and suffix-matching files;
                            // others take every file and folder beneath the path.
                            collectExpandedFiles(targetFile);
                        } else {
                            collectAllFiles(targetFile);
                        }

                        // 上报清理项
                        reportCleanerItem(pathsToClean, targetFile, cleanerItems.get(rulePath));
                    }
                }
            }
        }

        // ---------- 处理应用数据 ----------
        try {
            // Failures in the app data step are swallowed so the later checks still run.
            scanAppData();
        } catch (Exception e) {
            // 静默处理
        }

        // This fixed folder is reported on each root only when no installed package matches the
        // pattern in hasKnownGame.
        if (!hasKnownGame()) {
            for (String root : storageRoots) {
                File iCloudFolder = new File(root + File.separator + XorDecoder.decode(""));
                if (iCloudFolder.exists() && !isEmptyDirectory(iCloudFolder.getAbsolutePath()) &&
                        !isWhitelisted(iCloudFolder.getAbsolutePath(), null)) {
                    postScanPath(iCloudFolder.getAbsolutePath());
                    long size = fileSize(iCloudFolder);
                    reportFileItem(iCloudFolder,
                            context.getResources().getString(R.string.icloud_zone_cache),
                            context.getResources().getString(R.string.icloud_zone_cache),
                            size);
                }
            }
        }

        // ---------- 处理 degoo、游戏残留、pokercity 等 ----------
        try {
            // Each call checks its own installed-package patterns and reports only folders whose
            // apps are absent; one exception skips the calls after it.
            scanDegooCache();
            scanGameResiduals();
            scanPokercity();
            scanGameloft();
            scanYodawnla();
            scanGameFolders(XorDecoder.decode(""),
                    XorDecoder.decode(""),
                    context.getResources().getString(R.string.weplay_game_cache));
            scanTuomiAura();
            scanResidualFolders(XorDecoder.decode(""),
                    XorDecoder.decode(""),
                    context.getResources().getString(R.string.glu_gwallet_residual));
            scanResidualFolders(XorDecoder.decode(""),
                    XorDecoder.decode(""),
                    context.getResources().getString(R.string.tuyoo_game_residual));
            scanQqResidual();
        } catch (Exception e) {}

        // ---------- 扫描其他残留 ----------
        for (String root : storageRoots) {
            // Sweeps the children of a fixed folder on each root: a name matching the pattern, not
            // known as installed and backed by a non-empty, non-whitelisted folder is collected in
            // full as one cleaner item.
            String rootPath = root + File.separator + XorDecoder.decode("");
            File rootFolder = new File(rootPath);
            if (rootFolder.exists()) {
                File[] files = rootFolder.listFiles();
                if (files != null && files.length != 0) {
                    for (File folder : files) {
                        if (stopped) {
                            return;
                        }
                        if (folder != null && folder.exists()) {
                            String folderName = folder.getName();
                            if (!TextUtils.isEmpty(folderName)
                                    && JunkCleaner.regexMatches(XorDecoder.decode(""), folderName)) {
                                // Installed apps' folders are skipped with continue so the sweep
                                // goes on with the next child.
                                if (isKnownPackage(folderName)) continue;

                                File targetFile = new File(rootPath + File.separator + folderName);
                                if (targetFile.exists() && !isWhitelisted(targetFile.getAbsolutePath(), null) &&
                                        !isEmptyDirectory(targetFile.getAbsolutePath())) {
                                    pathsToClean = new HashSet<>();
                                    postScanPath(folderName);
                                    collectAllFiles(targetFile);
                                    reportCleanerItem(pathsToClean, targetFile,
                                            new SelectableEntry(targetFile.getAbsolutePath(),
                                                    context.getString(R.string.useless_game_cache)));
                                }
                            }
                        }
                    }
                    // The second sweep is nested inside the first, so it only runs on roots where
                    // the first folder exists and lists at least one entry.
                    String secondPath = root + File.separator + XorDecoder.decode("");
                    File secondFolder = new File(secondPath);
                    if (secondFolder.exists()) {
                        File[] secondFiles = secondFolder.listFiles();
                        if (secondFiles != null && secondFiles.length != 0) {
                            for (File folder : secondFiles) {
                                if (stopped) {
                                    return;
                                }
                                if (folder != null && folder.exists()) {
                                    String folderName = folder.getName();
                                    if (!TextUtils.isEmpty(folderName)
                                            && JunkCleaner.regexMatches(XorDecoder.decode(""), folderName)) {
                                        if (isKnownPackage(folderName)) continue;

                                        File targetFile = new File(secondPath + File.separator + folderName);
                                        if (targetFile.exists() && !isWhitelisted(targetFile.getAbsolutePath(), null) &&
                                                !isEmptyDirectory(targetFile.getAbsolutePath())) {
                                            pathsToClean = new HashSet<>();
                                            postScanPath(folderName);
                                            collectAllFiles(targetFile);
                                            reportCleanerItem(pathsToClean, targetFile,
                                                    new SelectableEntry(targetFile.getAbsolutePath(),
                                                            context.getString(R.string.useless_game_cache)));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Whole work of RuleScanTask: for each installed package with rules in ruleMap, level-0 rules
     * become per-app cache items at fixed paths, and pattern rules are expanded by
     * reportRuleMatches. stopped ends the loop between packages.
     */
    protected final void scanRuleGames() {
        for (String packageName : installedPackages.keySet()) {
            if (stopped) break;
            if (!TextUtils.isEmpty(packageName)) {
                String trimmed = packageName.trim();
                // The trimmed name must still be an installed key and must have rules; untrimmed
                // names that only match after trimming are skipped by the get.
                if (installedPackages.get(trimmed) != null && ruleMap.containsKey(trimmed)) {
                    for (StorageEntry entry : ruleMap.get(trimmed)) {
                        Integer whitelisted = null;
                        Iterator rootIterator = storageRoots.iterator();
                        while (rootIterator.hasNext()) {
                            if (isWhitelisted((String) rootIterator.next() + entry.summary, null)) {
                                whitelisted = 1;
                                break;
                            }
                        }
                        if (whitelisted == null) {
                            // Level-0 rules are fixed paths: each root where the path exists gets
                            // a cache item and no pattern work is done.
                            if (entry.level == 0) {
                                postScanPath(entry.summary);
                                for (String root : storageRoots) {
                                    File matchFile = new File(root + entry.summary);
                                    if (matchFile.exists()) {
                                        // The label comes from the installed app, the description
                                        // from entry.type, and preselection from priority 1.
                                        addCacheItem(matchFile, AppNameUtil.getInstalledAppLabel(context, entry.path),
                                                entry.path, entry.type, 1 == entry.priority);
                                    }
                                }
                                continue;
                            }
                            Iterator ruleRootIterator = storageRoots.iterator();
                            while (ruleRootIterator.hasNext()) {
                                // Pattern rules are also tested in regex whitelist mode against
                                // the package's whole rule list before expansion.
                                if (isWhitelisted((String) ruleRootIterator.next() + entry.summary, ruleMap.get(trimmed))) {
                                    whitelisted = 1;
                                    break;
                                }
                            }
                            if (whitelisted == null) {
                                try {
                                    reportRuleMatches(entry);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Final step of MainScanTask: runs collectTempFiles over the external storage directory and
     * every storage root, then posts up to three aggregate items for empty folders, log files and
     * temp files. The three sets must already exist, since they are cleared first.
     */
    protected final void scanStorageRoots() {
        // One start time covers every root, so roots walked later get whatever remains of the 30
        // seconds.
        scanStartTime = System.currentTimeMillis();
        // Clearing also empties the tags set of any empty-folder item posted from these same sets
        // earlier.
        emptyFolderPaths.clear();
        logFilePaths.clear();
        tempFilePaths.clear();

        Set pathsToScan = new HashSet<>();
        // The HashSet merges the external storage path with roots that equal it, so the same tree
        // is not walked twice.
        pathsToScan.add(Environment.getExternalStorageDirectory().getPath());

        if (storageRoots != null) {
            for (String root : storageRoots) {
                pathsToScan.add(root);
            }
        }

        for (String path : (Set<String>) pathsToScan) {
            if (stopped) return;
            if (!TextUtils.isEmpty(path) && !isWhitelisted(path, null) &&
                    path.toLowerCase().indexOf(XorDecoder.decode("")) == -1) {

                File folder = new File(path);
                if (folder.exists() && folder.isDirectory() && !folder.getPath().contains(XorDecoder.decode(""))) {
                    try {
                        // A root with entries is walked by collectTempFiles; a root with none is
                        // recorded as an empty folder itself below.
                        if (folder.listFiles() != null && folder.listFiles().length != 0) {
                            collectTempFiles(folder);
                            continue;
                        }
                        postScanPath(path);
                        emptyFolderPaths.add(path);
                    } catch (OutOfMemoryError e) {
                        // 忽略
                    }
                }
            }
        }

        // 上报空文件夹
        if (emptyFolderPaths.size() > 0) {
            // Each aggregate is posted only when its set has entries.
            reportEmptyFolders(emptyFolderPaths);
        }

        // 上报日志文件
        if (logFilePaths.size() > 0) {
            reportLogFiles(logFilePaths);
        }

        // 上报临时文件
        if (tempFilePaths.size() > 0) {
            reportTempFiles(tempFilePaths);
        }
    }

    /**
     * 启动扫描
     */
    public final void startScan() {
        // Clears the stop flag and starts only the threads whose JCActivity flag says that part is
        // not done yet; a flag set to true means its thread never starts and its stage event is
        // not posted by this scanner.
        stopped = false;
        started = false;

        // Each Thread can be started once; calling this method again on the same instance throws
        // IllegalThreadStateException for a thread already started.
        if (!JCActivity.memoryDone) {
            sizeThread.start();
        }
        if (!JCActivity.adDone) {
            fileScanThread.start();
        }
        if (!JCActivity.cacheDone) {
            mainThread.start();
        }
        if (!JCActivity.processesDone) {
            ruleThread.start();
        }
    }

    /**
     * 停止扫描并发送状态事件
     */
    public final void stopScan() {
        // Sets stopped so every loop exits at its next check and posting stops, then posts all
        // four stage-done events directly so listeners see each stage as finished, followed by a
        // cancel event and a status event with code 2. These posts skip the session check, so any
        // scanner can send them.
        stopped = true;
        scanFinished = true;

        // 阶段5
        EventBus.getDefault().post(new ScanStageDoneEvent(5));
        // 阶段3
        EventBus.getDefault().post(new ScanStageDoneEvent(3));
        // 阶段4
        EventBus.getDefault().post(new ScanStageDoneEvent(4));
        // 阶段2
        EventBus.getDefault().post(new ScanStageDoneEvent(2));
        EventBus.getDefault().post(new ScanCancelledEvent());
        EventBus.getDefault().post(new ScanStatusEvent(2));
    }

    /**
     * 返回扫描状态信息
     */
    @Override
    public String toString() {
        // Builds a debug summary of the main collection sizes and counters, with XorDecoder
        // strings as the separating labels; runningProcesses is printed whole and may be null
        // before the size stage starts.
        return XorDecoder.decode("") + runningProcesses +
                XorDecoder.decode("") +
                ruleMap.size() +
                XorDecoder.decode("") +
                pathGroups.size() +
                XorDecoder.decode("") +
                whitelist.size() +
                XorDecoder.decode("") +
                storageRoots.size() +
                XorDecoder.decode("") +
                installedPackages.size() +
                XorDecoder.decode("") +
                totalBytes +
                XorDecoder.decode("") +
                processedCount +
                XorDecoder.decode("") +
                pendingPaths.size() +
                XorDecoder.decode("") +
                cleanerItems.size() +
                XorDecoder.decode("");
    }

    // ================= 内部类 =================

    private final class MainScanTask implements Runnable {
        /**
         * Runs on mainThread in a fixed order: stored JSON rules, then cache subfolders, then the
         * timed walk, then stage 3. A JSON error is printed and the later steps still run.
         */
        @Override
        public final void run() {
            try {
                loadJsonRules(JunkScanner.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The cache scan runs even when loading JSON rules failed, because the catch above
            // only prints.
            scanCacheDirs();

            // 扫描存储根目录
            try {
                // The three sets are created here, right before scanStorageRoots clears and fills
                // them; nothing earlier in this thread uses them.
                emptyFolderPaths = new HashSet<>();
                logFilePaths = new HashSet<>();
                tempFilePaths = new HashSet<>();
                scanStorageRoots();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Stage 3 is posted after the walk finishes or fails, as long as the scanner is
            // current and not stopped.
            notifyScanDone(JunkScanner.this);
        }
    }

    private final class RuleScanTask implements Runnable {
        /**
         * Runs on ruleThread: matches rules for installed apps, then posts stage 2.
         */
        @Override
        public final void run() {
            scanRuleGames();
            JunkScanner.this.notifyScanFinished();
        }
    }

    /**
     * Runs on sizeThread: queries package sizes, waits for the results, then posts the process
     * item and stage 5.
     */
    private final class SizeReportTask implements Runnable {
        @Override
        public final void run() {
            // The list is wrapped with Collections.synchronizedList so single calls from the size
            // callbacks and this thread are serialized.
            runningProcesses = Collections.synchronizedList(new ArrayList<>());
            runScan(JunkScanner.this);

            // Polls every 50 ms until the processed count reaches the installed-package count,
            // scanFinished becomes true, or 30 seconds pass since runScan began.
            while ((processedCount < installedPackages.size())
                    && !scanFinished
                    && System.currentTimeMillis() - scanBeginMillis <= 30000L) {
                try {
                    Thread.sleep(50L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The started flag lets only the first pass through here post the process item and
            // stage 5.
            if (!started) {
                started = true;
                scanFinished = true;
                reportRunningProcesses(JunkScanner.this, totalBytes);
                if (instanceId == sessionCounter && !stopped) {
                    EventBus.getDefault().post(new ScanStageDoneEvent(5));
                }
            }
        }
    }

    /**
     * Runs on fileScanThread in order: pending files, cleaner rules and fixed leftovers, the
     * known-folder table, DCIM thumbnails, then stage 4. Each step returns early on stop, and the
     * stage event is posted only when the scanner is current and not stopped.
     */
    private final class FileScanTask implements Runnable {
        @Override
        public final void run() {
            scanPendingFiles(JunkScanner.this);
            scanAllRules();
            scanKnownGames(JunkScanner.this);
            scanDcimThumbnails(JunkScanner.this);
            notifyScanComplete(JunkScanner.this);
        }
    }

}
