/*
 * Static and instance helpers for unpacking resources, inspecting and stopping this app's own
 * processes, and building server URLs. File helpers hash files with MD5, unpack zip archives
 * through a temporary file per entry, and copy numbered background images out of an APK's drawable
 * folders. Process helpers read the framework's ActivityThread by reflection or query
 * ActivityManager, and the stop/kill helpers target same-uid services and processes except those
 * matching three reserved process-name patterns. Instance methods use the Context captured by the
 * first getInstance call, and the URL builders combine the stored area index, the HTTP/HTTPS
 * setting and optional stored domains.
 */
package com.galtenor.assetsonly.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.galtenor.assetsonly.common.AppLog;
import com.galtenor.assetsonly.preferences.PreferencesHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Suppresses warnings for the deprecated platform calls used below, such as getRunningTasks,
 * MODE_MULTI_PROCESS and getDeviceId.
 */
@SuppressWarnings("deprecation")
public class BaseUtil {
    public static final String TAG = "BaseUtil";

    /**
     * Lazily created process-wide instance; getInstance creates it once and later calls reuse it.
     */
    private static BaseUtil instance;
    /**
     * Context from the first getInstance call; every instance method reads settings, manifest
     * metadata and preferences through it.
     */
    private Context context;

    /**
     * Read chunk size for getFileMd5, 64 KiB per read.
     */
    private static int bufferSize = 64 * 1024;

