/*
 * Keeps the package and path lists that cleaning must spare or target, combining sets built once
 * at construction with rows in a user database. The constructor reads the static appContext set by
 * getInstance. After that, EventBus handlers write new entries on background threads, and
 * markIgnored and markPaused keep ignoredPackages and pausedPackages in step with their table.
 * Queries and writes are synchronized on the instance and swallow exceptions, returning whatever
 * was collected before a failure. register must run before events arrive, and release drops the
 * singleton so the next getInstance builds a fresh one.
 */
package com.wc.wow.futy.clean.jnk.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.bot.bean.ProcessCleaner;
import com.wc.wow.futy.clean.coomom.model.JunkKeepEvent;
import com.wc.wow.futy.clean.coomom.model.PackageListsRequest;
import com.wc.wow.futy.clean.coomom.model.ProcessUncheckedEvent;
import com.wc.wow.futy.clean.coomom.model.PackageListsEvent;
import com.wc.wow.futy.clean.coomom.model.StringSetProvider;
import com.wc.wow.futy.clean.coomom.model.ProcessCheckedEvent;
import com.wc.wow.futy.clean.coomom.util.AppPackages;
import com.wc.wow.futy.clean.coomom.util.DatabaseManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JunkWhitelistStore {
    private static Context appContext = null;
    private static JunkWhitelistStore instance = null;

    /**
     * The context is stored only when the first instance is created; later calls return the
     * existing store whatever their argument.
     */
    public static synchronized JunkWhitelistStore getInstance(Context context) {
        if (instance == null) {
            appContext = context;
            instance = new JunkWhitelistStore();
        }
        return instance;
    }

    public JunkWhitelistStore() {
        whitelistDb = null;
        userDb = null;
        defaultPackages = new HashSet<>();
        systemAppPackages = new HashSet<>();
        trustedPackages = new HashSet<>();
        ignoredPackages = new HashSet<>();
        pausedPackages = new HashSet<>();
        cursor = null;
        // whitelistDb is opened through AssetDatabase and userDb through DatabaseManager, each by
        // a name decoded at runtime; every query below uses userDb.
        dbHelper = new AssetDatabase(appContext);
        whitelistDb = dbHelper.openDatabase(XorDecoder.decode(""));
        userDb = DatabaseManager.getInstance(appContext).getDatabase(XorDecoder.decode(""));
        // Trusted packages start from the known names and add the default launcher when one is
        // found.
        trustedPackages = AppPackages.getKnownPackageNames();
        String launcherPackage = ProcessCleaner.getLauncherPackage(appContext);
        if (launcherPackage != null) {
            trustedPackages.add(launcherPackage);
        }
        defaultPackages = StringSetProvider.buildDefaultSet();
        systemAppPackages = AppPackages.getSystemAppPackages(appContext);
        // Both sets are loaded from userDb once. After that, only markIgnored and markPaused
        // change them, so rows written any other way are not seen until a new instance is built.
        ignoredPackages = queryIgnoredSet();
        pausedPackages = queryPausedSet();
    }

    /**
     * Deleting first keeps at most one type 2 row per patch and package, so saving the same pair
     * again replaces its description.
     */
    private synchronized void saveWhitelistEntry(String patch, String packageName, String description) {
        try {
            if (userDb != null) {
                userDb.execSQL("delete from  junkwhitelist where patch=? and package=? and type=2;", new Object[]{patch, packageName});
                userDb.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,2);commit;", new Object[]{patch, packageName, description});
            }
        } catch (Exception exception) {
        }
    }

    /**
     * The sets change only after execSQL succeeds, so a failed write leaves memory as it was; the
     * package moves from the ignored set to the paused set.
     */
    private synchronized void markPaused(String packageName) {
        if (userDb != null && packageName != null) {
            try {
                userDb.execSQL("insert or replace into userigorelist(pkgname,state) values(?,2);commit;", new Object[]{packageName});
                ignoredPackages.remove(packageName);
                pausedPackages.add(packageName);
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Mirror of markPaused with state 1: the package joins ignoredPackages and leaves
     * pausedPackages.
     */
    private synchronized void markIgnored(String packageName) {
        if (userDb != null && packageName != null) {
            try {
                userDb.execSQL("insert or replace into userigorelist(pkgname,state) values(?,1);commit;", new Object[]{packageName});
                ignoredPackages.add(packageName);
                pausedPackages.remove(packageName);
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Sets are appended to a list, so a package found in two of them appears twice, while
     * removeAll drops every copy of a paused one. For example, ignored {a}, system {a, b} and
     * paused {b} give [a, a].
     */
    public synchronized List<String> getWhitelistPackages() {
        List<String> list = new ArrayList<>();
        try {
            list.addAll(ignoredPackages);
            list.addAll(defaultPackages);
            list.addAll(systemAppPackages);
            list.removeAll(pausedPackages);
        } catch (Exception exception) {
        }
        return list;
    }

    /**
     * The handlers below receive nothing until this runs; the check avoids registering the same
     * subscriber twice.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Returns the first column of each row of the decoded query; an exception keeps the rows read
     * so far.
     */
    public synchronized List<String> getStoredPackages() {
        List<String> list = new ArrayList<>();
        try {
            if (userDb != null) {
                Cursor rows = userDb.rawQuery(XorDecoder.decode(""), new String[]{
                        XorDecoder.decode("")});
                while (rows.moveToNext()) {
                    list.add(rows.getString(0));
                }
                rows.close();
            }
        } catch (Exception exception) {
        }
        return list;
    }

    public synchronized Set<String> queryIgnoredSet() {
        Set<String> set = new HashSet<>();
        try {
            if (userDb != null) {
                Cursor rows = userDb.rawQuery(XorDecoder.decode(""), new String[]{
                        XorDecoder.decode("")});
                while (rows.moveToNext()) {
                    set.add(rows.getString(0));
                }
                rows.close();
            }
        } catch (Exception exception) {
        }
        return set;
    }

    public synchronized List<String> queryPatchPackages() {
        List<String> list = new ArrayList<>();
        try {
            String table = XorDecoder.decode("");
            if (userDb != null) {
                // This query and queryPackageNames keep their cursor in the shared field rather
                // than a local, and synchronized stops one from replacing it while the other is
                // looping.
                cursor = userDb.query(table, new String[]{
                        XorDecoder.decode("")}, XorDecoder.decode(""), new String[]{
                        XorDecoder.decode("")}, null, null, null, null);
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(cursor.getColumnIndex(XorDecoder.decode(""))));
                }
                cursor.close();
            }
        } catch (Exception exception) {
        }
        return list;
    }

    public synchronized List<String> queryPackageNames() {
        List<String> list = new ArrayList<>();
        try {
            if (userDb != null) {
                cursor = userDb.rawQuery(XorDecoder.decode(""), null);
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(cursor.getColumnIndex(XorDecoder.decode(""))));
                }
                cursor.close();
            }
        } catch (Exception exception) {
        }
        return list;
    }

    public synchronized List<String> queryBlacklistPackages() {
        List<String> list = new ArrayList<>();
        try {
            if (userDb != null) {
                Cursor rows = userDb.rawQuery(XorDecoder.decode(""), new String[]{
                        XorDecoder.decode("")});
                while (rows.moveToNext()) {
                    list.add(rows.getString(0));
                }
                rows.close();
            }
        } catch (Exception exception) {
        }
        return list;
    }

    public synchronized Set<String> queryPausedSet() {
        Set<String> hashset = new HashSet<>();
        try {
            if (userDb != null) {
                Cursor rows = userDb.rawQuery(XorDecoder.decode(""), new String[]{
                        XorDecoder.decode("")});
                while (rows.moveToNext()) {
                    hashset.add(rows.getString(0));
                }
                rows.close();
            }
        } catch (Exception exception) {
        }
        return hashset;
    }

    /**
     * Clearing instance means the next getInstance creates a new store and sets appContext again.
     */
    public void release() {
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private synchronized void saveBlacklistEntry(String patch, String packageName, String description) {
        try {
            if (userDb != null) {
                userDb.execSQL("delete from  junkwhitelist where patch=? and package=? and type=3;", new Object[]{patch, packageName});
                userDb.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,3);commit;", new Object[]{patch, packageName, description});
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Type 1 rows hold only a patch; deleting first keeps one row per patch.
     */
    private synchronized void saveJunkPatch(String patch) {
        try {
            if (userDb != null) {
                userDb.execSQL("delete from  junkwhitelist where patch=? and type=1;", new Object[]{patch});
                userDb.execSQL("insert into junkwhitelist(patch,type) values(?,1);commit;", new Object[]{patch});
            }
        } catch (Exception exception) {
        }
    }

    /**
     * ASYNC runs handlers on EventBus background threads, which is why writes go through
     * synchronized methods. Each kind is tested on its own; the event's name becomes the patch,
     * its path the package and its label the description.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(JunkKeepEvent junkKeep) {
        if (JunkKeepEvent.junkPathKind == junkKeep.getKind() && userDb != null){
            saveJunkPatch(junkKeep.getName());
        }

        if (JunkKeepEvent.whitelistKind == junkKeep.getKind()) {
            saveWhitelistEntry(junkKeep.getName(), junkKeep.getPath(), junkKeep.getLabel());
        }

        if (JunkKeepEvent.blacklistKind == junkKeep.getKind()) {
            saveBlacklistEntry(junkKeep.getName(), junkKeep.getPath(), junkKeep.getLabel());
        }
    }

    /**
     * An unchecked process is stored as ignored, while a checked one, in the next handler, is
     * stored as paused.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ProcessUncheckedEvent event) {
        try {
            markIgnored(event.getPackageName());
        } catch (Exception ignored) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ProcessCheckedEvent event) {
        try {
            markPaused(event.getPackageName());
        } catch (Exception ignored) {
        }
    }

    /**
     * Replies with the whitelist, the systemAppPackages set itself, and a third list chosen by the
     * static request count: the blacklist for kindOne or the stored packages for kindTwo. Any
     * other count posts nothing.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(PackageListsRequest event) {
        if (PackageListsRequest.getCount() == PackageListsRequest.kindOne){
            EventBus.getDefault().post(new PackageListsEvent(getWhitelistPackages(), systemAppPackages,queryBlacklistPackages(), PackageListsEvent.flagOne));
        }
        if (PackageListsRequest.getCount() == PackageListsRequest.kindTwo){
            EventBus.getDefault().post(new PackageListsEvent(getWhitelistPackages(), systemAppPackages,getStoredPackages(), PackageListsEvent.flagTwo));
        }
    }

    private AssetDatabase dbHelper;
    /**
     * Shared by queryPatchPackages and queryPackageNames, each of which assigns it before reading.
     */
    private Cursor cursor;
    private Set<String> defaultPackages;
    private Set<String> pausedPackages;
    private Set<String> ignoredPackages;
    /**
     * Filled in the constructor from the known names plus the launcher package.
     */
    private Set<String> trustedPackages;
    private Set<String> systemAppPackages;
    private SQLiteDatabase userDb;
    private SQLiteDatabase whitelistDb;
}
