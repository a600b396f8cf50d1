/*
 * Holds one shared set of cleaning tables parsed from a text file in the app's files directory,
 * and recopies that file from a bundled asset when it or a companion flag file is missing or
 * empty. load() does all its work while holding dataLock. It clears every table, then reads the
 * lines as back-to-back sections, each opened by a header line that gives its entry count: rules,
 * then groups, then apps, then keywords. Callers reach the live tables through the getters, and
 * getDataLock() exposes the same lock that load() holds.
 */
package com.wc.wow.futy.clean.coomom.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.jnk.bean.SelectableEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the clean configuration from the app's files, copying it from the assets when missing.
 * Shared instance
 */
public final class CleanConfig {

    /**
     * Set by getInstance(), or by the first constructor call if that comes first.
     */
    private static CleanConfig instance = null;
    private static Object instanceLock = new Object();

    /**
     * Maps a path to the list of StorageEntry rules for that path whose priority is 1;
     * disabledRules holds rules with any other priority, keyed the same way.
     */
    private Map enabledRules;
    private Map disabledRules;
    private Map scratchMap;
    private Map extraMap;
    private Map groups;
    private Map apps;
    private Object dataLock;
    private List keywords;

    /**
     * A directly constructed object records itself as the shared instance when none exists yet, so
     * getInstance() then returns it.
     */
    public CleanConfig() {
        dataLock = new Object();
        initialized = false;

        if (instance == null)
            instance = this;

        enabledRules = new ConcurrentHashMap();
        groups = new ConcurrentHashMap();
        disabledRules = new ConcurrentHashMap();
        scratchMap = new ConcurrentHashMap();
        extraMap = new ConcurrentHashMap();
        apps = new ConcurrentHashMap();
        keywords = new ArrayList();
    }

    boolean initialized;

