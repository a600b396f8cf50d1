/*
 * A singleton that runs junk scans and deletions in response to EventBus events handled on async
 * threads. StartScanEvent waits until the service is ready and monitoring, then builds and starts
 * a JunkScanner from the service's data. StopScanEvent stops that scanner or, when none exists,
 * posts the stage-done and cancel events itself; ScanFinishedEvent drops the reference. JunkRef
 * and GroupRef events delete the files of one junk entry or group through cleanFile. cleanFile
 * tries a shell removal, then walks and deletes whatever remains, posting sampled paths as
 * CurrentPathEvent. deletedCount and deleteLargeFiles are plain fields shared by these handlers.
 */
package com.wc.wow.futy.clean.jnk.cache;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.WowCleanLocalService;
import com.wc.wow.futy.clean.coomom.model.ScanStatusEvent;
import com.wc.wow.futy.clean.coomom.model.ScanStageDoneEvent;
import com.wc.wow.futy.clean.coomom.model.CurrentPathEvent;
import com.wc.wow.futy.clean.coomom.model.KillRequestEvent;
import com.wc.wow.futy.clean.coomom.model.ScanCancelledEvent;
import com.wc.wow.futy.clean.coomom.util.CleanConfig;
import com.wc.wow.futy.clean.coomom.util.MemoryCleaner;
import com.wc.wow.futy.clean.coomom.util.ShellExecutor;
import com.wc.wow.futy.clean.coomom.util.StorageUtils;
import com.wc.wow.futy.clean.jnk.bean.JunkItemNode;
import com.wc.wow.futy.clean.jnk.model.BaseJunk;
import com.wc.wow.futy.clean.jnk.model.CleanFinishedEvent;
import com.wc.wow.futy.clean.jnk.model.DataExpiredEvent;
import com.wc.wow.futy.clean.jnk.model.GroupRef;
import com.wc.wow.futy.clean.jnk.model.JunkFile;
import com.wc.wow.futy.clean.jnk.model.JunkFileGroup;
import com.wc.wow.futy.clean.jnk.model.JunkItem;
import com.wc.wow.futy.clean.jnk.model.JunkNameList;
import com.wc.wow.futy.clean.jnk.model.JunkRef;
import com.wc.wow.futy.clean.jnk.model.ScanFinishedEvent;
import com.wc.wow.futy.clean.jnk.model.ServicePingEvent;
import com.wc.wow.futy.clean.jnk.model.ServicePongEvent;
import com.wc.wow.futy.clean.jnk.model.StartScanEvent;
import com.wc.wow.futy.clean.jnk.model.StopScanEvent;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class JunkCleaner
{
  /**
   * Static switch that, together with the API level and deleteLargeFiles, decides whether
   * cleanFile tries the shell command first.
   */
  public static boolean cleanEnabled = false;
  private static JunkCleaner instance = null;
  private static final String TAG = JunkCleaner.class.getSimpleName();
  private WowCleanLocalService service;
  JunkItemNode rootNode = new JunkItemNode();
  MemoryCleaner fileHelper = null;
  /**
   * Storage paths are fetched once in the constructor and passed to every scanner built later.
   */
  List junkList;
  /**
   * Re-read from preferences at the start of each JunkRef or GroupRef. When true, the shell path
   * is skipped and large matching files are recorded before deletion.
   */
  boolean deleteLargeFiles = false;
  JunkScanner scanTask = null;
  /**
   * Volatile so that the wait loop in startScan sees a stop set by another async thread.
   */
  private volatile boolean stopped = false;
  private int deletedCount = 0;
  /**
   * Progress is posted on every tenth deletion: counts 10, 20, 30 and so on.
   */
  private int batchSize = 10;

  private JunkCleaner(WowCleanLocalService paramWowCleanLocalService)
  {
    service = paramWowCleanLocalService;
    fileHelper = new MemoryCleaner(paramWowCleanLocalService);
    junkList = fileHelper.getStoragePaths();
    // EventBus throws if the same subscriber registers twice, so registration is guarded.
    if (!EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().register(this);
    WowCleanApplication application = (WowCleanApplication)paramWowCleanLocalService.getApplication();
    // Ask for fresh data when the stored timestamp is missing or older than three days
    if (application.getPreferences().contains(XorDecoder.decode(""))){
      // The stored value must parse as a long; otherwise NumberFormatException propagates out of
      // the constructor and getInstance.
      if (System.currentTimeMillis() - Long.parseLong(application.getPreferences().getString(XorDecoder.decode(""), XorDecoder.decode(""))) > 259200000L){
          EventBus.getDefault().post(new DataExpiredEvent());
      }
    }
    else{
        EventBus.getDefault().post(new DataExpiredEvent());
    }
  }

  /**
   * Not synchronized. The service argument matters only for the call that creates the instance.
   */
  public static JunkCleaner getInstance(WowCleanLocalService paramWowCleanLocalService)
  {
    JunkCleaner localJunkCleaner;
    if (instance != null) {
      localJunkCleaner = instance;
    } else {
      localJunkCleaner = new JunkCleaner(paramWowCleanLocalService);
      instance = localJunkCleaner;
    }
    return localJunkCleaner;
  }

  /**
   * Synchronized, so concurrent StartScanEvents run one at a time, and a later one finds scanTask
   * set and does nothing. While waiting, the method holds this monitor and polls every 20 ms. If
   * stopped is set meanwhile, it returns without creating a scanner.
   */
  private synchronized void startScan()
  {
    stopped = false;
    if (scanTask == null){
        WowCleanApplication application = (WowCleanApplication)service.getApplicationContext();
        HashSet pendingSet;
        // Without an application object, the scanner gets an empty pending set.
        if (application == null)
            pendingSet = new HashSet();
        else {
            pendingSet = application.getPendingSet();
        }
        while ((!(service.isReady()) || !(service.isMonitoring())))
        {
            if (stopped)
                return;
            SystemClock.sleep(20L);
        }

        // The scanner is constructed and started while holding CleanConfig's data lock. Any code
        // that synchronizes on the same lock waits until scanTask.startScan() returns.
        synchronized (CleanConfig.getInstance().getDataLock()) {
            scanTask = new JunkScanner(service,
                junkList,
                service.getMonitorInfo().getApps(),
                pendingSet,
                service.getPackageSet(),
                service.getLabelCache(),
                service.getMonitorInfo().getEnabledRules(),
                service.getMonitorInfo().getGroups());
            scanTask.startScan();
        }
    }
  }

  private void cleanFile(File paramFile, boolean reportProgress)
  {
    // Shell removal first when enabled, then whatever is left is deleted directly
    try
    {
        // The shell path runs only on API 14 and later, with deleteLargeFiles off and cleanEnabled
        // on.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (!deleteLargeFiles) && (cleanEnabled))
        {
            String path = paramFile.getAbsolutePath();
            // Empty paths, and paths that equal a fixed decoded value after trimming, are not
            // passed to the shell.
            if ((!TextUtils.isEmpty(path)) && (!path.trim().equals(XorDecoder.decode("")))){
                File localFile = new File(path);
                if (localFile.exists())
                {
                    // The path is single-quoted, so spaces and shell metacharacters in file names
                    // reach the command as one literal argument.
                    ShellExecutor.runCommand(XorDecoder.decode("") + shellQuote(path));
                    deletedCount += 1;

                    // The first deletion and every tenth after it are reported. deletedCount 1
                    // posts, 2 through 9 do not, and 10 posts.
                    if ((reportProgress) &&
                            ((deletedCount % batchSize == 0) ||
                            (deletedCount <= 1)))
                    {
                        SystemClock.sleep(20L);
                        postDeletedPath(path);
                    }

                }
            }
        }
    }
    catch (Throwable localThrowable)
    {
        localThrowable.printStackTrace();
    }
    // Runs whether or not the shell step ran, so anything still present is removed by the Java
    // walk.
    if (paramFile.exists())
        cleanDirectory(paramFile, reportProgress);
  }

  /**
   * Wraps the path in single quotes and turns each embedded quote into '\'' (close, escaped quote,
   * reopen). For example, it's becomes 'it'\''s'.
   */
  private static String shellQuote(String paramString) {
      return "'" + paramString.replace("'", "'\\''") + "'";
  }

  /**
   * Synchronized so that posts from concurrent handlers go out one at a time.
   */
  private synchronized void postDeletedPath(String paramString) {
      EventBus.getDefault().post(new CurrentPathEvent(paramString));
  }

  /**
   * Walks the tree breadth-first with pendingDirs as a queue, deleting files as they are met and
   * collecting directories in visit order. If listFiles returns null, as for a plain file or an
   * unreadable directory, the argument is deleted as a single file.
   */
  private void cleanDirectory(File paramFile, boolean reportProgress)
  {
      LinkedList pendingDirs = new LinkedList();
      try
      {
          File[] files = paramFile.listFiles();
          if (files != null) {
              int i = 0;
              for (; i < files.length; ++i) {

                  if (files[i].isDirectory())
                      pendingDirs.add(files[i]);
                  else {
                      deleteSingleFile(files[i], reportProgress);
                  }
              }
              LinkedList dirsToDelete = new LinkedList();
              while (!pendingDirs.isEmpty())
              {
                  File next = (File)pendingDirs.removeFirst();
                  // Only directories are queued, but the type is checked again because it can
                  // change between listing and visiting.
                  if (next.isDirectory()) {
                      dirsToDelete.add(next);
                      try
                      {
                          File[] childFiles = next.listFiles();
                          if (childFiles != null) {
                              i = 0;
                              for (; i < childFiles.length; ++i)
                                  if (childFiles[i].isDirectory())
                                      pendingDirs.add(childFiles[i]);
                                  else
                                      deleteSingleFile(childFiles[i], reportProgress);
                          }
                      }
                      catch (OutOfMemoryError localOutOfMemoryError2)
                      {
                      }
                  } else {
                      deleteSingleFile(next, reportProgress);
                  }
              }

              // Directories are removed deepest first, after their files are gone
              for (int j = dirsToDelete.size(); j > 0; --j) {
                  deletedCount += 1;
                  ((File)dirsToDelete.get(j - 1)).delete();

                  // Directory removals are reported only on multiples of batchSize, not on the
                  // first one.
                  if ((reportProgress) && (deletedCount % batchSize == 0))
                  {
                      SystemClock.sleep(20L);
                      postDeletedPath(((File)dirsToDelete.get(j - 1)).getPath());
                  }
              }
              pendingDirs.clear();
              dirsToDelete.clear();

              // The starting directory goes last, after all its contents.
              paramFile.delete();
          }
          else {
              deleteSingleFile(paramFile, reportProgress);
          }

      }
      catch (OutOfMemoryError localOutOfMemoryError1)
      {
      }
  }

  /**
   * Counts before trying the delete, so failed deletions also advance the counter. A path is
   * posted only when the delete succeeds on a multiple of batchSize.
   */
  private void deleteSingleFile(File paramFile, boolean reportProgress)
  {
      deletedCount += 1;
      // A file over 512000 bytes (500 KiB) is recorded through StorageUtils before deletion when
      // its path lacks a fixed decoded fragment and has a supported extension.
      if ((deleteLargeFiles) && (paramFile.length() > 512000L) &&
              (!paramFile.getPath().contains(XorDecoder.decode(""))) &&
              (StorageUtils.hasSupportedExtension(paramFile.getPath()))) {
          StorageUtils.saveFileRecord(service, paramFile.getPath());
      }

      boolean isDeleted = paramFile.delete();
      if ((isDeleted) && (reportProgress) && (deletedCount % batchSize == 0))
      {
          SystemClock.sleep(20L);
          postDeletedPath(paramFile.getPath());
      }
  }

    /**
     * Answers each ServicePingEvent with a ServicePongEvent.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final  void onEventAsync(ServicePingEvent paramServicePingEvent)  {
        EventBus.getDefault().post(new ServicePongEvent());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final void onEventAsync(StopScanEvent paramStopScanEvent)  {
        // Set first so that a startScan still waiting in its loop gives up.
        stopped = true;

        if (scanTask != null) {
            scanTask.stopScan();
        }
        else {
            // With no scanner running, the stage-done, cancel and status events a scanner would
            // post are sent directly, in this order.
            EventBus.getDefault().post(new ScanStageDoneEvent(5));
            EventBus.getDefault().post(new ScanStageDoneEvent(3));
            EventBus.getDefault().post(new ScanStageDoneEvent(4));
            EventBus.getDefault().post(new ScanStageDoneEvent(2));
            EventBus.getDefault().post(new ScanCancelledEvent());
            EventBus.getDefault().post(new ScanStatusEvent(2));
        }
        // Cleared in both branches so the next StartScanEvent builds a new scanner.
        scanTask = null;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final void onEventAsync(JunkRef junkRef)  {
        deleteLargeFiles = ((WowCleanApplication) service.getApplication()).getPreferences().getBoolean(XorDecoder.decode(""), false);
        int state = junkRef.getState();
        deletedCount = 0;
        BaseJunk localBaseJunk = junkRef.getJunk();

        if (((JunkItem)localBaseJunk.getData()).type == 4) {
            // Type 4 deletes nothing; it asks for process pid to be killed, and no
            // CleanFinishedEvent follows.
            EventBus.getDefault().post(new KillRequestEvent(((JunkItem)localBaseJunk.getData()).pid, 0));
        }
        else if ((((JunkItem)localBaseJunk.getData()).subType == 1) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)) {
            // On API 22 and below, subtype 1 is handed to the util JunkCleaner's clean thread
            // instead of being deleted here.
            com.wc.wow.futy.clean.coomom.util.JunkCleaner.startCleanThread(service);
            if (state == 1) {
                postDeletedPath(((JunkItem)localBaseJunk.getData()).path);
            }
        }
        else if ((localBaseJunk instanceof JunkFileGroup)) {
            List items = ((JunkFileGroup)localBaseJunk).getItems();
            Iterator itemIterator = items.iterator();
            while (itemIterator.hasNext())
            {
                JunkFile junkFile = (JunkFile)itemIterator.next();
                if (junkFile == null)
                    continue;
                // For grouped entries, each child path is deleted silently whatever the state, and
                // the key is ignored.
                if (junkFile.grouped)
                {
                    for (int k = 0; k < junkFile.children.size(); ++k) {
                        String str = (String)junkFile.children.get(k);
                        cleanFile(new File(str), false);
                    }
                    continue;
                }
                if (junkFile.key == null)
                    continue;
                if (state == 1) {
                    cleanFile(new File(junkFile.key), true);
                }
                else
                {
                    cleanFile(new File(junkFile.key), false);
                }
            }
        }
        else if (((JunkItem)localBaseJunk.getData()).type == 5) {
            // Type 5 expects the junk object to be a JunkNameList; the cast throws otherwise.
            List names = ((JunkNameList)localBaseJunk).getNames();
            Iterator namesIterator = names.iterator();
            while (namesIterator.hasNext())
            {
                String str = (String)namesIterator.next();
                // Empty names are skipped.
                if (!"".equals(str)) {
                    if (state == 1) {
                        postDeletedPath(str);
                        cleanFile(new File(str), true);
                    } else {
                        cleanFile(new File(str), false);
                    }
                }
            }
        }
        else if ((((JunkItem) localBaseJunk.getData()).subType == 2) && (((JunkItem) localBaseJunk.getData()).tags != null)) {
            Iterator tagsIterator;
            for (tagsIterator = ((JunkItem)localBaseJunk.getData()).tags.iterator(); tagsIterator.hasNext();) {
                String str = (String)tagsIterator.next();
                if (state == 1) {
                    postDeletedPath(str);
                    cleanFile(new File(str), true);
                } else {
                    cleanFile(new File(str), false);
                }
            }
        } else if ((((JunkItem) localBaseJunk.getData()).subType == 4) && (((JunkItem) localBaseJunk.getData()).paths != null)) {
            for (Iterator pathsIterator = ((JunkItem)localBaseJunk.getData()).paths.iterator(); pathsIterator.hasNext();) {
                String str = (String)pathsIterator.next();
                if (state == 1) {
                    postDeletedPath(str);
                    cleanFile(new File(str), true);
                } else {
                    cleanFile(new File(str), false);
                }
            }
        } else if ((((JunkItem) localBaseJunk.getData()).subType == 41) && (((JunkItem) localBaseJunk.getData()).paths != null)) {
            for (Iterator pathsIterator = ((JunkItem)localBaseJunk.getData()).paths.iterator(); pathsIterator.hasNext();) {
                String str = (String)pathsIterator.next();
                if (state == 1) {
                    postDeletedPath(str);
                    cleanFile(new File(str), true);
                } else {
                    cleanFile(new File(str), false);
                }
            }
        } else if ((((JunkItem) localBaseJunk.getData()).subType == 5) && (((JunkItem) localBaseJunk.getData()).packages != null)) {
            for (Iterator packagesIterator = ((JunkItem)localBaseJunk.getData()).packages.iterator(); packagesIterator.hasNext();) {
                String str = (String)packagesIterator.next();
                if (state == 1) {
                    postDeletedPath(str);
                    cleanFile(new File(str), true);
                } else {
                    cleanFile(new File(str), false);
                }
            }
        } else if ((((JunkItem) localBaseJunk.getData()).subType == 7) && (((JunkItem) localBaseJunk.getData()).keywords != null)) {
            for (Iterator keywordsIterator = ((JunkItem)localBaseJunk.getData()).keywords.iterator(); keywordsIterator.hasNext();) {
                String str = (String)keywordsIterator.next();
                if (state == 1) {
                    postDeletedPath(str);
                    cleanFile(new File(str), true);
                } else {
                    cleanFile(new File(str), false);
                }
            }
        } else if ((((JunkItem) localBaseJunk.getData()).subType == 6) && (((JunkItem) localBaseJunk.getData()).ignoredPaths != null)) {
            for (Iterator ignoredPathsIterator = ((JunkItem)localBaseJunk.getData()).ignoredPaths.iterator(); ignoredPathsIterator.hasNext();) {
                String str = (String)ignoredPathsIterator.next();
                if (state == 1) {
                    postDeletedPath(str);
                    cleanFile(new File(str), true);
                }
                 else {
                    cleanFile(new File(str), false);
                }
            }
        }
        else if ((localBaseJunk != null) && (localBaseJunk.getData() != null) && (((JunkItem) localBaseJunk.getData()).uniqueKey != null))
        {
            if (state == 1) {
                postDeletedPath(((JunkItem)localBaseJunk.getData()).uniqueKey);
            }
            // The uniqueKey fallback always deletes with progress reporting; only the initial path
            // post depends on state.
            cleanFile(new File(((JunkItem)localBaseJunk.getData()).uniqueKey), true);
        }

        // Posted only for state 1 and only when the item was not a kill request.
        if ((state == 1) && (((JunkItem)localBaseJunk.getData()).type != 4))
            EventBus.getDefault().post(new CleanFinishedEvent());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final void onEventAsync(GroupRef groupRef)
    {
        JunkFileGroup group = groupRef.getGroup();
        deleteLargeFiles = ((WowCleanApplication)service.getApplication()).getPreferences().getBoolean(XorDecoder.decode(""), false);
        List items = group.getItems();
        Iterator itemIterator = items.iterator();
        while (itemIterator.hasNext())
        {
            JunkFile junkFile = (JunkFile)itemIterator.next();
            if (junkFile == null)
                continue;
            if (junkFile.grouped)
            {
                for (int i = 0; i < junkFile.children.size(); ++i) {
                    String childPath = (String)junkFile.children.get(i);
                    cleanFile(new File(childPath), false);
                }
                continue;
            }
            if (junkFile.key != null)
                cleanFile(new File(junkFile.key), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final void onEventAsync(ScanFinishedEvent paramScanFinishedEvent)
    {
        // Drops the finished scanner so that a later StartScanEvent can build a new one.
        scanTask = null;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final void onEventAsync(StartScanEvent paramStartScanEvent)
    {
        // Runs on an EventBus async thread, so the polling wait in startScan never blocks the
        // poster.
        startScan();
    }
}