    private BaseUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns the lowercase 32-character hex MD5 of the file's bytes, or null when the path is
     * null or empty, the file does not exist, or reading or hashing throws.
     */
    public static String getFileMd5(String path) {
        if (path == null || path.length() == 0) return null;
        File file = new File(path);
        if (!file.exists()) return null;
        String value = null;
        // One buffer is reused for every read; only the first len bytes of each read are fed to
        // the digest.
        byte[] buffer = new byte[bufferSize];

        FileInputStream in = null;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            BufferedInputStream fin = new BufferedInputStream(in);
            while (true) {
                int len = fin.read(buffer, 0, bufferSize);
                if (len == -1) {
                    break;
                }
                messagedigest.update(buffer, 0, len);
            }
            fin.close();
            byte[] bytes = messagedigest.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Adding 0x100 forces three hex digits so substring(1) keeps a zero-padded pair;
                // for byte 0x0a, 0x0a + 0x100 = 0x10a gives "10a", then "0a".
                int bt = (bytes[i] & 0xff) + 0x100;
                sb.append(Integer.toString(bt, 16).substring(1));
            }
            value = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
        return value;
    }

    /**
     * Synchronized so concurrent first calls create a single instance; the Context passed on any
     * later call is ignored.
     */
    public static synchronized BaseUtil getInstance(Context context) {
        if (instance == null) {
            instance = new BaseUtil(context);
        }
        return instance;
    }

    /**
     * Extracts every entry of the archive under toPath, adding a trailing separator if absent. An
     * entry name containing "../" aborts with IOException, and entries already written stay on
     * disk.
     */
    public static void unzipFile(File fromPath, String toPath) throws IOException {
        if (!toPath.endsWith(File.separator)) {
            toPath = toPath + File.separator;
        }
        ZipFile zip = new ZipFile(fromPath);
        Enumeration<?> entries = zip.entries();
        byte[] buffer = new byte[1024];
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            if (entry.isDirectory()) {
                String name = entry.getName();
                if (name.contains("../")) {
                    throw new IOException("entry name contains illegal characters ../");
                }
                String dirName = toPath + name;
                File dir = new File(dirName);
                // mkdir creates only the last path level, so it fails quietly when the parent is
                // missing; file entries below create their own parents with mkdirs.
                dir.mkdir();
            } else {
                String name = entry.getName();
                if (name.contains("../")) {
                    throw new IOException("entry name contains illegal characters ../");
                }
                // File entries can appear before or without their directory entries, so missing
                // parent directories are created here.
                new File(toPath + name).getParentFile().mkdirs();
                // Each entry is copied to name + ".tmp" first, so the final path is only replaced
                // after the full entry has been written.
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(toPath + name + ".tmp"));
                BufferedInputStream in = new BufferedInputStream(zip.getInputStream(entry));
                int readLen;
                while ((readLen = in.read(buffer, 0, 1024)) != -1) {
                    out.write(buffer, 0, readLen);
                }
                out.flush();
                out.close();
                in.close();
                name = entry.getName();
                if (name.contains("../")) {
                    throw new IOException("entry name contains illegal characters ../");
                }
                File dest = new File(toPath + name);
                // The prior delete lets renameTo replace an existing file however the platform
                // treats an existing rename target.
                dest.delete();
                File tmp = new File(toPath + name + ".tmp");
                tmp.renameTo(dest);
            }
        }
        zip.close();
    }

    /**
     * Copies res/<drawableFolder>/..._0.jpg, _1.jpg and onward into destDir, which must end with a
     * separator because names are appended directly. A missing _0 is skipped and the scan goes on;
     * the first missing index above 0 ends the loop, after copying the folder's unnumbered image
     * as one more numbered file when it exists. Example: _0 and _1 present gives files _0, _1 and
     * the default as _2.
     */
    private static void extractBackgroundImages(File zipFile, String drawableFolder, String destDir) throws IOException {
        if (!new File(destDir).exists()) {
            new File(destDir).mkdirs();
        }
        ZipFile zip = new ZipFile(zipFile);
        // No upper bound: the loop ends only through the break once an index above 0 is missing.
        for (int i = 0; ; i++) {
            ZipEntry entry = zip.getEntry("res/" + drawableFolder + "/lebian_main_background_normal_" + i + ".jpg");
            if (entry != null) {
                byte[] buffer = new byte[1024];
                {
                    // Removes any earlier copy at this numbered name before writing the new one.
                    File tmp = new File(destDir + "lebian_main_background_normal_" + i + ".jpg");
                    if (tmp.exists()) {
                        tmp.delete();
                    }
                }
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(destDir + "lebian_main_background_normal_" + i + ".jpg"));
                BufferedInputStream in = new BufferedInputStream(zip.getInputStream(entry));
                int readLen;
                while ((readLen = in.read(buffer, 0, 1024)) != -1) {
                    out.write(buffer, 0, readLen);
                }
                out.flush();
                out.close();
                in.close();
            } else if (i > 0) {
                ZipEntry defaultEntry = zip.getEntry("res/" + drawableFolder + "/lebian_main_background_normal.jpg");
                if (defaultEntry != null) {
                    byte[] buffer = new byte[1024];
                    // Removes an unnumbered copy from destDir; the default image is written under
                    // a numbered name instead.
                    File tmp = new File(destDir + "lebian_main_background_normal.jpg");
                    if (tmp.exists()) {
                        tmp.delete();
                    }
                    // Default goes to the next free index, or to _0 when destDir still has no _0;
                    // with only the unnumbered image present, i reaches 1, _0 is absent, and the
                    // default becomes _0.
                    int index = i;
                    if (!new File(destDir + "lebian_main_background_normal_0.jpg").exists()) {
                        index = 0;
                    }
                    BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(destDir + "lebian_main_background_normal_" + index + ".jpg"));
                    BufferedInputStream in = new BufferedInputStream(zip.getInputStream(defaultEntry));
                    int readLen;
                    while ((readLen = in.read(buffer, 0, 1024)) != -1) {
                        out.write(buffer, 0, readLen);
                    }
                    out.flush();
                    out.close();
                    in.close();
                }
                break;
            }
        }
        zip.close();
    }

    /**
     * Copies background images from the archive at from into to, first from drawable-nodpi-v4 and
     * then from drawable-nodpi only when no _0 image exists yet. A missing source file returns
     * without doing anything, and IOExceptions are only logged.
     */
    public static void unzipBackgroundImages(String from, String to) {
        File source = new File(from);
        if (!source.exists()) return;
        // A trailing separator is required because extractBackgroundImages concatenates file names
        // onto the directory string.
        if (!to.endsWith("/")) {
            to = to + File.separator;
        }
        try {
            extractBackgroundImages(source, "drawable-nodpi-v4", to);
        } catch (IOException e) {
            Log.e("unzip", e.getMessage());
            e.printStackTrace();
        }
        // The fallback folder is read only when the first pass produced no _0 image, so images
        // from the v4 folder take precedence.
        if (!new File(to + "lebian_main_background_normal_0.jpg").exists()) {
            try {
                extractBackgroundImages(source, "drawable-nodpi", to);
            } catch (IOException e) {
                Log.e("unzip_v4", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes a file or a whole directory tree depth-first. It returns false at the first child
     * that cannot be deleted, leaving the remaining entries and the directory in place.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            String[] list = file.list();
            // list returns null on an I/O error; the directory delete is then still attempted and
            // reports the result.
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    boolean success = deleteRecursively(new File(file, list[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }

        return file.delete();
    }

    /**
     * Deletes the direct children whose names contain the background image prefix, ignoring each
     * delete's result; a non-directory argument does nothing and subdirectories are not searched.
     */
    public static void deleteBackgroundImages(File file) {
        if (file.isDirectory()) {
            String[] list = file.list();
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    if (list[i].contains("lebian_main_background_normal")) {
                        File path = new File(file, list[i]);
                        path.delete();
                    }
                }
            }
        }
    }

    /**
     * Prefers the application context's class loader and falls back to the given context's loader
     * when getApplicationContext returns null.
     */
    public static ClassLoader getAppClassLoader(Context context) {
        if (context.getApplicationContext() != null) {
            return context.getApplicationContext().getClassLoader();
        } else {
            return context.getClassLoader();
        }
    }

    public String getBkUrl() {
        int selectedIndex = GlobalSettingsHelper.getIntSetting(context, "SELECTED_AREA", 0);
        int useHttps = GlobalSettingsHelper.getIntSetting(context, "USE_HTTP_OR_HTTPS", 0);
        String domain = "cn";
        switch (selectedIndex) {
            case 0:
                domain = "cn";
                break;

            case 1:
                domain = "hk";
                break;

            case 2:
                domain = "tw";
                break;

            case 3:
                domain = "sg";
                break;
        }
        String scheme = "http://";
        if (useHttps != 0) {
            scheme = "https://";
            domain = domain + "s";
        }
        return scheme + domain + ".aishengji.com" + "/getbk.php";
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(key, def) through reflection, with "" as
     * the default value.
     */
    public static String getSystemProperty(String key) {
        String value = "";
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getDeclaredMethod("get", String.class, String.class);
            getMethod.setAccessible(true);
            value = (String) getMethod.invoke(null, key, "");
            // An unset property, a null result or any reflection failure all yield "", so callers
            // cannot tell these cases apart.
            if (value == null) {
                value = "";
            }
        } catch (Exception e) {
            value = "";
        }
        return value;
    }

    /**
     * Returns the int MainChId manifest metadata. A missing or non-int key gives 0 from getInt;
     * only a package lookup failure or a null metadata bundle throws, rethrown as
     * RuntimeException.
     */
    public int getMainChId() {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            return bundle.getInt("MainChId");
        } catch (Exception e) {
            throw new RuntimeException("No meta-data MainChId found in manifest");
        }
    }

    /**
     * Returns ClientChId manifest metadata as a trimmed string, accepting string or numeric
     * values; an absent key or any lookup error gives "0".
     */
    public String getClientChId() {//返回渠道号
        String clientId = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            Object value = bundle.get("ClientChId");
            clientId = value == null ? null : String.valueOf(value);
            if (clientId == null) {
                // -123456 is a sentinel that tells an absent key apart from a stored value, so a
                // real 0 is kept rather than discarded.
                int id = bundle.getInt("ClientChId", -123456);
                if (id != -123456) {
                    clientId = String.valueOf(id);
                }
            }
        } catch (Exception e) {
            AppLog.log(TAG, "getClientChId e:" + e);
        }
        return (clientId == null ? "0" : clientId).trim();
    }

    /**
     * Returns one of two fixed platform codes: 211 when the USE_BWBX setting is on, otherwise 109.
     */
    public int getPlatformCode() {
        return isBwbxEnabled(context) ? 211 : 109;
    }

    public static boolean isBwbxEnabled(Context context) {
        return GlobalSettingsHelper.getBoolSetting(context, "USE_BWBX", false);
    }

    /**
     * True when the app's assets contain a file named tryflag; only whether open succeeds matters
     * and the stream is never read.
     */
    public static boolean hasTryFlag(Context context) {
        boolean tryflag = false;
        try {
            context.getAssets().open("tryflag");
            tryflag = true;
        } catch (IOException e) {
        }
        return tryflag;
    }

    /**
     * Fixed build code, independent of context and settings.
     */
    public int getBuildCode() {
        return 240205;
    }

    /**
     * Calls finish on every Activity that getAllActivities finds; when reflection fails the list
     * is empty and nothing is finished.
     */
    public static void finishActivitys() {
        List<Activity> aList = getAllActivities();
        for (Activity activity : aList) {
            AppLog.log(TAG, "gactivity:" + activity);
            activity.finish();
        }
    }

    /**
     * Reads ActivityThread.mActivities through reflection and collects each record's activity
     * field. On any reflection error it logs and returns the activities gathered so far, possibly
     * none.
     */
    public static List<Activity> getAllActivities() {
        List<Activity> activities = new ArrayList<Activity>();
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentActivityThread");
            Object currentActivityThread = method.invoke(null);
            Field mActivitiesField = activityThreadClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Map<Object, Object> mActivities = (Map<Object, Object>) mActivitiesField.get(currentActivityThread);
            for (Object activityRecord : mActivities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                activities.add(activity);
            }
        } catch (Exception e) {
            AppLog.log(TAG, "getTopActivitys");
            e.printStackTrace();
        }
        return activities;
    }

    /**
     * Returns true when the top activity of the first running task belongs to this package. Since
     * API 21, getRunningTasks reports only the caller's own tasks and little else, so this can
     * also return true while another app is shown.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            String runPackageName = topActivity.getPackageName();
            AppLog.log(TAG, "runPackageName=" + runPackageName);
            // Compares against this package name only; any other package on top gives false.
            if (runPackageName.length() > 0 && runPackageName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks an activity from the ActivityThread records through reflection. The first record whose
     * paused field is false is returned at once; otherwise the first record that is paused but not
     * stopped is kept as a fallback; null if none qualify or reflection fails. Map iteration order
     * decides which qualifying record wins.
     */
    public static Activity getTopActivity() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentActivityThread");
            Object currentActivityThread = method.invoke(null);

            Field mActivitiesField = activityThreadClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Map activities = (Map) mActivitiesField.get(currentActivityThread);

            Activity activity = null;
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();

                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    activity = (Activity) activityField.get(activityRecord);
                    return activity;
                } else if (activity == null) {
                    // Reuses the paused variable to read the record's stopped field.
                    pausedField = activityRecordClass.getDeclaredField("stopped");
                    pausedField.setAccessible(true);
                    if (!pausedField.getBoolean(activityRecord)) {
                        Field activityField = activityRecordClass.getDeclaredField("activity");
                        activityField.setAccessible(true);
                        activity = (Activity) activityField.get(activityRecord);
                    }
                }
            }
            if (activity != null) {
                return activity;
            }
        } catch (Exception e) {
            AppLog.log(TAG, "getTopActivity");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Class name of the top activity in the first running task, or null when the task list is null
     * or empty.
     */
    public static String getTopActivity(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return topActivity.getClassName();
        }
        return null;
    }

    /**
     * Stops every running service with this app's uid except those whose process name contains
     * ":lebian." or ends with ":lbcore" or ":lbmain". Any exception ends the loop silently, so
     * later services are left running.
     */
    public static void stopOtherServices(Context context) {
        try {
            int uid = android.os.Process.myUid();
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE);
            // 200 * 15 asks for up to 3000 entries, enough to make truncation of the list
            // unlikely.
            List<ActivityManager.RunningServiceInfo> services =
                    am.getRunningServices(200 * 15);
            for (ActivityManager.RunningServiceInfo service : services) {
                if (service.uid == uid) {
                    boolean kill = true;
                    if (service.process.contains(":lebian.")) {
                        kill = false;
                    } else if (service.process.endsWith(":lbcore")) {
                        kill = false;
                    } else if (service.process.endsWith(":lbmain")) {
                        kill = false;
                    }
                    if (kill) {
                        Intent intent = new Intent();
                        intent.setComponent(service.service);
                        context.stopService(intent);
                        AppLog.log(TAG, "stop services in pid=" + service.pid + ", pname=" + service.process);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * On API 21+ it first needs a process with this uid at IMPORTANCE_FOREGROUND, then checks the
     * first running task; below API 21 it checks only the task. The top package counts as
     * foreground when it is this app, one of three hard-coded packages, or an activity whose class
     * name contains GrantPermissionsActivity, so a permission dialog over the app does not count
     * as background.
     */
    public static boolean isForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int uid = android.os.Process.myUid();
            List<ActivityManager.RunningAppProcessInfo> appProcesses
                    = activityManager.getRunningAppProcesses();
            // The task check repeats for each foreground process of this uid; the first match
            // returns true.
            for (ActivityManager.RunningAppProcessInfo processInfo : appProcesses) {
                if (processInfo.uid == uid) {
                    if (processInfo.importance
                            == ActivityManager.RunningAppProcessInfo
                            .IMPORTANCE_FOREGROUND) {
                        List<ActivityManager.RunningTaskInfo> tasks = activityManager
                                .getRunningTasks(1);
                        if (tasks != null && !tasks.isEmpty()) {
                            ComponentName topActivity = tasks.get(0).topActivity;
                            String pkg = topActivity.getPackageName();
                            boolean any = pkg.equals(context.getPackageName());
                            any = any || pkg.equals("com.gionee.gsp");
                            any = any || pkg.equals("com.xiaomi.gamecenter.sdk.service");
                            any = any || pkg.equals("com.huawei.gamebox");
                            any = any || topActivity.getClassName().contains("GrantPermissionsActivity");
                            if (any) {
                                AppLog.log(TAG, "is forwardground pkg=" + pkg);
                                return true;
                            }
                            AppLog.log(TAG, "top=" + topActivity.getClassName() + ", pkg=" + pkg);
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> tasks =
                    activityManager.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                String pkg = topActivity.getPackageName();
                boolean any = pkg.equals(context.getPackageName());
                any = any || pkg.equals("com.gionee.gsp");
                any = any || pkg.equals("com.xiaomi.gamecenter.sdk.service");
                any = any || pkg.equals("com.huawei.gamebox");
                any = any || topActivity.getClassName().contains("GrantPermissionsActivity");
                if (any) {
                    AppLog.log(TAG, "is forwardground pkg=" + pkg);
                    return true;
                }
                AppLog.log(TAG, "top=" + topActivity.getClassName() + ", pkg=" + pkg);
            }
        }
        AppLog.log(TAG, "is not forwardground");
        return false;
    }

    //根据Activity声明的屏幕方向判断是否横屏，未声明时取当前配置
    public static boolean isLandscape(Context context, String activityName) {
        // -1 is also SCREEN_ORIENTATION_UNSPECIFIED, so a failed lookup and an unspecified
        // manifest value take the same path.
        int orientation = -1;
        try {
            ComponentName componentName = new ComponentName(context.getPackageName(), activityName);
            orientation = context.getPackageManager()
                    .getActivityInfo(componentName, PackageManager.MATCH_DEFAULT_ONLY).screenOrientation;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("SwitchView", "isLandscape: err");
            e.printStackTrace();
        }
        Log.d("SwitchView", "orientation : " + orientation);
        if (orientation == -1) {
            return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        } else {
            // Only these three landscape constants give true; any other declared value, such as
            // sensor or behind, gives false even when the device is currently in landscape.
            return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
    }

    /**
     * Stops other services first, then calls killProcess on every process with this uid whose name
     * does not match the three reserved patterns. The current pid is not excluded, so the calling
     * process is killed too unless its name matches.
     */
    public static void killGameProcesses(Context context) {
        try {
            stopOtherServices(context);

            int uid = android.os.Process.myUid();
            ActivityManager am = (ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps =
                    am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo proc : runningApps) {
                if (proc.uid == uid) {
                    AppLog.log(TAG, "alive " + proc.processName + ", pid=" + proc.pid);
                    boolean kill = true;
                    if (proc.processName.contains(":lebian.")) {
                        kill = false;
                    } else if (proc.processName.endsWith(":lbcore")) {
                        kill = false;
                    } else if (proc.processName.endsWith(":lbmain")) {
                        kill = false;
                    }
                    if (kill) {
                        android.os.Process.killProcess(proc.pid);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Android O+ with targetSdkVersion O+ and isForeground false, it sets the startForground
     * extra and calls Context.startForegroundService through reflection. If those conditions are
     * not met or the reflective call throws, it falls back to startService with the same intent,
     * which keeps the extra if it was set.
     */
    public static void startService(Intent intent, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O
                && !isForeground(context)) {
                intent.putExtra("startForground", true);
            try {
                AppLog.log(TAG, "startForegroundService: ");
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getDeclaredMethod("startForegroundService".replace("#", ""), Intent.class);
                method.setAccessible(true);
                method.invoke(context, intent);
                return;
            } catch (Exception e) {
                AppLog.log(TAG, "startForegroundService err");
                e.printStackTrace();
            }
        }
        context.startService(intent);
    }

    /**
     * Delegates with internal and defaultRes false, so only the PackageManager lookup in the full
     * overload runs.
     */
    public int getApkVersion(String apkPath) {
        return getApkVersion(apkPath, false);
    }

    /**
     * Uses source 1, findUrlnow true and no extras.
     */
    public static void switchToDownloadFullRes(Context context) {
        switchToDownloadFullRes(context, 1);
    }

    public static void switchToDownloadFullRes(Context context, int source) {
        switchToDownloadFullRes(context, source, true, null);
    }

    public static void switchToDownloadFullRes(Context context, int source, Bundle extras) {
        switchToDownloadFullRes(context, source, true, extras);
    }

    public static void switchToDownloadFullRes(Context context, int source, boolean findUrlnow) {
        switchToDownloadFullRes(context, source, findUrlnow, null);
    }

    /**
     * Loads GameUtil through the application class loader without initializing it and invokes its
     * static switchToDownloadFullRes; any reflection or invocation failure is only printed.
     */
    public static void switchToDownloadFullRes(Context context, int source,
                                               boolean findUrlnow, Bundle extras) {
        AppLog.log(TAG, "switchToDownloadFullRes enter");
        try {
            Class<?> clazz = Class.forName("com.galtenor.assetsonly.main.GameUtil", false, getAppClassLoader(context));
            Method method = clazz.getDeclaredMethod("switchToDownloadFullRes",
                    Context.class, int.class, boolean.class, Bundle.class);
            method.setAccessible(true);
            method.invoke(null, context, source, findUrlnow, extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with defaultRes false, skipping the version file in assets.
     */
    public int getApkVersion(String apkPath, boolean internal) {
        return getApkVersion(apkPath, internal, false);
    }

    /**
     * Returns -1 when the file is missing. With defaultRes it reads the first line of the version
     * file in assets, from the app's own assets when apkPath is this app's resource path or else
     * from inside the archive. When no positive value results, it parses the archive with
     * PackageManager and uses the version-code metadata unless internal is set, then versionCode.
     * Example: metadata 57 and versionCode 3 gives 57, or 3 with internal.
     */
    public int getApkVersion(String apkPath, boolean internal,
                             boolean defaultRes) {
        if (!new File(apkPath).exists()) return -1;
        int version = 0;
        AssetManager assetManager;
        InputStream inputStream = null;
        ZipFile zipFile = null;
        BufferedReader bufferedReader = null;
        if (defaultRes) {
            try {
                if (apkPath.equals(context.getPackageResourcePath())) {
                    assetManager = context.getAssets();
                    inputStream = assetManager.open("lebian/LEBIAN_VERCODE.MF");
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    String content = bufferedReader.readLine();
                    // An empty file gives a null line, so Integer.valueOf throws
                    // NumberFormatException, which the catch below turns into version 0.
                    version = Integer.valueOf(content);
                    try {
                        bufferedReader.close();
                        inputStream.close();
                    } catch (IOException e) {
                        // 关闭失败时保留已读取的版本号
                    }
                } else {
                    // For any other path the same file is looked up inside the archive; a missing
                    // entry leaves version 0 so the PackageManager fallback runs.
                    zipFile = new ZipFile(apkPath);
                    ZipEntry zipEntry = zipFile.getEntry("assets/lebian/LEBIAN_VERCODE.MF");
                    if (zipEntry == null) {
                        version = 0;
                    } else {
                        inputStream = zipFile.getInputStream(zipEntry);
                        bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                        String content = bufferedReader.readLine();
                        version = Integer.valueOf(content);
                    }
                    try {
                        if (zipEntry != null) {
                            bufferedReader.close();
                            inputStream.close();
                        }
                        zipFile.close();
                    } catch (IOException e) {
                        // 关闭失败时保留已读取的版本号
                    }
                }
            } catch (IOException | NumberFormatException e) {
                // Any read or parse failure resets version to 0 so the PackageManager fallback
                // still runs.
                version = 0;
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (zipFile != null) {
                        zipFile.close();
                    }
                } catch (IOException e1) {
                }
            }
        }
        if (version <= 0) {
            try {
                // getPackageArchiveInfo returns null for an unparseable file; the resulting
                // exception is caught and version stays 0.
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath,
                        PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
                // internal skips the metadata value and goes straight to versionCode.
                if (!internal) {
                    Bundle metaData = info.applicationInfo.metaData;
                    if (metaData != null) {
                        version = metaData.getInt("LEBIAN_VERCODE", 0);
                    }
                }
                if (version <= 0) {
                    version = info.versionCode;
                }
            } catch (Exception e) {
            }
        }
        return version;
    }

    /**
     * Reads ANDROID_ID through the given context rather than the stored one.
     */
    public String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * On API 26+ tries getImei, then getMeid when that is null or empty; older versions use
     * getDeviceId. An exception such as a missing phone permission keeps the value so far, "" at
     * first, and the platform calls may return null.
     */
    public String getImei(Context context) {
        String imei = "";
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = telephonyManager.getImei();
                if (imei == null || imei.length() <= 0) {
                    imei = telephonyManager.getMeid();
                }
            } else {
                imei = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * Prefers the SECID value stored in the extractinfo preferences, then the trimmed manifest
     * metadata value; null, empty or any error gives the fallback "def.d".
     */
    public String getSecId() {
        String secId = null;
        try {
            secId = PreferencesHelper.getString(context, "lebian_module_extractinfo",
                    "LEBIAN_SECID", null);
            if (secId == null) {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle data = appInfo.metaData;
                if (data.containsKey("LEBIAN_SECID")) {
                    secId = String.valueOf(data.get("LEBIAN_SECID"));
                    if (secId != null) {
                        secId = secId.trim();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (secId == null || secId.length() == 0) {
            secId = "def.d";
        }
        return secId;
    }

    public String getLogUrl() {
        String log_domain = PreferencesHelper.getString(context, "lebian_module_base", "lDomain", null);
        int selectedIndex = GlobalSettingsHelper.getIntSetting(context, "SELECTED_AREA", 0);
        int https = GlobalSettingsHelper.getIntSetting(context, "USE_HTTP_OR_HTTPS", 0);
        if (log_domain == null || log_domain.length() == 0) {
            if (https == 0) {
                log_domain = ".loveota.com/";
            } else {
                log_domain = ".lbota.com/";
            }
        }
        String logHost = "log.dscn";
        switch (selectedIndex) {
            case 0:
                logHost = "log.dscn";
                break;

            case 1:
                logHost = "log.dshk";
                break;

            case 2:
                logHost = "log.dstw";
                break;

            case 3:
                logHost = "log.dssg";
                break;
        }

        String scheme = "http://";
        if (https != 0) {
            scheme = "https://";
        }

        return scheme + logHost + log_domain;
    }

    /**
     * Uses the default path prefix "r".
     */
    public String getUrlRoot() {
        return getUrlRoot("r");
    }

    public String getUrlRoot(String prefix) {
        String sDomain = PreferencesHelper.getString(context, "lebian_module_base", "sDomain", null);
        int selectedIndex = GlobalSettingsHelper.getIntSetting(context, "SELECTED_AREA", 0);
        int https = GlobalSettingsHelper.getIntSetting(context, "USE_HTTP_OR_HTTPS", 0);
        Log.d(TAG, "getUrlRoot: https=" + https);

        String https_head = "http://";
        if (https != 0) {
            https_head = "https://";
        }
        // Area 2 always returns here, so later branches handle only the other areas.
        if (selectedIndex == 2) {//台服
            if (sDomain == null || sDomain.length() == 0) {
                if (https == 2) {
                    return https_head + "sdktwssl.loveota.net/";
                }
                return https_head + "sdktw.loveota.net/";
            }
            return https_head + sDomain;
        } else if (https == 2) {
            if (selectedIndex == 0) {//国服
                return https_head + "sdkssl.loveota.com/";
            }
            return https_head + "sdkovssl.loveota.com/";
        }

        String domain;
        // A stored sDomain is appended as is, so it must carry its own leading dot and trailing
        // slash like the defaults.
        if (sDomain == null || sDomain.length() == 0) {
            if (https == 0) {
                domain = ".loveota.com/";
            } else {
                domain = ".lbota.com/";
            }
        } else {
            domain = sDomain;
        }

        String region = "cn";
        switch (selectedIndex) {
            case 0:
                region = "cn";
                break;
            case 1:
                region = "hk";
                break;
            case 2:
                region = "tw";
                break;
            case 3:
                region = "sg";
                break;
        }
        // getSecId may return the "def.d" fallback, which then becomes part of the host name.
        return https_head + getSecId() + prefix + region + domain;
    }

    /**
     * Wraps one SharedPreferences file with a single Editor created once and reused for every put,
     * each of which commits at once.
     */
    public static class SharedPrefs {
        private SharedPreferences.Editor editor = null;
        private SharedPreferences prefs = null;
        /**
         * Attempt counter used only inside put and reset to 0 after each call.
         */
        int commitRetries = 0;

        public SharedPrefs(Context ctx, String prefsFile) {
            // MODE_MULTI_PROCESS, available from API 11, asks the framework to reload the file
            // when another process changes it; the flag is deprecated from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                prefs = ctx.getSharedPreferences(prefsFile,
                        Context.MODE_MULTI_PROCESS);
            } else {
                prefs = ctx.getSharedPreferences(prefsFile,
                        Context.MODE_PRIVATE);
            }
            editor = prefs.edit();
        }

        /**
         * Picks the typed getter from the runtime type of defaultValue; a null default reads a
         * string, and any other type returns null. A stored value of a different type makes
         * SharedPreferences throw ClassCastException.
         */
        public Object get(String key, Object defaultValue) {
            if (defaultValue instanceof String || defaultValue == null) {
                return prefs.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return prefs.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Float) {
                return prefs.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return prefs.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Long) {
                return prefs.getLong(key, (Long) defaultValue);
            }
            return null;
        }

        /**
         * A null or unsupported value type stages nothing, yet commit still runs and may flush
         * edits staged earlier on the shared editor.
         */
        public boolean put(String key, Object value) {
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            }
            boolean result;
            // Up to three commit attempts in all: after a first failure ++commitRetries gives 1,
            // then 2, both below 3, and the third failure makes it 3 and stops the loop.
            do {
                result = editor.commit();
            } while (!result && ++commitRetries < 3);
            commitRetries = 0;
            return result;
        }
    }

    /**
     * Returns the subscriber ID from TelephonyManager. It is "" only when an exception occurs,
     * such as a missing phone permission, and the platform call itself may return null.
     */
    public String getImsi(Context context) {
        String imsi = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;
    }
}
