/*
 * Cleans junk through static helpers. renameCacheDirs renames a fixed list of directories under a
 * decoded folder on external storage. The pattern helpers test paths against decoded regular
 * expressions and the whitelist, and isParentPath compares path segments. startCleanThread runs
 * CacheCleanTask on a minimum-priority thread: it renames the directories, then reflectively calls
 * a decoded PackageManager method with Long.MAX_VALUE and an observer whose callback repeats the
 * rename. No helper keeps state, and each list is rebuilt on every call.
 */
package com.wc.wow.futy.clean.coomom.util;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.jnk.cache.WhitelistProvider;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class JunkCleaner {
    /**
     * 重命名缓存目录
     */
    public static void renameCacheDirs() {
        try {
            // Runs only when the external storage state equals a decoded value, and any exception
            // silently ends the pass over the remaining directories.
            if (Environment.getExternalStorageState().equals(XorDecoder.decode(""))) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                for (String junkDirName : getJunkDirNames()) {
                    File junkDir = new File(externalStorageDirectory.getAbsolutePath() + File.separator + XorDecoder.decode("") + File.separator + junkDirName + XorDecoder.decode(""));
                    if (junkDir.exists() && junkDir.isDirectory()) {
                        File newJunkDir = new File(externalStorageDirectory.getAbsolutePath() + File.separator + XorDecoder.decode("") + File.separator + junkDirName + XorDecoder.decode(""));
                        // renameTo returns false when the rename fails, for example when the
                        // target exists; the result is ignored, so that directory stays in place.
                        junkDir.renameTo(newJunkDir);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取忽略清理的文件列表
     */
    public static List<String> getIgnorePatterns() {
        // A new list is built on each call, so a caller can change it without affecting anyone
        // else.
        List<String> ignoreNames = new ArrayList<String>();
        ignoreNames.add(XorDecoder.decode(""));
        ignoreNames.add(XorDecoder.decode(""));
        return ignoreNames;
    }

    /**
     * 判断是否指定的正则表达式
     *
     * @param path 当前扫描的路径
     */
    public static boolean matchesIgnorePattern(String path) {
        for (String junkName : getIgnorePatterns()) {
            // Patterns are tested with find, so a match anywhere in the path counts, not just a
            // match of the whole path.
            if (regexMatches(junkName, path)) {
                return true;
            }
        }
        return false;
    }

    public static void startCleanThread(Context context) {
        // CacheCleanTask is an inner class, so a throwaway JunkCleaner instance is needed to
        // construct it.
        Thread cleanThread = new Thread((new JunkCleaner().new CacheCleanTask(context)));
        cleanThread.setPriority(Thread.MIN_PRIORITY);
        cleanThread.start();
    }

    public static boolean containsJunkKeyword(String filename) {
        for (String whitelist : WhitelistProvider.getWhitelist()) {
            // The file name is lower-cased before comparing, so a whitelist entry can only match
            // if it has no upper-case letters.
            if (filename.toLowerCase().contains(whitelist)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when childPath has strictly more non-empty, trimmed segments than
     * inputPath and each segment of inputPath equals the child's segment at the same position; for
     * example, [a, b] against [a, b, c] gives true, [a, b] against [a, b] gives false, and [a, x]
     * against [a, b, c] gives false.
     */
    public static boolean isParentPath(String inputPath, String childPath) {
        boolean result = false;
        String[] parentChildPath = childPath.split(XorDecoder.decode(""));
        String[] inputsP = inputPath.split(XorDecoder.decode(""));
        if (parentChildPath != null && inputsP != null && parentChildPath.length != 0 && inputsP.length != 0) {
            List<String> parentChildPathList = new ArrayList<String>();
            int parentChildPathLeng = parentChildPath.length;
            for (int i = 0; i < parentChildPathLeng; ++i) {
                String p = parentChildPath[i];
                // Empty tokens from leading or repeated separators are dropped, so the comparison
                // uses only real segments.
                if (!TextUtils.isEmpty(p))
                    parentChildPathList.add(p.trim());
            }
            List<String> inputsList = new ArrayList<String>();
            int inputsPLenth = inputsP.length;
            for (int i = 0; i < inputsPLenth; ++i) {
                String s = inputsP[i];
                if (!TextUtils.isEmpty(s))
                    inputsList.add(s.trim());
            }
            // The strict comparison means a path is never its own parent.
            if (parentChildPathList.size() > inputsList.size()) {
                for (int i = 0; i < inputsList.size(); i++) {
                    if (!inputsList.get(i).equals(parentChildPathList.get(i))) {
                        return result;
                    }
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns sixteen decoded directory names in a new list on each call.
     */
    public static List<String> getJunkDirNames() {
        List<String> junkDirNames = new ArrayList<String>();
        junkDirNames.add(XorDecoder.decode(""));
        junkDirNames.add(XorDecoder.decode(""));
        junkDirNames.add(XorDecoder.decode(""));
        junkDirNames.add(XorDecoder.decode(""));
        junkDirNames.add(XorDecoder.decode(""));
        junkDirNames.add(XorDecoder.decode(""));
        junkDirNames.add(XorDecoder.decode(""));
        junkDirNames.add(XorDecoder.decode(""));
        junkDirNames.add(XorDecoder.decode(""));
        junkDirNames.add(XorDecoder.decode(""));
        junkDirNames.add(XorDecoder.decode(""));
        junkDirNames.add(XorDecoder.decode(""));
        junkDirNames.add(XorDecoder.decode(""));
        junkDirNames.add(XorDecoder.decode(""));
        junkDirNames.add(XorDecoder.decode(""));
        junkDirNames.add(XorDecoder.decode(""));
        return junkDirNames;
    }

    public static boolean matchesJunkPattern(String file) {
        // The seven patterns are rebuilt on every call and compiled again inside regexMatches.
        List<String> junkPatterns = new ArrayList<String>();
        junkPatterns.add(XorDecoder.decode(""));
        junkPatterns.add(XorDecoder.decode(""));
        junkPatterns.add(XorDecoder.decode(""));
        junkPatterns.add(XorDecoder.decode(""));
        junkPatterns.add(XorDecoder.decode(""));
        junkPatterns.add(XorDecoder.decode(""));
        junkPatterns.add(XorDecoder.decode(""));
        for (String junkPattern : junkPatterns) {
            if (regexMatches(junkPattern, file)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When whiteList is false, a path whose lower-cased form contains a decoded substring is
     * skipped at once, and an empty inputPathes skips nothing else; otherwise, and always when
     * whiteList is true, the result is whether filePath equals one of inputPathes exactly.
     */
    public static boolean shouldSkip(Context context, String filePath, List<String> inputPathes, boolean whiteList) {
        if (!whiteList) {
            if (filePath.toLowerCase().contains(XorDecoder.decode(""))) {
                return true;
            } else if (inputPathes.size() == 0) {
                return false;
            }
        }

        boolean found = false;
        Iterator<String> iterator = inputPathes.iterator();
        // The loop stops at the first equal entry.
        while (iterator.hasNext() && !found) {
            found = filePath.equals(iterator.next());
        }
        return found;
    }

    public static boolean regexMatches(String regex, String input) {
        // The pattern is compiled on every call, and an invalid regex throws
        // PatternSyntaxException.
        return Pattern.compile(regex).matcher(input).find();
    }

    final class CacheCleanTask implements Runnable {
        final Context context;

        CacheCleanTask(Context paramContext) {
            this.context = paramContext;
        }

        @Override
        public final void run() {
            //清理干净
            JunkCleaner.renameCacheDirs();
            // The directories are renamed before the cache request is made, not after it.
            PackageManager packageManager = context.getPackageManager();
            Method cacheMethod = null;
            Class<?>[] methodParamTypes = new Class[2];
            methodParamTypes[0] = long.class;
            methodParamTypes[1] = IPackageDataObserver.class;
            try {
                // getMethod looks up a public method, inherited ones included, by name and exact
                // parameter types; if none exists, the exception is caught below, and only the
                // rename has happened.
                cacheMethod = packageManager.getClass().getMethod(XorDecoder.decode(""), methodParamTypes);
                if (cacheMethod != null) {
                    Object[] invokeObjects = new Object[2];
                    invokeObjects[0] = Long.MAX_VALUE;
                    invokeObjects[1] = new CacheClearObserver();
                    // An exception thrown inside the target arrives wrapped in
                    // InvocationTargetException and is only printed.
                    cacheMethod.invoke(packageManager, invokeObjects);
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }

        /**
         * The callback ignores the package name and success flag, and runs the same rename steps
         * as renameCacheDirs, written inline with a raw Iterator.
         */
        final class CacheClearObserver extends IPackageDataObserver.Stub {
            @Override
            public final void onRemoveCompleted(String packageName, boolean removeSucceeded) {
                try {
                    if (Environment.getExternalStorageState().equals(XorDecoder.decode(""))) {
                        File externalStorageDirectory = Environment.getExternalStorageDirectory();
                        Iterator localIterator = JunkCleaner.getJunkDirNames().iterator();
                        while (localIterator.hasNext()) {
                            String junkDirName = (String) localIterator.next();
                            File currentJunkDir = new File(externalStorageDirectory.getAbsolutePath() + File.separator + XorDecoder.decode("") + File.separator + junkDirName + XorDecoder.decode(""));
                            if ((currentJunkDir.exists()) && (currentJunkDir.isDirectory())) {
                                File newJunkDir = new File(externalStorageDirectory.getAbsolutePath() + File.separator + XorDecoder.decode("") + File.separator + junkDirName + XorDecoder.decode(""));
                                currentJunkDir.renameTo(newJunkDir);
                            }
                        }
                    }
                } catch (Exception localException) {
                }
            }
        }
    }
}
