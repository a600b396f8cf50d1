package com.wc.wow.futy.clean.coomom.util;

import android.os.Environment;

import java.util.ArrayList;
import java.util.Collection;

public class StorageCleanPaths {
    // root of the folders StorageUtils.saveFileRecord makes
    public static String appFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    // set by JCActivity once a junk scan has given its result, cleared when the screen goes
    public static boolean scanning = false;

    // further packages ProcessCleaner keeps out of the boost list; the code names none
    public static Collection<String> getExtraProtectedPackages() {
        // Returns a new empty list on each call, so a caller's additions never reach the next
        // call.
        return new ArrayList<String>();
    }
}
