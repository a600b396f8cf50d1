/*
 * Gathers device and package information: formatted sizes, the first running process or top task's
 * package, the default handler for a decoded intent, whether a package has a running process or
 * service, labels of installed packages, and usable storage roots. The constructor captures the
 * Context, its PackageManager and the platform's default app icon, and the methods query these and
 * ActivityManager. isProcessRunning and isServiceRunning also store the ActivityManager in a
 * field. Several methods swallow exceptions and return a default value instead of throwing.
 */
package com.wc.wow.futy.clean.coomom.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MemoryCleaner {

    /**
     * 定义变量
     */
    public long cleanedBytes = 0;
    public long availableBytes = 0;
    public long totalBytes = 0;
    public long cacheBytes = 0;
    long residualBytes = 0;
    long apkBytes = 0;
    long logBytes = 0;
    long tempBytes = 0;
    long thumbBytes = 0;
    long adBytes = 0;
    long usedBytes = 0;
    long freeBytes = 0;
    private double mbFactor = 1.073741824;
    Context context;
    PackageManager packageManager;
    Drawable defaultIcon;
    private ActivityManager activityManager;
    List runningApps = new ArrayList();
    List installedApps = new ArrayList();
    private int scanCount = 0;

    /**
     * 初始化
     *
     * @param context
     */
    public MemoryCleaner(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        // Loads the platform's generic app icon and keeps it as defaultIcon.
        this.defaultIcon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
    }

    /**
     * 格式化大小
     *
     * @param context
     * @param size
     * @return
     */
    public static String formatSize(Context context, long size) {
        // A null context gives empty text, because the unit label has to come from resources.
        if (context == null) {
            return "";
        }
        int unit = R.string.kb;

        // Starts in KB, and each time the value exceeds 900 it moves up one unit. For example,
        // 5,000,000 bytes is about 4882.8 KB, which passes 900 and becomes about 4.77 MB.
        float fSize = size;
        fSize /= 1024;
        if (fSize > 900) {
            fSize /= 1024;
            unit = R.string.mb;
        }
        if (fSize > 900) {
            fSize /= 1024;
            unit = R.string.gb;
        }
        String result;
        // One of three decoded format patterns is chosen by size: below 1, below 10, or 10 and
        // above.
        if (fSize < 1) {
            result = String.format(XorDecoder.decode(""), fSize);
        } else if (fSize < 10) {
            result = String.format(XorDecoder.decode(""), fSize);
        } else {
            result = String.format(XorDecoder.decode(""), fSize);
        }

        // The unit label from resources is appended directly to the number.
        result += context.getString(unit);

        return result;
    }

    /**
     * 获取后台运行进程包名
     *
     * @return
     */
    public final String getRunningProcessName() {
        String packageName = "";
        try {
            // On API 21 and later this takes the name of the first listed running app process.
            // Older versions take the package of the first running task's top activity.
            if (android.os.Build.VERSION.SDK_INT > 20) {
                packageName = ((ActivityManager) this.context.getSystemService(XorDecoder.decode(""))).getRunningAppProcesses().get(0).processName;
            } else {
                packageName = ((ActivityManager) this.context.getSystemService(XorDecoder.decode(""))).getRunningTasks(1).get(0).topActivity.getPackageName();
            }
        } catch (Exception e) {
        }
        // Returns empty text when any step throws, for example on an empty process or task list.
        return packageName;
    }

    /**
     * 字符串中的子字符串
     *
     * @param prefixes
     * @param text
     * @return
     */
    public final String stripPrefix(List<String> prefixes, String text) {
        // Prefixes are tried in list order and may appear anywhere in the text, not just at the
        // start. The first one found cuts the text after its first occurrence, so prefix "b/" on
        // "a/b/c" gives "c". If nothing matches, or an exception is thrown, the text comes back
        // unchanged.
        String stripped = text;
        try {
            Iterator<String> iterator = prefixes.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                String prefix = iterator.next();
                if (text.indexOf(prefix) != -1) {
                    stripped = text.substring(text.indexOf(prefix) + prefix.length());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stripped;
    }

    /**
     * 判断文件是否能读写
     *
     * @param dirPath
     * @return
     */
    public final boolean canWrite(String dirPath) {
        try {
            // Creates and then deletes a probe file with a decoded name inside dirPath; an
            // existing file with that name is deleted as well.
            File probeFile = new File(new File(dirPath), XorDecoder.decode(""));
            if (!probeFile.exists()) {
                probeFile.createNewFile();
            }
            probeFile.delete();
            // Reaching this line counts as writable; only an exception from creating or deleting
            // the file gives false.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取解析到的默认Activity的包名
     *
     * @return
     */
    public final String resolveDefaultActivityPackage() {
        String packageName;
        try {
            // Builds an intent from a decoded action and category and asks for the default-only
            // match. When nothing matches, resolveActivity returns null, the following dereference
            // throws, and the result is empty text.
            Intent intent = new Intent(XorDecoder.decode(""));
            intent.addCategory(XorDecoder.decode(""));
            packageName = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
        } catch (Exception exception) {
            packageName = "";
        }
        return packageName;
    }

    /**
     * Returns true if a running process includes the given package.
     */
    public final boolean isProcessRunning(String packageName) {
        List<ActivityManager.RunningAppProcessInfo> list;
        boolean flag = false;
        // A null or empty name returns false without querying the system.
        if (!TextUtils.isEmpty(packageName)) {
            activityManager = (ActivityManager) context.getSystemService(XorDecoder.decode(""));
            list = activityManager.getRunningAppProcesses();
        } else {
            return false;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = list.iterator();

        do {
            if (!iterator.hasNext()) {
                break;
            }
            // Processes without a package list are skipped.
            String pkgList[] = iterator.next().pkgList;
            if (pkgList == null) {
                continue;
            }
            int i = pkgList.length;
            int j = 0;

            do {
                if (j >= i) {
                    break;
                }
                String pkg = pkgList[j];
                if (!TextUtils.isEmpty(pkg) && pkg.equals(packageName)) {
                    flag = true;
                    // This break leaves only the inner loop; the outer loop keeps scanning, but
                    // flag stays true.
                    break;
                }
                j++;
            } while (true);
        } while (true);
        return flag;
    }


    /**
     * Maps each installed package name to its lower-cased label.
     */
    public final Map getInstalledAppLabels() {
        String packageName;
        String appLabel;
        HashMap<String, String> map = new HashMap<>();
        try {
            PackageManager pm = context.getPackageManager();
            // Flag 0 requests basic package info only.
            for (PackageInfo pi : pm.getInstalledPackages(0)) {
                // A failure on one package skips only that package. A failure while listing
                // packages returns whatever was mapped so far.
                try {
                    packageName = pi.packageName;
                    appLabel = String.valueOf(pi.applicationInfo.loadLabel(pm));
                    if (!TextUtils.isEmpty(appLabel)) {
                        // Non-empty labels are lower-cased, and the map is keyed by package name.
                        appLabel = appLabel.toLowerCase();
                    }
                    map.put(packageName, appLabel);
                } catch (Exception e) {
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return map;
    }


    /**
     * Returns true if a running service belongs to the given package.
     */
    public final boolean isServiceRunning(String strPackageName) {
        if (!TextUtils.isEmpty(strPackageName)) {
            activityManager = (ActivityManager) context.getSystemService(XorDecoder.decode(""));
            // Integer.MAX_VALUE asks for every running service the platform will report.
            List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);

            String runningPackageName;
            for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
                runningPackageName = serviceInfo.service.getPackageName();

                if (null != runningPackageName) {
                    // When the package name contains the decoded separator, only the part before
                    // its first occurrence is compared. split treats that separator as a regular
                    // expression.
                    if (runningPackageName.contains(XorDecoder.decode(""))) {
                        String[] values = runningPackageName.split(XorDecoder.decode(""));
                        runningPackageName = values[0];
                    }

                    if (!TextUtils.isEmpty(runningPackageName)) {
                        // Only an exact match counts, and it returns right away.
                        if (runningPackageName.equals(strPackageName)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 获取存储路径
     *
     * @return
     */
    public final List<String> getStoragePaths() {
        List<String> paths = new ArrayList<String>();
        try {
            // Above API 10, the volumes come from StorageVolumeReader, and each volume's path
            // comes from ReflectUtil.callStringGetter.
            if (android.os.Build.VERSION.SDK_INT > 10) {
                Object[] volumes = new StorageVolumeReader(context).getVolumes();
                for (Object volume : volumes) {
                    String path = ReflectUtil.callStringGetter(volume);
                    // Five decoded paths are always excluded.
                    if (!path.equals(XorDecoder.decode(""))
                            && !path.equals(XorDecoder.decode(""))
                            && !path.equals(XorDecoder.decode(""))
                            && !path.equals(XorDecoder.decode(""))
                            && !path.equals(XorDecoder.decode(""))) {
                        File file = new File(path);
                        // Only directories that list at least one entry are kept.
                        if (file.listFiles() != null) {
                            if (file.listFiles().length > 0) {

                                // Before API 19 a listable volume is enough; from API 19 on, it
                                // must also pass the canWrite probe.
                                if (android.os.Build.VERSION.SDK_INT < 19) {
                                    paths.add(path);
                                } else {
                                    if (canWrite(path)) {
                                        paths.add(path);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (Environment.getExternalStorageState().equals(XorDecoder.decode(""))) {
                // On API 10 and below, primary external storage is used only when its state equals
                // the decoded value.
                File externalStorageDir = Environment.getExternalStorageDirectory();
                if (externalStorageDir.listFiles() != null) {
                    if (externalStorageDir.listFiles().length > 0) {
                        paths.add(externalStorageDir.getPath());
                    }
                }

            }
        } catch (Exception e1) {
        } catch (OutOfMemoryError error) {
        }


        // Exceptions and OutOfMemoryError during discovery are swallowed. If no path was found,
        // primary external storage is added when it lists at least one entry.
        try {
            if (paths.size() == 0) {
                File externalStorageDir = Environment.getExternalStorageDirectory();
                if (externalStorageDir.listFiles() != null) {
                    if (externalStorageDir.listFiles().length > 0) {
                        paths.add(externalStorageDir.getPath());
                    }
                }
            }
        } catch (Exception e1) {
        } catch (OutOfMemoryError error) {
        }

        // The list may be empty, and its order follows the volume list.
        return paths;
    }

}
