/*
 * Static helpers for an Android app: typed SharedPreferences reads and writes, a map of strings
 * packed into one preference string, package and device queries, network and permission checks,
 * and launcher-shortcut broadcasts. mapToString flattens a map to a string, and parseMap rebuilds
 * a HashMap from it. getStoredValue, saveMapEntry and removeStoredValue parse the stored string on
 * every call, and the two that change it re-serialize the whole map and commit it. Several helpers
 * read WowCleanApplication.appContext, so it must be set before they are called.
 */
package com.wc.wow.futy.clean.coomom.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.ActionKeys;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class AppInfoUtils {

    public static int sCounter;
    private static final String TAG = AppInfoUtils.class.getSimpleName();

    /**
     * Formats the given time and returns the second part of the split result as a number.
     */
    public static int getDatePart(long timeInMillis){
        // Any failure leaves 0 as the result, such as a format result with fewer than two pieces
        // or a second piece that is not a number.
        int retVar = 0;

        try{
            Date date = new Date(timeInMillis);
            // Index 1 takes the second piece, so the decoded pattern and separator must produce at
            // least two separated fields, the second of them numeric.
            retVar = Integer.valueOf(new SimpleDateFormat(XorDecoder.decode(""), Locale.getDefault()).format(date).split(XorDecoder.decode(""))[1]);
        }catch(Exception e){
        }

        return retVar;
    }

    /**
     * Reads a preference whose type is chosen by the simple name of the given boxed class.
     */
    public static Object getPrefValue(Context context, String keyName, String key, Class<?> type, Object dValue){
        // Returns null when dValue is null or when the type name matches none of the five
        // branches.
        Object retVar = null;

        if(dValue != null){
            SharedPreferences pref = context.getSharedPreferences(keyName, Context.MODE_PRIVATE);
            // drops the "java.lang." prefix
            String pattern = type.getName().substring(10);

            // In each branch dValue is used as the default only when its runtime type matches;
            // otherwise a zero value is used, so getSavedLong's Integer 0 becomes 0L.
            if(pattern.equals(XorDecoder.decode(""))) {
                retVar = pref.getBoolean(key, (dValue instanceof Boolean)? (Boolean)dValue:false);
            }else if(pattern.equals(XorDecoder.decode(""))) {
                retVar = pref.getFloat(key, (dValue instanceof Float)? (Float)dValue:(float)0);
            }else if(pattern.equals(XorDecoder.decode(""))) {
                retVar = pref.getInt(key, (dValue instanceof Integer)? (Integer)dValue:0);
            }else if(pattern.equals(XorDecoder.decode(""))) {
                retVar = pref.getLong(key, (dValue instanceof Long)? (Long)dValue:0);
            }else if(pattern.equals(XorDecoder.decode(""))) {
                retVar = pref.getString(key, (dValue instanceof String)? (String)dValue:null);
            }
        }

        return retVar;
    }

    public static String getPrefName(){
        return XorDecoder.decode("");
    }

    /**
     * Returns null when nothing is stored or the key is absent, and also when the stored value was
     * empty, because parseMap turns an empty value into null.
     */
    public static String getStoredValue(Context context, String key){
        SharedPreferences pref = context.getSharedPreferences(XorDecoder.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        String savedListData = pref.getString(XorDecoder.decode(""), null);

        if(savedListData != null){
            HashMap<String, String> entriesMap = (HashMap<String, String>)parseMap(savedListData);

            if(entriesMap.containsKey(key)){
                return entriesMap.get(key);
            }
        }

        return null;
    }

    /**
     * Serializes the map into a single string; parseMap reads it back.
     */
    public static String mapToString(Map map){
        StringBuffer retVar = new StringBuffer();
        Set set = map.entrySet();
        Iterator it = set.iterator();

        while(it.hasNext()){
            Map.Entry entry = (Map.Entry)it.next();
            // Each entry becomes key, separator, value; the entry separator goes only between
            // entries, so there is no trailing one, and a null value is written as nothing.
            retVar.append(entry.getKey().toString()).append(XorDecoder.decode("")).append((entry.getValue() == null)? "":entry.getValue().toString()).append((it.hasNext())? XorDecoder.decode(""):"");
        }

        return retVar.toString();
    }

    public static void saveLong(Context context, long value){
        // Stores the value as a long under a fixed key in the ActionKeys.prefsName file.
        putPrefValue(context, ActionKeys.prefsName, XorDecoder.decode(""), value);
    }

    /**
     * Inserts only when a map string is already stored and the key is new; an existing key keeps
     * its old value, and with nothing stored the call writes nothing.
     */
    public static void saveMapEntry(Context context, String key, String value){
        SharedPreferences pref = context.getSharedPreferences(XorDecoder.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        String savedListData = pref.getString(XorDecoder.decode(""), null);

        if(savedListData != null){
            HashMap entriesMap = (HashMap)parseMap(savedListData);

            if(entriesMap.containsKey(key) == false){
                entriesMap.put(key, value);
                // The whole map is re-serialized and committed synchronously, so the preference
                // always holds the complete map.
                edit.putString(XorDecoder.decode(""), mapToString(entriesMap));
                edit.commit();
            }
        }
    }

    /**
     * A value of any type other than the five boxed ones writes nothing, but commit still runs and
     * blocks until the write finishes.
     */
    public static void putPrefValue(Context context, String keyName, String key, Object value){
        SharedPreferences.Editor edit = context.getSharedPreferences(keyName, Context.MODE_PRIVATE).edit();

        if(value instanceof Boolean){
            edit.putBoolean(key, (Boolean)value);
        }else if(value instanceof Float){
            edit.putFloat(key, (Float)value);
        }else if(value instanceof Integer){
            edit.putInt(key, (Integer)value);
        }else if(value instanceof Long){
            edit.putLong(key, (Long)value);
        }else if(value instanceof String){
            edit.putString(key, (String)value);
        }

        edit.commit();
    }

    /**
     * Returns false when there is no active network, when the network reports unavailable, or when
     * the lookup throws a RuntimeException.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("");
        NetworkInfo info = null;
        try {
            info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return true;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public static boolean hasPermission(String permission){
        PackageManager pm = WowCleanApplication.appContext.getPackageManager();
        // The permission is checked against this app's own package through the application
        // context.
        return pm.checkPermission(permission, WowCleanApplication.appContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }
    public static String getVersionName() {
        // Stays the empty string when the package lookup fails.
        String retVar = "";
        PackageManager pm = WowCleanApplication.appContext.getPackageManager();

        try {
            retVar = pm.getPackageInfo(WowCleanApplication.appContext.getPackageName(), 0).versionName;
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return retVar;
    }

    public static String getCurrentProcessName(Context context){
        String retVar = null;
        // Scans the running processes for the entry whose pid equals this process's pid; returns
        // null when none matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = context.getSystemService(ActivityManager.class);

        Iterator iterator = mActivityManager.getRunningAppProcesses().iterator();

        while(iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo)iterator.next();

            try {
                if(appProcess.pid == pid) {
                    retVar = appProcess.processName;
                    break;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        return retVar;
    }

    /**
     * Returns the removed value, or null when nothing is stored or the key is absent; the map is
     * rewritten only when a key was actually removed.
     */
    public static String removeStoredValue(Context context, String key){
        String retVar = null;
        SharedPreferences pref = context.getSharedPreferences(XorDecoder.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        String savedListData = pref.getString(XorDecoder.decode(""), null);

        if(savedListData != null){
            HashMap<String, String> entriesMap = (HashMap<String, String>)parseMap(savedListData);

            if(entriesMap.containsKey(key)){
                retVar = entriesMap.get(key);
                entriesMap.remove(key);
                edit.putString(XorDecoder.decode(""), mapToString(entriesMap));
                edit.commit();
            }
        }

        return retVar;
    }

    public static boolean isSystemApp(String packageName){
        ApplicationInfo appInfo = null;
        PackageManager pm = WowCleanApplication.appContext.getPackageManager();

        try{
            appInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).applicationInfo;
            // Tests the FLAG_SYSTEM bit of the package's ApplicationInfo; a package that cannot be
            // found counts as not a system app.
            if((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0){
                return true;
            }
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Picks a Uri depending on the configured language resource.
     */
    public static Uri getLocaleUri(Context context){
        Uri retVar = null;
        String language = context.getString(R.string.inter_nation_nal);

        // The string resource is compared against four decoded constants in order, and any
        // language matching none of them takes the final branch.
        if(XorDecoder.decode("").equals(language)){
            retVar = Uri.parse("");
        }else if(XorDecoder.decode("").equals(language)){
            retVar = Uri.parse("");
        }else if(XorDecoder.decode("").equals(language)){
            retVar = Uri.parse("");
        }else if(XorDecoder.decode("").equals(language)){
            retVar = Uri.parse("");
        }else{
            retVar = Uri.parse("");
        }

        return retVar;
    }

    public static Uri parseUri(String s) {
        // A null input gives a null result; otherwise the decoded prefix is joined to s before
        // parsing.
        return s == null ? null : Uri.parse(XorDecoder.decode("")  + s);
    }

    public static String getVersionCode(){
        String retVar = "";
        PackageManager pm = WowCleanApplication.appContext.getPackageManager();

        try{
            // Appending the int to "" turns it into its decimal text, so 42 becomes "42"; a failed
            // lookup leaves "".
            retVar += pm.getPackageInfo(WowCleanApplication.appContext.getPackageName(), 0).versionCode;
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        return retVar;
    }
    public static void saveStringValue(Context context, String value){
        putPrefValue(context, ActionKeys.prefsName, XorDecoder.decode(""), value);
    }

    public static String getPackageName(){
        String retVar = "";
        PackageManager pm = WowCleanApplication.appContext.getPackageManager();

        try{
            // Reads packageName from this app's own PackageInfo; the result stays "" if the lookup
            // fails.
            retVar = pm.getPackageInfo(WowCleanApplication.appContext.getPackageName(), 0).packageName;
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        return retVar;
    }

    /**
     * Parses a string written by mapToString back into a map.
     */
    public static Map parseMap(String s){
        Map retVar = new HashMap();
        // StringTokenizer treats each delimiter string as a set of single characters, so keys or
        // values containing any of those characters split wrongly, and empty tokens are skipped.
        StringTokenizer tokens = new StringTokenizer(s, XorDecoder.decode(""));

        while(tokens.hasMoreTokens()){
            String token = tokens.nextToken();
            StringTokenizer entry = new StringTokenizer(token, XorDecoder.decode(""));
            // An entry without a value token maps its key to null, and any tokens after the second
            // are dropped.
            retVar.put(entry.nextToken(), entry.hasMoreTokens()? entry.nextToken():null);
        }

        return retVar;
    }

    public static void sendQuickShortcutBroadcast(Context context){
        // removeShortcut runs first, so a shortcut it tracks is removed before the new broadcast;
        // the flag written at the end is set to false.
        removeShortcut(context);
        Intent installIntent = new Intent(XorDecoder.decode(""));
        installIntent.putExtra("", context.getString(R.string.quick_clenk_name));
        Intent intent = new Intent();
        intent.setAction(XorDecoder.decode(""));
        installIntent.putExtra("", intent);
        context.sendBroadcast(installIntent);
        putPrefValue(context, ActionKeys.prefsName, XorDecoder.decode(""), false);
    }

    public static String getMetaDataString(){
        String retVar = "";
        PackageManager pm = WowCleanApplication.appContext.getPackageManager();

        try{
            // Reads one string from the manifest meta-data of this app's package; the result stays
            // "" when the package lookup fails.
            Bundle bundle = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            retVar = bundle.getString(XorDecoder.decode(""));
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        return retVar;
    }

    public static void createShortcutOnce(Context context) {
        // A stored flag, false by default, gates the install; once it is set to true, later calls
        // skip installShortcut until something resets it.
        if(((Boolean)getPrefValue(context, ActionKeys.prefsName, XorDecoder.decode(""), Boolean.class, false)) == false){
            installShortcut(context);
            putPrefValue(context, ActionKeys.prefsName, XorDecoder.decode(""), true);
        }
    }

    public static String getCurrentDate(){
        String retVar = null;

        try{
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat df = new SimpleDateFormat(XorDecoder.decode(""), Locale.getDefault());
            retVar = df.format(date);
        }catch(Exception e){
        }

        // Returns null if formatting throws.
        return retVar;
    }

    public static int[] getScreenSize(Context context){
        WindowManager wm = context.getSystemService(WindowManager.class);
        // Width comes first, then height, both read from the default display.
        return new int[]{wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight()};
    }

    public static int getCurrentTimeSeconds() {
        // Dividing milliseconds by 1000 truncates, so 5,250 ms gives 5; the string round trip
        // makes Integer.valueOf throw NumberFormatException once the seconds exceed
        // Integer.MAX_VALUE.
        return Integer.valueOf(String.valueOf(new Date().getTime() / 1000));
    }

    public static void cacheInstalledApps(final Context context){
        // Runs on a new thread, so the caller returns before the cache is written.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences pref = context.getSharedPreferences(XorDecoder.decode(""), Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();

                // The map is built only when nothing is stored yet, so packages installed later
                // are not added by this method.
                if(pref.getString(XorDecoder.decode(""), null) == null){
                    Map entriesMap = new HashMap();
                    List<PackageInfo> pkgInfoList = context.getPackageManager().getInstalledPackages(0);
                    for(int i = 0; i < pkgInfoList.size(); i++) {
                        PackageInfo info = pkgInfoList.get(i);
                        // Each package name maps to its loaded label text.
                        entriesMap.put(info.packageName, info.applicationInfo.loadLabel(context.getPackageManager()).toString());
                    }

                    edit.putString(XorDecoder.decode(""), mapToString(entriesMap));
                    edit.commit();
                }
            }
        }).start();
    }

    public static long getSavedLong(Context context){
        // The Integer default 0 is not a Long, so getPrefValue falls back to 0L, and the cast then
        // unboxes it.
        return (Long)getPrefValue(context, ActionKeys.prefsName, XorDecoder.decode(""), Long.class,0);
    }
    public static String getSavedString(Context context){
        // The default is "", so a missing key gives "" rather than null.
        return (String)getPrefValue(context, ActionKeys.prefsName, XorDecoder.decode(""), String.class, "");
    }

    public static String getSimCountryIso2(Context context){
        // If the decoded permission is not granted, returns "" without touching the telephony
        // service.
        return hasPermission(XorDecoder.decode(""))? ((TelephonyManager)WowCleanApplication.appContext.getSystemService("")).getSimCountryIso():"";
    }


    private static void installShortcut(Context context){
        // Builds an install broadcast that carries the shortcut name, a boolean extra set to
        // false, the icon bitmap decoded from R.drawable.quickicon, and the intent the shortcut
        // should launch.
        Intent shortcut = new Intent();
        shortcut.setAction(XorDecoder.decode(""));
        shortcut.putExtra("", context.getString(R.string.quick_clenk_name));
        shortcut.putExtra(XorDecoder.decode(""), false);
        shortcut.putExtra("", BitmapFactory.decodeResource(context.getResources(), R.drawable.quickicon));
        Intent shortcutIntent = new Intent();
        shortcutIntent.setAction(XorDecoder.decode(""));
        shortcutIntent.setAction(XorDecoder.decode(""));
        shortcutIntent.addCategory(XorDecoder.decode(""));
        shortcut.putExtra("", shortcutIntent);
        context.sendBroadcast(shortcut);
    }

    private static void removeShortcut(Context context){
        // Acts only when a stored flag is true and clears the flag after sending, so repeated
        // calls send at most one removal until the flag is set again.
        if(((Boolean)getPrefValue(context, ActionKeys.prefsName, XorDecoder.decode(""), Boolean.class, false)) == true){
            Intent shortcut = new Intent(XorDecoder.decode(""));
            shortcut.putExtra("", ActionKeys.shortcutName);
            Intent shortcutIntent = new Intent();
            shortcutIntent.setAction(XorDecoder.decode(""));
            shortcutIntent.addCategory(XorDecoder.decode(""));
            shortcut.putExtra("", shortcutIntent);
            context.sendBroadcast(shortcut);
            putPrefValue(context, ActionKeys.prefsName, XorDecoder.decode(""), false);
        }
    }
}