    /**
     * Get the instance of the singleton
     *
     * @return the instance
     */
    public static CleanConfig getInstance() {
        // Taking the lock means concurrent first calls create only one instance.
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new CleanConfig();
            }
        }

        return instance;
    }

    /**
     * The first field (args[0]) is ignored. Entries are grouped by path, so two group lines
     * sharing a path give a list of two entries under that key.
     */
    private void addGroupEntry(String[] args) {
        AppEntry appEntry = new AppEntry();
        appEntry.name = args[1];
        appEntry.packageName = args[2];
        appEntry.path = args[3];

        if (groups.keySet().contains(appEntry.path)) {
            ((List) groups.get(appEntry.path)).add(appEntry);
        } else {
            List entries = new ArrayList();
            entries.add(appEntry);
            groups.put(appEntry.path, entries);
        }
    }

    /**
     * id, priority and level go through Integer.parseInt, so a non-numeric field throws
     * NumberFormatException out of load(). The summary is resolved against the rule's own path.
     */
    private void parseRule(String[] args) {
        StorageEntry entry = new StorageEntry();
        entry.id = Integer.parseInt(args[0]);
        entry.path = args[1];
        entry.title = args[2];
        entry.type = args[3];
        entry.summary = AppNameUtil.resolvePathPrefix(args[4], entry.path);
        if (TextUtils.isEmpty(entry.type)) {
            entry.type = XorDecoder.decode("");
        }
        entry.priority = Integer.parseInt(args[5]);
        entry.level = Integer.parseInt(args[6]);

        // A priority of 1 files the rule under enabledRules; any other value, such as 0 or 2,
        // files it under disabledRules.
        if (entry.priority == 1) {
            if (enabledRules.keySet().contains(entry.path)) {
                ((List) enabledRules.get(entry.path)).add(entry);
            } else {
                List entries = new ArrayList();
                entries.add(entry);
                enabledRules.put(entry.path, entries);
            }
        } else {
            if (disabledRules.keySet().contains(entry.path)) {
                ((List) disabledRules.get(entry.path)).add(entry);
            } else {
                List entries = new ArrayList();
                entries.add(entry);
                disabledRules.put(entry.path, entries);
            }
        }
    }

    /**
     * Load the config text into application.
     */
    public final void load(Context ctx) {
        int boundary;

        synchronized (dataLock) {
            File cacheDir = new File(ctx.getFilesDir().getPath() + XorDecoder.decode(""));
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            File cacheFile = new File(ctx.getFilesDir().getPath() + XorDecoder.decode(""));
            File flagFile = new File(ctx.getFilesDir().getPath() + XorDecoder.decode(""));
            AssetManager as = ctx.getAssets();

            // The asset is recopied when either file is absent or empty, not only the cache file.
            if (!cacheFile.exists() || cacheFile.length() <= 0 || !flagFile.exists() || flagFile.length() <= 0) {
                try {
                    // A failure here is only logged; the FileOutputStream below creates the file
                    // anyway if it can.
                    cacheFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Both streams are closed by try-with-resources. Copy errors are logged and
                // loading goes on with whatever the cache file now holds.
                try (FileOutputStream os = new FileOutputStream(cacheFile);
                     InputStream is = as.open(XorDecoder.decode(""))) {
                    copyStream(is, os);
                    os.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            String textData = DiskUsageReader.getInstance().readContent(cacheFile.getPath());
            StringReader reader = new StringReader(textData);
            String[] lines = textData.split("\n");
            // Every table is emptied before parsing so that no entries from an earlier load
            // survive; an early return below leaves them partly refilled.
            enabledRules.clear();
            groups.clear();
            disabledRules.clear();
            scratchMap.clear();
            extraMap.clear();
            apps.clear();
            keywords.clear();

            String[] cmd = lines[0].split("");
            int i = 1;
            long count = 0;
            if (cmd[0].equals(XorDecoder.decode("")) && cmd[1].equals(XorDecoder.decode(""))) {
                try {
                    count = Long.parseLong(cmd[2]);
                } catch (Exception e) {
                    return;
                }
            }

            boundary = (int) (i + count);

            // Get rules
            while (i < boundary) {
                String[] args = lines[i].split("");
                // Lines with a field count other than seven are skipped but still use up a slot in
                // the section.
                if (args.length == 7) {
                    parseRule(args);
                }
                i++;
            }

            // Get groups; a section without a valid header keeps the previous boundary
            cmd = lines[boundary].split("");
            i = boundary + 1;
            if (cmd[0].equals(XorDecoder.decode("")) && cmd[1].equals(XorDecoder.decode(""))) {
                try {
                    boundary = (int) (i + Long.parseLong(cmd[2]));
                } catch (Exception e) {
                    return;
                }
            }

            while (i < boundary) {
                String[] args = lines[i].split("");
                if (args.length == 4) {
                    addGroupEntry(args);
                }
                i++;
            }

            cmd = lines[boundary].split("");
            i = boundary + 1;
            if (cmd[0].equals(XorDecoder.decode("")) && cmd[1].equals(XorDecoder.decode(""))) {
                try {
                    boundary = (int) (i + Long.parseLong(cmd[2]));
                } catch (Exception e) {
                    return;
                }
            }

            while (i < boundary) {
                String[] args = lines[i].split("");
                // Apps are keyed by entry.key, so a later line with the same key replaces the
                // earlier entry.
                if (args.length == 2) {
                    SelectableEntry entry = new SelectableEntry(args[0], args[1]);
                    apps.put(entry.key, entry);
                }
                i++;
            }

            cmd = lines[boundary].split("");
            i = boundary + 1;
            if (cmd[0].equals(XorDecoder.decode("")) && cmd[1].equals(XorDecoder.decode(""))) {
                try {
                    boundary = (int) (i + Long.parseLong(cmd[2]));
                } catch (Exception e) {
                    return;
                }
            }

            while (i < boundary) {
                String[] args = lines[i].split("");
                // Only the first field of each keyword line is kept, and there is no field-count
                // check.
                keywords.add(args[0]);
                i++;
            }
            try {
                // The flag is created only after all four sections are read. A load that returned
                // early leaves it absent, so the next load recopies the asset.
                flagFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies in chunks of up to 1000 bytes until read returns 0 or -1. It does not close either
     * stream; the caller owns them.
     */
    protected final void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1000];
        int len = input.read(buffer);
        while (len > 0) {
            output.write(buffer, 0, len);
            len = input.read(buffer);
        }
    }


    /**
     * Get the list of keywords
     */
    public final List getKeywords() {
        // Returns the live list, not a copy; load() clears and refills it in place while holding
        // getDataLock().
        return keywords;
    }

    /**
     * Get the map of rules
     */
    public final Map getEnabledRules() {
        // Returns the live map, which load() clears and refills while holding getDataLock().
        return enabledRules;
    }

    /**
     * Get the map of groups
     */
    public final Map getGroups() {
        return groups;
    }

    public final Object getDataLock() {
        return dataLock;
    }

    public final Map getApps() {
        return apps;
    }

}
